/*
 * Swing editor for one BuildConfig. It holds a name field, a generator combo box, a
 * generator-specific settings editor, and tabs for component selection and parameter overrides.
 * Widgets are filled from the config at construction, and getBuildConfig builds a new BuildConfig
 * from their current state. One inner EventHandler listens to every widget and child panel and
 * routes edits into _changed, which fires "changed" on the false-to-true transition. Picking a
 * generator rebuilds the settings editor. Toggling a component recomputes the override parameter
 * list and carries edited override values across through _configParamMap.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.cfg.ConfigGenerators;
import com.sellafen.dd.cfg.ConfigSettingsEditor;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.Tools;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.TabSelectionContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BuildConfigPanel extends JPanel implements TreeNodeEditor {

	private EventHandler _eHandler;
	private boolean _changed;
	private Project _ddPrj;

	/**
	 * Name as it was at construction, unaffected by edits in the name field; getTitle returns the
	 * live field text instead.
	 */
	private String _origCfgName;

	private JTextField _cfgNameTF;
	private JPanel _genSettingsPanel;
	private JComboBox _genCB;
	private ComponentPanel _compPanel;
	private OverridePanel _ovrPanel;

	private ConfigSettingsEditor _cfgEd;
	/**
	 * Override values by parameter name, starting with what cfg.getConfigParamMap returns.
	 * _updateOverrides writes panel values into it so they can be restored after the component
	 * selection changes.
	 */
	private HashMap<String, Object> _configParamMap;

	/**
	 * _eHandler is created before _createConfigPanel because the builders it calls register it as
	 * a listener on every widget. _configParamMap is also set first.
	 */
	public BuildConfigPanel(Project ddPrj, BuildConfig cfg) throws Exception {
		super(new BorderLayout());

		_ddPrj = ddPrj;
		_changed = false;
		_origCfgName = cfg.getName();

		_eHandler = new EventHandler();
		
		_configParamMap = cfg.getConfigParamMap();

		add(_createConfigPanel(cfg));

		setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
	}

	/**
	 * Each call returns a new BuildConfig. The settings editor's prepare() runs before its
	 * property names and values are copied. Override values come from whatever parameters the
	 * override panel currently holds.
	 */
	public BuildConfig getBuildConfig() {
		BuildConfig cfg = new BuildConfig();

		String genID = (String)_genCB.getSelectedItem();
		cfg.setGeneratorID(genID);
		cfg.setName(_cfgNameTF.getText());

		for(String compName:_compPanel.getSelectedComponents()) cfg.addCompName(compName);

		if (_cfgEd != null) {
			_cfgEd.prepare();

			Iterator itr = _cfgEd.getPropNames().iterator();
			while (itr.hasNext()) {
				String nm = (String)itr.next();
				cfg.setProperty(nm,_cfgEd.getPropValue(nm));
			}
		}

		for(Parameter p: _ovrPanel.getParameters()) cfg.setConfigParam(p.getName(),p.getOverrideValue());

		return cfg;
	}

	public String getOrigName() { return _origCfgName; }

	public String getTitle() { return _cfgNameTF.getText(); }

	public boolean isChanged() {
		return _changed;
	}

	/**
	 * Sub-panels are reset and the event fired only when this panel was marked changed. The
	 * settings editor is cleared in every case. Clearing _compPanel fires a changed-to-false
	 * event, which the handler ignores.
	 */
	public void clearChanged() {
		if (_changed) {
			_changed = false;
			_compPanel.clearChanged();
			_ovrPanel.clearChanged();
			firePropertyChange("changed", true, false);
		}
		_cfgEd.clearChanged();
	}

	private JComponent _createConfigPanel(BuildConfig cfg) throws Exception {
		JPanel configPanel = new JPanel(new BorderLayout());

		JPanel northPanel = new JPanel(new IdiVerticalFlowLayout());
		northPanel.add(_createNamePanel(cfg));
		northPanel.add(_createGeneratorSettingsPanel(cfg));
		configPanel.add(northPanel,BorderLayout.NORTH);

		_compPanel = new ComponentPanel(Tools.getCompNameList(_ddPrj),cfg.getCompNameList());
		_compPanel.addPropertyChangeListener(_eHandler);

		_ovrPanel = new OverridePanel();
		_ovrPanel.setParameters(Tools.getConfigParams(_ddPrj,cfg));
		_ovrPanel.addPropertyChangeListener(_eHandler);

		TabSelectionContainer tabContainer = new TabSelectionContainer();
		tabContainer.addSelectablePanel(_compPanel);
		tabContainer.addSelectablePanel(_ovrPanel);
		tabContainer.setBorder(IdiTitledBorder.createSpacedBorder(cfg.getName()+" Settings", 20, 0));

		configPanel.add(tabContainer,BorderLayout.CENTER);

		return configPanel;
	}

	private JComponent _createNamePanel(BuildConfig cfg) {
		IdiGridLayout igl = new IdiGridLayout(2,2);
		igl.setColumnStyle(0, 2);
		igl.setColumnStyle(1, 1);

		_cfgNameTF = new JTextField(cfg.getName());
		_cfgNameTF.addActionListener(_eHandler);
		_cfgNameTF.getDocument().addDocumentListener(_eHandler);

		// Combo items are generator IDs, so getSelectedItem and setGeneratorID work with IDs. The
		// renderer installed below only swaps in the display name for showing.
		_genCB = new JComboBox(ConfigGenerators.getGeneratorIDs());
		String genID = cfg.getGeneratorID();
		// case of old name string, need auto transition to new generator id format
		if (genID.equals("default")) genID = "Win32";
		_genCB.setSelectedItem(genID);
		_genCB.addActionListener(_eHandler);
		_genCB.setRenderer(
				new DefaultListCellRenderer() {
					public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
						String genID = (String)value;
						String displayName = ConfigGenerators.getGeneratorDisplayName(genID);

						return super.getListCellRendererComponent(list, displayName, index, isSelected, cellHasFocus);
					}
		});

		JPanel p = new JPanel(igl);
		p.add(new JLabel("Configuration Name"));
		p.add(_cfgNameTF);
		p.add(new JLabel("Generator"));
		p.add(_genCB);

		return p;
	}

	private JComponent _createGeneratorSettingsPanel(BuildConfig cfg) {
		_genSettingsPanel = new JPanel(new BorderLayout());
		// This title is overwritten by _setCfgSettingsEditor, called on the next line, with the
		// generator's display name.
		_genSettingsPanel.setBorder(IdiTitledBorder.createSpacedBorder("n/a Settings", 20, 0));

		_setCfgSettingsEditor(cfg);

		return _genSettingsPanel;
	}

	private void _changed() {
		boolean cV = _changed;
		_changed = true;
		if (!cV) firePropertyChange("changed", false, _changed);
	}

	/**
	 * Builds a new editor for the given config each call, including on every generator change. In
	 * that case the config comes from getBuildConfig, so it carries the newly selected generator
	 * ID and the old editor's current properties.
	 */
	private void _setCfgSettingsEditor(BuildConfig cfg) {
		_cfgEd = ConfigGenerators.createSettingsEditor(_ddPrj,cfg);
		_cfgEd.addPropertyChangeListener(_eHandler);

		_genSettingsPanel.setVisible(false);
		_genSettingsPanel.removeAll();
		_genSettingsPanel.add(_cfgEd,BorderLayout.CENTER);
		_genSettingsPanel.setVisible(true);

		String displayName = ConfigGenerators.getGeneratorDisplayName(cfg.getGeneratorID());
		_genSettingsPanel.setBorder(IdiTitledBorder.createSpacedBorder(displayName+" Settings", 20, 0));
	}

	/**
	 * First stores the override panel's current values in the cache by parameter name. It then
	 * takes the parameter list for a config built from the current widgets and gives back cached
	 * values to parameters whose names match. For example, if parameter A was edited to 5 and its
	 * component is unticked then ticked again, A returns with 5.
	 */
	private void _updateOverrides() throws Exception {
		// copy panel parameters to cache
		List<Parameter> ovrList = _ovrPanel.getParameters();
		List<Parameter> configList = Tools.getConfigParams(_ddPrj,getBuildConfig());
		for(Parameter p:ovrList) _configParamMap.put(p.getName(),p.getOverrideValue());

		// copy cache to panel parameters
		for(Parameter p:configList) {
			if (_configParamMap.containsKey(p.getName())) p.setOverrideValue(_configParamMap.get(p.getName()));
		}
		_ovrPanel.setParameters(configList);
	}

	private class EventHandler implements ActionListener, DocumentListener, PropertyChangeListener {
		/**
		 * Both Enter in the name field and a combo selection arrive here; only the combo triggers
		 * a settings-editor rebuild.
		 */
		public void actionPerformed(ActionEvent ev) {
			_changed();
			if (ev.getSource() == _genCB) _setCfgSettingsEditor(getBuildConfig());
		}
		public void insertUpdate(DocumentEvent e) { _changed(); }
		public void removeUpdate(DocumentEvent e) { _changed(); }
		public void changedUpdate(DocumentEvent e) { _changed(); }

		/**
		 * Only "changed" events whose new value is TRUE are acted on. For the component panel, its
		 * flag is cleared first. PropertyChangeSupport drops events whose old and new values are
		 * equal, so the component panel would report later toggles only after that reset.
		 */
		public void propertyChange(PropertyChangeEvent ev) {
			if (ev.getPropertyName().equals("changed") && (ev.getNewValue().equals(Boolean.TRUE))) {
				if (ev.getSource() == _compPanel) {
					_compPanel.clearChanged();
					try {
						_updateOverrides();
					}
					catch (Exception ex) {Tools.handleError(ex);}
				}
				_changed();
			}
		}
	}
}
