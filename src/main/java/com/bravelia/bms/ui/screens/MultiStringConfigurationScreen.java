/*
 * Provides a screen with one button that clears the connected BMU's address after the user
 * confirms. A click writes a clear command at highest priority. When that write succeeds,
 * dataWriteSucceeded writes a save-nonvolatiles command, and only the success of that second write
 * shows the message about the next power cycle. A failure at either step shows the exception's
 * message. getIsUsed returns true only when the ECU's string count, read once at construction,
 * exceeds one.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Screen accessible throughout the whole application
 */
public class MultiStringConfigurationScreen extends ScreenView implements
		ActionListener {

	private static final String _HTML = "<HTML><H3>Multi-String Configuration</H3></HTML>";

	private JButton _clear_BMU_Address_Button;

	private Main _main;

	/**
	 * Read once in the constructor; 0 whenever the read fails, which makes getIsUsed false.
	 */
	private int _numStrings;

	public MultiStringConfigurationScreen(Main main) {
		super(main, _HTML, "images/multi_string_config.png");  //$NON-NLS-1$
		_main = main;
		try {
			_numStrings = ((IntegerDataValue) _main.getEcu()
					.getConfigParamValue("C_Num_Strings")).getIntValue(); //$NON-NLS-1$
		} catch (Exception ex) {
			_numStrings = 0;
		}
		_createUI();
	}

	/**
	 * Let this screen be used regardless of what type of ECU is connected
	 */
	public boolean allowCANSwitch() {
		return true;
	}

	public boolean getIsUsed() {
		return _numStrings > 1;
	}

	private void _createUI() {
		// Two rows: an empty flow panel on top and the button row below it.
		JPanel multi_string_p = new JPanel(new IdiGridLayout(2, 1));

		JPanel main_p = new JPanel(new FlowLayout());
		multi_string_p.add(main_p);

		JPanel button_p = new JPanel();
		button_p.add(_createBtnPanel());
		multi_string_p.add(button_p);

		multi_string_p.setBorder(IdiTitledBorder.createSpacedBorder(
				"Multi-String Information", 10, 10)); //$NON-NLS-1$
		add(multi_string_p, BorderLayout.NORTH);
	}

	/**
	 * Creates the button section containing the clear BMU address button.
	 */
	private JPanel _createBtnPanel() {

		JPanel p = new JPanel(new FlowLayout());

		// No icon or tooltip; _createBtn registers this screen as the listener, so actionPerformed
		// can recognise this button by identity.
		_clear_BMU_Address_Button = _createBtn(p, "Clear BMU Address", null, //$NON-NLS-1$
				null);
		return p;
	}

	protected void startView() {
	}

	protected void dataWriteSucceeded(String dataName) {
		// The save command is sent only after the clear command has been accepted; the save's own
		// success is handled by the next check.
		if (dataName.equals("User_command_clear_BMU_address")) {
			requestWriteData("Svc_Tool_Save_Nonvolatiles", new IntegerDataValue(
					1), Ecu.Priority.HIGHEST_PRIORITY);
		}
		
		if (dataName.equals("Svc_Tool_Save_Nonvolatiles")) {
        	JOptionPane.showMessageDialog(null, "<HTML>" + "<CENTER>"
					+ "Command successfully written to the BMU"
					+ "</CENTER>" + "<BR>" + "<CENTER>"
					+ "Change will take effect on next power cycle event."
					+ "</CENTER>" + "</HTML>", "Clear BMU Address",
					JOptionPane.INFORMATION_MESSAGE);
        }
	}

	protected void dataWriteFailed(String dataName, Exception ex) {
		// Only the two writes of the clear sequence are reported here; failures of other data
		// names are ignored.
		if (dataName.equals("User_command_clear_BMU_address") || dataName.equals("Svc_Tool_Save_Nonvolatiles")) {
			JOptionPane.showMessageDialog(null, "<HTML>" + "<CENTER>"
					+ "An error occured while writing to the BMU:" + "</CENTER>"
					+ "<BR>" + "<CENTER>" + ex.getMessage() + "</CENTER>"
					+ "</HTML>", "Clear BMU Address",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private JButton _createBtn(JPanel p, String txt, Icon icon, String tip) {
		JButton b = new JButton(txt, icon);
		b.setToolTipText(tip);
		b.addActionListener(this);
		p.add(b);

		return b;
	}

	@Override
	public void actionPerformed(ActionEvent ep) {
		Object source = ep.getSource();
		if (source == _clear_BMU_Address_Button) {
			// The prompt names the ECU's current address as the string number being cleared; a
			// close or No leaves the BMU untouched.
			int clearOption = JOptionPane.showConfirmDialog(null, "<HTML>"
					+ "<CENTER>"
					+ "Are you sure you want to clear string# "
					+ _main.getEcu().getEcuAddress() + "'s address?"
					+ "<BR>" + "<CENTER>" + "</HTML>",
					"Clear BMU Source Address", JOptionPane.YES_NO_OPTION);
			
			if (clearOption == JOptionPane.YES_OPTION) {
				IntegerDataValue sendDataValue = new IntegerDataValue(1);
				requestWriteData("User_command_clear_BMU_address", sendDataValue, //$NON-NLS-1$
						Ecu.Priority.HIGHEST_PRIORITY);
			}
		}
	}
}
