/*
 * Tab container that groups four editor panels in a fixed order: parameters, faults, SVC
 * definitions and functions. Their order of addition sets the tab indices 0 to 3, and the getPanel
 * casts depend on that order. A mixed list of definitions is split by runtime type across the
 * panels, then joined back in panel order. Changes are gathered in one place: a "changed" event
 * from any child, or a call to setFile, marks this container changed and fires its own "changed"
 * property.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.util.gui.TabSelectionContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

public class DataDefnPanel extends TabSelectionContainer implements TreeNodeEditor
{
    /**
     * One listener is shared by all four child panels.
     */
    private EventHandler _eHandler = new EventHandler();
	private boolean      _changed;
	private File         _ddFile;
	
	public DataDefnPanel(Project prj){
		
		ParameterDefnPanel pp = new ParameterDefnPanel();
		FaultDefnPanel     fp = new FaultDefnPanel(prj);
		SVCDefnPanel       sp = new SVCDefnPanel(prj);
		FunctionDefnPanel  ip = new FunctionDefnPanel(prj);

		pp.addPropertyChangeListener(_eHandler);
		fp.addPropertyChangeListener(_eHandler);
		sp.addPropertyChangeListener(_eHandler);
		ip.addPropertyChangeListener(_eHandler);
		
		addSelectablePanel(pp);
		addSelectablePanel(fp);
		addSelectablePanel(sp);
		addSelectablePanel(ip);
	}
	
	public String getTitle(){
		// With no file set, the title falls back to "No Name".
		return (_ddFile != null) ? _ddFile.getName() : "No Name";
	}
	
	public void setFile(File ddFile){
		_ddFile = ddFile;
		// Setting a file counts as a change, so the container is marked changed even if no
		// definition was edited.
		_setChanged(true);
	}
	
	public File getFile(){
		return _ddFile;
	}
	
	/**
	 * Dispatches on the runtime type to the matching tab. The tab only switches when that panel
	 * found the definition. Unknown types, and definitions the panel does not hold, return false.
	 */
	public boolean select(DataDefn defn){
		if (defn instanceof Parameter){
			ParameterDefnPanel p = (ParameterDefnPanel)getPanel(0);
			boolean ans = p.select((Parameter)defn);
			if (ans){
				setSelectedIndex(0);
			}
			return ans;
		}
		else if (defn instanceof FaultDefn){
			FaultDefnPanel f = (FaultDefnPanel)getPanel(1);
			boolean ans = f.select((FaultDefn)defn);
			if (ans){
				setSelectedIndex(1);
			}
			return ans;
		}
		else if (defn instanceof SVCDefn){
			SVCDefnPanel s = (SVCDefnPanel)getPanel(2);
			boolean ans = s.select((SVCDefn)defn);
			if (ans){
				setSelectedIndex(2);
			}
			return ans;
		}
		else if (defn instanceof FunctionDefn){
			FunctionDefnPanel i = (FunctionDefnPanel)getPanel(3);
			boolean ans = i.select((FunctionDefn)defn);
			if (ans){
				setSelectedIndex(3);
			}
			return ans;
		}
		return false;
	}
	
	public void setDataDefns(ArrayList defnList){
		ParameterDefnPanel p = (ParameterDefnPanel)getPanel(0);
		FaultDefnPanel     f = (FaultDefnPanel)    getPanel(1);
		SVCDefnPanel       s = (SVCDefnPanel)      getPanel(2);
		FunctionDefnPanel  i = (FunctionDefnPanel) getPanel(3);
		
		ArrayList pList = new ArrayList();
		ArrayList fList = new ArrayList();
		ArrayList sList = new ArrayList();
		ArrayList iList = new ArrayList();
		// Each item goes to the first type it matches, and items of any other type are dropped.
		// Each sublist keeps the relative order of the input.
		for (int k=0;  k < defnList.size();  k++){
			Object d = defnList.get(k);
			if      (d instanceof Parameter)   pList.add(d);
			else if (d instanceof FaultDefn)   fList.add(d);
			else if (d instanceof SVCDefn)     sList.add(d);
			else if (d instanceof FunctionDefn)iList.add(d);
		}
		
		p.setParameters(pList);
		f.setFaultDefns(fList);
		s.setSVCDefns(sList);
		i.setInitDefns(iList);
	}
	
	/**
	 * The result is grouped by panel: parameters, faults, SVCs, then functions, whatever the input
	 * order was. For example, [fault A, parameter B] comes back as [parameter B, fault A].
	 */
	public ArrayList getDataDefns(){
		ParameterDefnPanel p = (ParameterDefnPanel)getPanel(0);
		FaultDefnPanel     f = (FaultDefnPanel)    getPanel(1);
		SVCDefnPanel       s = (SVCDefnPanel)      getPanel(2);
		FunctionDefnPanel  i = (FunctionDefnPanel) getPanel(3);

		ArrayList defnList = new ArrayList();
		defnList.addAll(p.getParameters());
		defnList.addAll(f.getFaultDefns());
		defnList.addAll(s.getSVCDefns());
		defnList.addAll(i.getInitDefns());
		return defnList;
	}
	
	/**
	 * The children are cleared first and this panel's own flag last. A child's clearChanged can
	 * fire "changed", and EventHandler would set this flag again; the final _setChanged(false)
	 * undoes that.
	 */
	public void clearChanged(){
		ParameterDefnPanel p = (ParameterDefnPanel)getPanel(0);
		p.clearChanged();
		FaultDefnPanel     f = (FaultDefnPanel)    getPanel(1);
		f.clearChanged();
		SVCDefnPanel       s = (SVCDefnPanel)      getPanel(2);
		s.clearChanged();
		FunctionDefnPanel  i = (FunctionDefnPanel) getPanel(3);
		i.clearChanged();
		_setChanged(false);
	}
	
	public boolean isChanged(){
		return _changed;
	}
	
	private void _setChanged(boolean changed){
		boolean oldChanged = _changed;
		// An event is fired only when the flag actually flips, so repeated calls with the same
		// value stay silent.
		if (oldChanged != changed){
			_changed = changed;
			firePropertyChange("changed", oldChanged, true);
		}
	}
	
	private class EventHandler implements PropertyChangeListener
	{
	    public void propertyChange(PropertyChangeEvent ev)
	    {
	        // Only the property name is checked, so every "changed" event from a child marks this
	        // panel changed, whatever its new value.
	        if (ev.getPropertyName().equals("changed")){
	            _setChanged(true);
	        }
	    }
	}
}
