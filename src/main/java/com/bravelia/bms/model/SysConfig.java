/*
 * Builds a layout of cell groups and temperature sensors from an ECU. It reads four integer
 * configuration parameters, using a default whenever a read fails, and decodes a packed array of
 * per-LMU records into the list of fitted LMUs. The same cells are then seen two ways: as a
 * uniform LRU grid with fixed counts per LRU, and as the LMU list, whose counts may vary. Totals
 * from the LMU records are checked against the parameters, and any mismatch is flagged and printed
 * to standard error while the decoded state is kept. Until setFromEcuValue has run, reset leaves
 * one LRU of one cell group and one sensor and no LMUs, so every LMU lookup throws.
 */
package com.bravelia.bms.model;

import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.sellafen.util.misc.Utilities;

import java.util.ArrayList;

public class SysConfig
{
   /**
    * Holds fitted LMUs only, in record order. Positions in this list are the LMU indices the
    * lookups below return.
    */
   private ArrayList<LMU> _lmus;
   private int _numLRUs;
   private int _tempsPerLRU;
   private int _cgsPerLRU;
   /**
    * Set only by setFromEcuValue, and true when any of its sanity checks fails.
    */
   private boolean _cfgError;

   public SysConfig()
   {
      super();
      reset();
   }

   /**
    * Restores the one-LRU layout used before any ECU data is read. Being final, it cannot be
    * replaced by a subclass override during the constructor call.
    */
   public final void reset()
   {
      _lmus = new ArrayList<LMU>();
      _numLRUs = 1;
      _tempsPerLRU = 1;
      _cgsPerLRU = 1;
   }

