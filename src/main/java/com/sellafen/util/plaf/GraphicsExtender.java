/*
 * Wraps another Graphics2D and passes each abstract drawing, state and transform call straight to
 * it, so a subclass changes rendering by overriding only the calls it cares about. The wrapped
 * object is held in one mutable field set through setDelegate, and every forwarding method reads
 * that field at call time. The delegate must therefore be set before the first call, and it can be
 * swapped between calls. Each overload forwards on its own rather than through a sibling overload:
 * overriding drawString(String, int, int) does not catch drawString(String, float, float), and
 * overriding fill(Shape) does not catch fillRect.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Graphics2D that forwards every call to a delegate; subclasses override the
 * calls they change.
 */
public class GraphicsExtender extends Graphics2D {

	/**
	 * This is the only state the class keeps; colour, font, clip, transform and hints all live in
	 * the delegate. It is null until setDelegate is called, so any forwarded call before then
	 * throws NullPointerException.
	 */
	private Graphics2D _delegate;

	/**
	 * Replacing the delegate redirects every later call. State read back afterwards, such as
	 * getColor or getTransform, comes from the new delegate, and nothing is carried over from the
	 * old one.
	 */
	public void setDelegate(Graphics2D delegate) {
		_delegate = delegate;
	}

	public Graphics2D getDelegate() {
		return _delegate;
	}

