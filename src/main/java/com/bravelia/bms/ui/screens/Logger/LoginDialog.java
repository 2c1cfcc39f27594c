/*
 * Collects a user ID and password in a modal dialog whose fields start with the given values. OK
 * stores them as an LTSCredentials, and OK, Cancel or the close box all dispose the dialog.
 * Because the dialog is modal, the caller's setVisible(true) returns only after that disposal, so
 * the caller reads getCredentials afterwards.
 */
package com.bravelia.bms.ui.screens.Logger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the LTS user ID and password, filled in with the last ones used.
 */
public class LoginDialog extends JDialog implements ActionListener
{
    private JTextField _userTF;
    private JPasswordField _pwTF;
    private JButton _okBtn;
    /**
     * Set only when the OK button fires, so it stays null on Cancel or on closing the window.
     */
    private LTSCredentials _credentials;

    public LoginDialog(Frame owner, String userID, String pw)
    {
        // The true makes the dialog modal, which blocks the caller until dispose() runs.
        super(owner, "LTS Login", true);

        _userTF = new JTextField(userID, 20);
        _pwTF = new JPasswordField(pw, 20);
        _okBtn = new JButton("OK");
        _okBtn.addActionListener(this);
        JButton cancelBtn = new JButton("Cancel");
        cancelBtn.addActionListener(this);

        JPanel fields_p = new JPanel(new GridLayout(2, 2, 5, 5));
        fields_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields_p.add(new JLabel("User ID"));
        fields_p.add(_userTF);
        fields_p.add(new JLabel("Password"));
        fields_p.add(_pwTF);

        JPanel button_p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_p.add(_okBtn);
        button_p.add(cancelBtn);

        getContentPane().add(fields_p, BorderLayout.CENTER);
        getContentPane().add(button_p, BorderLayout.SOUTH);
        // Pressing Enter in either field acts as OK.
        getRootPane().setDefaultButton(_okBtn);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * The credentials entered, or null when the dialog was cancelled or closed.
     */
    public LTSCredentials getCredentials()
    {
        return _credentials;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The user ID is trimmed of surrounding blanks, but the password is taken exactly as
        // typed, including any spaces.
        if (ev.getSource() == _okBtn)
            _credentials = new LTSCredentials(_userTF.getText().trim(), new String(_pwTF.getPassword()));
        dispose();
    }
}
