package com.sellafen.util.gui.table;

import com.sellafen.util.gui.CompoundIcon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Hierarchical cell renderer. Assumes that row value objects are integers
 * specifying the level.
 */

public class HierarchyCellRenderer extends DefaultTableCellRenderer {

	// Blank icon
	private static final Icon _blankMiniIcon = new Icon() {
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
		@Override
		public int getIconWidth() {
			// Six pixels of indentation per level beyond the first.
			return 6;
		}
		@Override
		public int getIconHeight() {
			return 1;
		}
	};
							
	// Icons
	private static final Icon		_childIcon = new ImageIcon(HierarchyCellRenderer.class.getResource("images/child.gif"));
	private Icon					_defaultBaseIcon;

	/**
	 * HierarchyCellRenderer constructor
	 */
	public HierarchyCellRenderer() {
		this( new ImageIcon( HierarchyCellRenderer.class.getResource("images/base.gif") ) );
	}

	/**
	 * HierarchyCellRenderer constructor
	 */
	public HierarchyCellRenderer(Icon defaultBaseIcon) {
		_defaultBaseIcon = defaultBaseIcon;

		setVerticalAlignment(SwingConstants.TOP);
	}

	@Override
	public Component getTableCellRendererComponent(JTable listC,
												   Object value,
												   boolean selected,
												   boolean focused,
												   int row,
												   int column) {
		// The value is rendered as an empty string so the cell shows only the icons, not the level
		// number.
		super.getTableCellRendererComponent(listC, "", selected, focused, row, column);

		// Misc
		if (value == null) {
			setIcon(null);
			return this;
		}

		// Get level
		int level = getLevel(value);

		// Create icon
		CompoundIcon CI = new CompoundIcon(SwingConstants.LEFT);

		// Add icons
		for (int i = 0; i < level - 1; i++) {
			CI.addIcon(_blankMiniIcon);
		}
		if (level > 0) {
			CI.addIcon(_childIcon);
		}

		// Add base icon
		CI.addIcon(getBaseIcon(value));

		// Set to cell
		setIcon(CI);

		return this;
	}

	/**
	 * Get base icon for object
	 */
	protected Icon getBaseIcon(Object value) {
		return _defaultBaseIcon;
	}

	/**
	 * Get level for object
	 */
	protected int getLevel(Object value) {
		// Values that are not Integer throw ClassCastException; subclasses override this for other
		// row types.
		return ((Integer)value).intValue();
	}
}