   /**
    * Replaces the LMU list and the LRU layout from the ECU parameters and the packed array. If
    * every parameter read fails, the defaults give 16 cell groups, 4 sensors and one LRU holding
    * all of them (16 / 16 = 1).
    */
   public void setFromEcuValue(Ecu ecu, IntArrayDataValue LMU_Connfiguration)
   {
      int C_Number_of_Cell_Groups =         _cfgValue(ecu, "C_Number_of_Cell_Groups", 16);
      int C_Number_of_Temp_Sensors =        _cfgValue(ecu, "C_Number_of_Temp_Sensors", 4);
      int C_Number_Zones_per_LRU =          _cfgValue(ecu, "C_Number_Zones_per_LRU", C_Number_of_Temp_Sensors);
      int C_Number_Cell_Groups_per_LRU =    _cfgValue(ecu, "C_Number_Cell_Groups_per_LRU", C_Number_of_Cell_Groups);

      _lmus = new ArrayList<LMU>();
      int tot_cgs = 0;
      int tot_temps = 0;
      // k advances inside the body, not in the loop header. Each record takes six elements: three
      // for BN, two for SN and one packed byte.
      for (int k=0; k<LMU_Connfiguration.getElementCount(); )
      {
         // first 3 bytes = BN
         int LMU_bn = LMU_Connfiguration.getElementValue(k++) * 10000;
         LMU_bn += LMU_Connfiguration.getElementValue(k++) * 100;
         LMU_bn += LMU_Connfiguration.getElementValue(k++);

         // next 2 bytes = SN
         int LMU_sn = LMU_Connfiguration.getElementValue(k++) * 100;
         LMU_sn += LMU_Connfiguration.getElementValue(k++);

         // next byte:
         // bit0-bit3 = # CG (-1, so 0-based 16 = 16CG)
         // bit4-bit5 = #temps (-1, so 0-based; 1=2temps)
         int LMU_cgs   = (LMU_Connfiguration.getElementValue(k)  &  0x0F) + 1;
         int LMU_temps = ((LMU_Connfiguration.getElementValue(k) >> 4) & 0x03) + 1;

         // same byte:  bit6 = LMU Fitted
         int LMU_status = ( LMU_Connfiguration.getElementValue(k++) >> 6 ) & 0x01;
         // Unfitted records add nothing to the totals and take no LMU index.
         if (LMU_status == 1) //  LMU fitted
         {
            _lmus.add(new LMU(LMU_cgs, LMU_temps));
            tot_cgs += LMU_cgs;
            tot_temps += LMU_temps;
         }
      }

      _cgsPerLRU = C_Number_Cell_Groups_per_LRU;
      _tempsPerLRU = C_Number_Zones_per_LRU;

      // Uses integer division. 32 cell groups at 16 per LRU give 2 LRUs, but 20 at 16 give 1,
      // which leaves the remainder outside the LRU grid.
      _numLRUs = C_Number_of_Cell_Groups / _cgsPerLRU;

      ////////////////// sanity check
      _cfgError = false;
      // Each failing check overwrites this message, so only the last failing check is named in the
      // report, though every failing check sets the flag.
      String cfgErrMsg = null;
      // check over all cgs & temps
      if (tot_cgs != C_Number_of_Cell_Groups)
      {
         _cfgError = true;
         cfgErrMsg = "Mismatched num cell groups: tot from LMU config=" + tot_cgs;
      }
      if (tot_temps != C_Number_of_Temp_Sensors)
      {
         _cfgError = true;
         cfgErrMsg = "Mismatched num temp sensors: tot from LMU config=" + tot_temps;
      }
      // Example: 8 sensors at 4 zones per LRU give 2, which must equal the LRU count derived from
      // the cell groups.
      if (C_Number_of_Temp_Sensors / _tempsPerLRU != _numLRUs)
      {
         _cfgError = true;
         cfgErrMsg = "Mismatched temps per LRU";
      }

      if (_numLRUs == 0)
      {
         _cfgError = true;
         cfgErrMsg = "Num LRUs is zero";
      }

      // report the error, but keep going
      if (_cfgError)
      {
         // Reporting does not undo the decoded state, so callers must check getConfigError.
         String addr = Utilities.padRightJustified(Integer.toHexString(ecu.getEcuAddress()), '0', 2);
         System.err.println("[BMU=" + addr + "] CONFIGURATION ERROR: " + cfgErrMsg);
         System.err.println("   C_Number_of_Cell_Groups=" + C_Number_of_Cell_Groups);
         System.err.println("   C_Number_of_Temp_Sensors=" + C_Number_of_Temp_Sensors);
         System.err.println("   C_Number_Zones_per_LRU=" + C_Number_Zones_per_LRU);
         System.err.println("   C_Number_Cell_Groups_per_LRU=" + C_Number_Cell_Groups_per_LRU);
         System.err.println("   LMU CONFIGURATION (count=" + _lmus.size() + "):");
         for (int k=0; k<_lmus.size(); k++)
         {
            LMU lmu = _lmus.get(k);
            System.err.println("     LMU#" + (k+1) + "  CGs=" + lmu.getNumCGs() + ", TEMPS=" +
                               lmu.getNumTemps());
         }
      }
   }

   public final boolean getConfigError()
   {
      return _cfgError;
   }

   /**
    * Derived from the LRU grid, not from the LMU records, so it can differ from the LMU total when
    * getConfigError is true.
    */
   public final int getTotalCgs()
   {
      return getNumLRUs() * getCgsPerLRU();
   }

   public final int getTotalTemps()
   {
      return getNumLRUs() * getTempsPerLRU();
   }

   public final int getNumLMUs()
   {
      return _lmus.size();
   }

   public final int getNumLRUs()
   {
      return _numLRUs;
   }

   public final int getCgsPerLRU()
   {
      return _cgsPerLRU;
   }

   /**
    * Maps a pack-wide cell-group index to a pack-wide sensor index in proportion. With 4 temps and
    * 16 CGs per LRU, cgIndex 10 gives 40 / 16 = 2, and cgIndex 20 gives 80 / 16 = 5, the second
    * sensor of LRU 1.
    */
   public final int getTempIndexForCG(int cgIndex)
   {
      return (_tempsPerLRU * cgIndex) / _cgsPerLRU;
   }

