package com.sellafen.util.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A very simple file chooser class.  The directory of the last selected file
 * is remembered and used as the starting directory of choosers created later;
 * it is available through <code>getDefaultDirectory()</code>.  An image
 * preview can optionally be shown.
 */
public class IdiFileChooser extends JFileChooser
{
	/**
	 * Shared by all choosers in this class loader; null makes JFileChooser start in its usual
	 * default directory.
	 */
	private static File _defaultDirectory;
	private boolean _doResize = true;

	public IdiFileChooser() {
		super(_defaultDirectory);
	}

	/**
	 * Sets the directory that new file choosers start in.
	 *
	 * @param newDir new default directory to start in
	 */
	public static void setDefaultDirectory(File newDir) {
		_defaultDirectory = newDir;
	}


	public static File getDefaultDirectory() {
		return _defaultDirectory;
	}


	public boolean getPreviewEnabled() {
		return getAccessory() instanceof FilePreviewer;
	}


	public void setPreviewEnabled(boolean flag) {
		JComponent com = getAccessory();

		// Unhooks the old previewer first so it no longer listens for selection changes.
		if (com instanceof FilePreviewer)
			((FilePreviewer)com)._dispose();

		if (flag)
			setAccessory(new FilePreviewer(this));
		else
			setAccessory(null);
	}


	public void setResizePreview(boolean flag) {
		_doResize = flag;
	}


	public boolean getResizePreview() {
		return _doResize;
	}


	public File getSelectedFile() {
		File f = super.getSelectedFile();

		// A file with no parent sets the default directory back to null.
		if (f != null)
			_defaultDirectory = f.getParentFile();

		return f;
	}


	public File[] getSelectedFiles() {
		// Calls the override only for its side effect, which follows the last single selection.
		getSelectedFile();	// Call this just to set the default directory attribute

		return super.getSelectedFiles();
	}
	
	private class FilePreviewer extends JPanel implements java.beans.PropertyChangeListener
	{
		private JFileChooser _fc;
		private JLabel _label;
		private static final int PREF_SIZE = 160;

		public FilePreviewer(JFileChooser fc) {
			super(new PreferredSizeLayout());

			setBorder(BorderFactory.createEmptyBorder(0,10,0,0));	// force a gap between the file chooser and our JLabel

			_label = new JLabel();

			_label.setPreferredSize(new Dimension(PREF_SIZE+10, PREF_SIZE+30));
			_label.setBorder(new IdiTitledBorder("Preview"));
			_label.setHorizontalAlignment(SwingConstants.CENTER);

			add(_label);
			_fc = fc;

			_fc.addPropertyChangeListener(this);
		}

		private void _loadImage(File f) {
			if (f == null)
				_label.setIcon(null);
			else {
				ImageIcon ii = new ImageIcon(f.getPath());

				if (_doResize) {
					if (ii.getIconWidth() > PREF_SIZE)
						ii = new ImageIcon(ii.getImage().getScaledInstance(PREF_SIZE, -1, Image.SCALE_DEFAULT));

					if (ii.getIconHeight() > PREF_SIZE)
						ii = new ImageIcon(ii.getImage().getScaledInstance(-1, PREF_SIZE, Image.SCALE_DEFAULT));
				}

				_label.setIcon(ii);
			}
		}

		private void _dispose() {
			_fc.removePropertyChangeListener(this);
		}

		public void propertyChange(java.beans.PropertyChangeEvent e) {
			String prop = e.getPropertyName();

			// Identity check works because JFileChooser fires with the shared constant string.
			if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
				// Hidden previews skip decoding; the image is not refreshed when the panel shows
				// again.
				if (isShowing())
					_loadImage((File)e.getNewValue());
			}
		}
	}
}
