/*
 * Writes a plain-text override file from a build configuration. It starts with a header block of
 * asterisk-prefixed lines, followed by one "name = value" line per configuration parameter.
 * genOverrideFile opens the stream, wraps it in a writer, writes the header and then the table,
 * and closes the writer and then the stream. Failures when opening or closing are rethrown as new
 * exceptions that carry only a short message.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

public class SVCToolOverrideGenerator {
	
	public static void genOverrideFile(File overrideFile, BuildConfig cfg, Project ddPrj) throws Exception {
				
		SVCToolOverrideGenerator overrideGen = new SVCToolOverrideGenerator();
		FileOutputStream fos = overrideGen._openFileStream(overrideFile);	
		PrintWriter pw = overrideGen._createPrintWriter(fos);
		
		overrideGen._createHeader(pw, overrideFile.getName(), ddPrj.getName());
		overrideGen._createTable(pw, cfg);
		
		overrideGen._closePrintWriter(pw);
		overrideGen._closeFileStream(fos);
	}

	private void _createHeader(PrintWriter pw, String fileName, String projectName) {
		pw.println("****************************************************************************");
		pw.println("*     File:              " + fileName);
		pw.println("*     DDTool Build Ver.  " + DDTVersion.getVersion());
		pw.println("*     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());
		pw.println("*     Project:           " + projectName);
		pw.println("*     User:              " + System.getProperty("user.name"));
		pw.println("*     Generated Date:    " + Tools.getDate());
		pw.println("****************************************************************************");
		pw.println("");
	}
	
	private FileOutputStream _openFileStream(File file) throws Exception {
		try {
			return new FileOutputStream(file);
		} catch (Exception ex) {
			// The original exception is not attached; only the file name is reported.
			throw new Exception("Error writing to file: " + file.getName());
		}
	}
	
	private void _closeFileStream(FileOutputStream fos) throws Exception {
		try {
			fos.close();
		} catch (Exception ex) {
			throw new Exception("Error closing overrides file");
		}
	}

	private PrintWriter _createPrintWriter(FileOutputStream fos) {
		return new PrintWriter(fos);
	}

	private void _closePrintWriter(PrintWriter pw) {
		pw.close();
	}
	
	private void _createTable(PrintWriter pw, BuildConfig cfg) throws Exception {
		HashMap<String, Object> configMap = cfg.getConfigParamMap();
		Set<String> nameSet = configMap.keySet();
		// Lines follow the HashMap's key iteration order, which is not sorted.
		for (String name : nameSet) {
			Object val = configMap.get(name);
			// A parameter with a null value is skipped and writes no line.
			if (val != null) {
				// An Integer 50 under the key maxSpeed is written as "maxSpeed = 50", and a
				// Boolean prints as true or false. Any other type, such as a String, aborts the
				// whole file with an exception.
				if (val instanceof Number || val instanceof Boolean) {
					pw.println(name + " = " + val.toString());
				} else {
					throw new Exception( "Overrides: Unsupported data type (" + val.getClass().getSimpleName() + ")");
				}
			}
		}
	}

}
