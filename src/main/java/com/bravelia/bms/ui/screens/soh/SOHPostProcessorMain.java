/*
 * Command-line tool that creates, converts and reports on serialized SOHRawData dumps. main
 * dispatches on args[0]: -create serializes a small demo bundle, and -process loads a dump and
 * prints the SOH table, the raw pack current, a resampled grid and the sorted sample intervals.
 * -cell_info writes the same resampled grid to a .csv file beside the input, -cell_info_dir
 * re-enters main for each matching file, and -compress rewrites a dump through gzip. Loading first
 * tries gzip and then plain serialization, and both go through a class-name filter. All output
 * goes through a PrintWriter that each path flushes or closes when it is done.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * -create <rawDataFile> : Creates a demo SOHRawData and writes it into a raw dump file.  This is used for testing.
 * 
 * -process <rawDataFile> : Processes a SOHRawData file and displays the results.
 * 
 * -cell_info <rawDataFile> : Writes pack current, cell group voltages and temperatures as a time series into a .csv file.
 * 
 * -cell_info_dir <dir> : Runs -cell_info on all .raw.dat files in the specified directory.
 * 
 * -compress <rawDataFile> : Writes a gzip-compressed copy of a SOHRawData file.
 */
public class SOHPostProcessorMain
{
    public static void main(String[] args) throws Exception
    {
        // args[0] must be present; args[1] holds the file or directory for every command.
        String cmd = args[0];
        
        if (cmd.equals("-create"))
        {
            //
            // Make a raw data file with made-up values.
            //
            
            SOHRawData rawData = _createDemoRawData();
            
            _writeRawDataFile(false,args[1],rawData);
        }
        
        else if (cmd.equals("-process"))
        {
            SOHRawData rawData = _loadRawDataFile(args[1]);
            
            _processRawData(rawData,new PrintWriter(System.out));
        }
        
        else if (cmd.equals("-cell_info"))
        {
            SOHRawData rawData = _loadRawDataFile(args[1]);

            // The output name is the input name with ".csv" appended, so "run1.raw.dat" becomes
            // "run1.raw.dat.csv".
            FileOutputStream fos          = new FileOutputStream(args[1]+".csv");
            OutputStreamWriter osw        = new OutputStreamWriter(fos);
            PrintWriter pw                = new PrintWriter(osw);
            
            writeCellInfoTimeSeries(rawData,pw);
            // Closing pw also flushes it and closes the wrapped writer and file stream.
            pw.close();
        }
        
        else if (cmd.equals("-cell_info_dir"))
        {
            File dir = new File(args[1]);
            // list() returns null when the path is not a readable directory, and in that case
            // nothing is processed.
            String[] names = dir.list();
            
            if (names != null)
            {
                for(int k=0; k < names.length; k++)
                    if (names[k].endsWith(".raw.dat"))
                    {
                        File f = new File(dir,names[k]);
                        
                        System.out.println("-cell_info " + f.toString());
                        
                        // Re-enters main with -cell_info, so each matching file is loaded and
                        // written to its own .csv exactly as if it had been named on the command
                        // line.
                        main(new String[] {"-cell_info",f.toString()});
                    }
                }
        }
        
        else if (cmd.equals("-compress"))
        {
            SOHRawData rawData = _loadRawDataFile(args[1]);
            
            // Writes to args[1] + ".gz"; _writeRawDataFile throws if that file already exists, so
            // running the command twice fails.
            _writeRawDataFile(true,args[1]+".gz",rawData);
        }
        
        else
            throw new Exception("Missing command.  Expected -create, -process, -cell_info, or -compress");
    }
    
