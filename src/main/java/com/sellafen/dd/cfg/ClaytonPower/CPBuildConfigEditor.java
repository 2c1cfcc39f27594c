/*
 * Edits a six-field comma-separated build-configuration string. Three spinners show fields 1 to 3
 * and a text field shows field 5, while fields 0 and 4 are always written back as 16 and 1.
 * setText splits a string into the controls and getText joins them again, so a round trip keeps
 * only the four editable fields. Every spinner or text edit goes through one shared handler that
 * notifies each registered ChangeListener, and that includes the edits made by setText itself.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CPBuildConfigEditor extends JPanel {
	public CPBuildConfigEditor(String text) {
		setLayout(new BorderLayout());
		// The handler and listener list are created first because _spinner and the document
		// registration below use them. _pLeft must also exist before the first _spinner call,
		// which adds its label and spinner to that panel.
		_evHandler = new EventHandler();
		_listeners = new ArrayList<ChangeListener>();
		_pLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_pLeft.setBorder(null);
		_maxCGs = _spinner("Max CGs:");
		_maxLMUs = _spinner("Max LMUs:");
		_maxTemps = _spinner("Max Temps:");
		_lruTerminology = new JTextField();
		_lruTerminology.getDocument().addDocumentListener(_evHandler);
		// This label is added after the three spinner pairs, so it ends the left panel right next
		// to the centred text field.
		_pLeft.add(new JLabel("LRU:"));
		add(_pLeft, BorderLayout.WEST);
		add(_lruTerminology, BorderLayout.CENTER);
		// setText runs last, once every control exists; a null argument makes it use the default
		// string.
		setText(text);
	}

	public final void setText(String text) {
		if (text == null) text = "16,0,0,0,1,";
		// The -1 limit keeps trailing empty strings, so "16,0,0,0,1," still yields six elements
		// and result[5] is "" rather than out of range. A string with fewer than six fields, or
		// with a non-integer in fields 1 to 3, throws.
		String result[] = text.split(",", -1);
		// fields 0 and 4 are fixed and not editable
		_maxCGs.setValue(new Integer(result[1].trim()));
		_maxLMUs.setValue(new Integer(result[2].trim()));
		_maxTemps.setValue(new Integer(result[3].trim()));
		_lruTerminology.setText(result[5].trim());
	}

	/**
	 * Builds the layout that setText reads; for example, spinners 4, 2 and 3 with text X give
	 * "16,4,2,3,1,X", whatever fields 0 and 4 setText was given.
	 */
	public String getText() {
		int numDev = 16;
		int numLRUs = 1;
		String text = "";
		text += numDev + ",";
		text += _maxCGs.getValue() + ",";
		text += _maxLMUs.getValue() + ",";
		text += _maxTemps.getValue() + ",";
		text += numLRUs + ",";
		text += _lruTerminology.getText();
		return text;
	}

	public void addChangeListener(ChangeListener listener) {
		_listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * Adds the label and then the spinner to _pLeft, so the call order in the constructor sets
	 * their left-to-right order.
	 */
	private JSpinner _spinner(String txt) {
		JSpinner spinner = new JSpinner();
		spinner.setValue(999);
		// The preferred size is taken while the value is 999 and then fixed, so the spinner keeps
		// a three-digit width after smaller values are set.
		Dimension sz = spinner.getPreferredSize();
		spinner.setPreferredSize(sz);
		spinner.addChangeListener(_evHandler);
		JLabel label = new JLabel(txt);
		_pLeft.add(label);
		_pLeft.add(spinner);
		return spinner;
	}

	private void _fireChanged() {
		// The editor itself is the event source, so listeners cannot tell which control changed.
		ChangeEvent ev = new ChangeEvent(this);
		for(ChangeListener listener : _listeners)
			listener.stateChanged(ev);
	}

	private class EventHandler implements DocumentListener, ChangeListener {
		@Override
		public void insertUpdate(DocumentEvent e)
			{ _fireChanged(); }
		@Override
		public void removeUpdate(DocumentEvent e)
			{ _fireChanged(); }
		@Override
		public void changedUpdate(DocumentEvent e)
			{ _fireChanged(); }

		@Override
		public void stateChanged(ChangeEvent e)
			{ _fireChanged(); }
	}

	private JSpinner			_maxCGs;		// total number of allowed calibration grids
	private JSpinner			_maxLMUs;		// total number of allowed LMUs
	private JSpinner			_maxTemps;		// total number of allowed temperature devices
	private JTextField			_lruTerminology;
	private final JPanel		_pLeft;
	private final EventHandler	_evHandler;
	private final ArrayList<ChangeListener>
								_listeners;
}
