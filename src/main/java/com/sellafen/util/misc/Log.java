package com.sellafen.util.misc;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple leveled log.  Messages at or above the threshold level are written,
 * with a time stamp and their level, to a print stream (System.err by default).
 *
 * <P>Levels used: 10 trace, 40 notice, 50 warning, 70 error, 80 programming error.
 */
public class Log
   {
   //
   // Variables
   //

   private static Log _defaultLog = new Log(System.err, 40);

   private PrintStream _out;
   private int         _level;

   //
   // Constructors
   //

   /**
    * Constructs a log.
    *
    * @param out    stream to write to
    * @param level  lowest level that is written
    */
   public Log
      (
      PrintStream out,
      int         level
      )
      {
      _out   = out;
      _level = level;
      }

   //
   // Public Methods
   //

   /**
    * Returns the default log; never null.
    *
    * @return the default log.
    */
   public static Log getDefaultLog()
      {
      return _defaultLog;
      }

   /**
    * Sets the default log.
    *
    * @param log  the new default log
    */
   public static void setDefaultLog
      (
      Log log
      )
      {
      // Replaces the log for every later getDefaultLog() call.
      _defaultLog = log;
      }

   /**
    * Returns true if messages of the given level are written.
    *
    * @param level  to check
    * @return true if enabled.
    */
   public boolean isLoggingEnabled
      (
      int level
      )
      {
      // The threshold is inclusive: the default level 40 writes notices, warnings and errors and
      // drops trace at 10.
      return level >= _level;
      }

   /**
    * Writes the message if its level is enabled.
    *
    * @param level  of the message
    * @param msg    message to write
    */
   public void println
      (
      int    level,
      String msg
      )
      {
      // A new formatter per call, since SimpleDateFormat is not safe to share between threads. A
      // line reads "<time> [50] msg".
      if (isLoggingEnabled(level))
         _out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
            + " [" + level + "] " + msg);
      }

   /**
    * Writes the throwable with its stack trace if its level is enabled.
    *
    * @param level  of the message
    * @param t      throwable to write
    */
   public void println
      (
      int       level,
      Throwable t
      )
      {
      if (isLoggingEnabled(level))
         {
         // The summary line comes first, then the stack trace to the same stream.
         println(level, String.valueOf(t));
         t.printStackTrace(_out);
         }
      }
   }
