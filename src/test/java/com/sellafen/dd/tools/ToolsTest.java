/*
 * Round-trips a fault definition through the .dd writer and loader and checks which directories of
 * a project's source root count as components. It also checks that the loader still reads a list
 * written with plain Java serialization.
 */
package com.sellafen.dd.tools;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.Parameter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.*;

public class ToolsTest {

    @Test
    public void dataDefnsRoundTrip(@TempDir File dir) throws Exception {
        FaultDefn f = new FaultDefn();
        f.setName("OverVoltage");
        f.setID(7);
        f.setMode(FaultDefn.Mode.LATCHED);
        // Y is set before X and both are read back, so a swap of the two coordinates would fail.
        f.setY(3);
        f.setX(2);
        ArrayList<DataDefn> list = new ArrayList<>();
        list.add(f);
        File dd = new File(dir, "comp.dd");
        Tools.writeDataDefns(dd, list);
        ArrayList back = Tools.loadDataDefns(dd);
        assertEquals(1, back.size());
        FaultDefn g = (FaultDefn) back.get(0);
        assertEquals("OverVoltage", g.getName());
        assertEquals(7, g.getID());
        assertEquals(FaultDefn.Mode.LATCHED, g.getMode());
        assertEquals(2, g.getX());
        assertEquals(3, g.getY());
    }

    @Test
    public void dataDefnsInTheSourceRootAreAComponent(@TempDir File dir) throws Exception {
        com.sellafen.dd.model.Project prj = new com.sellafen.dd.model.Project(new File(dir, "demo.prj"));
        new File(prj.getSourceRootDir(), "bms").mkdirs();
        // A .dd file directly in the source root counts as a component with the empty name, listed
        // before "bms".
        Tools.writeDataDefns(new File(prj.getSourceRootDir(), "top.dd"), new ArrayList<>());
        Tools.writeDataDefns(new File(prj.getSourceRootDir(), "bms/bms.dd"), new ArrayList<>());
        assertEquals("[, bms]", Tools.getCompNameList(prj).toString());
    }

    @Test
    public void serializedDataDefnsLoadThroughTheFallback() throws Exception {
        Parameter p = new Parameter();
        p.setName("C_Gain");
        ArrayList<Object> list = new ArrayList<>();
        list.add(p);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is built with ObjectOutputStream rather than writeDataDefns, so the loader
        // must take its fallback path to return the Parameter.
        new ObjectOutputStream(bos).writeObject(list);
        ArrayList back = Tools.loadDataDefns(new ByteArrayInputStream(bos.toByteArray()));
        assertEquals("C_Gain", ((Parameter) back.get(0)).getName());
    }
}
