package com.sellafen.util.gui;

import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*********************************************************************************
  Generic license dialog used by MainProgram to frame the given license
  text found at the given URL. If you are instantiating MainProgram with a
  license, just pass it in the constructor and handle the rest.
 */
public class LicenseDialog
    extends WaitDialog
    implements ActionListener {

    /******************************************************************************
      Real work done in package protected constructor
     */
    LicenseDialog(String title, URL licenseURL)
	    throws IOException {
    	// A modal dialog with no owner frame, so setVisible(true) blocks until a button hides the
    	// dialog.
    	super((Frame) null, title, true);
    	JTextArea txtArea = new JTextArea(_loadResource(licenseURL));
    	txtArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    	JScrollPane sp = new JScrollPane(txtArea);
    	Dimension d = txtArea.getPreferredSize();
    	// The width is padded by 20 for the vertical scrollbar, and the visible height is capped
    	// at 300.
    	sp.setPreferredSize(new Dimension(d.width + 20, Math.min(d.height, 300)));
					  
    	// create the decline/accept buttons along with a panel at the bottom
    	JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	_declineBtn = new JButton("Decline");
    	_acceptBtn = new JButton("Accept");
    	_declineBtn.addActionListener(this);
    	_acceptBtn.addActionListener(this);
    	btnPanel.add(_declineBtn);
    	btnPanel.add(_acceptBtn);

    	// now create the content panel and install it in us.
    	JPanel cp = new BorderPanel(new BorderLayout(), 10);
    	cp.add(sp, BorderLayout.CENTER);
    	cp.add(btnPanel, BorderLayout.SOUTH);
    	getContentPane().add(cp);
    	pack();
    	setLocationRelativeTo(null);
    }

    /*********************************************************
      Help out MainProgram since it has to respond to ui button
      clicks here.
     */
    public void actionPerformed(ActionEvent ae) {
	// Any button other than Accept, including Decline, leaves _accept false and just hides the
	// dialog.
	if (ae.getSource() == _acceptBtn) _accept = true;
	setVisible(false);
    }

    /******************************************************
      MainProgram needs to know if user accepted or not.
     */
    boolean isAccepted() {
	return _accept;
    }

    /*******************************************************
      Helper methods
     */
    private static String _loadResource(URL url)
	    throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	InputStream is = url.openStream();
	byte[] buf = new byte[2000];
	for ( ; ; ) {
	    // A read of 0 bytes is retried after a 10 ms sleep. Only -1 ends the loop. The stream is
	    // not closed here.
	    int numBytes = is.read(buf, 0, buf.length);
	    if (numBytes == -1) break;
	    if (numBytes > 0) out.write(buf, 0, numBytes);
	    else Utilities.sleep(10);
	}
	// Decoded with the platform default charset.
	return new String(out.toByteArray());
    }

    private JButton _acceptBtn;
    private JButton _declineBtn;
    private boolean _accept; // MUST default to false!

    {
	_accept = false;
    }
}
