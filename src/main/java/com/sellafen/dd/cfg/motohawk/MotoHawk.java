/*
 * Produces a MotoHawk build directory for one build configuration. generate empties
 * targetDir/Libraries and writes the init, update and service tool data table C files there. It
 * then builds the model from a template and names a service tool build file after the version
 * string the model generator returns. Next it copies the project's .c and .h sources in, generates
 * headers and the TLC file over all source and generated files, and finally copies the rest of the
 * template directory. The order matters because _copy refuses to overwrite and later steps use
 * earlier outputs.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.ConfigGenerator;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.misc.FileLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MotoHawk implements ConfigGenerator {

	@Override
	public String generate(Project ddPrj, BuildConfig cfg, boolean isDevBuild) throws Exception {
		
		ArrayList srcFileList = Tools.getSourceFileList(ddPrj, cfg);
		
		// The template directory resolves against the project file's directory, and the target
		// directory against the user's target root.
		File projectDir = ddPrj.getProjectFile().getParentFile();
		File templateDir = new File(projectDir, cfg.getProperty("templateDir"));
		String targetRootDir = UserOptions.getTargetRootDir();
		File targetDir = new File(targetRootDir, cfg.getProperty("targetDir"));
		File ddRoot = ddPrj.getSourceRootDir();

		String modelName = _getBaseName(cfg);
		
		File libraryDir = new File(targetDir, "Libraries");
		_ensureDirectory(libraryDir);
		
		//delete library directory children.
	    _deleteAllChildren(libraryDir);

		File compInitFile = new File(libraryDir, "COMP_init.c");
		InitFileGenerator.genInitFile(cfg, compInitFile, ddPrj, srcFileList);
		
		File compUpdateFile = new File(libraryDir, "COMP_update.c");
		UpdateFileGenerator.genUpdateFile(cfg, compUpdateFile, ddPrj, srcFileList);
		
		File dataTableFile = new File(libraryDir, "service_tool_data_table.c");
		File dataTableHeaderFile = new File(libraryDir, "service_tool_data_table.h");
		SVCToolDataTableGenerator.genDataTable(dataTableFile, srcFileList, ddPrj);
		SVCToolDataTableHeaderGenerator.genDataTableHeader(dataTableHeaderFile, ddPrj);
		
		File templateMdlFile = new File(templateDir, modelName + "_template.mdl");
		File outMdlFile = new File(targetDir, modelName+".mdl");
		// The returned version string names the build file below, so the model must be generated
		// first.
		String buildVerStr = MotoHawkModelGenerator.genModel(cfg, templateMdlFile, outMdlFile, srcFileList, ddRoot);
		
		File svcBuildFile = new File(libraryDir, cfg.getName() + "_" + buildVerStr + ".java");
		SVCToolBuildFileGenerator.genBuildFile(cfg, svcBuildFile, ddPrj, buildVerStr, srcFileList);
		
		// Sources are copied before the generated files join the list. Those generated files
		// already sit in libraryDir, so copying them would hit an existing target and throw.
		_copyFiles(srcFileList, libraryDir, new String[] { ".c", ".h" });
		srcFileList.add(compInitFile);
		srcFileList.add(compUpdateFile);
		srcFileList.add(dataTableFile);
		srcFileList.add(dataTableHeaderFile);
		ArrayList generatedFileList = MotoHawkHeaderGenerator.generateHeaders(ddPrj, libraryDir, srcFileList);

		// Generated headers come first, followed by the sources and the generated C files.
		ArrayList allFileList = new ArrayList(generatedFileList);
		allFileList.addAll(srcFileList);

		File templateTlcFile = new File(templateDir, "DD_SFunction_template.tlc");
		File outTlcFile = new File(libraryDir, "DD_SFunction.tlc");
		MotoHawkTLCGenerator.genTLC(templateTlcFile, outTlcFile, allFileList);

		ArrayList excludeList = new ArrayList();
		excludeList.add(templateMdlFile);
		excludeList.add(templateTlcFile);
		// The two templates are left out because they were only used to produce the model and the
		// TLC file.
		_copyFiles(templateDir, libraryDir, excludeList);

		return "Generated MotoHawk files into directory: " + targetDir;
	}
	
	
	/**
	 * Cuts the name at the first dot and replaces spaces with underscores, so "My Model.v2" gives
	 * "My_Model".
	 */
	private static String _getBaseName(BuildConfig cfg) {
		String nm = cfg.getName();
		int index = nm.indexOf(".");
		if (index != -1) {
			nm = nm.substring(0, index);
		}
		nm = nm.replace(' ', '_');

		return nm;
	}

	/**
	 * Creates missing parents first by recursion, then this directory. A regular file at the path
	 * stops generation.
	 */
	private static void _ensureDirectory(File dir) throws Exception {
		if (dir.isFile()) {
			throw new Exception("Cannot proceed: '" + dir + "' is not a directory.");
		}
		if (!dir.isDirectory()) {
			_ensureDirectory(dir.getParentFile());
			dir.mkdir();
		}
	}

	/**
	 * Copies each regular file in fromDir that is not in excludeList; subdirectories are skipped,
	 * not descended into.
	 */
	private static void _copyFiles(File fromDir, File toDir, ArrayList excludeList) throws Exception {
		String[] fileNames = fromDir.list();
		for (int k = 0; k < fileNames.length; k++) {
			File child = new File(fromDir, fileNames[k]);
			if (excludeList.contains(child)) {
				continue;
			}
			if(child.isDirectory()) {
				continue;
			}
			File toFile = new File(toDir, fileNames[k]);
			_copy(child, toFile);
		}
	}

	/**
	 * An existing target throws, except a .mexw32 file, which is kept as it is and silently
	 * skipped.
	 */
	private static void _copy(File fromFile, File toFile) throws Exception {
		if (toFile.exists()) {
			String toFileName = toFile.getName();
			if (toFileName.endsWith(".mexw32"))
				return;
			throw new Exception("File already exists: " + toFile);
		} else {
			FileOutputStream fos = new FileOutputStream(toFile);
			try {
				fos.write(FileLoader.load(fromFile));
			} finally {
				// The finally block closes the stream even when the write fails.
				fos.close();
			}
		}
	}


	/**
	 * Copies each listed file whose name ends with one of the given extensions into toDir under
	 * the same name.
	 */
	private static void _copyFiles(ArrayList srcFileList, File toDir, String[] ext) throws Exception {
		Iterator itr = srcFileList.iterator();
		while(itr.hasNext()) {
			File file = (File)itr.next();
			if(_isMatch(file, ext)) {
				_copy(file, new File(toDir, file.getName()));
			}
		}
	}

	private static boolean _isMatch(File file, String[] ext) {
		String fileName = file.getName();
		for(int k = 0; k < ext.length; k++) {
			if(fileName.endsWith(ext[k])) {
				return true;
			}
		}
		return false;
	}

    /**
     * Works depth-first, so a subdirectory is emptied before its own delete, which needs an empty
     * directory. Delete results are not checked.
     */
    private static void _deleteAllChildren(File dir) {
    	File[] childFiles = dir.listFiles();
    	for(int k=0; k < childFiles.length; k++) {
    		if(childFiles[k].isDirectory()) {
    			_deleteAllChildren(childFiles[k]);
    		}
			childFiles[k].delete();
    	}
    }
}
