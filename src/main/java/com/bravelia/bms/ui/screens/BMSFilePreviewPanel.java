package com.bravelia.bms.ui.screens;

import com.bravelia.bms.cal.model.FactorySettings;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.sellafen.dd.model.Parameter;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.misc.Utilities;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/*
 * A panel containing actual BMS specific information for the FilePreviewPanel
 */
public class BMSFilePreviewPanel
   extends JPanel 
   implements PropertyChangeListener
{
   // build type shown as readable text string
   private JLabel _buildTypeLbl;
   
   // EcuDb ID shown as readable numeric string
   private JLabel _buildIDLbl;
   
   // CRC of the flash section - normally ROM, but also RAM (in the case of the cal file)
   private JLabel _cfgIDLbl;
   
   // file object currently being shown in the preview panel
   private File _previewFile;
   
   /*******************************************************************************************************************
    ** constructor
    ******************************************************************************************************************/ 
   public BMSFilePreviewPanel()
   {
      // create and configure labels showing the SwPartNumber components
      JPanel p = new JPanel();
      p.setBorder(IdiTitledBorder.createSpacedBorder("Identification", 10, 10));
      IdiGridLayout igl = new IdiGridLayout(3, 2);
      igl.setColumnStyle(0, 2);
      igl.setColumnStyle(1, 1);
      igl.setHgap(5);
      p.setLayout(igl);
      
      // create labels, using as a temporary value the string which will be the longest we want to display
      _buildTypeLbl = new JLabel(_getLongestBuildTypeStr());
      _buildIDLbl = new JLabel();
      _cfgIDLbl = new JLabel();
      
      // add them to the panel
      p.add(new JLabel("Build Type:"));
      p.add(_buildTypeLbl);
      p.add(new JLabel("Build ID:"));
      p.add(_buildIDLbl);
      p.add(new JLabel("Configuration ID:"));
      p.add(_cfgIDLbl);
      
      // set the actual size of the panel based on the longest possible string
      Dimension sz = p.getPreferredSize();
      p.setMinimumSize(sz);
      p.setMaximumSize(sz);
      p.setPreferredSize(sz);
      p.setSize(sz);
      add(p);
      
      // clear out the temporary value.  It has intentionally been set 
      // to the longest possible string to set the size of the panel
      _buildTypeLbl.setText("");
   }
   
   /*******************************************************************************************************************
    ** returns string description of build type.  returns '???' if code is unrecognized
    ******************************************************************************************************************/ 
   public static String getBuildTypeText(int buildTypeDb, boolean dev)
   {
      BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(buildTypeDb, dev);
      // Unknown codes show "???" instead of an empty label.
      return bi != null ? bi.getBuildName() : "???";
   }
   
   /*******************************************************************************************************************
    ** Returns string presentation of build ID, right justified and padded with zeroes
    ******************************************************************************************************************/ 
   public static String getBuildIDText(int ecuDb)
   {
      // Pads the decimal ID to three characters with zeros, e.g. 7 gives "007"; longer IDs are
      // left as they are.
      return Utilities.padRightJustified(Integer.toString(ecuDb), '0', 3);
   }
   
   /*******************************************************************************************************************
    ** Returns string presentation of cfg ID, which is just the hex presentation of the flash CRC
    ******************************************************************************************************************/ 
   public static String getConfigIDText(int flashCRC)
   {
      // Integer.toHexString gives the two's-complement form for negative values, so a negative CRC
      // shows as eight hex digits; positive values are zero-padded to at least four, e.g. 0x2F
      // becomes "002F".
      String hx = Integer.toHexString(flashCRC).toUpperCase();
      while (hx.length() < 4)
      {
         hx = '0' + hx;
      }
      return hx;
   }
   
   /*******************************************************************************************************************
    * called when the user selects a different file in the preview panel
    ******************************************************************************************************************/ 
   @Override
   public void propertyChange(PropertyChangeEvent ev)
   {
      // only care if it's a file being selected
      String propertyName = ev.getPropertyName();
      if (propertyName.equals("SelectedFileChangedProperty"))
      {
         // reset the labels
         _buildTypeLbl.setText("");
         _buildIDLbl.setText("");
         _cfgIDLbl.setText("");
         
         // get the file and store it for comparison with background task later
         final File f = (File)ev.getNewValue();
         _previewFile = f;
         
         // push the load of the file out into a background task
         SwingWorker w = new SwingWorker<Void, Void>() {
            // values will get loaded in doInBackground and then consumed in done.  only
            // used if the file is still the selected one, otherwise they are ignored
            private File _loadedFile;
            private int _ecuDb;
            private int _buildTypeDb;
            private int _flashCRC;
            private boolean _isDevBuild;
            
            @Override public Void doInBackground()
            {
               // find SwPartNumber components in the factory settings file
               try
               {
                  // Set before loading so that, even if parsing throws, done() still recognises
                  // this worker as the current one and fills the labels from whatever fields were
                  // assigned.
                  _loadedFile = f;
                  FactorySettings s = new FactorySettings(f);
                  Parameter ecuDbP = s.getParameter("C_Service_Tool_EcuDb_ID");
                  Parameter buildTypeDbP = s.getParameter("C_Service_Tool_BuildTypeDb_ID");
                  Parameter flashCRCP = s.getParameter("CORE_Flash_File_CRC");
                  
                  _ecuDb = BMSFilePreviewPanel._getIntValue(ecuDbP);
                  _buildTypeDb = BMSFilePreviewPanel._getIntValue(buildTypeDbP);
                  _flashCRC = BMSFilePreviewPanel._getIntValue(flashCRCP);
                  _isDevBuild = s.isDevBuild();
               }
               catch (Exception e)
               {
                  // ignored; the labels show whatever values were loaded
               }
               return null;
            }
            
            // called on the UI thread to post
            @Override public void done()
            {
               // if the file is still the most recently selected file, use the loaded values to populate the labels, 
               if (_loadedFile == _previewFile)
               {
                  String s = BMSFilePreviewPanel.getBuildTypeText(_buildTypeDb, _isDevBuild);
                  _buildTypeLbl.setText(s);
                  _buildIDLbl.setText(BMSFilePreviewPanel.getBuildIDText(_ecuDb));
                  _cfgIDLbl.setText(BMSFilePreviewPanel.getConfigIDText(_flashCRC));
               }
            }
         };
         
         // get it started
         w.execute();
      }
   }
   
   // returns a string with the longest value in the build type NVP list.  this is used to set to panel's size
   private static String _getLongestBuildTypeStr()
   {
      String longType = "";
      // Build type codes are probed from 1 upward and the scan stops at the first code with no
      // entry, so codes after a gap are never measured; the 1000 bound only caps the loop.
      for (int k = 1 ; k < 1000 ; ++k)
      {
         BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(k);
         if (bi == null)
         {
            break;
         }
         else if (bi.getBuildName().length() > longType.length())
         {
            longType = bi.getBuildName();
         }
      }
      return longType;
   }
   
   // gets an integer value from the parameter, which will be either its default value or 
   // override value
   private static int _getIntValue(Parameter p)
   {
      // The cast assumes the parameter holds an Integer; any other type throws ClassCastException,
      // which the background loader swallows.
      return p.getHasOverrideValue() ? ((Integer)p.getOverrideValue()).intValue() : ((Integer)p.getDefaultValue()).intValue();
   }
}
