/*
 * Selectable "Components" tab listing each given component name as a bold checkbox. A box starts
 * ticked when its name is in the used list. getSelectedComponents returns ticked names in the
 * order of the full list. Every toggle marks the panel changed and fires "changed". clearChanged
 * resets the flag and fires the reverse event, so the next toggle is reported again.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.tools.Tools;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.SelectablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ComponentPanel extends SelectablePanel {

    /**
     * Parallel to _compCB; both arrays share the index order of the compNameList passed to the
     * constructor.
     */
    private String[] _compNames;
    private JCheckBox[] _compCB;
    private boolean _changed;
    private EventHandler _eHandler = new EventHandler();

	public ComponentPanel(List<String> compNameList,List<String> usedCompNameList) {
		super("Components",new BorderLayout());

		// Build errors are passed to Tools.handleError instead of being thrown from the
		// constructor.
		try { add(_createComponentsPanel(compNameList,usedCompNameList)); }
		catch (Exception ex) { Tools.handleError(ex); }
	}

	public List<String> getSelectedComponents() {
		ArrayList<String> compList = new ArrayList<String>();
		for(int k=0;k<_compNames.length;k++) {
			if (_compCB[k].isSelected()) compList.add(_compNames[k]);
		}
		return compList;
	}

	private JComponent _createComponentsPanel(List<String> compNameList,List<String> usedCompNameList) throws Exception {
		JPanel p = new JPanel(new BorderLayout());

		// create panel of check boxes
	    JPanel cbPanel = new JPanel(new IdiVerticalFlowLayout());
	    cbPanel.setBackground(Color.white);

	    // set up for bold checkboxes
		Font font = (new JLabel()).getFont();
		// Same family and size as the default label font, only bold.
		font = new Font(font.getFamily(),Font.BOLD,font.getSize());

	    _compCB = new JCheckBox[compNameList.size()];
	    _compNames = new String[compNameList.size()];
    	for(int k=0;k<compNameList.size();k++) {
    		String compName = compNameList.get(k);
    		try {
    			_compNames[k] = compName;
        		JCheckBox cb = new JCheckBox(compName,usedCompNameList.contains(compName));
        		cb.addItemListener(_eHandler);
        		cb.setFont(font);
        		cb.setOpaque(false);

        		cbPanel.add(cb);
        		_compCB[k] = cb;
    		}
    		catch (Exception ex) { Tools.handleError(ex); }
    	}

    	// put this panel in a Scroll Pane
    	JPanel scrollView = new JPanel(new BorderLayout());
    	JPanel cPanel = new JPanel();
    	cPanel.setBackground(Color.white);
    	// The checkbox column sits WEST at its preferred width, while the white CENTER filler
    	// takes up the remaining width.
    	scrollView.add(cbPanel,BorderLayout.WEST);
    	scrollView.add(cPanel,BorderLayout.CENTER);

    	JScrollPane sp = new JScrollPane(scrollView);
    	sp.getVerticalScrollBar().setUnitIncrement(10);

    	p.add(sp);

		return p;
	}

	public boolean isChanged() {
		return _changed;
	}

    public void clearChanged() {
    	if (_changed) {
    		_changed = false;
    		firePropertyChange("changed", true, false);
    	}
    }

    private void _changed() {
    	boolean oldChanged = _changed;
    	_changed = true;
    	// The event fires only when _changed goes from false to true, because
    	// PropertyChangeSupport drops it when old and new values are equal.
    	firePropertyChange("changed", oldChanged, true);
    }

    private class EventHandler implements ItemListener {
		public void itemStateChanged(ItemEvent ev) {
			_changed();
		}
    }
}