	/**
	 * Every boolean drawImage overload returns the delegate's result unchanged. Under the Graphics
	 * contract that result is false while the image is not yet fully loaded, and the observer is
	 * notified later.
	 */
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return _delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return _delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return _delegate.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return _delegate.drawImage(img, x, y, width, height, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return _delegate.drawImage(img, x, y, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return _delegate.drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver observer) {
		return _delegate.drawImage(img, xform, observer);
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		return _delegate.hit(rect, s, onStroke);
	}

	public Color getBackground() {
		return _delegate.getBackground();
	}

	public Color getColor() {
		return _delegate.getColor();
	}

	public Composite getComposite() {
		return _delegate.getComposite();
	}

	public Font getFont() {
		return _delegate.getFont();
	}

	/**
	 * Only this overload is forwarded. The no-argument getFontMetrics inherited from Graphics
	 * calls getFontMetrics(getFont()), so it reaches the delegate through this method and getFont.
	 */
	public FontMetrics getFontMetrics(Font f) {
		return _delegate.getFontMetrics(f);
	}

	/**
	 * The copy comes straight from the delegate and is not wrapped in a new GraphicsExtender, so
	 * drawing on it bypasses any subclass overrides.
	 */
	public Graphics create() {
		return _delegate.create();
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return _delegate.getDeviceConfiguration();
	}

	public Paint getPaint() {
		return _delegate.getPaint();
	}

	/**
	 * Concrete Graphics methods not overridden here, such as drawRect or getClipBounds(Rectangle),
	 * are built from the abstract calls in this class. They therefore pass through these
	 * forwarding methods and through any subclass overrides of them.
	 */
	public Rectangle getClipBounds() {
		return _delegate.getClipBounds();
	}

	public RenderingHints getRenderingHints() {
		return _delegate.getRenderingHints();
	}

	public Shape getClip() {
		return _delegate.getClip();
	}

	public Stroke getStroke() {
		return _delegate.getStroke();
	}

	public FontRenderContext getFontRenderContext() {
		return _delegate.getFontRenderContext();
	}

	/**
	 * Under the Graphics2D contract this is a copy of the delegate's transform. Changing it does
	 * not move later drawing until it is passed to setTransform.
	 */
	public AffineTransform getTransform() {
		return _delegate.getTransform();
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return _delegate.getRenderingHint(hintKey);
	}

	public void addRenderingHints(Map<?, ?> hints) {
		_delegate.addRenderingHints(hints);
	}

	public void clearRect(int x, int y, int width, int height) {
		_delegate.clearRect(x, y, width, height);
	}

	public void clip(Shape s) {
		_delegate.clip(s);
	}

	public void clipRect(int x, int y, int width, int height) {
		_delegate.clipRect(x, y, width, height);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		_delegate.copyArea(x, y, width, height, dx, dy);
	}

	/**
	 * This disposes the delegate itself, so no other holder of that same Graphics2D can keep
	 * drawing with it afterwards.
	 */
	public void dispose() {
		_delegate.dispose();
	}

	public void draw(Shape s) {
		_delegate.draw(s);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		_delegate.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
		_delegate.drawGlyphVector(g, x, y);
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		_delegate.drawImage(img, op, x, y);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		_delegate.drawLine(x1, y1, x2, y2);
	}

	public void drawOval(int x, int y, int width, int height) {
		_delegate.drawOval(x, y, width, height);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		_delegate.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		_delegate.drawPolyline(xPoints, yPoints, nPoints);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		_delegate.drawRenderableImage(img, xform);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		_delegate.drawRenderedImage(img, xform);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		_delegate.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * All four drawString overloads forward directly, so text drawn with int coordinates never
	 * passes through the float versions. A subclass that changes text output has to override each
	 * of them.
	 */
	public void drawString(String str, float x, float y) {
		_delegate.drawString(str, x, y);
	}

	public void drawString(String str, int x, int y) {
		_delegate.drawString(str, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		_delegate.drawString(iterator, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		_delegate.drawString(iterator, x, y);
	}

	public void fill(Shape s) {
		_delegate.fill(s);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		_delegate.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillOval(int x, int y, int width, int height) {
		_delegate.fillOval(x, y, width, height);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		_delegate.fillPolygon(xPoints, yPoints, nPoints);
	}

	/**
	 * Inherited helpers such as Graphics2D.fill3DRect draw through fillRect, so an override here
	 * affects them too.
	 */
	public void fillRect(int x, int y, int width, int height) {
		_delegate.fillRect(x, y, width, height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		_delegate.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void rotate(double theta) {
		_delegate.rotate(theta);
	}

	public void rotate(double theta, double x, double y) {
		_delegate.rotate(theta, x, y);
	}

	public void scale(double sx, double sy) {
		_delegate.scale(sx, sy);
	}

	public void setBackground(Color color) {
		_delegate.setBackground(color);
	}

	/**
	 * Both setClip forms replace the delegate's clip outright, whereas clip and clipRect intersect
	 * with the existing one.
	 */
	public void setClip(int x, int y, int width, int height) {
		_delegate.setClip(x, y, width, height);
	}

	public void setClip(Shape clip) {
		_delegate.setClip(clip);
	}

	public void setColor(Color c) {
		_delegate.setColor(c);
	}

	public void setComposite(Composite comp) {
		_delegate.setComposite(comp);
	}

	public void setFont(Font font) {
		_delegate.setFont(font);
	}

	public void setPaint(Paint paint) {
		_delegate.setPaint(paint);
	}

	public void setPaintMode() {
		_delegate.setPaintMode();
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		_delegate.setRenderingHint(hintKey, hintValue);
	}

	public void setRenderingHints(Map<?, ?> hints) {
		_delegate.setRenderingHints(hints);
	}

	public void setStroke(Stroke s) {
		_delegate.setStroke(s);
	}

	/**
	 * setTransform replaces the delegate's whole transform, while transform, rotate, scale, shear
	 * and both translate forms compose with the current one.
	 */
	public void setTransform(AffineTransform tx) {
		_delegate.setTransform(tx);
	}

	public void setXORMode(Color c1) {
		_delegate.setXORMode(c1);
	}

	public void shear(double shx, double shy) {
		_delegate.shear(shx, shy);
	}

	public void transform(AffineTransform tx) {
		_delegate.transform(tx);
	}

	public void translate(double tx, double ty) {
		_delegate.translate(tx, ty);
	}

	public void translate(int x, int y) {
		_delegate.translate(x, y);
	}
}
