/*
 * Callback that receives PrintEvent page-progress and completion reports from a print job.
 */
package com.sellafen.util.system.print;

import java.util.EventListener;

public interface PrintListener extends EventListener
{
  public void notifyPrintStatus(PrintEvent e);
}
