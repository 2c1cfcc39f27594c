package com.sellafen.util.gui.table;

/**
 * Contract to support Line Wrapping of text after it goes beyond a set width.
 *
 */

public interface LineWrap {
	/**
	 * A shared instance that turns line wrap off for every cell.
	 */
	public static final Filter lineWrapDisableFilter = new LineWrapDisableFilter();

	/**
	 * @param f		set line wrap filter
	 */
	public void setWrapFilter(LineWrap.Filter f);

	/**
	 * @param wrapStyleWord		wrap text on words instead of at the text width.
	 */
	public void setWrapStyleWord(boolean wrapStyleWord);

	/**
	 * @return wrapStyleWord	wraps text on words instead of at the text width.
	 */
	public boolean getWrapStyleWord();

	/**
	 * Call back to enable line wrapping.
	 */
	public interface Filter {
		/**
		 * @return true if line wrap is enabled.
		 */
		public boolean isCellLineWrapEnabled(int row, int column);
	}

	/**
	 * Given LineWrap.LineWrapDisableFilter, it is possible to disable line wrap
	 * for all cells.
	 */
	public static class LineWrapDisableFilter implements LineWrap.Filter {
		@Override
		public boolean isCellLineWrapEnabled(int row, int column) {
			// Always false, whatever the cell.
			return false;
		}
	}
}
