/*
 * Packs files from the current working directory into the zip named by the first argument, passing
 * each file's bytes through DES encryption before writing. The remaining arguments are suffix
 * patterns, optionally written as "suffix=entryName", and each directory file takes the first
 * pattern its lowercased name ends with. Without a given name, the entry uses the lowercased file
 * name. A second file mapping to an existing entry name closes and deletes the partial zip and
 * throws.
 */
package com.bravelia.bms.tools;

import com.bravelia.bms.cal.model.DESCryptography;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			_help();
			return;
		}
			
		File zipFile = new File(args[0]);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		
		File dir = new File(".");
		String[] fileNames = dir.list();
		Set<String> entryNames = new HashSet<String>();
		for (int k=0;k<fileNames.length;k++)
		{
			for (int i=1;i<args.length;i++)
			{   
				// Example: ".hex=cal.hex" gives ext ".hex" and fName "cal.hex", while ".dd" gives
				// fName null.
				String ext = _getExt(args[i]);
				String fName = _getFName(args[i]);
				if (fName == null)
				{
					fName = fileNames[k].toLowerCase();
				}
				if (fileNames[k].toLowerCase().endsWith(ext))
				{
					if (!entryNames.add(fName))
					{
						zos.close();
						zipFile.delete();
						throw new Exception("Error packing: more than one file for \"" + fName + "\"");
					}
					zos.putNextEntry(new ZipEntry(fName));
					zos.write(_load(new File(fileNames[k])));
					zos.closeEntry();
					break;
				}
			}
		}
		zos.close();
	}
	
	private static void _help()
	{
		String s = "USAGE java -cp Altair_Service_Tool.jar ZipUtil out_file_name.zip .dd .hex=cal.hex .map=cal.map";
		System.out.println(s);
	}
	
	private static String _getExt(String arg)
	{
		int index = arg.indexOf("=");
		if (index != -1)
		{
			return arg.substring(0,index);
		}
		return arg;
	}
	
	private static String _getFName(String arg)
	{
		int index = arg.indexOf("=");
		if (index != -1)
		{
			return arg.substring(index+1);
		}
		return null;
	}
	
	private static byte[] _load(File file) throws Exception
	{
		byte[] data = new byte[(int) file.length()];
		FileInputStream fis = new FileInputStream(file);
		try {
			int pos = 0;
			// Loops until the full length is read or the stream ends, so encryption receives the
			// whole file at once.
			while (pos < data.length) {
				int cnt = fis.read(data, pos, data.length - pos);
				if (cnt > 0) {
					pos += cnt;
				}
				else if (cnt == -1) { break; }
				else { Thread.sleep(10); }
			}
			return desCrypt.encrypt(data);
		} finally {
			fis.close();
		}
	}
	 private static final DESCryptography desCrypt = new DESCryptography();
}
