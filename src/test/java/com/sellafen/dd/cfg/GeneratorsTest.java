/*
 * Builds a small project on disk in a temporary directory and a build configuration for it. The
 * project has one component "bms" with a C file and a data-definition file holding two parameters,
 * a fault and a default function. Each test runs a generator chosen by name and checks text in the
 * files it writes under the target root. The target root is a static user option, so setup points
 * it into the temporary directory and teardown puts back the previous value.
 */
package com.sellafen.dd.cfg;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.ConfigGenerator;
import com.sellafen.dd.model.BuildDependancy;
import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.tools.UserOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.*;

public class GeneratorsTest {

    @TempDir
    File dir;
    private String _oldTargetRoot;
    private Project _prj;
    private BuildConfig _cfg;

    @BeforeEach
    public void project() throws Exception {
        // The old value is kept so restore can reset the shared option after each test.
        _oldTargetRoot = UserOptions.getTargetRootDir();
        UserOptions.setTargetRootDir(new File(dir, "target").getPath());
        File comp = new File(dir, "prj/components/bms");
        comp.mkdirs();
        Files.writeString(new File(comp, "bms.c").toPath(), "void bms_init(void){}\n");
        ArrayList<DataDefn> l = new ArrayList<>();
        // A UINT16 build type id with default 8, read-only to the service tool and build
        // dependent; the Clayton Power tests look for it in the generated code.
        Parameter p = new Parameter();
        p.setName("C_Service_Tool_BuildTypeDb_ID");
        p.setDataType(DataType.UINT16);
        p.setDefaultValue(8);
        p.setSVCAccessType(SVCToolAccess.READ_ONLY);
        p.setBuildDependancyType(BuildDependancy.BUILD_DEPENDENT);
        l.add(p);
        p = new Parameter();
        p.setName("C_Gain");
        // C_Gain defaults to 1.5, but the configuration below sets 2.5, which the Win32 test
        // expects in the generated C.
        p.setDefaultValue(1.5f);
        p.setStorageClass(StorageClass.NV_CALIBRATION);
        l.add(p);
        FaultDefn f = new FaultDefn();
        f.setName("OverVoltage");
        f.setMode(FaultDefn.Mode.LATCHED);
        l.add(f);
        // A function as added in the editor, its rate never chosen.
        l.add(new FunctionDefn());
        Tools.writeDataDefns(new File(comp, "bms.dd"), l);
        _prj = new Project(new File(dir, "prj/demo.prj"));
        _cfg = new BuildConfig();
        _cfg.setName("COMMERCIAL_CP_V3");
        _cfg.addCompName("bms");
        // Generators write into target/gen, which is created below before any generator runs.
        _cfg.setProperty("dd_gen_dir", "gen");
        _cfg.setProperty("buildConfig", "16,4,8,2,1,Pack");
        // Version "019" shows up as "_019" in generated file names and as 19 in the generated
        // Java.
        _cfg.setProperty("buildVersion", "019");
        _cfg.setConfigParam("C_Gain", 2.5f);
        new File(dir, "target/gen").mkdirs();
    }

    @AfterEach
    public void restore() {
        UserOptions.setTargetRootDir(_oldTargetRoot);
    }

    private String _read(String path) throws Exception {
        return Files.readString(new File(dir, "target/" + path).toPath());
    }

    @Test
    public void win32WritesFaultModesOfItsOwnEnum() throws Exception {
        // The third argument selects a development build; false here gives the plain build.
        ConfigGenerators.createGenerator("Win32").generate(_prj, _cfg, false);
        String faults = _read("gen/dd_faults.c");
        // The LATCHED fault mode must appear as FAULT_STICKY in the Win32 faults file.
        assertTrue(faults.contains("FAULT_STICKY"), faults);
        assertTrue(_read("gen/bms_dd.c").contains("C_Gain = 2.5F;"));
    }

    @Test
    public void claytonPowerDevBuildOffsetsTheBuildTypeInTheCodeOnly() throws Exception {
        _cfg.setConfigParam("C_Service_Tool_BuildTypeDb_ID", 8);
        ConfigGenerator gen = ConfigGenerators.createGenerator("Clayton Power");
        gen.generate(_prj, _cfg, false);
        assertTrue(_read("gen/bms_dd.c").contains("C_Service_Tool_BuildTypeDb_ID = 8;"));
        assertTrue(_read("gen/COMMERCIAL_CP_V3_019.java").contains("new EcuDb.ID( BuildTypes.COMMERCIAL_CP_V3, 19)"));

        // With the development flag, the code gets 108 (8 plus 100), while cal.ovr keeps 8 and the
        // Java class gets a _DEV suffix and wraps the build type in getDevelopment.
        gen.generate(_prj, _cfg, true);
        assertTrue(_read("gen/bms_dd.c").contains("C_Service_Tool_BuildTypeDb_ID = 108;"));
        assertTrue(_read("gen/cal.ovr").contains("C_Service_Tool_BuildTypeDb_ID = 8"));
        assertTrue(_read("gen/COMMERCIAL_CP_V3_019_DEV.java").contains("BuildTypes.getDevelopment(BuildTypes.COMMERCIAL_CP_V3), 19)"));
        assertTrue(_read("gen/service_tool_data_table.c").contains("{{ 4, sizeof(C_Service_Tool_BuildTypeDb_ID)"));
    }

