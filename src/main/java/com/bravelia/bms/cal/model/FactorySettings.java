/*
 * Loads an encrypted ZIP of calibration files into memory and lets callers save it back or export
 * a merged hex image. Loading passes every entry through DESCryptography.decrypt, parses cal.map
 * into a MemoryMap and cal.hex into a MemoryImage, reads parameter definitions from each .dd
 * entry, applies overrides from cal.ovr, and builds a CalValueMap from cal.txt. save checks that
 * every CALIBRATION parameter has a value in the CalValueMap, runs the configuration rules, merges
 * the values and a CRC into the image, and writes a new encrypted ZIP. exportHex does the same
 * presence check and merge but skips the rules and writes plain hex bytes. Both paths mutate the
 * shared _memImage, so an export also changes the image a later save starts from.
 */
package com.bravelia.bms.cal.model;

import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.tools.Tools;
import com.sellafen.util.misc.FileLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Model class wrapping the encrypted factory settings ZIP file.
 *
 */
public class FactorySettings {

  /**
   * Archive opened by _load and left open afterwards; only _initDevBuild reads it again, to look
   * for a dev.txt entry.
   */
  private ZipFile _zipFile;
  /**
   * Decrypted bytes of every archive entry, keyed by entry name. _mergeCal(true) replaces the
   * cal.hex bytes, and _save re-encrypts only selected keys from here.
   */
  private HashMap<String, byte[]> _fileContents;
  /**
   * Set once during loading from whether the archive lists a dev.txt entry; that entry's content
   * is never read.
   */
  private boolean _isDevBuild;

  /**
   * Parsed from cal.map. It supplies the address and size of each symbol that the write helpers,
   * the build options and _validateParameter look up.
   */
  private MemoryMap _memMap;
  /**
   * Parsed from cal.hex. Every put helper writes into it, and each CRC step replaces it with a
   * fresh MemoryImage parsed from its own hex text.
   */
  private MemoryImage _memImage;
  /**
   * Holds the editable values. _putMemory and the table writers read from it, and its text becomes
   * the cal.txt entry on save.
   */
  private CalValueMap _calValueMap;
  /**
   * Parameters from all .dd entries in the order they were read. Factory-default ones are stored
   * under their FD_ name.
   */
  private ArrayList<Parameter> _paramList;
  /**
   * Array capacities derived from cal.map symbol sizes at load time. They are passed to
   * CalValueMap and to NumElements when array writes are sized.
   */
  private BuildOptions _options;

  /**
   * True when cal.map has the sFlashLoaderMsA symbol. Every MemoryImage built here, at load and
   * after each CRC write, receives this flag.
   */
  private boolean _usesLoader = false;

  /**
   * Creates a FactorySettings object from an existing zipfile.
   *
   * @param file the file to load
   * @throws Exception
   */
  public FactorySettings(File file) throws Exception {
    // All loading happens here. Any failure propagates as an exception, so no partly loaded object
    // is returned.
    _load(file);
  }

  /**
   * Gets the CalValueMap associated with this FactorySettings model.
   *
   * @return the CalValueMap
   */
  public CalValueMap getCalValueMap() {
    // Returns the same map the merge reads, so changes made through it are what the next save or
    // exportHex writes.
    return _calValueMap;
  }

  /**
   * Saves changes to the file.
   *
   * @throws Exception
   */
  public void save(File saveToFile) throws Exception {
    // The order matters. Missing values are reported before the rules run, and the rules run
    // before anything is merged or written, so a failed check throws before the target file is
    // opened.
    _checkCalParameters();
    _validateCalRules();
    _save(saveToFile);
  }

  /**
   * Exports the hexfile.
   *
   * @param outputFile the destination output file.
   * @throws Exception
   */
  public void exportHex(File outputFile) throws Exception {
    // Only the presence check runs here. The configuration rules in _validateCalRules are not
    // applied to an exported hex file.
    _checkCalParameters();
    _exportHex(outputFile);
  }

  /**
   * Gets a parameter object stored in the .DD file.
   *
   * @param name Name of the parameter.
   * @return the parameter
   */
  public Parameter getParameter(String name) {
    // Linear search by exact name that returns the first match, or null when no parameter has that
    // name. Factory-default parameters must be asked for by their FD_ name.
    if (_paramList != null) {
      for (Parameter p : _paramList) {
        if (p.getName().equals(name)) {
          return p;
        }
      }
    }

    return null;
  }

  /**
   * Retrieves a true flag if the loaded file is a dev build, i.e. it
   * contains a dev.txt entry.
   * 
   * @return isDevBuild flag
   */
  public boolean isDevBuild() {
    return _isDevBuild;
  }

  /**
   * Loads the zip file into this model.
   *
   * @param file the PLI file to load
   * @throws Exception
   */
  private void _load(File file) throws Exception {
    // hMap collects the decrypted entries; mOverride maps parameter names to raw override strings
    // from cal.ovr.
    HashMap<String, byte[]> hMap = new HashMap<String, byte[]>();
    HashMap<String, String> mOverride = new HashMap<String, String>();

    try {
      _zipFile = new ZipFile(file);
    } catch (Exception ex) {
      // The cause is replaced by a message naming only the file, so any failure to open the ZIP is
      // reported as a corrupt file.
      throw new Exception("File: \"" + file.getName() + "\" is corrupt.");
    }

    Enumeration zipEnum = _zipFile.entries();
    StringBuilder sb = new StringBuilder();
    Boolean exception = false;

    // Each entry is read whole and decrypted before it is stored. If two entries share a name, the
    // later one overwrites the earlier one in the map.
    while (zipEnum.hasMoreElements()) {
      ZipEntry zipEntry = (ZipEntry) zipEnum.nextElement();
      byte buf[] = FileLoader.load(_zipFile.getInputStream(zipEntry));
      hMap.put(zipEntry.getName(), new DESCryptography().decrypt(buf));
    }

    _fileContents = hMap;

    // This runs before the empty check because it only inspects the archive's entry list, not the
    // decrypted contents.
    _initDevBuild();

    // An archive with no entries stops here. A non-empty one that lacks cal.map, cal.hex or both
    // gets every missing name reported in one exception.
    if (_fileContents.isEmpty()) {
      throw new Exception("File: \"" + file.getName() + "\" is empty.");
    }

    if (!_fileContents.containsKey("cal.map")) {
      sb.append("File: \"cal.map\" missing from " + file.getName() + "\n");
      exception = true;
    }

    if (!_fileContents.containsKey("cal.hex")) {
      sb.append("File: \"cal.hex\" missing from " + file.getName() + "\n");
      exception = true;
    }

    if (exception) {
      throw new Exception(sb.toString());
    }

    // cal.map is parsed first because its sFlashLoaderMsA symbol decides how cal.hex is parsed.
    _memMap = new MemoryMap(new ByteArrayInputStream(_fileContents.get("cal.map")));

    if (_memMap.isKeyContained("sFlashLoaderMsA")) {
      _usesLoader = true;
    }

    _memImage = new MemoryImage(new ByteArrayInputStream(_fileContents.get("cal.hex")), _usesLoader);

    // cal.ovr is optional. Each non-empty line that does not start with "*" and contains "=" is
    // split into a trimmed name and value, so " C_X = 5 " gives C_X -> "5". With several "="
    // signs, only the text between the first and second is kept. A later line for the same name
    // wins.
    if (_fileContents.containsKey("cal.ovr")) {
      String overrideTxt = new String(_fileContents.get("cal.ovr"));
      StringTokenizer tok = new StringTokenizer(overrideTxt, "\n");

      while (tok.hasMoreTokens()) {
        String s = tok.nextToken();

        if (!s.isEmpty()) {
          if (!s.startsWith("*")) {
            if (s.contains("=")) {
              String[] l = s.split("=");
              mOverride.put(l[0].trim(), l[1].trim());
            }
          }
        }
      }
    }

    _paramList = new ArrayList<Parameter>();

    // Keys come from a HashMap, so when several .dd entries exist their parameters are appended in
    // no fixed file order.
    for (String fileName : _fileContents.keySet()) {
      if (fileName.endsWith(".dd")) {
        byte[] ddData = _fileContents.get(fileName);
        InputStream is = new ByteArrayInputStream(ddData);
        java.util.ArrayList allDefns = Tools.loadDataDefns(is);

        for (Object defn : allDefns) {
          // Only Parameter definitions are kept; any other definition objects returned by
          // Tools.loadDataDefns are skipped.
          if (defn instanceof Parameter) {
            Parameter p = (Parameter) defn;
            // The lookup uses the name before any FD_ rename, so cal.ovr names the unprefixed
            // parameter. A parameter with no override line gets null.
            p.setOverrideValue(_getOverrideValue(p.getDataType(), mOverride.get(p.getName())));

            // NV_CALIBRATION and NV_CAL_RESTORE parameters are renamed with an FD_ prefix and
            // turned into CALIBRATION. From here on, the merge writes them and _checkCalParameters
            // demands a value for them.
            if (_hasFactoryDefault(p)) {
              p.setName("FD_" + p.getName());
              p.setStorageClass(StorageClass.CALIBRATION);
            }

            // The default CRC is computed with block memory and the CRC field cleared.
            if (p.getName().equals("CORE_Flash_File_CRC")) {
              // A hex file without a block memory structure is accepted; this is matched on the
              // exact exception message. Any other failure is rethrown wrapped.
              try {
                BlockMemoryStructure bms = new BlockMemoryStructure(_memMap, _memImage);
                bms.clearBlockMemory();
              } catch (Exception ex) {
                if (!ex.getMessage().equals("Block Memory Structure missing from hex file")) {
                  throw new Exception(ex);
                }
              }

              // The CRC field is zeroed and the image re-parsed from its own hex text before the
              // CRC is taken, so the default value covers an image with that field at 0. The field
              // is then left at 0 again and the image re-parsed once more.
              _putCRC(p, 0);
              _memImage = new MemoryImage(new ByteArrayInputStream(_memImage.getHex().getBytes()), _usesLoader);
              int crc = CRC.calculateCRC16(_memImage.getHex().getBytes());
              _putCRC(p, 0);
              _memImage = new MemoryImage(new ByteArrayInputStream(_memImage.getHex().getBytes()), _usesLoader);
              p.setDefaultValue(crc);
            }

            _paramList.add((Parameter) defn);
          }
        }
      }
    }
    
    // Map sizes are divided by fixed widths, except fault_x, which is used as is. For example, a
    // LMU_Configuration size of 60 gives 10 LMUs, and a LMU_Volt_cg size of 48 gives 24 cell
    // groups.
    int num_faults = _memMap.getSize("fault_x");
    int max_num_lmus = _memMap.getSize("LMU_Configuration") / 6;
    int max_num_cell_groups = _memMap.getSize("LMU_Volt_cg") / 2;
    int max_num_batt_temps = _memMap.getSize("LMU_Temp_meas") / 2;
    _options = new BuildOptions(num_faults, max_num_lmus, max_num_cell_groups, max_num_batt_temps);

    // Without a cal.txt entry, the CalValueMap is built from null text.
    if (_fileContents.containsKey("cal.txt")) {
      _calValueMap = new CalValueMap(_paramList, new String(_fileContents.get("cal.txt")), _options);
    } else {
      _calValueMap = new CalValueMap(_paramList, null, _options);
    }

  }

