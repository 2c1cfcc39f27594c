package com.sellafen.util.gui.table;

import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;

/**
 * Table filter editor which allows a selection from a list of options.
 * Specify a renderer using setRenderer, and set the options by
 * setOptions.
 */

public class OptionTableFilterEditor extends TableFilterEditor {

	private JComboBox _cb;

	public OptionTableFilterEditor(Object[] options) {
		super(new FlowLayout());

		_cb = new JComboBox();

		add(new JLabel("Show only Change Type:"));
		add(_cb);

		// The options array must not be null.
		setOptions(options);
	}

	/**
	 * Set the renderer.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		_cb.setRenderer(renderer);
	}

	/**
	 * Set options.
	 */
	public void setOptions(Object[] options) {
		// Get model
		DefaultComboBoxModel CBM = (DefaultComboBoxModel)_cb.getModel();

		// Setup
		CBM.removeAllElements();
		for (int i = 0; i < options.length; i++) {
			CBM.addElement(options[i]);
		}
	}

	@Override
	public void setFilter(TableFilter sFilter) {
		// Only filters created by this editor are accepted; any other type throws
		// ClassCastException.
		OptionTableFilter filter = (OptionTableFilter)sFilter;

		_cb.setSelectedItem(filter._option);
	}

	@Override
	public TableFilter getFilter() {
		// A null selection gives a filter that shows only rows whose value is null.
		return new OptionTableFilter(_cb.getSelectedItem());
	}

	/**
	 * Table filter to see if value is an option
	 */
	public static class OptionTableFilter implements TableFilter {

		private Object _option;

		/**
		 * Construct a table filter that returns true for row values that
		 * are equal to the option.
		 */
		private OptionTableFilter(Object option) {
			_option = option;
		}

		@Override
		public boolean isRowVisible(Object value) {
			if (_option == null) {
				return value == null;
			}
			// Uses the option's equals, so the row value must be of a matching type to be shown.
			return _option.equals(value);
		}
	}
}