    private static SOHRawData _createDemoRawData()
    {
        // The demo bundle uses 23 cell groups per LMU, 34 temperatures per LMU, and 76-element
        // vectors filled with zeros.
        SOHRawData rawData = new SOHRawData(23,34);
        
        rawData.addAmpHourCharge(1,new FloatDataValue(55));
        rawData.addAmpHourCharge(2,new FloatDataValue(55));
        
        rawData.addAmpHourDischarge(3,new FloatDataValue(55));
        rawData.addAmpHourDischarge(4,new FloatDataValue(55));
        
        rawData.addSocCg(5,new FloatArrayDataValue(new float[76]));
        rawData.addSocCg(50,new FloatArrayDataValue(new float[76]));
        rawData.addSocCg(5000,new FloatArrayDataValue(new float[76]));
        
        rawData.addVoltageCg(5000,new FloatArrayDataValue(new float[76]));
        rawData.addVoltageCg(6000,new FloatArrayDataValue(new float[76]));
        
        rawData.setTestPhaseStartTime(SOHTestPhase.INIT,               10);
        rawData.setTestPhaseStartTime(SOHTestPhase.RELAXATION_1,      100);
        rawData.setTestPhaseStartTime(SOHTestPhase.CHARGE,           1000);
        rawData.setTestPhaseStartTime(SOHTestPhase.RELAXATION_2,       10);
        rawData.setTestPhaseStartTime(SOHTestPhase.RELAXATION_3,    10000);
        
        return rawData;
    }
    
    private static void _writeRawDataFile(boolean useGzip,String outFileName,SOHRawData rawData) throws Exception
    {
        File outFile = new File(outFileName);
        
        // Refuses to overwrite an existing file, so an earlier dump is never replaced.
        if (outFile.exists())
            throw new Exception("File already exists: " + outFile);
        
        ObjectOutputStream oos;
        
        FileOutputStream fos        = new FileOutputStream(outFileName);
        
        if (useGzip)
        {
            GZIPOutputStream gzos = new GZIPOutputStream(fos);
            oos = new ObjectOutputStream(gzos);            
        }
        else
        {
            oos = new ObjectOutputStream(fos);            
        }
        
        oos.writeObject(rawData);
        // Closing the object stream closes the layers under it; with gzip this also writes the
        // gzip trailer, without which the file cannot be read back.
        oos.close();
    }
    
    private static SOHRawData _loadRawDataFile(String rawDataFileName) throws Exception
    {
        File rawDataFile = new File(rawDataFileName);
        
        ObjectInputStream ois;
        
        FileInputStream fis = null;
        GZIPInputStream gzis;
        SOHRawData rawData;
        
        // Try the gzip-compressed format first, then fall back to the plain format.
        try
        {
            // The GZIPInputStream constructor reads the gzip header at once, so a plain file fails
            // here. Any exception in this block, not only a format mismatch, leads to the plain
            // retry below.
            fis        = new FileInputStream(rawDataFile);
            gzis       = new GZIPInputStream(fis);
            ois        = _openObjectStream(gzis);
            rawData = (SOHRawData)ois.readObject();
        }
        catch (Exception ex)
        {
            // The first stream is closed before the file is reopened from the start, since the
            // failed attempt has already consumed some of its bytes.
            if (fis != null)
                fis.close();
            
            fis = new FileInputStream(rawDataFile);
            ois = _openObjectStream(fis);
            rawData = (SOHRawData)ois.readObject();
        }
        
        ois.close();
        
        return rawData;
    }