   public final int getTempsPerLRU()
   {
      return _tempsPerLRU;
   }

   /**
    * With 16 CGs per LRU, cgIndex 20 lies in LRU 20 / 16 = 1 and is cell group 20 % 16 = 4 within
    * it (see getCg_InLRU).
    */
   public final int getLRU_forCG(int cgIndex)
   {
      return cgIndex / getCgsPerLRU();
   }

   public final int getLRU_forTemp(int tempIndex)
   {
      return tempIndex / getTempsPerLRU();
   }

   public final int getTemp_InLRU(int tempIndex)
   {
      return tempIndex % getTempsPerLRU();
   }

   public final int getCg_InLRU(int cgIndex)
   {
      return cgIndex % getCgsPerLRU();
   }

   /**
    * Walks the fitted LMUs, subtracting each one's sensor count until the index falls inside one.
    * With two LMUs of 2 sensors each, tempIndex 3 becomes 1 at the second LMU, so this returns 1
    * and getTemp_InLMU also returns 1. A negative index, an index past the last LMU or an empty
    * list ends in the exception, and its message shows the reduced index.
    */
   public final int getLMU_forTemp(int tempIndex) throws EcuConfigurationException
   {
      // look thru the lmus and find the one with the passed in tempIndex
      for (int k=0; k<_lmus.size(); k++)
      {
         LMU lmu = _lmus.get(k);
         if (tempIndex >= 0 && tempIndex < lmu.getNumTemps())  return k;
         tempIndex -= lmu.getNumTemps();
      }
      throw new EcuConfigurationException("tempIndex out of range: " + tempIndex);
   }

   public final int getTemp_InLMU(int tempIndex) throws EcuConfigurationException
   {
      for (int k=0; k<_lmus.size(); k++)
      {
         LMU lmu = _lmus.get(k);
         if (tempIndex >= 0 && tempIndex < lmu.getNumTemps())  return tempIndex;
         tempIndex -= lmu.getNumTemps();
      }
      throw new EcuConfigurationException("tempIndex out of range: " + tempIndex);
   }

   /**
    * Does the same walk as getLMU_forTemp over cell-group counts. getCg_InLMU returns the
    * remainder rather than the LMU position.
    */
   public final int getLMU_forCG(int cgIndex) throws EcuConfigurationException
   {
      for (int k=0; k<_lmus.size(); k++)
      {
         LMU lmu = _lmus.get(k);
         if (cgIndex >= 0 && cgIndex < lmu.getNumCGs()) return k;
         cgIndex -= lmu.getNumCGs();
      }
      throw new EcuConfigurationException("cgIndex out of range: " + cgIndex);
   }

   public final int getCg_InLMU(int cgIndex) throws EcuConfigurationException
   {
      for (int k=0; k<_lmus.size(); k++)
      {
         LMU lmu = _lmus.get(k);
         if (cgIndex >= 0 && cgIndex < lmu.getNumCGs())  return cgIndex;
         cgIndex -= lmu.getNumCGs();
      }
      throw new EcuConfigurationException("cgIndex out of range: " + cgIndex);
   }

   /**
    * Yields def on any failure: the read throws, the value is not an IntegerDataValue, or the
    * value is null and getIntValue throws.
    */
   private int _cfgValue(Ecu ecu, String cfgParamName, int def)
   {
      try
      {
         IntegerDataValue v = (IntegerDataValue) ecu.getConfigParamValue(cfgParamName);
         return v.getIntValue();
      }
      catch (Exception ex)
      {
         // fall back to the default
      }
      return def;
   }

   /**
    * Holds the pair of counts for one fitted LMU; the constructor takes CGs before temps.
    */
   private static class LMU
   {
      private final int _nTemps;
      private final int _nCGs;

      private LMU(int nCGs, int nTemps)
      {
         _nTemps = nTemps;
         _nCGs = nCGs;
      }

      public final int getNumTemps()
      {
         return _nTemps;
      }

      public final int getNumCGs()
      {
         return _nCGs;
      }
   }
}
