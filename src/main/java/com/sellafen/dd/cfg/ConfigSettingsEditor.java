package com.sellafen.dd.cfg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Base panel for per-generator settings. Subclasses fill a name-to-value map in prepare() and
 * report edits through a bound "changed" property.
 */
public abstract class ConfigSettingsEditor extends JPanel {
	
	public abstract void prepare(); 
	
	/** Returns a new collection containing a set of Strings, each being a key
	 *  used to look up a value set and returned by prepare(). The keys correspond
	 *  to names that can be expected to have useful meaning to the generator
	 *  produced by the BuildConfig that produced this editor.
	 */
	public Collection getPropNames() 
		{ return new ArrayList(_mNameToValue.keySet());}

	/** returns the value associated with the given property name as set by
	 *  the last invocation of prepare, or null if it is not found. 
	 */
	public String getPropValue(String propName)
		{ return (String)_mNameToValue.get(propName); }
	
	/** This should be called at the beginning of prepare to erase entries from
	 *  last time.
	 */
	protected void clearProperties() // clear existing props before adding
		{ _mNameToValue.clear(); }
	
	/** Associates a value with the given name. Called by prepare. */
	protected void putProperty(String nm, String value) // protected because prepare calls it
		{ _mNameToValue.put(nm, value); }
	
	/** Causes the ConfigSettingsEditor and all of its observers to think that
	 *  the state has probably changed since the last <code>clearChanged</code>
	 *  invocation. The BuildConfig that produced this editor will render the
	 *  decision about whether the contents of the settings actually differ from
	 *  what is stored in the BuildConfig. 
	 */
	protected void fireChanged() {
		// Fires only on the false-to-true transition, so listeners see one event per batch of
		// edits rather than one per keystroke.
		if(_changed==false) {
			_changed = true;
			firePropertyChange("changed", false, true);
		}
	}
	
	/** Returns true if the state of the editor has changed since the last 
	 *  <code>clearChanged</code> invocation. As mentioned above, this is only
	 *  the editor's opinion. The parent who creates the editor should ask the
	 *  generator, and then ask the generator's BuildConfig (if the outcome is
	 *  was "changed") whether the BuildConfig also thinks that the editor's
	 *  properties have actually changed.
	 */
	public boolean isChanged()
		{ return _changed; }
	
	public void clearChanged() {
		// Mirrors fireChanged: an event is raised only when the flag actually flips back to false.
		if(_changed==true) {
			_changed = false;
			firePropertyChange("changed", true, false);
		}
	}
	
	protected ConfigSettingsEditor(){ _changed = false; }
	
    /**
     * Keys and values are Strings, put by subclasses through putProperty.
     */
    private HashMap _mNameToValue = new HashMap();
    private boolean _changed;
}
