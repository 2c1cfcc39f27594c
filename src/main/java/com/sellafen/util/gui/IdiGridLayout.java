package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Like the grid layout, but each column takes the width of its widest component
 * and each row the height of its tallest one; extra width goes to the columns
 * marked STRETCH and extra height is optionally spread over the rows.
 *
 * Constraints are not supported.
 */
public class IdiGridLayout  implements LayoutManager
{
	int hgap = 3;
	int vgap = 3;

	int rows, cols;
	private int[] _colStyle;
	private boolean _stretchRows = true;

	public static final int STRETCH = 1;
	public static final int PREFERRED = 2;

	public IdiGridLayout() {
		this(1, 1);
	}

	public IdiGridLayout(int rows, int cols) {
		if ((rows < 0) || (cols < 0))
			throw new IllegalArgumentException("must be positive");

		_init(rows, cols);
	}


	public void setStretchRows(boolean flag) {
		_stretchRows = flag;
	}


	public void setRowCount(int rows) {
		if (rows < 1)
			throw new IllegalArgumentException("rows must be 1 or greater");

		// Rebuilds _colStyle, so every column style is reset to STRETCH.
		_init(rows, this.cols);
	}


	public void setColumnCount(int cols) {
		if (cols < 1)
			throw new IllegalArgumentException("cols must be 1 or greater");

		_init(this.rows, cols);
	}


	public void setColumnStyle(int i, int style) {
		_colStyle[i] = style;
	}


	public void setHgap(int hgap) {
		this.hgap = hgap > 0 ? hgap : 0;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap > 0 ? vgap : 0;
	}

	public int getVgap() {
		return vgap;
	}

	public int getHgap() {
		return hgap;
	}

	public void addRow() {
		// Keeps the column styles; only rows may grow without resetting them.
		++rows;
	}

	public int getRowCount() {
		return rows;
	}

	public int getColumnCount() {
		return cols;
	}

	public void addLayoutComponent(String name, Component comp) {
		// Components added with a name throw; only add() without constraints is allowed.
		if (name != null)
			throw new IllegalArgumentException("This layout manager has been modified.  It no longer supports constraints.");
	}


	public void layoutContainer(Container parent) {
		if ((rows == 0) || (cols == 0))
			return;

		Dimension size = parent.getSize();

		Insets insets = parent.getInsets();

		// Compute the preferred column widths for all components
		int[] colW = _getColWidths( parent, true );

		// Compute the actual row heights based upon preferred and minimum
		// row heights and the height of the container
		int[] rowH = _getActualRowHeights( parent );

		int totalH = 0;
		int totalW = 0;

		for(int i = 0; i<rows; i++)
			totalH += rowH[i];

		for(int i = 0; i<cols; i++)
			totalW += colW[i];

		// count the number of columns that must be sized to fit
		int colCnt = 0;

		for(int c=0; c<cols; c++)
			if (_colStyle[c] == STRETCH)
				++colCnt;

		// Spare width goes equally to STRETCH columns; for example 40 spare pixels over 2 stretch
		// columns gives 20 each, with the remainder dropped.
		int xTrail = (size.width - insets.left - insets.right - (cols-1)*hgap - totalW) / Math.max(1, colCnt);
		// Spare height goes equally to every row; integer division drops the remainder pixels.
		int yTrail = (size.height - insets.top - insets.bottom - (rows-1)*vgap - totalH) / rows;

		if (xTrail < 0)
			xTrail = 0;

		if (yTrail < 0)
			yTrail = 0;

		if (!_stretchRows)
			yTrail = 0;

		int x, y = insets.top;

		for(int r = 0; r<rows; r++) {
			x = insets.left;

			for(int c = 0; c<cols; c++) {
				// Components fill row-major; cells past the component count stay empty but still
				// take space.
				int i = r*cols + c;

				Component m = null;

				if (i < parent.getComponentCount())
					m = parent.getComponent(i);

				int wd = colW[c];

				if (_colStyle[c] == STRETCH)
					wd += xTrail;

				if (m != null)
					m.setBounds(x, y, wd, rowH[r] + yTrail);

				x += hgap + wd;
			}

			y += vgap + rowH[r] + yTrail;
		}
	}


	public Dimension minimumLayoutSize(Container parent) {
		return _getLayoutSize(parent, false);
	}


	public Dimension preferredLayoutSize(Container parent) {
		return _getLayoutSize(parent, true);
	}


	public void removeLayoutComponent(Component comp)
	{
	}


	private void _init(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;

		_colStyle = new int[cols];

		for(int i=0; i<cols; i++)
			_colStyle[i] = STRETCH;
	}


	private Dimension _getLayoutSize(Container parent, boolean pref) {
		Insets insets = parent.getInsets();

		int[] rowH = _getRowHeights( parent, pref );
		int[] colW = _getColWidths( parent, pref );

		int totalH = 0;
		int totalW = 0;

		for(int i = 0; i<rowH.length; i++)
			totalH += rowH[i];

		for(int i = 0; i<colW.length; i++)
			totalW += colW[i];

		return new Dimension( totalW + insets.left + insets.right + (cols-1)*hgap,
							  totalH + insets.top + insets.bottom + (rows-1)*vgap);
	}


	/**
	 * Returns an array of integers representing the preferred (or, if
	 * pref is false, minimum) height of each row in the container.
	 */
	private int[] _getRowHeights( Container parent, boolean pref )
	{
		int[] rowH = new int[rows];

		for(int r=0; r < rows; r++) {
			for(int c=0; c<cols; c++) {
				Component m = null;

				int i = r*cols + c;

				if (i < parent.getComponentCount())
					m = parent.getComponent(i);

				if (m != null) {
					Dimension d;

					if (pref)
						d = m.getPreferredSize();
					else
						d = m.getMinimumSize();

					if (d.height > rowH[r])
					rowH[r] = d.height;
				}
			}
		}

		return rowH;
	}


	/**
	 * Returns the preferred row heights, falling back to the minimum height
	 * for each row that would no longer fit into the container's height.
	 */
	private int[] _getActualRowHeights( Container parent ) {
		// The fallback is per row and in order: once the running total would pass the height, that
		// row and following ones shrink to their minimum.
		int[] preferredH = _getRowHeights( parent, true );
		int[] minH = _getRowHeights( parent, false );
		// Insets are ignored here, so the fit test uses the full container height.
		int height = parent.getSize().height;

		int totalH = 0;

		for(int i=0; i<rows; i++) {
			if ((totalH + preferredH[i]) > height)
				preferredH[i] = minH[i];

			totalH += preferredH[i];
		}

		return preferredH;
	}


	/**
	 * Returns an array of integers representing the preferred width of
	 * each column in the container.
	 */
	private int[] _getColWidths( Container parent, boolean pref ) {
		int[] colW = new int[cols];

		for(int r = 0; r < rows; r++) {
			for(int c = 0; c < cols; c++) {
				Component m = null;

				int i = r*cols + c;

				if (i < parent.getComponentCount())
					m = parent.getComponent(i);

				if (m != null) {
					// Preferred width is used whatever pref is, so the minimum layout size keeps
					// the preferred widths.
					Dimension d = m.getPreferredSize();

					if (d.width > colW[c])
						colW[c] = d.width;
				}
			}
		}

		return colW;
	}
}
