/*
 * Drives the command-line entry point with its flags against files in a temporary directory. Each
 * test builds an SOHRawData object, writes it with Java serialization and runs main on it. It then
 * checks either the printout or the .csv file written next to the input. Standard output is
 * swapped for a buffer around calls whose printout is checked. It is restored in finally, so a
 * failed call cannot leave later tests printing into the buffer.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import static org.junit.jupiter.api.Assertions.*;

public class SOHPostProcessorMainTest {

    @Test
    public void createRefusesOverwriteAndCompressWritesGzip(@TempDir File dir) throws Exception {
        String f = new File(dir, "demo.raw.dat").getPath();
        SOHPostProcessorMain.main(new String[] {"-create", f});
        // The second -create on the same path must fail with a message starting "File already
        // exists" instead of replacing the file.
        Exception ex = assertThrows(Exception.class, () -> SOHPostProcessorMain.main(new String[] {"-create", f}));
        assertTrue(ex.getMessage().startsWith("File already exists"));
        // -compress writes the path plus ".gz" as a GZIP stream holding the serialized object, so
        // it reads back through GZIPInputStream and ObjectInputStream.
        SOHPostProcessorMain.main(new String[] {"-compress", f});
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(f + ".gz")))) {
            assertEquals(23, ((SOHRawData) in.readObject()).getNumCgsPerLMU());
        }
    }

    @Test
    public void processAndCellInfoOfARecordedTest(@TempDir File dir) throws Exception {
        // One LMU, two cell groups, one temperature: rest, 50 A discharge, rest, 50 A charge, rest.
        SOHRawData raw = new SOHRawData(2, 1);
        long t0 = 1_000_000L;
        // Phase starts are 300 s apart: DISCHARGE starts at +600 s, CHARGE at +1200 s and SUMMARY
        // at +1800 s, matching the current profile below.
        SOHTestPhase[] phases = {SOHTestPhase.INIT, SOHTestPhase.RELAXATION_1, SOHTestPhase.DISCHARGE,
            SOHTestPhase.RELAXATION_2, SOHTestPhase.CHARGE, SOHTestPhase.RELAXATION_3, SOHTestPhase.SUMMARY};
        for (int k = 0; k < phases.length; k++)
            raw.setTestPhaseStartTime(phases[k], t0 + k * 300_000L);
        // ah and dah sum charge and discharge in Ah, one sample per second. 300 s at 50 A adds
        // 50/3600 per step, 4.17 Ah in all.
        float ah = 0, dah = 0;
        for (int s = 0; s <= 1800; s++) {
            long t = t0 + s * 1000L;
            float i = (s >= 600 && s < 900) ? -50 : (s >= 1200 && s < 1500) ? 50 : 0;
            if (i > 0) ah += i / 3600; else dah -= i / 3600;
            // SOC falls from 0.9 to 0.9 - 4.17/10 = 0.483 over the discharge and returns to 0.9
            // after the equal charge.
            float soc = 0.9f - (dah - ah) / 10;
            raw.addPackCurrent(t, new FloatDataValue(i));
            // The groups differ in offset and current gain. At -50 A the first drops 0.1 V and the
            // second 0.15 V, so the two columns are not identical.
            raw.addVoltageCg(t, new FloatArrayDataValue(new float[] {3.2f + soc / 2 + 0.002f * i, 3.21f + soc / 2 + 0.003f * i}));
            raw.addSocCg(t, new FloatArrayDataValue(new float[] {soc, soc}));
            raw.addTemperatureMeas(t, new FloatArrayDataValue(new float[] {25}));
            raw.addAmpHourCharge(t, new FloatDataValue(ah));
            raw.addAmpHourDischarge(t, new FloatDataValue(dah));
        }
        File f = new File(dir, "test.raw.dat");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(raw);
        }
        // The printout of -cell_info_dir is checked, so standard output is captured around both
        // calls.
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            SOHPostProcessorMain.main(new String[] {"-process", f.getPath()});
            SOHPostProcessorMain.main(new String[] {"-cell_info_dir", dir.getPath()});
        } finally {
            System.setOut(stdout);
        }
        // Carriage returns are stripped so the expected "\n" strings match on any platform's line
        // ending.
        String out = buf.toString().replace("\r", "");
        // 4.17 Ah discharged over an SOC drop of 0.417 gives 10 Ah.
        assertTrue(out.contains(",cg[1],cg[2]\nCapacity,10.0,10.0\n"), out);
        // -process writes the input path plus ".csv", with a header of time, pack current and then
        // one voltage column per cell group.
        String csv = Files.readString(new File(f.getPath() + ".csv").toPath());
        assertTrue(csv.startsWith("Time(sec),Pack_Current,VoltageCg[0],VoltageCg[1]"), csv);
    }

    @Test
    public void cellInfoTakesTheNearestVoltageSample(@TempDir File dir) throws Exception {
        // Current every 200 ms, voltage every second: at 0.8 s the nearest voltage is the one at 1 s.
        SOHRawData raw = new SOHRawData(1, 1);
        long t0 = 1_000_000L;
        // Eleven current samples 200 ms apart span 2 s, while voltage has three samples 1 s apart
        // and temperature has just one.
        for (int k = 0; k <= 10; k++)
            raw.addPackCurrent(t0 + k * 200L, new FloatDataValue(0));
        float[] volts = {3.1f, 3.2f, 3.3f};
        for (int k = 0; k <= 2; k++)
            raw.addVoltageCg(t0 + k * 1000L, new FloatArrayDataValue(new float[] {volts[k]}));
        raw.addTemperatureMeas(t0, new FloatArrayDataValue(new float[] {25}));
        File f = new File(dir, "near.raw.dat");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(raw);
        }
        SOHPostProcessorMain.main(new String[] {"-cell_info", f.getPath()});
        String csv = Files.readString(new File(f.getPath() + ".csv").toPath()).replace("\r", "");
        // The 0.8 s row holds current 0.0 and voltage 3.2, the 1 s sample being 0.2 s away against
        // 0.8 s for the 0 s one. It also holds temperature 25.0, from the only sample.
        assertTrue(csv.contains("\n0.8,0.0,3.2,25.0\n"), csv);
    }
}
