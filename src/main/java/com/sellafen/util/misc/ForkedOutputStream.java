package com.sellafen.util.misc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Output stream that will forward data to multiple output streams.
 * This stream will continue to forward data until one of the streams
 * throws an IOException, at which point, the stream is closed.
 * Exceptions thrown by the close method are ignored.
 *
 */
public class ForkedOutputStream
   extends
      OutputStream
   {
   //
   // Variables
   //

   private ArrayList _streams = new ArrayList();

   //
   // Construction
   //

   /**
    * Constructs a new forked output stream.  Output written to this stream will
    * be sent to the streams that are added by the {@link #addStream} method.
    */
   public ForkedOutputStream()
      {
      }

   /**
    * Adds an output stream to this forked output stream.
    */
   public void addStream
      (
      OutputStream os
      )
      {
      _streams.add(os);
      }

   //
   // Implement OutputStream
   //

   public void write
      (
      int b
      )
         throws IOException
      {
      // The index moves only after a successful write, and a failure closes every stream and
      // rethrows, so no stream is skipped partway.
      for (int i = 0; i < _streams.size();)
         {
         OutputStream os = (OutputStream)_streams.get(i);
         try
            {
            os.write(b);
            ++i;
            }
         catch (IOException ex)
            {
            // Errors from close are dropped so the caller sees the original write failure.
            try {close();} catch (IOException ex2) {}
            throw ex;
            }
         }
      }

   public void write
      (
      byte[] b,
      int    off,
      int    len
      )
         throws IOException
      {
      for (int i = 0; i < _streams.size();)
         {
         OutputStream os = (OutputStream)_streams.get(i);
         try
            {
            os.write(b,off,len);
            ++i;
            }
         catch (IOException ex)
            {
            try {close();} catch (IOException ex2) {}
            throw ex;
            }
         }
      }

   public void flush()
      throws IOException
      {
      for (int i = 0; i < _streams.size(); ++i)
         {
         OutputStream os = (OutputStream)_streams.get(i);
         try
            {
            os.flush();
            }
         catch (IOException ex)
            {
            try {close();} catch (IOException ex2) {}
            throw ex;
            }
         }
      }

   public void close()
      throws IOException
      {
      // Attempt to close all of the streams -- throwing only the first
      // IOException that may be generated.
      IOException ex = null;
      for (int i = 0; i < _streams.size(); ++i)
         {
         OutputStream os = (OutputStream)_streams.get(i);
         // Every stream gets a close attempt; only the first failure is thrown, after the loop.
         try {os.close();} catch (IOException ex2) { if (ex == null) ex = ex2; }
         }
      if (ex != null)
         throw ex;
      }
   }
