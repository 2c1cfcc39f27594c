package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.cfg.win32.Win32;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.ConfigGenerator;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Generates a Clayton Power build into the DD-gen directory: the same C sources as Win32 (which
 * already writes the non-volatile data table with this package's generator), then the service
 * tool data table and its header, the override file cal.ovr and the service tool's EcuDb class.
 */
public class ClaytonPower implements ConfigGenerator, GeneratorConstants {

	@Override
	public String generate(Project ddPrj, BuildConfig cfg, boolean isDevBuild) throws Exception {
		// The ECU of a dev build reports its build type with the dev offset, the way the service
		// tool's BuildTypes.getBuildInfo reads it; the offset goes into the C code only, through an
		// override in a copy of the config. cal.ovr keeps the build type and the dev flag apart.
		BuildConfig cCfg = cfg;
		if (isDevBuild) {
			// A copy, so cfg keeps the plain build type for cal.ovr, the source list and the EcuDb
			// file name below.
			cCfg = BuildConfig.createCopy(cfg);
			for (Parameter p : Tools.getConfigParams(ddPrj, cfg)) {
				// Its override value must be a Number. A null override, or one of another type,
				// throws here before anything is generated.
				if (p.getName().equals(STATIC_PARAM_LIST[3]))
					cCfg.setConfigParam(p.getName(), ((Number)p.getOverrideValue()).intValue() + DEV_BUILD_TYPE_OFFSET);
			}
		}
		// Runs first: the _dd.h headers are listed afterwards, so the headers it writes into the
		// directory are included.
		new Win32().generate(ddPrj, cCfg, isDevBuild);

		ArrayList srcFileList = Tools.getSourceFileList(ddPrj, cfg);
		File ddGenDir = new File(UserOptions.getTargetRootDir(), cfg.getProperty("dd_gen_dir"));

		ArrayList<File> ddHeaderList = new ArrayList<File>();
		// listFiles returns null if the directory does not exist, and its order is unspecified.
		for (File f : ddGenDir.listFiles()) {
			if (f.getName().endsWith("_dd.h"))
				ddHeaderList.add(f);
		}

		SVCToolDataTableGenerator.genDataTable(new File(ddGenDir, "service_tool_data_table.c"), srcFileList, ddPrj);
		SVCToolDataTableHeaderGenerator.genDataTableHeader(new File(ddGenDir, "service_tool_data_table.h"), ddPrj, ddHeaderList);
		SVCToolOverrideGenerator.genOverrideFile(new File(ddGenDir, "cal.ovr"), cfg, ddPrj);

		// E.g. config "ABC" with build version 3 gives ABC_3_DEV.java for a dev build and
		// ABC_3.java otherwise.
		File svcBuildFile = new File(ddGenDir, cfg.getName() + "_" + cfg.getBuildVersion() + (isDevBuild ? "_DEV" : "") + ".java");
		SVCToolBuildFileGenerator.genBuildFile(cfg, svcBuildFile, ddPrj, srcFileList, isDevBuild);

		return "Generated Clayton Power source code into DD-gen directory: " + ddGenDir;
	}
}
