package com.sellafen.dd.model;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////
// NOTE: ALL DATA CONTAINED IN THIS CLASS MUST BE SERIALIZABLE.  WHEN
// CREATING OBJECTS CONTAINED IN THIS CLASS, BE SURE TO CONSIDER THE 
// IMPACT TO THE SERIALIZATION PROCESS
////////////////////////////////////////////////////////////////////////////////
public class Project implements Serializable {

   //
   // CLASS METHODS
   //
   public static Project createCopy(File ddPrjFile, Project ddPrj) {
      // The copy gets the new file but copies of each build config from the source, so edits to
      // one project's configs never reach the other.
      Project p = new Project(ddPrjFile);
      Iterator itr = ddPrj.getBuildConfigs().iterator();
      while (itr.hasNext()) {
         final BuildConfig cfg = (BuildConfig) itr.next();
         p.putBuildConfig(BuildConfig.createCopy(cfg));
      }
      // The accommodation map is copied so later changes don't leak between projects; a source
      // that never ran _init passes null here and throws.
      p._mLevelToAccommodationName = new HashMap<>(ddPrj._mLevelToAccommodationName);
      return p;
   }

   //
   // MEMBER ELEMENTS
   //


   ////////////////////////////////////////////////////////////////////////////////
   // NOTE: ALL DATA CONTAINED IN THIS CLASS MUST BE SERIALIZABLE.  WHEN
   // CREATING OBJECTS CONTAINED IN THIS CLASS, BE SURE TO CONSIDER THE 
   // IMPACT TO THE SERIALIZATION PROCESS
   ////////////////////////////////////////////////////////////////////////////////
   private static final long serialVersionUID = 6925067035637931665L;
   /**
    * The project file's parent directory anchors the source root, so it must be a file inside a
    * directory, not a bare name.
    */
   private File _ddPrjFile;
   private ArrayList<BuildConfig> _buildConfigList;
   private HashMap<Integer, String> _mLevelToAccommodationName;

   //
   // CONSTRUCTOR
   //
   public Project(File ddPrjFile) {
      // Don't forget to add fields to all copy constructors and equal methods!!
      _ddPrjFile = ddPrjFile;
   }

   //
   // PUBLIC METHODS
   //
   public File getProjectFile() {
      return _ddPrjFile;
   }

   public String getName() {
      return _ddPrjFile.getName();
   }

   /**
    * Compares canonical paths by prefix, so a sibling directory whose name starts with the root's
    * name also counts as in scope. Any IOException is swallowed and the file is treated as out of
    * scope.
    */
   public boolean isInScope(File ddFile) {
      try {
         final String ddFilePath = ddFile.getCanonicalPath();
         final String rootPath = getSourceRootDir().getCanonicalPath();
         return ddFilePath.startsWith(rootPath);
      } catch (IOException ex) {
      }
      return false;
   }

   public File getSourceRootDir() {
      final File dir = getProjectFile().getParentFile();
      return new File(dir, getSourceRootDirRelativePath());
   }

   /**
    * Get the name of the sub directory from the project directory where the
    * class definition files are found.
    *
    * @return the source root directory, relative to the project directory
    */
   public String getSourceRootDirRelativePath() {
      return "components";
   }

   /**
    * Names stay unique: any config with the same name is dropped first, so putting one twice
    * replaces rather than duplicates.
    */
   public void putBuildConfig(BuildConfig cfg) {
      // Remove the old one, then add the new one
      removeBuildConfig(cfg.getName());
      // _buildConfigList may still be null here for a fresh project; removeBuildConfig above runs
      // _init and creates it first.
      _buildConfigList.add(cfg);
   }

   public BuildConfig getBuildConfig(String cfgName)
         throws Exception {
      _init();
      final Iterator itr = _buildConfigList.iterator();
      while (itr.hasNext()) {
         final BuildConfig child = (BuildConfig) itr.next();
         if (child.getName().equals(cfgName)) {
            return child;
         }
      }
      // Callers must handle a missing name as an exception; this never returns null.
      throw new Exception("No such build config: " + cfgName);
   }

   public void removeBuildConfig(String cfgName) {
      _init();
      final Iterator itr = _buildConfigList.iterator();
      while (itr.hasNext()) {
         final BuildConfig child = (BuildConfig) itr.next();
         if (child.getName().equals(cfgName)) {
            itr.remove();
         }
      }
   }

   /**
    * @return a copy of the internal data
    */
   public Collection<BuildConfig> getBuildConfigs() {
      _init();
      return new ArrayList<BuildConfig>(_buildConfigList);
   }

   public List<Integer> getAccommodationLevels() {
      _init();
      return new ArrayList<Integer>(_mLevelToAccommodationName.keySet());
   }

   public String getAccommodationName(int accommodationLevel) {
      _init();
      // Returns null for a level with no entry in the map.
      return _mLevelToAccommodationName.get(new Integer(accommodationLevel));
   }

   /**
    * Fields are created lazily because the constructor leaves both null; every accessor that
    * touches them must call this first.
    */
   private void _init() {
      if (_mLevelToAccommodationName == null) {
         _mLevelToAccommodationName = new HashMap();
         // Make sure the accommodation list is primed with the default list... hardcoded for now
         _mLevelToAccommodationName.put(new Integer(0), "NORMAL");
         _mLevelToAccommodationName.put(new Integer(10), "WARNING");
         _mLevelToAccommodationName.put(new Integer(20), "DERATE_20");
         _mLevelToAccommodationName.put(new Integer(50), "DERATE_50");
         _mLevelToAccommodationName.put(new Integer(90), "DISCONNECT");
         _mLevelToAccommodationName.put(new Integer(100), "E_STOP");
      }
      if (_buildConfigList == null) {
         _buildConfigList = new ArrayList();
      }
   }


}
