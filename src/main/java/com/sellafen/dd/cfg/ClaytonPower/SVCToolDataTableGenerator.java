/*
 * Writes a C source file whose Data_Table array lists the service-tool-accessible parameters found
 * in the project's .dd files. genDataTable runs a fixed sequence over shared instance state: open
 * the stream, wrap it in the writer, print the header comment, load and name-sort the parameters
 * into _pList, print one row per parameter ordered by id, then print the trailer, which closes the
 * writer. The header must come before the table and the trailer must come last, because the table
 * rows carry the opening and closing braces of the array initializer.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class SVCToolDataTableGenerator implements GeneratorConstants {
	
	/**
	 * Writer over _fos, shared by every method that prints; it stays open until
	 * _createTableTrailer closes it.
	 */
	private PrintWriter			_pw;

	private FileOutputStream	_fos;

	/**
	 * Parameters to emit; _loadSVCDataDfns fills the list and _createDataTable reads it, so
	 * loading must run first.
	 */
	private ArrayList<Parameter> 	_pList; 
	
	public static void genDataTable(File dataTableFile, ArrayList srcFileList, Project ddPrj) throws Exception {
				
		SVCToolDataTableGenerator dataTableGen = new SVCToolDataTableGenerator();
		dataTableGen._openFileStream(dataTableFile);
		dataTableGen._createPrintWriter();
		
		dataTableGen._createTableHeader(dataTableFile, ddPrj);
		dataTableGen._loadSVCDataDfns(srcFileList);
		dataTableGen._createDataTable();
		dataTableGen._createTableTrailer();

		dataTableGen._closeFileStream();
	}

	private void _createTableHeader(File dataTableFile, Project ddPrj) {
		_pw.println("/****************************************************************************");
		_pw.println("     File:              "+dataTableFile.getName());
		_pw.println("     DDTool Build Ver.  "+DDTVersion.getVersion());
		_pw.println("     DDTool Build Date: "+DDTVersion.getBuildTimetstamp());
		_pw.println("     Project:           "+ddPrj.getName());
		_pw.println("     User:              "+System.getProperty("user.name"));
		_pw.println("     Generated Date:    "+Tools.getDate());
		_pw.println("****************************************************************************/");
		_pw.println("");
		
		_pw.println("#include \"service_tool_data_table.h\"");
		_pw.println();
		_pw.println();
		_pw.println("Data_Table_Entry_t Data_Table[] = ");
	}

	/**
	 * If the file cannot be opened, _fos is left null and no exception is raised.
	 */
	private void _openFileStream(File file) {
		try {
			_fos = new FileOutputStream(file);
		} catch (Exception ex) {
			_fos = null;
		}
	}

	/**
	 * The trailer has already closed the writer and with it this stream, so this close repeats it;
	 * any exception from it is swallowed.
	 */
	private void _closeFileStream() {
		try {
			_fos.close();
		} catch (Exception ex) {
		}
	}

	private void _createPrintWriter() {
		_pw = new PrintWriter(_fos);
	}

	/**
	 * Reads only files ending in .dd. Each file adds its definitions plus the factory default
	 * parameters derived from them. Only Parameter entries whose service tool access is not
	 * N0N_ACCESSIBLE are kept.
	 */
	private void _loadSVCDataDfns(ArrayList srcFileList) {
		_pList = new ArrayList<Parameter>();
		ArrayList defnList = new ArrayList();
		for (int k = 0; k < srcFileList.size(); k++) {
			File file = (File) srcFileList.get(k);
			String fileName = file.getName();
			if (fileName.endsWith(".dd")) {
				try {
					// A load failure stops generation with the error.
					defnList = Tools.loadDataDefns(file);
					defnList.addAll(Tools.getFactoryDefaultParameters(defnList));
				} catch (Exception ex) {
					throw new RuntimeException("Failed to load data definitions from " + fileName, ex);
				}
				Iterator itr = defnList.iterator();
				while (itr.hasNext()) {
					Object defn = itr.next();
					if (defn instanceof Parameter) {
						Parameter p = (Parameter) defn;
						if(p.getSVCAccessType() != SVCToolAccess.N0N_ACCESSIBLE) {
							_pList.add(p);
						}
					}
				}
			}
		}
		// Sorting by name fixes the order in which non-static parameters receive ids, so the same
		// parameter set gets the same ids on every run.
		Collections.sort(_pList, DataDefn.NAME_SORT_ORDER);
	}
	
	
	private void _createDataTable()  throws Exception {
		
		// Non-static ids start just after the static range. With three entries in
		// STATIC_PARAM_LIST, the first non-static parameter gets 4 and the next gets 5.
		int idIndex = STATIC_PARAM_LIST.length+1;
		HashMap<Integer, String> mIdToParamString = new HashMap<Integer, String>();
		for (int i = 0; i < _pList.size(); i++) {
			Parameter p = _pList.get(i);
			// Static parameters take their id from GeneratorUtils, and an id of -1 is rejected
			// just below. The others take the running counter.
			int id = GeneratorUtils.isParameterStatic(p) ? GeneratorUtils.getStaticParameterID(p) : idIndex;

			if (id == -1) {
				throw new  Exception("Invalid ID: " + p.getName());
			}
			String writable;
			if(p.getSVCAccessType() == SVCToolAccess.READ_ONLY ) {
				writable = "FALSE";
			} else {
				writable = "TRUE";
			}
			// Rows are keyed by id, so a later parameter with the same id replaces the earlier
			// row. A read-only parameter foo with id 4 gives " { 4, sizeof(foo), &foo, FALSE },".
			mIdToParamString.put(id, " { " +id + ", sizeof(" + p.getName() + "), &" + p.getName() + ", " + writable + " },");
			// The counter advances only when the id just used lies beyond the static range, so
			// static parameters never use up dynamic ids.
			if(id>STATIC_PARAM_LIST.length) {
				idIndex += 1;
			}
		}
		ArrayList<Integer> idList = new ArrayList<Integer>(mIdToParamString.keySet());
		Collections.sort(idList); //first start with static param order, then dynamic params
		for(int i=0;i<idList.size();i++) {
			// The first row opens the array initializer and the last row closes it; a single row
			// gets both edits.
			if(i==0) {
				String row = mIdToParamString.get(idList.get(i)).replace(" {", "{{");
				if(idList.size()==1) {
					row = row.replace(" },", " }};");
				}
				_pw.println(row);
			} else if(i==idList.size()-1) {
				_pw.println(mIdToParamString.get(idList.get(i)).replace(" },", " }};") );
			} else {
				_pw.println(mIdToParamString.get(idList.get(i)));
			}
		}
		// With no parameters no rows were printed, so an empty initializer still completes the C
		// array definition.
		if(idList.isEmpty()) {
			_pw.println("{};");
		}
	}
	
	private void _createTableTrailer() {
		_pw.println();
		_pw.println();
		// The C compiler derives the entry count from the array size, so it matches the rows
		// emitted.
		_pw.println("UINT16 const Data_Table_Number_Entries = (sizeof(Data_Table)/sizeof(Data_Table[0]));");
		_pw.close();
	}
	
	
}
