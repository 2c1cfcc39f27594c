/*
 * Edits a NumElements table-cell value in a modal dialog that is rebuilt for each edit. setValue
 * stores the value, startEditing copies it into the type combo and the two text fields and then
 * shows the dialog, and stopCellEditing reads the fields back into a new NumElements that
 * getCellEditorValue returns. The _dlg field is the shared state: it is non-null only while an
 * edit is open, and stopCellEditing and cancelCellEditing dispose the dialog and null it. Button
 * clicks, combo changes and the window's close box all go through EventHandler, which calls
 * handleOk or handleCancel.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.NumElements;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.table.ExternalTableCellEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ParameterNumElementsEditor extends ExternalTableCellEditor.ExternalEditor {

  private final JComboBox _cbType;
  private final JLabel _numLabel;
  private final JTextField _numTF;
  private final JTextField _paramTF;
  private final JButton _okBtn;
  private final JButton _cancelBtn;
  /**
   * Null when no edit is open, so stopCellEditing then accepts at once and the deferred show in
   * startEditing skips a dialog that has already been closed.
   */
  private JDialog _dlg;
  private JComponent _owner;
  /**
   * A successful stopCellEditing replaces this with a new object instead of changing the one
   * passed to setValue.
   */
  private NumElements _ne;
  
  public ParameterNumElementsEditor(JComponent owner) {
    // This instance serves the buttons and the combo; startEditing registers a second instance for
    // window closing.
    EventHandler h = new EventHandler();
    _cbType = new JComboBox(NumElements.Type.values());
    _cbType.addActionListener(h);
    _numLabel = new JLabel();
    _numTF = new JTextField();
    _paramTF = new JTextField();    
    _okBtn = new JButton("Ok");
    _cancelBtn = new JButton("Cancel");
    _okBtn.addActionListener(h);
    _cancelBtn.addActionListener(h);
    
    _owner = owner;
  }

  public void setValue(Object o) {
    // startEditing reads this without a null check, so setValue must come first.
    _ne = (NumElements)o;
  }
  
  public void startEditing() {
    // The type is selected before the count is filled in because the combo's listener resets the
    // count field to "1"; the lines below then overwrite that with the stored number.
    _cbType.setSelectedItem(_ne.getType());
    // FIXED shows the fixed element count; every other type shows its multiplier in the same
    // field.
    switch(_ne.getType()) {
    case FIXED:
      _numTF.setText(Integer.toString(_ne.getFixedNumElements()));
      break;
    default:
      _numTF.setText(Integer.toString(_ne.getMultiplier()));
      break;
    }
    _paramTF.setText(_ne.getConfigParam());
    _upldateLabel();
    
    // The owner must sit inside a Frame, because its window ancestor is cast to one.
    Frame f = (Frame) SwingUtilities.getWindowAncestor(_owner);
     _dlg = new JDialog(f, true);
     // The close box does not hide the dialog by itself; windowClosing routes it to handleCancel,
     // like the Cancel button.
     _dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
     _dlg.addWindowListener(new EventHandler());

     IdiGridLayout igl = new IdiGridLayout(3,2);
     igl.setColumnStyle(0, 2);
     igl.setColumnStyle(1, 1);
     JPanel p = new JPanel(igl);
     p.add(_cbType);
     p.add(_numLabel);
     p.add(Box.createGlue());
     p.add(_numTF);
     p.add(new JLabel("Num Elements Used"));
     p.add(_paramTF);

     p.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
     JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     s.add(_okBtn);
     s.add(_cancelBtn);
     
     _dlg.getContentPane().add(p, BorderLayout.CENTER);
     _dlg.getContentPane().add(s, BorderLayout.SOUTH);
     _dlg.pack();
     _dlg.setLocationRelativeTo(_owner);
     // The dialog is modal, so setVisible(true) blocks; deferring it lets startEditing return
     // first, and the null check skips showing if the edit ended meanwhile.
     SwingUtilities.invokeLater(new Runnable() {
       public void run() {
         if (_dlg != null) {
           _dlg.setVisible(true);
         }
       }
     });
  }

  public Object getCellEditorValue() {
    return _ne;
  }
  
  public boolean stopCellEditing() {
    if (_dlg == null) {
      return true;
    }
    Integer n = _getCount();
    if (n == null) {
      // A non-numeric count keeps the dialog open so the value can be corrected.
      return false;
    }
    _dlg.setVisible(false);
    
    // For example, with the type FIXED and "4" typed, the result is new NumElements(4, cp); any
    // other type passes the type and uses 4 as the multiplier.
    NumElements.Type type = (NumElements.Type)_cbType.getSelectedItem();
    String cp = _paramTF.getText();
    // A parameter name that is empty or only spaces is stored as null.
    if (cp.trim().isEmpty()) {
      cp = null;
    }
    switch(type) {
    case FIXED:
      _ne = new NumElements(n, cp);
      break;
    default:
      _ne = new NumElements(type, n, cp);
      break;
    }
    // Nulling the field makes a later stopCellEditing return true at once and lets the next
    // startEditing build a new dialog.
    _dlg.dispose();
    _dlg = null;
    return true;
  }

  public void cancelCellEditing() {
    _dlg.setVisible(false);
    _dlg.dispose();
    _dlg = null;
  }
  
  /** The typed count, or null if it is not a number. */
  private Integer _getCount() {
    try {
      // Integer.valueOf does not trim, so "" and " 5" both give null, while "-3" is accepted.
      return Integer.valueOf(_numTF.getText());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private void _upldateLabel() {
    NumElements.Type type = (NumElements.Type)_cbType.getSelectedItem();
    switch(type) {
    case FIXED:
      _numLabel.setText("Fixed # elements:");
      break;
    default:
      _numLabel.setText("Multiplier:");
      break;
    }
  }

  
  private class EventHandler extends WindowAdapter implements ActionListener {
      public void actionPerformed(ActionEvent ev) {
          if (ev.getSource() == _okBtn) {
              // handleOk ends the edit even when stopCellEditing refuses, so a count that is
              // not a number is refused here.
              if (_getCount() != null) {
                  handleOk();
              }
          } else if (ev.getSource() == _cancelBtn) {
              handleCancel();
          } else if (ev.getSource() == _cbType) {
              // Switching the type starts the count over at 1, since a fixed count and a
              // multiplier mean different things.
              _numTF.setText("1");
              _upldateLabel();
          }
      }

      @Override
      public void windowClosing(WindowEvent e) {
          handleCancel();
      }
  }
}
