package com.bravelia.bms.ui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Tells users that this link is no longer supported and where to go instead.
 */
public class WrongLinkMain {
    
    public static void main(String[] args) {

        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception ex) {
                        // ... just eat the exception and keep the default look and feel
                    }

                    // The fixed table width keeps the dialog from stretching to one long line.
                    String html =""
                        + "<HTML>"
                        + "<TABLE WIDTH=300>"
                        + "<TR>"
                        + "<TD>This link is no longer supported.  To use the "
                        + "Example BMS Service Tool, please instead go "
                        + "to:<BR><BR><CENTER>"
                        + "http://service-portal.example/svc"
                        + "</CENTER></TD>"
                        + "</TR>"
                        + "</TABLE>"
                        + "</HTML>";
                    
                    JOptionPane.showMessageDialog(null, html);
                }
            });
    }
}
