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

	private Graphics2D _delegate;

	public void setDelegate(Graphics2D delegate) {
		_delegate = delegate;
	}

	public Graphics2D getDelegate() {
		return _delegate;
	}

	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, ImageObserver a10) {
		return _delegate.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
	}

	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, ImageObserver a9) {
		return _delegate.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
	}

	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, ImageObserver a6) {
		return _delegate.drawImage(a0, a1, a2, a3, a4, a5, a6);
	}

	public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, ImageObserver a5) {
		return _delegate.drawImage(a0, a1, a2, a3, a4, a5);
	}

	public boolean drawImage(Image a0, int a1, int a2, Color a3, ImageObserver a4) {
		return _delegate.drawImage(a0, a1, a2, a3, a4);
	}

	public boolean drawImage(Image a0, int a1, int a2, ImageObserver a3) {
		return _delegate.drawImage(a0, a1, a2, a3);
	}

	public boolean drawImage(Image a0, AffineTransform a1, ImageObserver a2) {
		return _delegate.drawImage(a0, a1, a2);
	}

	public boolean hit(Rectangle a0, Shape a1, boolean a2) {
		return _delegate.hit(a0, a1, a2);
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

	public FontMetrics getFontMetrics(Font a0) {
		return _delegate.getFontMetrics(a0);
	}

	public Graphics create() {
		return _delegate.create();
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return _delegate.getDeviceConfiguration();
	}

	public Paint getPaint() {
		return _delegate.getPaint();
	}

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

	public AffineTransform getTransform() {
		return _delegate.getTransform();
	}

	public Object getRenderingHint(RenderingHints.Key a0) {
		return _delegate.getRenderingHint(a0);
	}

	public void addRenderingHints(Map<?, ?> a0) {
		_delegate.addRenderingHints(a0);
	}

	public void clearRect(int a0, int a1, int a2, int a3) {
		_delegate.clearRect(a0, a1, a2, a3);
	}

	public void clip(Shape a0) {
		_delegate.clip(a0);
	}

	public void clipRect(int a0, int a1, int a2, int a3) {
		_delegate.clipRect(a0, a1, a2, a3);
	}

	public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) {
		_delegate.copyArea(a0, a1, a2, a3, a4, a5);
	}

	public void dispose() {
		_delegate.dispose();
	}

	public void draw(Shape a0) {
		_delegate.draw(a0);
	}

	public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) {
		_delegate.drawArc(a0, a1, a2, a3, a4, a5);
	}

	public void drawGlyphVector(GlyphVector a0, float a1, float a2) {
		_delegate.drawGlyphVector(a0, a1, a2);
	}

	public void drawImage(BufferedImage a0, BufferedImageOp a1, int a2, int a3) {
		_delegate.drawImage(a0, a1, a2, a3);
	}

	public void drawLine(int a0, int a1, int a2, int a3) {
		_delegate.drawLine(a0, a1, a2, a3);
	}

	public void drawOval(int a0, int a1, int a2, int a3) {
		_delegate.drawOval(a0, a1, a2, a3);
	}

	public void drawPolygon(int[] a0, int[] a1, int a2) {
		_delegate.drawPolygon(a0, a1, a2);
	}

	public void drawPolyline(int[] a0, int[] a1, int a2) {
		_delegate.drawPolyline(a0, a1, a2);
	}

	public void drawRenderableImage(RenderableImage a0, AffineTransform a1) {
		_delegate.drawRenderableImage(a0, a1);
	}

	public void drawRenderedImage(RenderedImage a0, AffineTransform a1) {
		_delegate.drawRenderedImage(a0, a1);
	}

	public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
		_delegate.drawRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void drawString(String a0, float a1, float a2) {
		_delegate.drawString(a0, a1, a2);
	}

	public void drawString(String a0, int a1, int a2) {
		_delegate.drawString(a0, a1, a2);
	}

	public void drawString(AttributedCharacterIterator a0, float a1, float a2) {
		_delegate.drawString(a0, a1, a2);
	}

	public void drawString(AttributedCharacterIterator a0, int a1, int a2) {
		_delegate.drawString(a0, a1, a2);
	}

	public void fill(Shape a0) {
		_delegate.fill(a0);
	}

	public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) {
		_delegate.fillArc(a0, a1, a2, a3, a4, a5);
	}

	public void fillOval(int a0, int a1, int a2, int a3) {
		_delegate.fillOval(a0, a1, a2, a3);
	}

	public void fillPolygon(int[] a0, int[] a1, int a2) {
		_delegate.fillPolygon(a0, a1, a2);
	}

	public void fillRect(int a0, int a1, int a2, int a3) {
		_delegate.fillRect(a0, a1, a2, a3);
	}

	public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
		_delegate.fillRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void rotate(double a0) {
		_delegate.rotate(a0);
	}

	public void rotate(double a0, double a1, double a2) {
		_delegate.rotate(a0, a1, a2);
	}

	public void scale(double a0, double a1) {
		_delegate.scale(a0, a1);
	}

	public void setBackground(Color a0) {
		_delegate.setBackground(a0);
	}

	public void setClip(int a0, int a1, int a2, int a3) {
		_delegate.setClip(a0, a1, a2, a3);
	}

	public void setClip(Shape a0) {
		_delegate.setClip(a0);
	}

	public void setColor(Color a0) {
		_delegate.setColor(a0);
	}

	public void setComposite(Composite a0) {
		_delegate.setComposite(a0);
	}

	public void setFont(Font a0) {
		_delegate.setFont(a0);
	}

	public void setPaint(Paint a0) {
		_delegate.setPaint(a0);
	}

	public void setPaintMode() {
		_delegate.setPaintMode();
	}

	public void setRenderingHint(RenderingHints.Key a0, Object a1) {
		_delegate.setRenderingHint(a0, a1);
	}

	public void setRenderingHints(Map<?, ?> a0) {
		_delegate.setRenderingHints(a0);
	}

	public void setStroke(Stroke a0) {
		_delegate.setStroke(a0);
	}

	public void setTransform(AffineTransform a0) {
		_delegate.setTransform(a0);
	}

	public void setXORMode(Color a0) {
		_delegate.setXORMode(a0);
	}

	public void shear(double a0, double a1) {
		_delegate.shear(a0, a1);
	}

	public void transform(AffineTransform a0) {
		_delegate.transform(a0);
	}

	public void translate(double a0, double a1) {
		_delegate.translate(a0, a1);
	}

	public void translate(int a0, int a1) {
		_delegate.translate(a0, a1);
	}
}
