package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class GuiUtils
{
	private GuiUtils() {
	}

	/**
	 * Delegates to the look and feel class, if it is available.
	 *
	 * @param g the graphics context to configure;
	 */
	public static void configure(Graphics g) {
		// Reflection keeps this class free of a compile-time link to the look and feel; any
		// failure, including a missing class, is silently ignored.
		try {
			Method m = GuiUtils.class.getClassLoader()
				.loadClass("com.sellafen.util.plaf.IdiLookAndFeel")
				.getMethod("configure", new Class[] { Graphics.class });

			m.invoke(null, new Object[] { g });
		}
		catch(Exception e) {
		}
	}


	public static Color getPrimaryControlShadow() {
		try {
			Method m = GuiUtils.class.getClassLoader()
				.loadClass("com.sellafen.util.plaf.IdiLookAndFeel")
				.getMethod("getPrimaryControlShadow", new Class[0]);

			// Falls back to dark gray when the look and feel is missing or the call fails for any
			// reason.
			return (Color)m.invoke(null, new Object[0]);
		}
		catch(Exception e) {
		}

		return Color.darkGray;
	}

	/**
	 * Attempts to get the frame that contains a specified component.  This can
	 * be useful if you want to pop up a dialog while in an AWT event.
	 *
	 * @param c the component to get the owning frame for
	 * @return the frame which contain the given component, or null
	 */
	public static Frame getRootFrame(JComponent c) {
		// Only the top-level root is checked, so a frame-owned dialog returns null here and a
		// dialog root returns null from getRootFrame.
		Component com = SwingUtilities.getRoot(c);

		if (com instanceof Frame)
			return (Frame)com;

		return null;
	}


	/**
	 * Attempts to get the dialog that contains a specified component.  This can
	 * be useful if you want to pop up a dialog while in an AWT event.
	 *
	 * @param c the component to get the owning dialog for
	 * @return the dialog which contain the given component, or null
	 */
	public static Dialog getRootDialog(JComponent c) {
		Component com = SwingUtilities.getRoot(c);

		if (com instanceof Dialog)
			return (Dialog)com;

		return null;
	}


	/**
	 * Moves the specified Window to the center of the screen.  Note that
	 * the size must have been set (via the setSize() method) otherwise
	 * we won't know the size and so can't calculate the center of screen
	 * location.
	 */
	public static void moveToCenter(Window w) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = w.getSize();

		// For a window larger than the screen the offset goes negative and the window starts
		// off-screen.
		w.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
	}

	public static Color mergeColors(Color c1, Color c2)
	{
		// White or null counts as "no colour", so the other colour is returned as is; two whites
		// give back c2.
		if ((c1 == null) || Color.white.equals(c1))
			return c2;

		if ((c2 == null) || Color.white.equals(c2))
			return c1;

		// Channel average, for example (200,0,0) with (0,0,100) gives (100,0,50).
		return new Color(	(c1.getRed() + c2.getRed()) / 2,
						(c1.getGreen() + c2.getGreen()) / 2,
						(c1.getBlue() + c2.getBlue()) / 2);
	}


	public static byte[] getPngImageData(Image img) {
		try {
			// ensure that the image is "loaded" before we write it out.
			new ImageIcon(img);

			// TYPE_INT_RGB drops alpha, so transparent pixels come out black; an unloaded image
			// with width -1 makes this throw.
			BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);

			Graphics2D g = bi.createGraphics();

			g.drawImage(img, 0, 0, null);
			g.dispose();

			// Given a BufferedImage, write out an Image
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(bi, "png", out);
			out.close();

			return out.toByteArray();
		}
		catch(IOException e) {
			// A ByteArrayOutputStream does not itself raise I/O errors, so this path only covers
			// writer failures.
			throw new IllegalStateException("this is bad:" + e);
		}
	}


	/**
	 * Returns the dimension of an image stored within a byte array.
	 */
	public static Dimension getImageSize(byte[] data) {
		ImageIcon ic = new ImageIcon(data);

		// Undecodable data gives a size of -1 by -1 rather than an exception.
		return new Dimension(ic.getIconWidth(), ic.getIconHeight());
	}


}
