package com.sellafen.util.misc;

import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.system.IDIException;
import com.sellafen.util.system.ProgrammingError;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.EOFException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkListener;

/**
 * Shows a dialog for the <code>Exception</code>.  If the
 * <code>Exception</code> is an instance of <code>IDIException</code>, the
 * dialog has special features: the user can get a list of technical
 * details such as the call stack (click on "Tech Details") and "help" is
 * shown if the help topic is not <code>null</code> (click on "Help").
 */
public class ExceptionDialog
  {
  // Constants

  public final static int WARNING = JOptionPane.WARNING_MESSAGE;
  public final static int ERROR   = JOptionPane.ERROR_MESSAGE;

  //
  // Constants
  //

  private static final String _OK_STRING = "Ok";
  private static final String _TECH_DETAILS_STRING = "Tech Details";
  private static final String _HELP_STRING = "Help";

  //
  // Fields
  //

  private static boolean     _showTechDetails   = false;
  private static BugListener _bugListener       = null;
  private static ArrayList   _hyperLinkListeners;

  //
  // Constructors
  //

  // Don't allow this class to be instantiated
  private ExceptionDialog()   {}

  //
  // Hyperlink listener support
  //

  public static void addHyperLinkListeners
    (
    HyperlinkListener listener
    )
    {
    // The list is created on first add and set back to null once it becomes empty, so null means
    // no listeners.
    if (_hyperLinkListeners == null)
      _hyperLinkListeners = new ArrayList(1);
    _hyperLinkListeners.add(listener);
    }

  public static void removeHyperLinkHandler
    (
    HyperlinkListener listener
    )
    {
    if (_hyperLinkListeners != null)
      {
      _hyperLinkListeners.remove(listener);
      if (_hyperLinkListeners.size() == 0)
        _hyperLinkListeners = null;
      }
    }

  //
  // Bug listener support
  //

  public interface BugListener { void reportBug(Throwable ex); }

  /**
   * If a bug is experienced, then the specified handler will be notified.
   */
  public static void setBugListener
    (
    BugListener listener
    )
    {
    _bugListener = listener;
    }

  //
  // Show technical details button
  //

  public static void setShowTechDetails
    (
    boolean show
    )
    {
    _showTechDetails = show;
    }

  //
  // Show routines (non-Dialog)
  //

  /**
   * Shows an exception as a warning, error or information.
   *
   * @param  component  to use when finding the "root" frame for the dialog
   * @param  messageType  use one of the message types shown above
   * @param  ex  the exception to show
   */
  public static void show
    (
    JComponent component,
    int messageType,
    Throwable ex
    )
    {
    show(GuiUtils.getRootFrame(component),messageType,ex);
    }

  /**
   * Shows the exception as a warning.
   *
   * @param component
   * @param ex the exception to show
   */
  public static void showWarning
    (
    JComponent component,
    Throwable  ex
    )
    {
    showWarning(GuiUtils.getRootFrame(component),ex);
    }

  /**
   * Shows the exception in an optional reportError frame as a warning.
   *
   * @param frame the frame to use as the parent for the reportError dialog
   * @param ex    the exception to show
   */
  public static void showWarning
    (
    Frame     frame,
    Throwable ex
    )
    {
    show(frame,WARNING,ex);
    }

  /**
   * Shows the exception as an error.
   *
   * @param component
   * @param ex a description of the reportError
   */
  public static void showError
    (
    JComponent component,
    Throwable  ex
    )
    {
    Dialog dialog = GuiUtils.getRootDialog(component);
    if (dialog != null)
      showError(dialog,ex);
    else
      showError(GuiUtils.getRootFrame(component),ex);
    }

  /**
   * Shows the exception as an error.
   *
   * @param component
   * @param message a description of the reportError
   */
  public static void showError
    (
    JComponent component,
    String     message
    )
    {
    showError(component,new Exception(message));
    }

  /**
   * Shows the exception in a reportError dialog.
   *
   * @param dialog the dialog to use as the parent for the reportError dialog
   * @param message  a description of the reportError
   */
  public static void showError
    (
    Dialog dialog,
    String message
    )
    {
    showError(dialog,new Exception(message));
    }

  /**
   * Shows the reportError in a reportError dialog.
   *
   * @param frame the frame to use as the parent for the reportError dialog
   * @param message  a description of the reportError
   */
  public static void showError
    (
    Frame  frame,
    String message
    )
    {
    showError(frame,new Exception(message));
    }

  /**
   * Shows the exception in an optional reportError dialog.
   *
   * @param frame the frame to use as the parent for the reportError dialog
   * @param ex    the exception to show
   */
  public static void showError
    (
    Frame     frame,
    Throwable ex
    )
    {
    show(frame,ERROR,ex);
    }

  /**
   * Shows the exception in an optional reportError dialog.
   *
   * @param dialog the dialog to use as the parent for the reportError dialog
   * @param ex    the exception to show
   */
  public static void showError
    (
    Dialog dialog,
    Throwable ex
    )
    {
    show(dialog,ERROR,ex);
    }

  /**
   * Shows the exception as a warning, error or information.
   *
   * @param  dialog
   * @param  messageType  use one of the message types shown above
   * @param  ex  the exception to show
   */
  public static void show
    (
    Dialog    dialog,
    int       messageType,
    Throwable ex
    )
    {
    Window owner;
    // Walks up the owner chain to the nearest Frame, since the dialog that is shown needs a Frame
    // as its parent.
    for (owner = dialog != null ?
        dialog.getOwner() : null;
         owner != null && !(owner instanceof Frame);
         owner = owner.getOwner())
      ;
    // A dialog with no Frame ancestor, or a null dialog, is reported as not implemented instead of
    // being shown.
    if (owner instanceof Frame)
      show((Frame)owner,messageType,ex);
    else
      ProgrammingError.notImplemented("Showing errors with non-window owners.");
    }

  /**
   * Shows the exception in a reportError dialog as a warning, error or information.
   *
   * @param  frame the frame to use as the parent for the reportError dialog
   * @param  messageType  use one of the message types shown above
   * @param  ex  the exception to show
   */
  public static void show
    (
    Frame     frame,
    int       messageType,
    Throwable ex
    )
    {
    String helpTopic = null;

    // The bug listener hears about a ProgrammingError before the dialog is shown, whatever the
    // user then clicks.
    if (_bugListener != null && ex instanceof ProgrammingError)
      _bugListener.reportBug(ex);

    // Check to see if help is enabled

    if (ex instanceof IDIException)
      helpTopic = ((IDIException)ex).getHelpTopic();

    // Show reportError

    JOptionPane pane = new JOptionPane();

    pane.setMessage(_getView(ex));
    ArrayList options = new ArrayList();

    if (helpTopic != null)
      options.add(_HELP_STRING);

    // Tech details are always offered when the exception has no message, so the user can still see
    // the stack trace.
    if (_showTechDetails || ex.getMessage() == null)
      options.add(_TECH_DETAILS_STRING);
    // Ok is added last, so it is the rightmost option.
    options.add(_OK_STRING);

    pane.setOptions(options.toArray());
    pane.setMessageType(messageType);

    JDialog messageDialog = pane.createDialog(
      frame,
      messageType == ERROR ? "Error" : "Warning");

    messageDialog.pack();
    // show() blocks until the user closes the modal dialog, so getValue() below holds the button
    // that was picked.
    messageDialog.show();
    messageDialog.dispose();

    // Identity comparison works because getValue() returns the very option object placed in the
    // options list.
    if (_TECH_DETAILS_STRING == pane.getValue())
      {
      StringWriter sw = new StringWriter();
      PrintWriter  pw = new PrintWriter(sw);
      ex.printStackTrace(pw);
      pw.flush();
      JTextArea area = new JTextArea(sw.toString());
      area.setLineWrap(false);
      area.setEditable(false);

      JScrollPane scroll = new JScrollPane(area);
      scroll.setPreferredSize(new Dimension(500,400));

      pane = new JOptionPane(scroll,messageType);
      pane.setOptionType(JOptionPane.DEFAULT_OPTION);
      JDialog detailsDialog = pane.createDialog(
        frame,
        messageType == ERROR ? "Error Detail" : "Warning Detail");

      detailsDialog.setResizable(true);
      detailsDialog.show();
      detailsDialog.dispose();
      }
    else if (_HELP_STRING == pane.getValue())
      Help.show(frame,helpTopic,false);
    }

  //
  // Utility Methods
  //

  /**
   * Returns the message to display in an error dialog.
   *
   * @param  e    to get the message for
   * @return the message to show in the error dialog
   */
  private static String _getHtmlMessage
    (
    Throwable e
    )
    {
    String message = e.getMessage();
    // An EOFException with no message gets a stock text with the messages of its causes appended,
    // stopping at the first cause that has no message.
    if (message == null && e instanceof EOFException)
      {
      message = "Communication terminated unexpectedly";
      for (;;)
        {
        e = e.getCause();
        if (e == null || e.getMessage() == null)
          {
          // The stepped-through cause is reset to null, so the ProgrammingError check below no
          // longer looks at it.
          e = null;
          break;
          }
        message += " - Caused by: "+e.getMessage();
        }
      }
    // A blank message is treated as absent so the "No User Message" text is shown.
    if (message != null && message.trim().length() == 0)
      message = null;

    String result;
    if (message == null)
      result = IDIException.getDefaultHtmlStart()+
        "No User Message.<P><EM>NOTE: Please report this problem to an administrator.</EM>"+
        IDIException.getDefaultHtmlEnd();
    else if (e instanceof ProgrammingError)
      result = IDIException.getDefaultHtmlStart()+
        message+
        "<P><B>NOTE:</B>  This error was caused by a software bug. <EM>Please report this problem to an administrator.</EM>"+
        IDIException.getDefaultHtmlEnd();
    else result = IDIException.getDefaultHtmlStart()+
      Utilities.convertToHtmlString(Lexicon.convert(message),true)+
      IDIException.getDefaultHtmlEnd();

    return result;
    }

  private static JComponent _getView
    (
    Throwable e
    )
    {
    String htmlMessage;
    // IDIException supplies its own HTML; other exceptions are wrapped here.
    if (e instanceof IDIException)
      htmlMessage = ((IDIException)e).getHtmlMessage();
    else htmlMessage = _getHtmlMessage(e);

    JEditorPane detail = new JEditorPane("text/html",htmlMessage);
    detail.setEditable(false);
    // Listeners are added to each new pane, so links in the message reach whatever handlers are
    // registered at the time of display.
    if (_hyperLinkListeners != null)
      for (int i = 0; i < _hyperLinkListeners.size(); i++)
        detail.addHyperlinkListener((HyperlinkListener)_hyperLinkListeners.get(i));
    JScrollPane scroll = new JScrollPane(detail);
    scroll.setPreferredSize(_getPreferredSize(htmlMessage));
    return scroll;
    }

  private static Dimension _getPreferredSize
    (
    String htmlMessage
    )
    {
    // The length of the standard HTML wrapper is subtracted so only the message text decides the
    // size.
    int fudge = IDIException.getDefaultHtmlStart().length()+IDIException.getDefaultHtmlEnd().length();
    // Under 100 characters of message gets a 400x100 pane; anything longer gets 400x300.
    if ((htmlMessage.length()-fudge) < 100)
      return new Dimension(400,100);
    else
      return new Dimension(400,300);
    }
  }