  /**
   * Tests the parameter to see if it has a factory default.
   *
   * @param p the parameter
   * @return true if it has a factory default, false otherwise
   */
  private static boolean _hasFactoryDefault(Parameter p) {
    // Only these two storage classes count as having a factory default.
    StorageClass s = p.getStorageClass();
    return (s == StorageClass.NV_CALIBRATION) || (s == StorageClass.NV_CAL_RESTORE);
  }

  /**
   * Saves the file to a zipped container
   *
   * @param zipFile the zip file to save to
   * @throws Exception
   */
  private void _save(File zipFile) throws Exception {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipFile));
    ZipOutputStream zos = new ZipOutputStream(bos);
    DESCryptography des = new DESCryptography();
    // The key set and its iterator are taken before the merge. _mergeCal(true) only replaces the
    // value of the existing cal.hex key, so the set is unchanged when it is iterated below.
    Set<String> fileSet = _fileContents.keySet();
    Iterator<String> fileSetItr = fileSet.iterator();
    ZipEntry zipEntry;
    byte byteArray[];

    // Merging first stores the final hex in _fileContents and writes the CRC into _calValueMap, so
    // both the cal.hex entry and the cal.txt text written below carry it.
    _mergeCal(true);

    // cal.hex is always present because _load refuses archives without it.
    zipEntry = new ZipEntry("cal.hex");
    byteArray = des.encrypt(_fileContents.get("cal.hex"));
    zos.putNextEntry(zipEntry);
    zos.write(byteArray);
    zos.closeEntry();

    if (fileSet.contains("cal.map")) {
      zipEntry = new ZipEntry("cal.map");
      byteArray = des.encrypt(_fileContents.get("cal.map"));
      zos.putNextEntry(zipEntry);
      zos.write(byteArray);
      zos.closeEntry();
    }

    if (fileSet.contains("cal.ovr")) {
      zipEntry = new ZipEntry("cal.ovr");
      byteArray = des.encrypt(_fileContents.get("cal.ovr"));
      zos.putNextEntry(zipEntry);
      zos.write(byteArray);
      zos.closeEntry();
    }

    // cal.txt is regenerated from the CalValueMap rather than copied from the loaded entry, so
    // edits and the new CRC are included.
    zipEntry = new ZipEntry("cal.txt");
    zos.putNextEntry(zipEntry);
    zos.write(des.encrypt(_calValueMap.getCalText().getBytes()));
    zos.closeEntry();

    // A fresh dev.txt holding the current save time is written instead of the loaded one, which
    // keeps the saved archive flagged as a dev build.
    if (isDevBuild()) {
      zipEntry = new ZipEntry("dev.txt");
      zos.putNextEntry(zipEntry);
      byte[] dev_txt = ("(is_development_build. Save-Time-Stamp=" + new Date()).getBytes();
      zos.write(des.encrypt(dev_txt));
      zos.closeEntry();
    }

    // Besides the named entries above, only .dd entries are carried over; any other entries from
    // the loaded archive are not written.
    while (fileSetItr.hasNext()) {
      String fileName = fileSetItr.next();

      if (fileName.endsWith(".dd")) {
        zipEntry = new ZipEntry(fileName);
        byteArray = des.encrypt(_fileContents.get(fileName));
        zos.putNextEntry(zipEntry);
        zos.write(byteArray);
        zos.closeEntry();
      }
    }

    // Closing the ZipOutputStream finishes the archive and closes the buffered file stream beneath
    // it.
    zos.close();
  }

  /**
   * True when the archive lists a dev.txt entry, whatever its content.
   */
  private void _initDevBuild() {
    _isDevBuild = (_zipFile.getEntry("dev.txt") != null);
  }

  /**
   * Exports the hexfile.
   *
   * @param file the destination file
   * @throws Exception
   */
  private void _exportHex(File file) throws Exception {
    // Unlike save, the merged bytes go to disk unencrypted, and _fileContents keeps its old
    // cal.hex. _memImage still holds the merged result afterwards.
    FileOutputStream fos = new FileOutputStream(file);
    byte[] byteArray = _mergeCal(false);
    fos.write(byteArray);
    fos.flush();
    fos.close();
  }

  /**
   * Loops through each of the parameters and sets the calibration value into
   * the hex file.
   *
   * @param doSave if true, the CRC value and merged hex are stored in this model
   * @throws Exception
   * @return the merged hex file contents
   */
  private byte[] _mergeCal(boolean doSave) throws Exception {
    // First pass: every parameter must resolve in the linker map, but only CALIBRATION parameters
    // are written, tables through their split symbols and all others through _putMemory.
    Iterator<Parameter> paramListItr = _paramList.listIterator();
    Parameter param;

    while (paramListItr.hasNext()) {
      param = paramListItr.next();
      _validateParameter(param);

      if (param.getStorageClass() == StorageClass.CALIBRATION) {
        if (param.getDataType() == DataType.XY_TABLE) {
          _putXYMemory(param);
          continue;
        }

        if (param.getDataType() == DataType.XYZ_TABLE) {
          _putXYZMemory(param);
          continue;
        }

        _putMemory(param);
      }
    }

    // This CRC is the one recorded when no CORE_Flash_File_CRC parameter exists; otherwise it is
    // recomputed below.
    int crc = CRC.calculateCRC16(_memImage.getHex().getBytes());
    paramListItr = _paramList.listIterator();

    while (paramListItr.hasNext()) {
      param = paramListItr.next();

      // This is the same sequence as at load: zero the field, re-parse, take the CRC over the hex
      // text, write it big-endian, and re-parse. Block memory is written only after the CRC is
      // taken, matching load, where the default CRC is computed with block memory cleared.
      if (param.getName().equals("CORE_Flash_File_CRC")) {
        _putCRC(param, 0);
        _memImage = new MemoryImage(new ByteArrayInputStream(_memImage.getHex().getBytes()), _usesLoader);
        crc = CRC.calculateCRC16(_memImage.getHex().getBytes());
        _putCRC(param, crc);
        _memImage = new MemoryImage(new ByteArrayInputStream(_memImage.getHex().getBytes()), _usesLoader);

        // As at load, a missing block memory structure is tolerated, matched on the exact message;
        // other failures are rethrown wrapped.
        try {
          BlockMemoryStructure bms = new BlockMemoryStructure(_memMap, _memImage);
          bms.writeBlockMemory();
        } catch (Exception ex) {
          if (!ex.getMessage().equals("Block Memory Structure missing from hex file")) {
            throw new Exception(ex);
          }
        }
      }
    }

    // Only a save records the CRC in the CalValueMap and stores the new hex in _fileContents.
    if (doSave) {
      _calValueMap.writeCRCValue(crc);
      _fileContents.put("cal.hex", _memImage.getHex().getBytes());
    }

    // The returned bytes are the image's hex text, rendered after every write, including block
    // memory.
    return _memImage.getHex().getBytes();
  }
  
  /**
   * Validates specific Cal rules for the UI to help end users.
   *
   * @throws Exception
   */  
  private void _validateCalRules() throws Exception {
    // Any NullPointerException inside, such as from a missing parameter or a null value being
    // unboxed, and any ArithmeticException are turned into plain Exceptions by the catches at the
    // end. Other Exceptions thrown here reach the caller unchanged.
    try {
      // The rules apply only when EcuDb_ID has an override, BuildTypeDb_ID's override is 8, and
      // the EcuDb_ID override is at least 8; otherwise the method returns without checking
      // anything. Every version threshold below compares against this same override value.
      Integer version = (Integer)getParameter("C_Service_Tool_EcuDb_ID").getOverrideValue();
      if ((version == null) || 
          ((Integer)getParameter("C_Service_Tool_BuildTypeDb_ID").getOverrideValue() != 8) || 
          (version < 8)) {
        return;
      }      

      // Each of these five counts must be non-zero. The two per-LRU counts are later used as
      // divisors.
      HashMap<String, Integer> cal = new HashMap<String, Integer>();
      String[] cal_params = {"C_Number_of_Cell_Groups", "C_Number_Cells_per_CellGroup", "C_Number_Cell_Groups_per_LRU", 
                             "C_Number_Zones_per_LRU", "C_Number_of_Temp_Sensors"};
      for (String temp : cal_params) {
        cal.put(temp, (Integer)_calValueMap.getCalValue(temp));
        if (cal.get(temp) == 0) {
          throw new Exception(temp + " can not be zero.");
        }        
      }
      
      // The two per-LMU counts may be 0, which switches off their divisibility checks below.
      cal.put("C_Number_of_Cell_Groups_per_LMU", (Integer)_calValueMap.getCalValue("C_Number_of_Cell_Groups_per_LMU"));
      cal.put("C_Number_of_Temp_Sensors_per_LMU", (Integer)_calValueMap.getCalValue("C_Number_of_Temp_Sensors_per_LMU"));
      
      if (cal.get("C_Number_of_Cell_Groups") % cal.get("C_Number_Cell_Groups_per_LRU") != 0) {
        throw new Exception("C_Number_of_Cell_Groups must be evenly divisible by C_Number_Cell_Groups_per_LRU.");
      }
      if (cal.get("C_Number_Cell_Groups_per_LRU") % cal.get("C_Number_Zones_per_LRU") != 0) {
        throw new Exception("C_Number_Cell_Groups_per_LRU must be evenly divisible by C_Number_Zones_per_LRU.");
      }

      // Example: 24 cell groups, 12 per LRU and 2 zones per LRU give (24 / 12) * 2 = 4 temperature
      // zones, so 8 temperature sensors pass and 6 fail.
      Integer num_temp_zones = (cal.get("C_Number_of_Cell_Groups") / cal.get("C_Number_Cell_Groups_per_LRU")) * cal.get("C_Number_Zones_per_LRU");
      if (cal.get("C_Number_of_Temp_Sensors") % num_temp_zones != 0) {
        throw new Exception("C_Number_of_Temp_Sensors must be evenly divisible by Number of Temperature Zones.");
      }
      if ((cal.get("C_Number_of_Temp_Sensors_per_LMU") > 0) && 
          (cal.get("C_Number_of_Temp_Sensors") % cal.get("C_Number_of_Temp_Sensors_per_LMU") != 0)) {
        throw new Exception("C_Number_of_Temp_Sensors must be divisible by C_Number_of_Temp_Sensors_per_LMU.");
      }
      if ((cal.get("C_Number_of_Cell_Groups_per_LMU") > 0) && 
          (cal.get("C_Number_of_Cell_Groups") % cal.get("C_Number_of_Cell_Groups_per_LMU") != 0)) {
        throw new Exception("C_Number_of_Cell_Groups must be divisible by C_Number_of_Cell_Groups_per_LMU.");
      }

      // When both per-LMU counts are set, both must give the same LMU count. For example, 24 cell
      // groups at 12 per LMU and 8 sensors at 4 per LMU both give 2.
      if ((cal.get("C_Number_of_Cell_Groups_per_LMU") > 0) && (cal.get("C_Number_of_Temp_Sensors_per_LMU") > 0)) {
        if ((cal.get("C_Number_of_Cell_Groups") / cal.get("C_Number_of_Cell_Groups_per_LMU")) != 
            (cal.get("C_Number_of_Temp_Sensors") / cal.get("C_Number_of_Temp_Sensors_per_LMU"))) {
          throw new Exception("Number of Cell Groups LMUs does not match Number of Temp LMUs.");
        }
      }

      // These values come from the CalValueMap, unlike the version gate above, which reads
      // parameter override values.
      Integer C_Num_Strings = (Integer)_calValueMap.getCalValue("C_Num_Strings");
      Integer identity_mask = (Integer)_calValueMap.getCalValue("C_Multi_String_Identity_Mask");
      Integer CAN_address = (Integer)_calValueMap.getCalValue("FD_C_BMU_CAN_Address");
  
      // The identity mask's pins are counted as used discrete inputs. The value is copied here
      // because the bit count below shifts identity_mask down to 0.
      Integer discrete_input_usage = identity_mask;
      // Allowed string counts are 1 to 6, and a single string may not have an identity mask.
      if ((C_Num_Strings == 0) || (C_Num_Strings > 6)) {
        throw new Exception("C_Num_Strings can not be 0 or > 6, invalid configuration.");
      }
      if ((C_Num_Strings == 1) && (identity_mask > 0)) {
        throw new Exception("C_Num_Strings is single string " +
                            "with C_Multi_String_Identity_Mask configured.");
      }
      // Multi-string needs enough identity pins: at least 1 for 2 strings, 2 for 3 or 4, and 3 for
      // 5 or 6, and never more than 3. Example: mask 0b101 counts 2 bits, which passes for 3
      // strings and fails for 5.
      if (C_Num_Strings > 1) {
        Integer num_bits = 0;
        while (identity_mask > 0) {
          num_bits = num_bits + (identity_mask & 0x01);
          identity_mask>>=1;
        }

        if (((C_Num_Strings == 2) && (num_bits < 1)) ||
            ((C_Num_Strings == 3) && (num_bits < 2)) ||
            ((C_Num_Strings == 4) && (num_bits < 2)) ||
            ((C_Num_Strings > 4) && (num_bits < 3))) {
          throw new Exception("C_Num_Strings / C_Multi_String_Identity_Mask invalid configuration.");
        }
        if (num_bits > 3) {
          throw new Exception("C_Multi_String_Identity_Mask number of pins > 3, invalid configuration.");
        }    
        // Together with the next two checks, this leaves CAN address 0 for multi-string and 1 to 6
        // for a single string.
        if (CAN_address != 0) {
          throw new Exception("Multi-string is enabled, and FD_C_BMU_CAN_Address is not set to zero.");
        }
      }
      if (CAN_address > 6) {
        throw new Exception("FD_C_BMU_CAN_Address is set > 6, invalid configuration.");
      }
      if ((C_Num_Strings == 1) && (CAN_address == 0)) {
        throw new Exception("C_Num_Strings is 1, FD_C_BMU_CAN_Address is set to zero, invalid configuration.");
      }

      // The input masks checked grow with version: four below 13, five from 13, and eight from 15.
      List<String> discrete_input_params = new ArrayList<String>();
      if (version >= 15) {
        discrete_input_params.addAll(Arrays.asList(new String[]{"C_Isolation_Detector_Mask", "C_HVIL_Mask", 
                                                                "C_Main_Neg_Contactor_Status_Mask", "C_Main_Pos_Contactor_Status_Mask",
                                                                "C_AUX_Input_Pin_Mask", "C_DTC_Reset_IO_Mask", "C_DTC_Reset_Limp_Mode_IO_Mask",
                                                                "C_SOC_Show_IO_Mask"}));
      } else if (version >= 13) {
        discrete_input_params.addAll(Arrays.asList(new String[]{"C_Isolation_Detector_Mask", "C_HVIL_Mask", 
                                                                "C_Main_Neg_Contactor_Status_Mask", "C_Main_Pos_Contactor_Status_Mask", "C_AUX_Input_Pin_Mask"}));
      } else {
        discrete_input_params.addAll(Arrays.asList(new String[]{"C_Isolation_Detector_Mask", "C_HVIL_Mask", 
                                                                "C_Main_Neg_Contactor_Status_Mask", "C_Main_Pos_Contactor_Status_Mask"}));
      }
      for (String temp :  discrete_input_params) {
        Integer input_mask = (Integer)_calValueMap.getCalValue(temp);
        // Each input mask must be 0 or a single bit from 1 to 128, and it must not share a bit
        // with the identity mask or an earlier input. For example, an HVIL mask of 2 after an
        // identity mask of 3 throws.
        switch (input_mask) {
        case 0:
        case 1:
        case 2:
        case 4:
        case 8:
        case 16:
        case 32:
        case 64:
        case 128:
          if ((discrete_input_usage & input_mask) > 0) {
            throw new Exception(temp + " pins used by another discrete INPUT, invalid discrete configuration.");
          }  
          discrete_input_usage = discrete_input_usage | input_mask;      
          break;
        default:
          throw new Exception(temp + " invalid discrete INPUT configuration.");
        }
      }    
      
      Integer discrete_output_usage = 0;
      List<String> discrete_output_params = new ArrayList<String>();
      // From version 15, a non-zero C_SOC_IO_Mask must set exactly 3 of the low 8 bits, such as
      // 0x07. Those bits are reserved before the other outputs are checked.
      if (version >= 15) {
        if ((Integer)_calValueMap.getCalValue("C_SOC_IO_Mask") > 0) {
          Integer track = 0;
          Integer temp_mask = (Integer)_calValueMap.getCalValue("C_SOC_IO_Mask");
          for (Integer i = 0; i < 8; i++) {
            if ((temp_mask & (1 << i)) > 0) {
              track++;
            }
          }
          if (track != 3) {
            throw new Exception("C_SOC_IO_Mask does not have 3 output pins assigned,\ninvalid discrete configuration.");
          }
          discrete_output_usage = (Integer)_calValueMap.getCalValue("C_SOC_IO_Mask");
        }
        
        // The output list holds twelve masks from version 18, eleven from 15, eight from 13, and
        // seven before that.
        if (version >= 18) {
          discrete_output_params.addAll(Arrays.asList(new String[]{"C_Isolation_Fault_Status_Mask", "C_Main_Pos_Contactor_Mask", 
                                                                   "C_Main_Neg_Contactor_Mask", "C_PC_Contactor_Mask", "C_Mid_Pack_Contactor_Mask", 
                                                                   "C_Fan1_Mask", "C_Fan2_Mask", "C_AUX_Output_Pin_Mask", "C_Ok_To_Charge_IO_Mask",
                                                                   "C_Hi_Low_Curr_Charge_IO_Mask", "C_DTC_Active_IO_Mask", "C_DTC_Thermal_Threshold_Active_IO_Mask"}));
        } else {
          discrete_output_params.addAll(Arrays.asList(new String[]{"C_Isolation_Fault_Status_Mask", "C_Main_Pos_Contactor_Mask", 
                                                                   "C_Main_Neg_Contactor_Mask", "C_PC_Contactor_Mask", "C_Mid_Pack_Contactor_Mask", 
                                                                   "C_Fan1_Mask", "C_Fan2_Mask", "C_AUX_Output_Pin_Mask", "C_Ok_To_Charge_IO_Mask",
                                                                   "C_Hi_Low_Curr_Charge_IO_Mask", "C_DTC_Active_IO_Mask"}));
        }
      } else if (version >= 13) {
        discrete_output_params.addAll(Arrays.asList(new String[]{"C_Isolation_Fault_Status_Mask", "C_Main_Pos_Contactor_Mask", 
                                                                "C_Main_Neg_Contactor_Mask", "C_PC_Contactor_Mask", "C_Mid_Pack_Contactor_Mask", 
                                                                "C_Fan1_Mask", "C_Fan2_Mask", "C_AUX_Output_Pin_Mask"}));
      } else {
        discrete_output_params.addAll(Arrays.asList(new String[]{"C_Isolation_Fault_Status_Mask", "C_Main_Pos_Contactor_Mask", 
                                                                "C_Main_Neg_Contactor_Mask", "C_PC_Contactor_Mask", "C_Mid_Pack_Contactor_Mask", 
                                                                "C_Fan1_Mask", "C_Fan2_Mask"}));
      }
      for (String temp :  discrete_output_params) {
        Integer output_mask = (Integer)_calValueMap.getCalValue(temp);
        // The same single-bit and no-overlap rule as for inputs applies, starting from the SOC
        // pins when they are set.
        switch (output_mask) {
        case 0:
        case 1:
        case 2:
        case 4:
        case 8:
        case 16:
        case 32:
        case 64:
        case 128:
          if ((discrete_output_usage & output_mask) > 0) {
              throw new Exception(temp + " pin used by another discrete OUTPUT, invalid discrete configuration.");
          }
          discrete_output_usage = discrete_output_usage | output_mask;
          break;
        default:
          // Only C_Mid_Pack_Contactor_Mask may hold several bits, and it still must not overlap
          // outputs already taken.
          if (temp == "C_Mid_Pack_Contactor_Mask") {
            if ((discrete_output_usage & output_mask) > 0) {
                throw new Exception(temp + " pin used by another discrete OUTPUT, invalid discrete configuration.");
            }
            discrete_output_usage = discrete_output_usage | output_mask;
          } else {
            throw new Exception(temp + " invalid discrete OUTPUT configuration.");
          }
        }
      }

      // Fan control needs at least one fan mask.
      if (((Integer)_calValueMap.getCalValue("C_Fan_Control_Enable") > 0) && 
          ((Integer)_calValueMap.getCalValue("C_Fan1_Mask") == 0) && 
          ((Integer)_calValueMap.getCalValue("C_Fan2_Mask") == 0)) {
        throw new Exception("C_Fan_Control_Enable is enabled, C_Fan1_Mask and/or C_Fan2_Mask not configured.");
      }
      // The enable/mask pairs below follow one pattern: the enable must be 0 or 1, an enable of 1
      // needs a non-zero mask, and an enable of 0 forbids one.
      if ((Integer)_calValueMap.getCalValue("C_Mid_Pack_Contactor_Enable") > 1) {
        throw new Exception("C_Mid_Pack_Contactor_Enable invalid setting");
      }
      if (((Integer)_calValueMap.getCalValue("C_Mid_Pack_Contactor_Enable") > 0) && 
          ((Integer)_calValueMap.getCalValue("C_Mid_Pack_Contactor_Mask") == 0)) {
        throw new Exception("C_Mid_Pack_Contactor_Enable is enabled, C_Mid_Pack_Contactor_Mask not configured.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Mid_Pack_Contactor_Enable") == 0) && 
          ((Integer)_calValueMap.getCalValue("C_Mid_Pack_Contactor_Mask") > 0)) {
        throw new Exception("C_Mid_Pack_Contactor_Enable is disabled, C_Mid_Pack_Contactor_Mask is configured.");
      }
      if ((Integer)_calValueMap.getCalValue("C_HVIL_Enable") > 1) {
        throw new Exception("C_HVIL_Enable invalid setting");
      }
      if (((Integer)_calValueMap.getCalValue("C_HVIL_Enable") > 0) && 
          ((Integer)_calValueMap.getCalValue("C_HVIL_Mask") == 0)) {
        throw new Exception("C_HVIL_Enable is enabled, C_HVIL_Mask not configured.");
      }
      if (((Integer)_calValueMap.getCalValue("C_HVIL_Enable") == 0) && 
          ((Integer)_calValueMap.getCalValue("C_HVIL_Mask") > 0)) {
        throw new Exception("C_HVIL_Enable is disabled, C_HVIL_Mask is configured.");
      }
      if ((Integer)_calValueMap.getCalValue("C_Isolation_Detection_Enable") > 1) {
        throw new Exception("C_Isolation_Detection_Enable invalid setting.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Isolation_Detection_Enable") > 0) && 
          ((Integer)_calValueMap.getCalValue("C_Isolation_Detector_Mask") == 0)) {
        throw new Exception("C_Isolation_Detection_Enable is enabled, C_Isolation_Detector_Mask not configured.");
      }
      // Disabled isolation detection also forbids the isolation fault status output mask.
      if (((Integer)_calValueMap.getCalValue("C_Isolation_Detection_Enable") == 0) && 
          (((Integer)_calValueMap.getCalValue("C_Isolation_Detector_Mask") > 0) || 
          ((Integer)_calValueMap.getCalValue("C_Isolation_Fault_Status_Mask") > 0))) {
        throw new Exception("C_Isolation_Detection_Enable is disabled, C_Isolation_Detector_Mask/C_Isolation_Fault_Status_Mask are configured.");
      }
      
      // From version 17, C_Contactor_Control must be 0 or 1. The value 0 forbids every contactor
      // mask and contactor status mask.
      if (version >= 17) {
        switch ((Integer)_calValueMap.getCalValue("C_Contactor_Control")) {
        case 0:
          if (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Mask") > 0) || 
              ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") > 0) || 
              ((Integer)_calValueMap.getCalValue("C_PC_Contactor_Mask") > 0)) {
            throw new Exception("C_Contactor_Control = 0, C_Main_Neg_Contactor_Mask/C_Main_Pos_Contactor_Mask/C_PC_Contactor_Mask is configured.");
          }  
          if (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Status_Mask") > 0) || 
              ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Status_Mask") > 0)) {
            throw new Exception("C_Contactor_Control = 0, C_Main_Neg_Contactor_Status_Mask or C_Main_Pos_Contactor_Status_Mask is configured.");
          }
          break;
        // With 1, at least one main contactor must be set, each status mask needs its own
        // contactor, precharge needs the positive contactor, and multi-string needs precharge.
        case 1:
          if (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Mask") == 0) && 
              ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") == 0)) {
            throw new Exception("C_Contactor_Control = 1, C_Main_Neg_Contactor_Mask and C_Main_Pos_Contactor_Mask not configured.");
          }
          if (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Mask") == 0) && 
              ((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Status_Mask") > 0)) {
            throw new Exception("C_Main_Neg_Contactor_Mask is disabled and C_Main_Neg_Contactor_Status_Mask is configured.");
          }
          if (((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") == 0) && 
              ((Integer)_calValueMap.getCalValue("C_PC_Contactor_Mask") > 0)) {
            throw new Exception("C_Contactor_Control = 1, C_PC_Contactor_Mask can not be configured without C_Main_Pos_Contactor_Mask.");
          }
          if (((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") == 0) && 
              ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Status_Mask") > 0)) {
            throw new Exception("C_Main_Pos_Contactor_Mask is disabled and C_Main_Pos_Contactor_Status_Mask is configured.");
          }
          if (((Integer)_calValueMap.getCalValue("C_PC_Contactor_Mask") == 0) && 
              ((Integer)_calValueMap.getCalValue("C_Num_Strings") > 1)) {
            throw new Exception("C_Num_Strings is greater than 1 (multi-string enabled) and " + "" +
                                "C_PC_Contactor_Mask is 0 (Precharge Contactor disabled).");
          }
          break;
        default:
          throw new Exception("C_Contactor_Control invalid configuration, must be 0 or 1.");
        }
      } else {
        // Before version 17, control is all or nothing: any non-zero value needs all three
        // contactor masks, and 0 forbids all of them.
        if (((Integer)_calValueMap.getCalValue("C_Contactor_Control") > 0) && 
            (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Mask") == 0) || 
            ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") == 0) || 
            ((Integer)_calValueMap.getCalValue("C_PC_Contactor_Mask") == 0))) {
          throw new Exception("C_Contactor_Control is enabled, C_Main_Neg_Contactor_Mask/C_Main_Pos_Contactor_Mask/C_PC_Contactor_Mask not configured.");
        }
        if (((Integer)_calValueMap.getCalValue("C_Contactor_Control") == 0) && 
            (((Integer)_calValueMap.getCalValue("C_Main_Neg_Contactor_Mask") > 0) || 
            ((Integer)_calValueMap.getCalValue("C_Main_Pos_Contactor_Mask") > 0) || 
            ((Integer)_calValueMap.getCalValue("C_PC_Contactor_Mask") > 0))) {
          throw new Exception("C_Contactor_Control is disabled, C_Main_Neg_Contactor_Mask/C_Main_Pos_Contactor_Mask/C_PC_Contactor_Mask is configured.");
        }
      }
      
      // The accepted raw range is 8 to 0x7FF8 (32760), which is 1 and 4095 multiplied by 8, the
      // range the message reports.
      if (((Integer)_calValueMap.getCalValue("C_Current_Max") < 8) || 
          ((Integer)_calValueMap.getCalValue("C_Current_Max") > 0x7FF8)) {
        throw new Exception("C_Current_Max is outside allowable range of 1 - 4095 Amps.");        
      }
      
      // From version 16, only 1 or 2 is accepted.
      if (version >= 16) {
        switch ((Integer)_calValueMap.getCalValue("C_App_Available_Disch_Curr")) {
        case 1:
        case 2:
         break;
        default:
          throw new Exception("C_App_Available_Disch_Curr invalid configuration, must be 1 or 2.");
        }
      }

      if ((Integer)_calValueMap.getCalValue("C_Current_Auto_Zero_Enable") > 1) {
        throw new Exception("C_Current_Auto_Zero_Enable invalid setting.");
      }

      // Enable values 0, 1 and 2 all run the same range checks, so the checks apply even when
      // protection is 0. The threshold must lie from 0x8000 inclusive up to the factor exclusive,
      // the factor must be below UL, and UL at most 0x1FFFF. LL must run from 16 up to but not
      // including C_Current_Max, and the detection time must be a multiple of 100.
      if (version >= 17) {
        switch ((Integer)_calValueMap.getCalValue("C_Overcurrent_Protection_Enable")) {
        case 0:
        case 1:
        case 2:
          if ((((Integer)_calValueMap.getCalValue("C_Current_Limit_Cmd_Threshold") < 0x8000) || 
              (((Integer)_calValueMap.getCalValue("C_Current_Limit_Cmd_Threshold") >= 
                 (Integer)_calValueMap.getCalValue("C_Overcurrent_Factor"))))) {
            throw new Exception("C_Current_Limit_Cmd_Threshold is outside allowable range of 1 - C_Overcurrent_Factor.");
          }  
          if (((Integer)_calValueMap.getCalValue("C_Overcurrent_Factor") >= 
                (Integer)_calValueMap.getCalValue("C_Overcurrent_UL"))) {
            throw new Exception("C_Overcurrent_Factor is outside allowable range between " + 
                                "C_Current_Limit_Cmd_Threshold and C_Overcurrent_UL.");
          }
          if ((Integer)_calValueMap.getCalValue("C_Overcurrent_UL") > 0x1FFFF) {
            throw new Exception("C_Overcurrent_UL is outside allowable range between C_Overcurrent_Factor and 4.0.");
          }
          if (((Integer)_calValueMap.getCalValue("C_Overcurrent_LL") < 16) || 
              ((Integer)_calValueMap.getCalValue("C_Overcurrent_LL") >= (Integer)_calValueMap.getCalValue("C_Current_Max"))) {
            throw new Exception("C_Overcurrent_LL is outside allowable range of 2 - C_Current_Max.");
          }
          if ((Integer)_calValueMap.getCalValue("C_Overcurrent_Detection_Time") % 100 != 0) {
            throw new Exception("C_Overcurrent_Detection_Time must be evenly divisible by 100 ms.");
          }
          break;
        default:
          throw new Exception("C_Overcurrent_Protection_Enable invalid configuration, must be 0, 1 or 2.");
        }
      }
      
      // Only upper bounds are checked here; these settings are not tested for negative values.
      if ((Integer)_calValueMap.getCalValue("C_Service_Tool_CAN_Channel") > 1) {
        throw new Exception("C_Service_Tool_CAN_Channel invalid setting.");
      }
      if ((Integer)_calValueMap.getCalValue("C_External_CAN_Baud_Rate") > 2) {
        throw new Exception("C_External_CAN_Baud_Rate invalid setting.");
      }
      if ((Integer)_calValueMap.getCalValue("C_Internal_CAN_Baud_Rate") > 2) {
        throw new Exception("C_Internal_CAN_Baud_Rate invalid setting.");
      }
      if ((Integer)_calValueMap.getCalValue("C_Service_Tool_AppDb_ID") > 4) {
        throw new Exception("C_Service_Tool_AppDb_ID invalid setting.");
      }
            
      if ((Integer)_calValueMap.getCalValue("C_App_Desired_State_Enable") > 1) {
        throw new Exception("C_App_Desired_State_Enable invalid setting.");
      } 
      // This reads as (enable 0 and timeout type > 0) or (timeout type 0 and enable > 0), so the
      // two must be both zero or both non-zero.
      if (((Integer)_calValueMap.getCalValue("C_App_Desired_State_Enable") == 0) &&
          (((Integer)_calValueMap.getCalValue("C_App_Cmd_Timeout_Type") > 0)) ||
          (((Integer)_calValueMap.getCalValue("C_App_Cmd_Timeout_Type") == 0) &&
           ((Integer)_calValueMap.getCalValue("C_App_Desired_State_Enable") > 0))) {
        throw new Exception("C_App_Desired_State_Enable = 0 and C_App_Cmd_Timeout_Type > 0\n" + 
                            "or C_App_Cmd_Timeout_Type = 0 and C_App_Desired_State_Enable > 0.\n" + 
                            "To enable Auto-Ready mode both must be 0.");        
      }
      // Both being zero is further refused when more than one string is configured.
      if (((Integer)_calValueMap.getCalValue("C_App_Desired_State_Enable") == 0) &&           
          ((Integer)_calValueMap.getCalValue("C_App_Cmd_Timeout_Type") == 0) && 
          ((Integer)_calValueMap.getCalValue("C_Num_Strings") > 1)) {
        throw new Exception("C_App_Desired_State_Enable = 0 and C_App_Cmd_Timeout_Type = 0 and C_Num_Strings > 1.\n" + 
                            "This enables Auto-Ready mode with Multi-String, which is not allowed.");
      } 
      if ((Integer)_calValueMap.getCalValue("C_App_Cmd_Timeout_Type") > 2) {
        throw new Exception("C_App_Cmd_Timeout_Type invalid setting.");
      }
      
      // Version 15 rules: high/low current charge needs the OK-to-charge output and a stop SOC
      // from 0x0333 to 0x3E14 inclusive. C_Use_SOC_IO runs from 0 to 2, a non-zero value and a
      // non-zero SOC mask must go together, and the show mask needs it enabled.
      if (version >= 15) {
        if (((Integer)_calValueMap.getCalValue("C_Ok_To_Charge_IO_Mask") == 0) && 
            ((Integer)_calValueMap.getCalValue("C_Hi_Low_Curr_Charge_IO_Mask") > 0)) {
          throw new Exception("C_Ok_To_Charge_IO_Mask = 0 and C_Hi_Low_Curr_Charge_IO_Mask > 0.\n" + 
                              "High Current Charge output signal will not work without normal charge output also active.");
        }
        if (((Integer)_calValueMap.getCalValue("C_Hi_Low_Curr_Charge_IO_Mask") > 0) && 
            (((Integer)_calValueMap.getCalValue("C_Hi_Low_Curr_Charge_Stop_SOC") < 0x0333) || 
            ((Integer)_calValueMap.getCalValue("C_Hi_Low_Curr_Charge_Stop_SOC") > 0x3E14))) {
          throw new Exception("C_Hi_Low_Curr_Charge_IO_Mask > 0 and C_Hi_Low_Curr_Charge_Stop_SOC is NOT set to 5 - 97%.\n" + 
                              "High Current Charge output signal will not work correctly outside this range.");
        }
        if ((Integer)_calValueMap.getCalValue("C_Use_SOC_IO") > 2) {
          throw new Exception("C_Use_SOC_IO invalid setting.");
        }
        if (((Integer)_calValueMap.getCalValue("C_Use_SOC_IO") > 0) && 
            ((Integer)_calValueMap.getCalValue("C_SOC_IO_Mask") == 0)) {
          throw new Exception("C_Use_SOC_IO is enabled, but C_SOC_IO_Mask is not set.");
        }
        if (((Integer)_calValueMap.getCalValue("C_SOC_IO_Mask") > 0) && 
            ((Integer)_calValueMap.getCalValue("C_Use_SOC_IO") == 0)) {
          throw new Exception("C_SOC_IO_Mask is set, but C_Use_SOC_IO = 0 (disabled).");
        }
        if (((Integer)_calValueMap.getCalValue("C_SOC_Show_IO_Mask") > 0) && 
            ((Integer)_calValueMap.getCalValue("C_Use_SOC_IO") == 0)) {
          throw new Exception("C_SOC_Show_IO_Mask is set, but C_Use_SOC_IO = 0 (disabled).");
        }        
        // Thresholds must be non-decreasing, so equal neighbours pass. Example: 10, 20, 15 fails
        // at 15, and the message lists every value, one per line.
        if ((Integer)_calValueMap.getCalValue("C_Use_SOC_IO") > 0) {
          StringBuilder sb = new StringBuilder();
          List<Integer> soc_threshold_list = new ArrayList<Integer>();
          soc_threshold_list.addAll((ArrayList<Integer>)_calValueMap.getCalValue("C_SOC_Binary_Threshold"));
          Boolean soc_threshold_sorted = true;
          Integer j = 0;
          for(Integer temp : soc_threshold_list)
          { 
            sb.append(temp.toString() + "\n");
            if (j > 0) {
              if (soc_threshold_sorted) {
                if (temp < soc_threshold_list.get(j - 1)) {
                  soc_threshold_sorted = false;
                }
              }
            }
            j++;
          }
          if (!soc_threshold_sorted) {
            throw new Exception("C_SOC_Binary_Threshold sort order incorrect:\n" + sb.toString());
          } 
        }
      }
      
      // Only 1 to 3 are accepted.
      if (((Integer)_calValueMap.getCalValue("C_Power_Up_Delay_Option") == 0) || 
          ((Integer)_calValueMap.getCalValue("C_Power_Up_Delay_Option") > 3)) {
        throw new Exception("C_Power_Up_Delay_Option invalid setting.");
      }
      
      if (((Integer)_calValueMap.getCalValue("C_Current_Sensor_Config") != 1) && 
          ((Integer)_calValueMap.getCalValue("C_Current_Sensor_Config") != 2)) {
        throw new Exception("C_Current_Sensor_Config invalid setting.");
      }
      
      // Each fan's on temperature must be strictly above its off temperature, so equal values
      // fail.
      if (((Integer)_calValueMap.getCalValue("C_Fan1_On_Temp") <= 
            (Integer)_calValueMap.getCalValue("C_Fan1_Off_Temp"))) {
        throw new Exception("C_Fan1_On_Temp must be greater than C_Fan1_Off_Temp.");
      }
      
      if (((Integer)_calValueMap.getCalValue("C_Fan2_On_Temp") <= 
            (Integer)_calValueMap.getCalValue("C_Fan2_Off_Temp"))) {
        throw new Exception("C_Fan2_On_Temp must be greater than C_Fan2_Off_Temp.");
      }
      
      // The cell temperature limits must be strictly ordered Extreme_LL < Normal_LL < Normal_UL <
      // Extreme_UL, with Extreme_UL also at least C_Warranty_Temp_UL.
      if (((Integer)_calValueMap.getCalValue("C_cg_Temperature_Extreme_UL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Temperature_Normal_UL"))) {
          throw new Exception("C_cg_Temperature_Extreme_UL must be greater than C_cg_Temperature_Normal_UL.");
        }
      if (((Integer)_calValueMap.getCalValue("C_cg_Temperature_Normal_UL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Temperature_Normal_LL"))) {
          throw new Exception("C_cg_Temperature_Normal_UL must be greater than C_cg_Temperature_Normal_LL.");
        }
      if (((Integer)_calValueMap.getCalValue("C_cg_Temperature_Normal_LL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Temperature_Extreme_LL"))) {
          throw new Exception("C_cg_Temperature_Normal_LL must be greater than C_cg_Temperature_Extreme_LL.");
        }
      if (((Integer)_calValueMap.getCalValue("C_cg_Temperature_Extreme_UL") < 
            (Integer)_calValueMap.getCalValue("C_Warranty_Temp_UL"))) {
        throw new Exception("C_cg_Temperature_Extreme_UL must be greater than or equal to C_Warranty_Temp_UL.");
      }
      
      // From version 18, the delta must lie in 0 to 1920 and the latch must be 0 or 1.
      if (version >= 18) {
        if (((Integer)_calValueMap.getCalValue("C_cg_Temperature_Delta_per_Sec") < 0) || 
            ((Integer)_calValueMap.getCalValue("C_cg_Temperature_Delta_per_Sec") > 1920)) {
          throw new Exception("C_cg_Temperature_Delta_per_Sec invalid configuration.");
        }
        if (((Integer)_calValueMap.getCalValue("C_FC167_Enable_Latch") < 0) || 
            ((Integer)_calValueMap.getCalValue("C_FC167_Enable_Latch") > 1)) {
          throw new Exception("C_FC167_Enable_Latch invalid configuration.");
        }
      }
      
      // All these voltages must be zero or more before the orderings below are compared.
      String[] volt_params = {"C_Current_Sensor_Offset_Warning_Limit", "C_Pack_to_Sum_cg_Volts_Diff_Limit", 
                              "C_cg_Voltage_Extreme_LL", "C_cg_Voltage_Extreme_UL", "C_cg_Voltage_Normal_LL", 
                              "C_cg_Voltage_Normal_UL", "C_Charge_Stop_Voltage", "C_Charge_Restart_Voltage", 
                              "C_Discharge_Stop_Voltage", "C_Discharge_Restart_Voltage", "C_Charge_Stop_Pack_Voltage", 
                              "C_Charge_Restart_Pack_Voltage", "C_Discharge_Stop_Pack_Voltage", "C_Discharge_Restart_Pack_Voltage", 
                              "C_Warranty_Volt_cg_LL", "C_Warranty_Volt_cg_UL"};
      
      for (String temp :  volt_params) {
        if ((Integer)_calValueMap.getCalValue(temp) < 0) {
          throw new Exception(temp + " can not be less than zero.");
        }
      }      
      
      // Cell limits must satisfy Extreme_LL < Normal_LL < Normal_UL < Extreme_UL, with Charge_Stop
      // below Extreme_UL and Discharge_Stop above Extreme_LL.
      if (((Integer)_calValueMap.getCalValue("C_cg_Voltage_Extreme_UL") <= 
            (Integer)_calValueMap.getCalValue("C_Charge_Stop_Voltage"))) {
        throw new Exception("C_cg_Voltage_Extreme_UL must be greater than C_Charge_Stop_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_cg_Voltage_Extreme_UL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Voltage_Normal_UL"))) {
        throw new Exception("C_cg_Voltage_Extreme_UL must be greater than C_cg_Voltage_Normal_UL.");
      }
      if (((Integer)_calValueMap.getCalValue("C_cg_Voltage_Normal_UL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Voltage_Normal_LL"))) {
        throw new Exception("C_cg_Voltage_Normal_UL must be greater than C_cg_Voltage_Normal_LL.");
      }
      if (((Integer)_calValueMap.getCalValue("C_cg_Voltage_Normal_LL") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Voltage_Extreme_LL"))) {
        throw new Exception("C_cg_Voltage_Normal_LL must be greater than C_cg_Voltage_Extreme_LL.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Discharge_Stop_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_cg_Voltage_Extreme_LL"))) {
        throw new Exception("C_Discharge_Stop_Voltage must be greater than C_cg_Voltage_Extreme_LL.");
      }
              
      // Per-cell thresholds must be ordered Discharge_Stop < Discharge_Restart < Charge_Restart <
      // Charge_Stop, and the pack thresholds below follow the same order.
      if (((Integer)_calValueMap.getCalValue("C_Charge_Stop_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Charge_Restart_Voltage"))) {
        throw new Exception("C_Charge_Stop_Voltage must be greater than C_Charge_Restart_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Discharge_Restart_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Discharge_Stop_Voltage"))) {
        throw new Exception("C_Discharge_Restart_Voltage must be greater than C_Discharge_Stop_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Charge_Restart_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Discharge_Restart_Voltage"))) {
        throw new Exception("C_Charge_Restart_Voltage  must be greater than C_Discharge_Restart_Voltage.");
      }
      
      if (((Integer)_calValueMap.getCalValue("C_Charge_Stop_Pack_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Charge_Restart_Pack_Voltage"))) {
        throw new Exception("C_Charge_Stop_Pack_Voltage must be greater than C_Charge_Restart_Pack_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Discharge_Restart_Pack_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Discharge_Stop_Pack_Voltage"))) {
        throw new Exception("C_Discharge_Restart_Pack_Voltage must be greater than C_Discharge_Stop_Pack_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Charge_Restart_Pack_Voltage") <= 
            (Integer)_calValueMap.getCalValue("C_Discharge_Restart_Pack_Voltage"))) {
        throw new Exception("C_Charge_Restart_Pack_Voltage must be greater than C_Discharge_Restart_Pack_Voltage.");
      }
      
      // The warranty cell limits must bracket the stop thresholds: Warranty_LL < Discharge_Stop
      // and Charge_Stop < Warranty_UL.
      if (((Integer)_calValueMap.getCalValue("C_Warranty_Volt_cg_UL") <= 
          (Integer)_calValueMap.getCalValue("C_Warranty_Volt_cg_LL"))) {
        throw new Exception("C_Warranty_Volt_cg_UL must be greater than C_Warranty_Volt_cg_LL.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Warranty_Volt_cg_UL") <= 
          (Integer)_calValueMap.getCalValue("C_Charge_Stop_Voltage"))) {
        throw new Exception("C_Warranty_Volt_cg_UL must be greater than C_Charge_Stop_Voltage.");
      }
      if (((Integer)_calValueMap.getCalValue("C_Discharge_Stop_Voltage") <= 
          (Integer)_calValueMap.getCalValue("C_Warranty_Volt_cg_LL"))) {
        throw new Exception("C_Discharge_Stop_Voltage must be greater than C_Warranty_Volt_cg_LL.");
      }

      // Only 1 or 2 is accepted.
      if (((Integer)_calValueMap.getCalValue("C_FC106_Derate_Method") != 1) && 
          ((Integer)_calValueMap.getCalValue("C_FC106_Derate_Method") != 2)) {
        throw new Exception("C_FC106_Derate_Method invalid setting.");
      }
      
      // Both the axis and the values of the conversion table must rise strictly from each element
      // to the next; for axis 10, 20, 20 the check fails at the third element. A one-element table
      // passes this loop.
      XYTable tempTable = (XYTable)_calValueMap.getCalValue("C_Table_data_Counts_to_DegC");
      for (Integer i = 1; i < tempTable.getElementCount(); i++) {
        if ((tempTable.getAxisElement(i - 1) >= tempTable.getAxisElement(i)) || 
            (tempTable.getValue(i - 1) >= tempTable.getValue(i))) {
          throw new Exception("C_Table_data_Counts_to_DegC invalid configuration.");
        }  
      }
      
      // The first and last table values bound the extreme cell temperature limits from below and
      // from above.
      Integer testTemp = (int)tempTable.getValue(0);
      if ((Integer)_calValueMap.getCalValue("C_cg_Temperature_Extreme_LL") < testTemp) {
        throw new Exception("C_cg_Temperature_Extreme_LL cannot be less than C_Table_data_Counts_to_DegC minimum value.");
      }
      testTemp = (int)tempTable.getValue(tempTable.getElementCount() - 1);
      if ((Integer)_calValueMap.getCalValue("C_cg_Temperature_Extreme_UL") > testTemp) {
        throw new Exception("C_cg_Temperature_Extreme_UL cannot be greater than C_Table_data_Counts_to_DegC maximum value.");
      }
      
      // Must be 1, 2 or 3 from version 9.
      if (version >= 9) {
        if (((Integer)_calValueMap.getCalValue("C_App_CAN_Timeout_Logic") == 0) || 
            ((Integer)_calValueMap.getCalValue("C_App_CAN_Timeout_Logic") > 3)) {
          throw new Exception("C_App_CAN_Timeout_Logic invalid setting, valid (1, 2, 3).");
        }  
      }

      if (version >= 10) {
        if ((Integer)_calValueMap.getCalValue("C_Use_CLI_For_SOC") > 1) {
          throw new Exception("C_Use_CLI_For_SOC invalid setting.");
        }        
      }
      
      // Version 13 adds AUX input and output rules with the same enable/mask pairing as above,
      // plus 0/1 flags for the always-transmit settings.
      if (version >= 13) {
        if ((Integer)_calValueMap.getCalValue("C_AUX_Input_Fault_Logic") > 3) {
          throw new Exception("C_AUX_Input_Fault_Logic invalid configuration.");
        }
        if ((Integer)_calValueMap.getCalValue("C_AUX_Input_HiLo_Fault_Logic") > 1) {
          throw new Exception("C_AUX_Input_HiLo_Fault_Logic invalid configuration.");
        }        
        if (((Integer)_calValueMap.getCalValue("C_AUX_Output_Pin_Logic") == 0) || 
            ((Integer)_calValueMap.getCalValue("C_AUX_Output_Pin_Logic") > 5)) {
          throw new Exception("C_AUX_Output_Pin_Logic invalid configuration.");
        }
        if (((Integer)_calValueMap.getCalValue("C_AUX_Input_Fault_Logic") > 0) && 
            ((Integer)_calValueMap.getCalValue("C_AUX_Input_Pin_Mask") == 0)) {
          throw new Exception("C_AUX_Input_Fault_Logic is enabled, C_AUX_Input_Pin_Mask not configured.");
        }
        if (((Integer)_calValueMap.getCalValue("C_AUX_Input_Fault_Logic") == 0) && 
            ((Integer)_calValueMap.getCalValue("C_AUX_Input_Pin_Mask") > 0)) {
          throw new Exception("C_AUX_Input_Fault_Logic is disabled, C_AUX_Input_Pin_Mask is configured.");
        }        
        if ((Integer)_calValueMap.getCalValue("C_AUX_Output_Fault_Response_Logic") > 4) {
          throw new Exception("C_AUX_Output_Fault_Response_Logic invalid configuration.");
        }
        if (((Integer)_calValueMap.getCalValue("C_AUX_Output_Fault_Response_Logic") > 0) && 
            ((Integer)_calValueMap.getCalValue("C_AUX_Output_Pin_Mask") == 0)) {
          throw new Exception("C_AUX_Output_Fault_Response_Logic is enabled, C_AUX_Output_Pin_Mask not configured.");
        }
        if (((Integer)_calValueMap.getCalValue("C_AUX_Output_Fault_Response_Logic") == 0) && 
            ((Integer)_calValueMap.getCalValue("C_AUX_Output_Pin_Mask") > 0)) {
          throw new Exception("C_AUX_Output_Fault_Response_Logic is disabled, C_AUX_Output_Pin_Mask is configured.");
        }
        if ((Integer)_calValueMap.getCalValue("C_CAN_Always_Tx_Cell_Balance") > 1) {
          throw new Exception("C_CAN_Always_Tx_Cell_Balance invalid configuration.");
        }
        if ((Integer)_calValueMap.getCalValue("C_CAN_Always_Tx_Cell_Group_Volt") > 1) {
          throw new Exception("C_CAN_Always_Tx_Cell_Group_Volt invalid configuration.");
        }
        if ((Integer)_calValueMap.getCalValue("C_CAN_Always_Tx_Cell_Temp") > 1) {
          throw new Exception("C_CAN_Always_Tx_Cell_Temp invalid configuration.");
        }
        // The accepted cell voltage message periods change with version: 15, 25, 50 or 100 from
        // 18; 5, 10, 20 or 50 from 16; and 10, 20 or 50 before that.
        if (version >= 18) {
          switch ((Integer)_calValueMap.getCalValue("C_CAN_Cell_Voltage_Msg_Msec")) {
          case 15:
          case 25:  
          case 50:
          case 100:
           break;
          default:
            throw new Exception("C_CAN_Cell_Voltage_Msg_Msec invalid configuration.");
          }
        } else if (version >= 16) {
          switch ((Integer)_calValueMap.getCalValue("C_CAN_Cell_Voltage_Msg_Msec")) {
          case 5:
          case 10:           
          case 20:
          case 50:
           break;
          default:
            throw new Exception("C_CAN_Cell_Voltage_Msg_Msec invalid configuration.");
          }
        } else {
          switch ((Integer)_calValueMap.getCalValue("C_CAN_Cell_Voltage_Msg_Msec")) {
          case 10:           
          case 20:
          case 50:
           break;
          default:
            throw new Exception("C_CAN_Cell_Voltage_Msg_Msec invalid configuration.");
          }          
        }
      }          

      // Each scaled Y value of the four ramp tables, the value multiplied by the value scale, must
      // lie from 0.0 to 1.0 inclusive.
      String[] SOC_Ramp_Table = {"C_Table_data_SOC_Ramp_Down_BP_1", "C_Table_data_SOC_Ramp_Down_BP_2", 
                                 "C_Table_data_SOC_Ramp_Down_BP_3", "C_Table_data_SOC_Ramp_Down_BP_4"};
      for (Integer bp = 0; bp < SOC_Ramp_Table.length; bp++) {
        XYTable xyTable = (XYTable)_calValueMap.getCalValue(SOC_Ramp_Table[bp]);
        for (Integer i = 0; i < xyTable.getElementCount(); i++) {
          float val = xyTable.getValue(i) * xyTable.getValueScale();
          if ((val < 0.0) || (val > 1.0)) {
            throw new Exception(SOC_Ramp_Table[bp] + " Y-Axis must be 0.00 - 1.00 invalid configuration.");
          }
        }          
      }
    } catch (ArithmeticException e) {
      // The class and line reported come from the top frame of the stack trace; the original
      // exception is not attached as a cause.
      throw new Exception("ArithmeticException " + e.getStackTrace()[0].getClassName() + " line#: " + e.getStackTrace()[0].getLineNumber());
    } catch (NullPointerException e) {
      throw new Exception("NullException " + e.getStackTrace()[0].getClassName() + " line#: " + e.getStackTrace()[0].getLineNumber());
    }
  }

  /**
   * Tests the cal.txt file to make sure it contains all of the parameters
   * necessary from the DD file.
   *
   * @throws Exception
   */
  private void _checkCalParameters() throws Exception {
    // Collects every CALIBRATION parameter, FD_ renamed ones included, whose name is absent from
    // the CalValueMap.
    Collection<String> paramNameCollection = _calValueMap.getCalNames();
    Iterator<Parameter> paramListItr = _paramList.listIterator();
    boolean foundException = false;
    StringBuffer sb = new StringBuffer();
    int missingParamCount = 0;

    while (paramListItr.hasNext()) {
      Parameter p = paramListItr.next();

      if (p.getStorageClass() == StorageClass.CALIBRATION) {
        if (!paramNameCollection.contains(p.getName())) {
          foundException = true;
          sb.append("Configurable parameter \"" + p.getName() + "\" missing from text file.\n");
          missingParamCount++;
        }
      }
    }

    if (foundException) {
      // Up to 10 missing parameters are listed one per line; more are summarised, so 12 misses
      // give "There are 12 configuration parameters missing from text file."
      if (missingParamCount > 10) {
        sb = new StringBuffer();
        sb.append("There are " + missingParamCount + " configuration " +
                  "parameters missing from text file.\n");
      }

      throw new Exception(sb.toString());
    }
  }

  /**
   * Gets the object associated with an override.
   *
   * @param dt the data type of the parameter
   * @param s the String representation of the value
   * @return the Object
   */
  private Object _getOverrideValue(DataType dt, String s) {
    // A missing override gives null. Strings are parsed by the data type's class, so "42" becomes
    // Integer 42 for an IntegerDataType, and a non-numeric string there throws
    // NumberFormatException. Other data type classes also give null.
    if (s == null) {
      return null;
    } else if (dt instanceof IntegerDataType) {
      return new Integer(s);
    } else if (dt instanceof FloatDataType) {
      return new Float(s);
    } else if (dt instanceof BooleanDataType) {
      // Boolean parsing yields true only for "true" in any letter case; any other text gives
      // false.
      return new Boolean(s);
    }

    return null;
  }

  /**
   * Validates that the parameter is found in the linker map.
   *
   * @param param the Parameter to find
   * @throws Exception if the parameter is not found in the linker map
   */
  private void _validateParameter(Parameter param) throws Exception {
    // A name found in the map passes. Otherwise only CALIBRATION tables are checked, and they need
    // their split symbols; other missing names are not rejected here.
    if (!_memMap.isKeyContained(param.getName())) {
      if (param.getStorageClass() == StorageClass.CALIBRATION) {
        if (param.getDataType() == DataType.XY_TABLE) {
          if (!_memMap.isKeyContained(param.getName() + "_Values") || !_memMap.isKeyContained(param.getName() + "_Axis")) {
            throw new Exception("Error locating \"" + param.getName() + "\" in linker map");
          }
        } else if (param.getDataType() == DataType.XYZ_TABLE) {
          if (!_memMap.isKeyContained(param.getName() + "_X_Axis") || !_memMap.isKeyContained(param.getName() + "_Y_Axis") || !_memMap.isKeyContained(param.getName() + "_Values")) {
            throw new Exception("Error locating \"" + param.getName() + "\" in linker map");
          }
        }
      }
    }
  }

  /**
   * Writes the axis and values of an XY table to the hex file.
   *
   * @param param the parameter
   * @throws Exception
   */
  private void _putXYMemory(Parameter param) throws Exception {
    // Both the axis and the values are written as 16-bit big-endian words at their own symbols. An
    // element of 300 becomes 0x01, 0x2C, and bits above 16 are dropped.
    Pic33CPUAddressHandler pic33 = new Pic33CPUAddressHandler();
    XYTable xyTable = (XYTable) _calValueMap.getCalValue(param.getName());

    Integer xAddress = _memMap.getAddress(param.getName() + "_Axis");
    Integer yAddress = _memMap.getAddress(param.getName() + "_Values");

    byte[] xData = new byte[xyTable.getElementCount() * 2];
    byte[] yData = new byte[xyTable.getElementCount() * 2];

    int index = 0;

    for (int i = 0; i < xyTable.getElementCount(); i++) {
      xData[index] = (byte) ((int) xyTable.getAxisElement(i) >> 8);
      yData[index] = (byte) ((int) xyTable.getValue(i) >> 8);
      index++;
      xData[index] = (byte) ((int) xyTable.getAxisElement(i) >> 0);
      yData[index] = (byte) ((int) xyTable.getValue(i) >> 0);
      index++;
    }

    // The bytes go through Pic33CPUAddressHandler.getMemory with the parameter and target address,
    // and its result is what lands in the image.
    _memImage.setMemory(xAddress, pic33.getMemory(param, xData, xAddress));
    _memImage.setMemory(yAddress, pic33.getMemory(param, yData, yAddress));
  }

  /**
   * Writes an XYZ table through three symbols, _X_Axis, _Y_Axis and _Values, each as 16-bit
   * big-endian words.
   */
  private void _putXYZMemory(Parameter param) throws Exception {
    Pic33CPUAddressHandler pic33 = new Pic33CPUAddressHandler();
    XYZTable xyzTable = (XYZTable) _calValueMap.getCalValue(param.getName());

    Integer xAddress = _memMap.getAddress(param.getName() + "_X_Axis");
    Integer yAddress = _memMap.getAddress(param.getName() + "_Y_Axis");
    Integer zAddress = _memMap.getAddress(param.getName() + "_Values");

    byte[] xData = new byte[xyzTable.getXAxisElementCount() * 2];
    byte[] yData = new byte[xyzTable.getYAxisElementCount() * 2];
    // There is one 16-bit word per grid cell, so 3 X by 4 Y elements need 3 * 4 * 2 = 24 bytes.
    byte[] zData = new byte[xyzTable.getXAxisElementCount() * xyzTable.getYAxisElementCount() * 2];

    int xIndex = 0;
    int yIndex = 0;
    int zIndex = 0;

    for (int x = 0; x < xyzTable.getXAxisElementCount(); x++) {
      xData[xIndex] = (byte) ((int) xyzTable.getXAxisElement(x) >> 8);
      xIndex++;
      xData[xIndex] = (byte) ((int) xyzTable.getXAxisElement(x) >> 0);
      xIndex++;
    }

    _memImage.setMemory(xAddress, pic33.getMemory(param, xData, xAddress));

    for (int y = 0; y < xyzTable.getYAxisElementCount(); y++) {
      yData[yIndex] = (byte) ((int) xyzTable.getYAxisElement(y) >> 8);
      yIndex++;
      yData[yIndex] = (byte) ((int) xyzTable.getYAxisElement(y) >> 0);
      yIndex++;
    }

    _memImage.setMemory(yAddress, pic33.getMemory(param, yData, yAddress));

    // Y is the outer loop, so values are stored row by row with X varying fastest: (0,0), (1,0),
    // (2,0), then (0,1).
    for (int y = 0; y < xyzTable.getYAxisElementCount(); y++) {
      for (int x = 0; x < xyzTable.getXAxisElementCount(); x++) {
        zData[zIndex] = (byte) ((int) xyzTable.getValue(x, y) >> 8);
        zIndex++;
        zData[zIndex] = (byte) ((int) xyzTable.getValue(x, y) >> 0);
        zIndex++;
      }
    }

    _memImage.setMemory(zAddress, pic33.getMemory(param, zData, zAddress));
  }

  /**
   * Writes a 16-bit value big-endian at the parameter's address. _load and _mergeCal call it with
   * 0 to clear the CRC field.
   */
  private void _putCRC(Parameter param, int value) throws Exception {
    Pic33CPUAddressHandler pic33 = new Pic33CPUAddressHandler();
    Integer address = _memMap.getAddress(param.getName());
    byte[] data = new byte[2];
    // A value of 0x1234 becomes 0x12 then 0x34, and bits above 16 are dropped.
    data[0] = (byte) (value >> 8);
    data[1] = (byte) (value >> 0);
    _memImage.setMemory(address, pic33.getMemory(param, data, address));
  }

  /**
   * Write a parameter to the Hex file.
   *
   * @param param the parameter to write
   * @throws Exception if unsupported data type found
   */
  private void _putMemory(Parameter param) throws Exception {
    // Scalars and arrays are written big-endian by width: 1 byte for INT8, UINT8 and BOOLEAN, 2
    // for the 16-bit types, and 4 for the 32-bit types. Any other type throws.
    Pic33CPUAddressHandler pic33 = new Pic33CPUAddressHandler();
    Object value = _calValueMap.getCalValue(param.getName());
    Integer address = _memMap.getAddress(param.getName());
    NumElements ne = param.getNumElements();
    byte[] data;

    if (ne.isArray()) {
      int index = 0;

      if ((param.getDataType() == DataType.INT8) || (param.getDataType() == DataType.UINT8) || (param.getDataType() == DataType.BOOLEAN)) {
        // Array buffers are sized from NumElements with the build options, while the loop fills
        // only as many elements as the value list holds; any remaining bytes stay 0.
        data = new byte[ne.getNumberOfElements(_options)];
        ArrayList<Integer> valueList = (ArrayList<Integer>) value;
        for (int i = 0; i < valueList.size(); i++) {
          data[i] = valueList.get(i).byteValue();
        }

        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else if ((param.getDataType() == DataType.INT16) || (param.getDataType() == DataType.INT16S) || (param.getDataType() == DataType.UINT16)) {
        data = new byte[ne.getNumberOfElements(_options) * 2];
        ArrayList<Integer> valueList = (ArrayList<Integer>) value;
        for (int i = 0; i < valueList.size(); i++) {
          data[index] = (byte) (valueList.get(i) >> 8);
          index++;
          data[index] = (byte) (valueList.get(i) >> 0);
          index++;
        }

        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else if ((param.getDataType() == DataType.INT32) || (param.getDataType() == DataType.UINT32)) {
        // A 32-bit element 0x01020304 becomes 0x01, 0x02, 0x03, 0x04.
        data = new byte[ne.getNumberOfElements(_options) * 4];
        ArrayList<Integer> valueList = (ArrayList<Integer>) value;
        for (int i = 0; i < valueList.size(); i++) {
          data[index] = (byte) (valueList.get(i) >> 24);
          index++;
          data[index] = (byte) (valueList.get(i) >> 16);
          index++;
          data[index] = (byte) (valueList.get(i) >> 8);
          index++;
          data[index] = (byte) (valueList.get(i) >> 0);
          index++;
        }

        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else {
        throw new Exception("Unsupported Data Type: " + param.getDataType().getTypeName());
      }
    } else {
      if ((param.getDataType() == DataType.INT8) || (param.getDataType() == DataType.UINT8) || (param.getDataType() == DataType.BOOLEAN)) {
        data = new byte[1];
        Integer valueInteger = (Integer) value;
        // byteValue keeps the low 8 bits, so 200 is stored as 0xC8.
        data[0] = valueInteger.byteValue();
        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else if ((param.getDataType() == DataType.INT16) || (param.getDataType() == DataType.INT16S) || (param.getDataType() == DataType.UINT16)) {
        data = new byte[2];
        Integer valueInteger = (Integer) value;
        data[0] = (byte) (Integer.valueOf(valueInteger) >> 8);
        data[1] = (byte) (Integer.valueOf(valueInteger) >> 0);
        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else if ((param.getDataType() == DataType.INT32) || (param.getDataType() == DataType.UINT32)) {
        data = new byte[4];
        Integer valueInteger = (Integer) value;
        data[0] = (byte) (Integer.valueOf(valueInteger) >> 24);
        data[1] = (byte) (Integer.valueOf(valueInteger) >> 16);
        data[2] = (byte) (Integer.valueOf(valueInteger) >> 8);
        data[3] = (byte) (Integer.valueOf(valueInteger) >> 0);
        _memImage.setMemory(address, pic33.getMemory(param, data, address));
      } else {
        throw new Exception("Unsupported Data Type: " + param.getDataType().getTypeName());
      }
    }
  }
}