    @Test
    public void claytonPowerClosesATableOfOneServiceToolRow() throws Exception {
        ConfigGenerators.createGenerator("Clayton Power").generate(_prj, _cfg, false);
        // With a single service tool row, the table closes with "}};" right after that row.
        assertTrue(_read("gen/service_tool_data_table.c").contains("&C_Service_Tool_BuildTypeDb_ID, FALSE }};"));
    }

    @Test
    public void nvTableSizesAnXyzTableByItsElements() throws Exception {
        Parameter p = new Parameter();
        p.setName("C_Map");
        p.setDataType(DataType.XYZ_TABLE);
        // 4 x, 5 y and 20 z values make 29 elements; at 2 bytes each in fixed point, that gives
        // the 58 bytes the table comment must show.
        p.setDefaultValue(new XYZTable(new float[4], new float[5], new float[20], 1, 1, 1, TableDataType.FIXED_POINT));
        p.setStorageClass(StorageClass.NV_CALIBRATION);
        ArrayList<DataDefn> l = new ArrayList<>();
        l.add(p);
        // A second .dd file in the same component directory, so its parameter joins the ones
        // written in setup.
        Tools.writeDataDefns(new File(dir, "prj/components/bms/map.dd"), l);
        ConfigGenerators.createGenerator("Win32").generate(_prj, _cfg, false);
        assertTrue(_read("gen/non_volatile_data_table.c").contains("&FD_C_Map }}; // 58 bytes"));
    }

    @Test
    public void claytonPowerEscapesAFaultDescriptionInTheBuildClass() throws Exception {
        FaultDefn f = new FaultDefn();
        f.setName("UnderVoltage");
        f.setID(4);
        // The Java text is Cell "low" C:\bms; the generated Java source must escape both quotes
        // and the backslash.
        f.setDescription("Cell \"low\" C:\\bms");
        ArrayList<DataDefn> l = new ArrayList<>();
        l.add(f);
        Tools.writeDataDefns(new File(dir, "prj/components/bms/fault.dd"), l);
        ConfigGenerators.createGenerator("Clayton Power").generate(_prj, _cfg, false);
        assertTrue(_read("gen/COMMERCIAL_CP_V3_019.java").contains("\"Cell \\\"low\\\" C:\\\\bms\","));
    }

    @Test
    public void motoHawkFillsTheModelAndTlcTemplates() throws Exception {
        File tmpl = new File(dir, "prj/tmpl");
        tmpl.mkdirs();
        // The model template has build version "000" and a $DD$ block name; after generation the
        // version must read "001" and blocks for the parameters must be filled in.
        Files.writeString(new File(tmpl, "MH_template.mdl").toPath(),
            "Model {\n  MotoHawkBuildVersion \"000\"\n  Block {\n    Name \"$DD$\"\n    System {\n      ZoomFactor \"100\"\n    }\n  }\n}\n");
        Files.writeString(new File(tmpl, "DD_SFunction_template.tlc").toPath(), "$DD_SOURCE_FILES$\n$DD_ADD_TO_MODEL_SOURCES$\n");
        _cfg.setName("MH");
        // The template directory is read under the project directory, and output goes to mh under
        // the target root, in a model file named after the configuration.
        _cfg.setProperty("templateDir", "tmpl");
        _cfg.setProperty("targetDir", "mh");
        _cfg.setProperty("buildConfig", "16, 4, 8, 2, 1, Pack");
        ConfigGenerators.createGenerator("MotoHawk").generate(_prj, _cfg, false);
        String mdl = _read("mh/MH.mdl");
        assertTrue(mdl.contains("MotoHawkBuildVersion \"001\""));
        assertTrue(mdl.contains("Name                    \"C_Gain\""), mdl);
        assertTrue(mdl.contains("SourceBlock             \"motohawk_lib/Calibration/Calibration\""), mdl);
        assertTrue(_read("mh/Libraries/DD_SFunction.tlc").contains("LibAddToMHModelSources(\"bms\")"));
    }
}
