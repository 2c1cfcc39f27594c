/*
 * Loads the Kvaser native library, preferring a copy bundled as a class resource. Its bytes are
 * written to a temp file, or an identical earlier copy in the temp directory is reused, and that
 * path is loaded. Without the resource it falls back to loading the library by name.
 */
package com.bravelia.bms.can.kvaser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class KvaserLibraryLoader
{
	private static String _libPath;

	// must extract library, copy to temp file, and load
	public static void load()
			throws UnsatisfiedLinkError
	{
		// The temp path is cached, so later calls skip the search and load the same file; when the
		// resource is absent the path stays null and a later call tries by name again.
		if (_libPath == null)
		{
			try
			{
				byte[] libBytes = _getLibBytes();
				if (libBytes == null)
				{
					System.loadLibrary("KvaserCanDriverJava");
					return;
				}
				_libPath = _findExisting(libBytes);
				if (_libPath == null)
				{
					File tmpFile = File.createTempFile("BraveliaKvaserIntf", ".dll");
					tmpFile.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(tmpFile);
					fos.write(libBytes);
					fos.close();
					_libPath = tmpFile.getPath();
				}
			}
			catch (IOException ex)
			{
				// Reported as UnsatisfiedLinkError so the driver's static initializer catches it
				// like any other load failure.
				throw new java.lang.UnsatisfiedLinkError("Unable to load Kvaser driver library.");
			}
		}
		System.load(_libPath);
	}

	// see if a copy of the dll already exists in temp directory
	private static String _findExisting(byte[] libBytes)
	{
		String tmpDirPath = System.getProperty("java.io.tmpdir");
		File tmpDir = new File(tmpDirPath);
		String[] fileNames = tmpDir.list();
		for (int k = 0; k < fileNames.length; k++)
		{
			if (fileNames[k].startsWith("BraveliaKvaserIntf")
				&& fileNames[k].endsWith(".dll"))
			{
				try
				{
					File child = new File(tmpDir, fileNames[k]);
					String childPath = child.getPath();
					byte[] existingBytes = _load(new FileInputStream(childPath));
					// Only a byte-for-byte match is reused; files with the same name pattern but
					// other content are skipped.
					if (! Arrays.equals(existingBytes, libBytes))
					{
						continue;
					}
					return childPath;
				}
				catch (IOException ex)
				{
					// ignore unreadable file
				}
			}
		}
		return null;
	}

	private static byte[] _load(InputStream is)
		throws IOException
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[5000];
			while (true)
			{
				// A read of zero bytes just loops again and only -1 ends the stream; the finally
				// block closes the stream on every path.
				int cnt = is.read(buf);
				if (cnt > 0)
				{
					baos.write(buf, 0, cnt);
				}
				else if (cnt == -1)
				{
					break;
				}
			}
			return baos.toByteArray();
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
	}


	// load the dll as a byte array
	private static byte[] _getLibBytes()
			throws IOException
	{
		InputStream is = KvaserLibraryLoader.class.getResourceAsStream("KvaserCanDriverJava.dll");
		if (is != null)
		{
			return _load(is);
		}
		return null;
	}
}
