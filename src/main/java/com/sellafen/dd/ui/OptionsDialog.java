/*
 * Modal dialog for editing three user options: the target root directory, the Win32 SDK directory
 * and whether table columns are resizable. Its fields are filled from UserOptions when it is
 * built. The Browse buttons only change the text fields, and only Ok writes the values back
 * through _save. Cancel and closing the window dispose the dialog without saving. The dialog
 * listens to all four buttons itself and tells them apart by event source.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the user options.
 *
 */
public class OptionsDialog extends JDialog
   implements ActionListener
{
   public OptionsDialog(JFrame owner)
   {
      // Modal, so showing it blocks input to the owner until it is closed.
      super(owner, true);

      ////////////////
      // Fill Panel //
      ////////////////

      IdiGridLayout igl = new IdiGridLayout(3, 3);
      igl.setColumnStyle(0, 2);
      igl.setColumnStyle(1, 1);
      igl.setColumnStyle(2, 2);

      JPanel c = new JPanel(igl);

      // Initial values are read once here; option changes made elsewhere while the dialog is open
      // are not picked up.
      _targetRootDirTF = new JTextField(UserOptions.getTargetRootDir());
      _win32SdkDirTF = new JTextField(UserOptions.getSdkDir());
      OptionsDialog._configure(_targetRootDirTF);
      OptionsDialog._configure(_win32SdkDirTF);

      _targetBtn = _createBtn("Browse");
      _sdkBtn = _createBtn("Browse");

      // Items are Boolean objects, which _save casts back.
      _resizeCB = new JComboBox(new Object[] { Boolean.FALSE, Boolean.TRUE });
      _resizeCB.setSelectedItem(UserOptions.getColResize());

      c.add(new JLabel("Target Root Directory"));
      c.add(_targetRootDirTF);
      c.add(_targetBtn);
      c.add(new JLabel("Win32 SDK Directory"));
      c.add(_win32SdkDirTF);
      c.add(_sdkBtn);
      c.setBorder(
         IdiTitledBorder.createSpacedBorder("Options",
                                            20,
                                            20));
      c.add(new JLabel("Table Columns Resizeable"));
      c.add(_resizeCB);
      // Glue fills the third column of the resize row so it has as many cells as the rows above.
      c.add(Box.createGlue());

      ////////////////
      // Southern //
      ////////////////

      JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      _okBtn = _createBtn("Ok");
      _cancelBtn = _createBtn("Cancel");

      s.add(_okBtn);
      s.add(_cancelBtn);

      ///////////
      // Layout//
      ///////////

      getContentPane().add(c, BorderLayout.NORTH);
      getContentPane().add(s, BorderLayout.SOUTH);

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // Widens the options panel to at least 600 pixels; a larger preferred width is kept.
      Dimension sz = c.getPreferredSize();
      sz.width = Math.max(sz.width, 600);
      c.setPreferredSize(sz);

      pack();
      setLocationRelativeTo(owner);
   }

   /////////////////////////
   // Public Action Method//
   /////////////////////////

   public void actionPerformed(ActionEvent ev)
   {
      if (ev.getSource() == _targetBtn) {

         IdiFileChooser fc = new IdiFileChooser();
         String targetPath = _targetRootDirTF.getText();
         fc.setSelectedFile(new File(targetPath));
         fc.setDialogTitle("Select Target Root Directory");
         fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         // Cancelling the chooser leaves the text field unchanged.
         if (JFileChooser.APPROVE_OPTION != fc.showDialog(this, "Select")) {
            return;
         }

         File targetRootDir = fc.getSelectedFile();
         _targetRootDirTF.setText(targetRootDir.getPath());
      }
      else if (ev.getSource() == _sdkBtn) {

         IdiFileChooser fc = new IdiFileChooser();
         fc.setSelectedFile(new File(_win32SdkDirTF.getText()));
         fc.setDialogTitle("Select Win32 Platform SDK Directory");
         fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

         if (JFileChooser.APPROVE_OPTION != fc.showDialog(this, "Select")) {
            return;
         }

         _win32SdkDirTF.setText(fc.getSelectedFile().getPath());
      }
      else if (ev.getSource() == _okBtn) {

         // Saves before disposing, so the options are written even though the dialog is then
         // discarded.
         _save();
         setVisible(false);
         dispose();
      }
      else if (ev.getSource() == _cancelBtn) {

         setVisible(false);
         dispose();
      }
   }

   /////////////////////////
   // Private Save Method //
   /////////////////////////

   private void _save()
   {
      UserOptions.setTargetRootDir(_targetRootDirTF.getText());
      UserOptions.setSdkDir(_win32SdkDirTF.getText());
      // The cast holds because the combo contains only Boolean items.
      UserOptions.setColResize((Boolean) _resizeCB.getSelectedItem());
   }

   //////////////////////////////////
   // Private Instance Initializers//
   //////////////////////////////////

   private JButton _createBtn(String txt)
   {
      JButton b = new JButton(txt);
      // Every button reports to this dialog's actionPerformed.
      b.addActionListener(this);
      return b;
   }

   private static void _configure(JTextField tf)
   {
      Dimension d = tf.getPreferredSize();
      // Fixes the preferred width at 100 while keeping the natural height.
      d.width = 100;
      tf.setPreferredSize(d);
   }

   ///////////////////////
   // Private Instances //
   ///////////////////////

   private JTextField      _targetRootDirTF;
   private JTextField      _win32SdkDirTF;
   private JComboBox       _resizeCB;
   private JButton         _targetBtn;
   private JButton         _sdkBtn;
   private JButton         _okBtn;
   private JButton         _cancelBtn;
}
