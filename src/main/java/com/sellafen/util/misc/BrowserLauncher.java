package com.sellafen.util.misc;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Helper class for Web-Start.  This class uses reflection to attempt
 * to access the <code>javax.jnlp.BasicService</code> via
 * <code>javax.jnlp.ServiceManager.lookup()</code>.  If Web-Start is
 * not available, the document will be displayed in an internal window
 * instead.
 */
public class BrowserLauncher
   {
   public static void show
      (
      String desiredURL
      )
         throws MalformedURLException
      {
      URL url = new URL(desiredURL);
      show(url);
      }

   public static void show
      (
      URL desiredURL
      )
      {
      try
         {
         // Reflection keeps the JNLP classes off the compile path, so this class still loads where
         // Web-Start is absent.
         Class  ServiceManager = Class.forName("javax.jnlp.ServiceManager");
         Method lookup         = ServiceManager.getMethod("lookup",new Class[] { String.class });
         Object basicService   = lookup.invoke(null,new Object[] { "javax.jnlp.BasicService" });
         Method show           = basicService.getClass().getMethod("showDocument",new Class[] { URL.class });
         show.invoke(basicService,new Object[] { desiredURL });
         }
      catch (Exception ex)
         {
         // Any failure of the lookup, including a missing class or method, falls through to the
         // internal window.
         try
            {
            // Web-Start not available; use by internal browser window

            JFrame frame = new JFrame();
            JEditorPane jep = new JEditorPane(desiredURL);
            JScrollPane js = new JScrollPane(jep);
            jep.setEditable(false);
            frame.getContentPane().add(js);
            frame.setSize(600,600);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);

            // The window is centred from its actual size after it becomes visible, so 600x600 on a
            // 1920x1080 screen lands at 660,240.
            Dimension screen    = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension window    = frame.getSize();
            int       xLocation = (screen.width - window.width) / 2;
            int       yLocation = (screen.height - window.height) / 2;

            frame.setLocation(xLocation,yLocation);
            }
         catch (Exception e)
            {
            // Nothing we can do
            }
         // Failures of the internal window are swallowed, so the caller gets no sign that nothing
         // was shown.
         return;
         }
      }
   }
