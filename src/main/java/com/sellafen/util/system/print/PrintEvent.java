/*
 * Carries one print status report: the page being printed (or -1), whether the job has ended, and
 * the exception that ended it, if any.
 */
package com.sellafen.util.system.print;

public class PrintEvent
{
  public PrintEvent(int pageIndex, boolean done, Exception exc)
  {
    _pageIndex = pageIndex;
    _done = done;
    _exc = exc;
  }

  public int getPageIndex()
  {
    return _pageIndex;
  }

  public boolean isPrintingDone()
  {
    return _done;
  }

  public Exception getException()
  {
    return _exc;
  }

  private int _pageIndex;
  private boolean _done;
  private Exception _exc;
}
