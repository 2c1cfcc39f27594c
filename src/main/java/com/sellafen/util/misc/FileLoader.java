package com.sellafen.util.misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <code>FileLoader</code> loads the contents of a <code>File</code>
 * or the data accessible by a <code>InputStream</code> into memory.
 *
 * <P>Data may be loaded from an <code>InputStream</code> with or
 * without a known length.  If a known length is available, then the
 * <code>load(InputStream,length)</code> is more efficient.
 *
 */
public class FileLoader
   {
   //
   // Constructors
   //

   // no public construction of this class
   private FileLoader()    {}

   //
   // Methods
   //

   /**
    * Loads a fixed length of data from the <code>InputStream</code>.
    * This method <u>is</u> reader-friendly.
    *
    * @param  in  to use to get the data
    * @param  length  of the data in bytes
    * @return loaded data
    * @throws IOException including when the end of the file was
    *         reached and not ample data was found on the InputStream
    */
   public static byte[] load
      (
      InputStream in,
      int         length
      )
         throws IOException
      {
      // load the data

      byte[] result   = new byte[length];
      int    position = 0;
      int    tries    = 0;
      do
         {
         // read() may return fewer bytes than asked, so this loops until the buffer is full or
         // retries run out.
         int read = in.read(result,position,result.length-position);
         if (read > 0)
            {
            position += read;
            }
         else if (read == -1)
            {
            // end of stream reported; retry a limited number of times

            if (++tries >= 100)      // 10 msec sleep per try, ergo 1000 msec ~ 1 sec
               break;
            else Utilities.sleep(10);
            }
         }
      while (position < result.length);
      // A shortfall throws with both counts, for example "Expected 100 bytes, but found only 60
      // bytes."
      if (position < result.length)
         throw new IOException("Expected "+length+" bytes, but found only "+position+" bytes.");
      return result;
      }

   /**
    * Loads the content of the <code>InputStream</code> and close's the
    * stream.  This method <u>is</u> reader-friendly.
    *
    * @param  in  to use to get the data
    * @return the data from the stream
    * @throws IOException
    */
   public static byte[] load
      (
      InputStream in
      )
         throws IOException
      {
      try
         {
         ByteArrayOutputStream raw = new ByteArrayOutputStream();
         byte[]                tmp = new byte[8192];
         byte[]                result;

         for (;;)
            {
            int read = in.read(tmp);
            // A zero-byte read means no data yet, so it sleeps 1 ms and tries again instead of
            // treating it as the end.
            if (read > 0)
               raw.write(tmp,0,read);
            else if (read == -1)
               break;
            else Utilities.sleep(1);
            }

         // copy the data to an array of the correct size

         result = raw.toByteArray();
         return result;
         }
      finally
         {
         // Closes the stream even on failure; the fixed-length load above leaves closing to the
         // caller.
         in.close();
         }
      }

   /**
    * Loads the file's contents into memory.  This method <u>is</u>
    * reader-friendly.
    *
    * @param filename to "name" of the file to load
    * @return file's content
    * @throws IOException if any IO error occurs
    */
   public static byte[] load
      (
      String filename
      )
         throws IOException
      {
      return load(new File(filename));
      }

   /**
    * Loads the file's contents into memory.  This method <u>is</u>
    * reader-friendly.
    *
    * @param file    to load contents into memory
    * @return file's content
    * @throws IOException if any IO error occurs
    */
   public static byte[] load
      (
      File file
      )
         throws IOException
      {
      FileInputStream fin = new FileInputStream(file);
      try
         {
         // The length is cast to int, so a file of 2 GB or more yields a wrong or negative size.
         return load(fin,(int)file.length());
         }
      finally
         {
         Utilities.close(fin);
         }
      }

   /**
    * Returns the contents of the entry or null if the entry cannot be
    * found.  This method <em>is</em> reader-friendly.
    *
    * @param zip   to extract entry from
    * @param entry to extract
    * @return contents of specified entry
    * @throws  IOException if a file IO error occurs
    */
   public static byte[] load
      (
      ZipFile zip,
      String  entry
      )
         throws IOException
      {
      ZipEntry ze = zip.getEntry(entry);
      if (ze != null)
         {
         InputStream result = zip.getInputStream(ze);
         // A zip entry whose size is unknown reports -1, and the array allocation then fails.
         byte[]      data   = load(result,(int)ze.getSize());
         // Closed only on success; if the load throws, the entry stream stays open.
         result.close();
         return data;
         }
      else return null;
      }

   /**
    * Copies file <code>src</code> to file <code>dest</code>
    *
    * @param   src
    * @param   dest
    * @throws IOException
    */
   public static void copy
      (
      File src,
      File dest
      )
         throws IOException
      {
      FileInputStream  in  = new FileInputStream(src);
      FileOutputStream out = new FileOutputStream(dest);

      byte[] block = new byte[4000];
      int    read;

      for (;;)
         {
         read = in.read(block);
         if (read == -1)
            break;
         else if (read == 0)
            Utilities.sleep(1);
         else out.write(block,0,read);
         }
      // The streams are closed only on success; an exception while copying leaves both open.
      out.close();
      in.close();
      }
   }
