/*
 * Config keeps one process-wide configuration. It starts as an empty default that returns null for
 * optional properties and throws for required ones, and register can replace that default only
 * while it is still in place. A static initializer runs when the class loads and reads the build
 * details from a classpath resource. Any missing value becomes "???", and the build year is taken
 * from the build date. main shows those details in a dialog, or on the console when no dialog is
 * possible.
 */
package com.sellafen.util.misc;

import com.sellafen.util.system.ConfigurationException;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Utility class to access configuration information.
 */
public abstract class Config
   {
   //
   // Empty Config - default
   //

   private final static Config _EMPTY_CONFIG = new Config()
      {
      public String getProperty
         (
         String propertyName
         )
         {
         return null;
         }

      public String getRequiredProperty
         (
         String propertyName
         )
            throws ConfigurationException
         {
         throw new ConfigurationException("Empty configuration");
         }
      };

   //
   // Build Information
   //

   public static final String VERSION;
   public static final String BUILD_USER;
   public static final String BUILD_DATE;

   public static final int    BUILD_YEAR;
   public static final String TITLE;

   static
      {
      // extract build/version information

      Properties buildProperties = new Properties();
      try
         {
         // A missing resource gives a null stream, and load then throws; that exception is
         // swallowed, so every build value falls back to its "???" default.
         buildProperties.load(Config.class.getResourceAsStream("resources/build.properties"));
         }
      catch (Exception ex)
         {
         // we can ignore this exception
         }
      BUILD_USER = buildProperties.getProperty("build.user","???");
      BUILD_DATE = buildProperties.getProperty("build.date.utc","???");
      VERSION    = buildProperties.getProperty("build.ver","???");
      TITLE      = "Acme Utilities - v"+VERSION;

      // ensure that the build date looks sane

      if (BUILD_DATE.equals("???"))
         BUILD_YEAR = 2016;
      else
         {
         // The first four characters of the build date must be digits, so a value starting with
         // "2031" gives 2031. A non-numeric or shorter value throws here and fails class loading.
         BUILD_YEAR = Integer.parseInt(BUILD_DATE.substring(0,4));
         // A year outside 2016 to 2100 aborts static initialization, so every later use of Config
         // fails.
         if (BUILD_YEAR < 2016 || BUILD_YEAR > 2100)
            throw new IllegalStateException("invalid build date: "+BUILD_DATE);
         }
      }

   //
   // Variables
   //

   private static Config _singleton = _EMPTY_CONFIG;

   //
   // Configuration Methods
   //

   public static void register
      (
      Config config
      )
      {
      // A replacement is accepted only while the empty default is current, so a second call
      // throws.
      if (_singleton != _EMPTY_CONFIG)
         throw new ConfigurationException("config is already set");
      _singleton = config;
      }

   public static Config getInstance()
      {
      return _singleton;
      }

   //
   // Methods that must be implemented by subclasses
   //

   public abstract String getProperty
      (
      String propertyName
      );

   public abstract String getRequiredProperty
      (
      String propertyName
      )
         throws ConfigurationException;

   //
   // Main
   //

   public static void main
      (
      String[] args
      )
      {
      // The build user is shown only when this system property is exactly "true".
      boolean showBuildUser = "true".equals(System.getProperty("idi.show.build.user"));

      // Any failure while building or showing the dialog is swallowed, and control falls through
      // to the console output below.
      if (!"true".equals(System.getProperty("java.awt.headless")))
         {
         try
            {
            String message = "<HTML><B><TABLE>"+
               "<TR><TD COLSPAN=2 ALIGN='CENTER'><B><U>Acme Utilities</U></B></TD></TR>"+
               "<TR><TD><B>Version:</B></TD><TD><B>"+VERSION+"</B></TD></TR>"+
               (showBuildUser
                  ?"<TR><TD><B>Build User:</B></TD><TD><B>"+BUILD_USER+"</B></TD></TR>"
                  :"")+
               "<TR><TD><B>Build Date:</B></TD><TD><B>"+BUILD_DATE+"</B></TD></TR>"+
               "</TABLE></B>"+
               "<BR><I><CENTER><FONT SIZE='-1'>&copy; 2003 - "+BUILD_YEAR+" Acme Software Ltd.<BR>"+
               "All rights reserved</FONT></CENTER></I>"+
               "</HTML>";

            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            JOptionPane.showMessageDialog(
               null,
               message,
               "Acme Utilities",
               JOptionPane.INFORMATION_MESSAGE,
               null);

            // Exiting here stops the console text from also being printed, and stops the Swing
            // threads the dialog started from keeping the JVM running.
            System.exit(0);
            }
         catch (Exception ex){}
         }

      System.out.println(
         "Acme Utilities\n"+
         "Version   : "+VERSION+"\n"+
         (showBuildUser?"Build User: "+BUILD_USER+"\n":"")+
         "Build Date: "+BUILD_DATE+"\n"+
         "Copyright: 2003 - "+BUILD_YEAR+" Acme Software Ltd. - All rights reserved\n");
      }
   }