    private static ObjectInputStream _openObjectStream(InputStream in) throws Exception
    {
        ObjectInputStream ois = new ObjectInputStream(in);
        
        // Accepts classes under com.bravelia.bms and in java.lang and java.util; the trailing !*
        // rejects every other class, so readObject throws on any class outside these patterns.
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
            "com.bravelia.bms.**;java.lang.*;java.util.*;!*"));
        
        return ois;
    }

    /**
     * Flushes but does not close pw; the caller owns the writer and must close it.
     */
    public static void writeCellInfoTimeSeries(SOHRawData rawData,PrintWriter pw) throws Exception
    {
        _printInfo(rawData,pw);

        pw.flush();
    }

    private static void _processRawData(SOHRawData rawData,PrintWriter pw) throws Exception
    {
        // The order sets the report layout: SOH table, raw pack current, the "Estimated..." grid,
        // then one interval list per series.
        _printSohResults(rawData,pw);
        _printPackCurrent(rawData,pw);
        
        pw.println();
        pw.println("Estimated...");

        _printInfo(rawData,pw);
        
        _printSampleTimes("Voltage",        rawData.getVoltageCg(),      pw);
        _printSampleTimes("Current",        rawData.getPackCurrent(),    pw);
        _printSampleTimes("SOC",            rawData.getSocCg(),pw);
        _printSampleTimes("Temps",          rawData.getTemperatureMeas(),pw);

        _printSampleTimes("AH_discharge",   rawData.getAmpHourDischarge(),pw);
        _printSampleTimes("AH_charge",      rawData.getAmpHourCharge(),   pw);

        pw.flush();
    }
    
    private static void _printSohResults(SOHRawData rawData,PrintWriter pw) throws Exception
    {
        // pw is passed to the calculation, and the flush below pushes out everything written so
        // far before the table starts.
        ArrayList<CellGroupSOH> sohResults = SOHUtils.calculateCellGroupSOH(rawData,pw);
        
        pw.flush();
        
        //
        // Print out results.
        //
        
        for(int row=0; row < 6; row++)
        {
            switch(row)
            {
                case 0:     break; // cg number row
                case 1:     pw.print("Capacity"); break;
                case 2:     pw.print("Discharge R0"); break;
                case 3:     pw.print("Discharge R1"); break;
                case 4:     pw.print("Discharge R0 + R1"); break;
                case 5:     pw.print("Charge R0 + R1"); break;
            }
            
            for(int k=0; k < sohResults.size(); k++)
            {
                CellGroupSOH      soh  = sohResults.get(k);
                
                switch(row)
                {
                    case 0:   // cg number
                        pw.print(",cg["+(k+1)+"]");
                        break;
                                        
                    case 1:   // capacity
                        pw.print("," + soh.getCapacity_cg()); break;
                    
                    case 2:   // r0 discharge
                        pw.print("," + soh.getR0_discharge_cg()); break;

                    case 3:   // r1 discharge
                        pw.print("," + soh.getR1_discharge_cg()); break;

                    case 4:   // r0 + r1 discharge
                        // This row is derived rather than stored: it adds the two discharge terms
                        // for each group.
                        pw.print("," + (soh.getR0_discharge_cg()+soh.getR1_discharge_cg())); 
                        break;

                    case 5:   // r0 + r1 charge
                        pw.print("," + soh.getR0_R1_charge_cg()); break;
                }
            }
    
            pw.println();
        }
    }
    
    private static void _printSampleTimes(String name,TimeSeries ts,PrintWriter pw)
    {
        pw.println();
        
        // t0 == 0 marks "not yet set", so the first point's timestamp becomes the origin.
        long  t0      = 0;
        float t_prev  = 0;
        
        ArrayList<Float> dtList = new ArrayList<Float>();
        
        for(int k=0; k < ts.getDataPointCount(); k++)
        {
            DataPoint dp = ts.getDataPoint(k);
            
            if (t0 == 0)
                t0 = dp.getTimeStamp();
            
            // Timestamps are treated as milliseconds and converted to seconds relative to t0.
            float t  = 0.001f*(dp.getTimeStamp() - t0);
            
            // The first interval is always 0. For example, points at 1000, 1200 and 1700 ms give t
            // = 0, 0.2 and 0.7, and intervals 0, 0.2 and 0.5.
            dtList.add(t-t_prev);
            
            t_prev  = t; 
        }
        
        // The intervals are sorted, so the list shows the spread of sampling gaps rather than
        // their order in time.
        Collections.sort(dtList);
        
        pw.println(name + " SAMPLE INTERVALS (seconds)");
        
        for(int k=0; k < dtList.size(); k++)
            pw.println(dtList.get(k));
    }
    
    private static void _printPackCurrent(SOHRawData rawData,PrintWriter pw)
    {
        TimeSeries packCurrent = rawData.getPackCurrent();
        
        pw.println();
        pw.println("Raw Pack Current Samples");
        pw.println("Time(sec),Pack_Current");
        
        long t0 = 0;
        
        for(int k=0; k < packCurrent.getDataPointCount(); k++)
        {
            DataPoint dp = packCurrent.getDataPoint(k);
            
            if (t0 == 0)
                t0 = dp.getTimeStamp();
            
            float t = 0.001f*(dp.getTimeStamp()-t0);
            
            // Prints element 0 of each point, which is the scalar value for a scalar point.
            pw.println(t + "," + dp.getElementValue(0));
        }
    }
    
    /**
     * Resamples the pack current, cell group voltages and temperatures onto a common 200 ms grid
     * and prints one CSV row per step. Each row takes the current from packCurrent.getElementValue
     * at that time and the nearest voltage and temperature points by index.
     */
    private static void _printInfo(SOHRawData rawData,PrintWriter pw)
    {
        TimeSeries packCurrent = rawData.getPackCurrent();
        TimeSeries voltageCg   = rawData.getVoltageCg();
        TimeSeries tempMeas    = rawData.getTemperatureMeas();
        
        // The grid runs from the first to the last pack current point. t_stop itself is excluded,
        // so a span of 0 to 1000 ms gives rows at 0, 200, 400, 600 and 800.
        long t_start = packCurrent.getDataPoint(0).getTimeStamp();
        long t_stop  = packCurrent.getDataPoint(packCurrent.getDataPointCount()-1).getTimeStamp();

        for(long t = t_start; t < t_stop; t+=200)
        {
            float        current   = packCurrent.getElementValue(t,0);
            int vcgDpIndex         = voltageCg.getClosestDataPointIndex(t);
            // An index of -1 means the series had no point to return, and the row then has no
            // columns for that series.
            DataPoint vcgDp        = (vcgDpIndex != -1) ? voltageCg.getDataPoint(vcgDpIndex) : null;
            int tempDpIndex        = tempMeas.getClosestDataPointIndex(t);
            DataPoint tempDp       = (tempDpIndex != -1) ? tempMeas.getDataPoint(tempDpIndex) : null;
            
            // The header is built on the first step only, so the number of voltage and temperature
            // columns is fixed by the first points found. Later rows whose vectors differ in
            // length will not line up with the header.
            if (t == t_start)
            {
                StringBuilder b = new StringBuilder("Time(sec),Pack_Current");
                
                for(int k=0; k < (vcgDp != null ? vcgDp.getVectorLength() : 0); k++)
                    b.append(",VoltageCg[" + k + "]");
                
                for(int k=0; k < (tempDp != null ? tempDp.getVectorLength() : 0); k++)
                    b.append(",Temp[" + k + "]");
                
                pw.println(b);
            }
            

            {
                StringBuilder b = new StringBuilder();
                
                // The time column is seconds since t_start; for example t_start = 5000 and t =
                // 5400 give 0.4.
                b.append((t-t_start)*0.001);
                b.append(",");
                b.append(current);
                
                for(int k=0; k < (vcgDp != null ? vcgDp.getVectorLength() : 0); k++)
                {
                    b.append(",");
                    b.append(vcgDp != null ? vcgDp.getElementValue(k) : "");
                }          

                for(int k=0; k < (tempDp != null ? tempDp.getVectorLength() : 0); k++)
                {
                    b.append(",");
                    b.append(tempDp != null ? tempDp.getElementValue(k) : "");
                }
                
                pw.println(b);
            }
            
        }
    }
}
