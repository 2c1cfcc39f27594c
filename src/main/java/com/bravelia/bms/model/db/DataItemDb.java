/*
 * Read-only description of one data item keyed by an integer ID: its name, element count, types,
 * scaling, display digits, units and two flags. Ten constructors cover subsets of these fields,
 * and every one delegates to the last. The omitted fields are filled with a null used-elements
 * parameter, a scale of 1.0f, 0 fraction digits and false for both flags.
 */
package com.bravelia.bms.model.db;

// DB definition of a named data item
public class DataItemDb
{
   private int _did;
   private int _fractionDigits;
   /**
    * Receives the total element count as given; the numElements argument of the shorter
    * constructors also lands here.
    */
   private int _totalNumElements;
   /**
    * Stays 1.0f unless a constructor that takes a scale factor is used.
    */
   private float _scaleFactor;
   private boolean _restore;
   private boolean _faultRelated;
   private String _nm;
   /**
    * Stays null unless a constructor with a numUsedElementsParam argument is used.
    */
   private String _numUsedElementsParam;
   private String _units;
   private PhysicalDataType _physicalType;
   private EmbeddedDataType _elementType;

   /**
    * Shortest form: no used-elements parameter, a scale of 1.0f, 0 fraction digits, and both
    * restore and fault-related false.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     String units)
   {
      this(did, nm, numElements, null, elementType, physicalType, 1.0f, 0, units, false, false);
   }

   /**
    * Adds the restore flag; fault-related stays false.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     String units, boolean restore)
   {
      this(did, nm, numElements, null, elementType, physicalType, 1.0f, 0, units, restore, false);
   }

   /**
    * Adds both flags while keeping the unscaled defaults.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     String units, boolean restore, boolean faultRelated)
   {
      this(did, nm, numElements, null, elementType, physicalType, 1.0f, 0, units, restore, faultRelated);
   }

   /**
    * Adds a used-elements parameter name and both flags, with a scale of 1.0f and 0 fraction
    * digits.
    */
   public DataItemDb(int did, String nm, int totNumElements, String numUsedElementsParam,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     String units, boolean restore, boolean faultRelated)
   {
      this(did, nm, totNumElements, numUsedElementsParam, elementType, physicalType, 1.0f, 0, units, restore, faultRelated);
   }

   /**
    * Scaled form: the caller supplies the scale factor and fraction digits, and both flags are
    * false.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units)
   {
      this(did, nm, numElements, null, elementType, physicalType, scaleFactor, fractionDigits, units, false, false);
   }

   /**
    * Scaled form with the restore flag; fault-related stays false.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units, boolean restore)
   {
      this(did, nm, numElements, null, elementType, physicalType, scaleFactor, fractionDigits, units, restore, false);
   }

   /**
    * Scaled form with both flags and no used-elements parameter.
    */
   public DataItemDb(int did, String nm, int numElements,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units, boolean restore, boolean faultRelated)
   {
      this(did, nm, numElements, null, elementType, physicalType, scaleFactor, fractionDigits, units, restore, faultRelated);
   }

   /**
    * Sets every field except the flags, which default to false.
    */
   public DataItemDb(int did, String nm, int totNumElements, String numUsedElementsParam,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units)
   {
      this(did, nm, totNumElements, numUsedElementsParam, elementType, physicalType, scaleFactor, fractionDigits, units, false, false);
   }

   public DataItemDb(int did, String nm, int totNumElements, String numUsedElementsParam,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units, boolean restore)
   {
      this(did, nm, totNumElements, numUsedElementsParam, elementType, physicalType, scaleFactor, fractionDigits, units, restore, false);
   }

   /**
    * Target of every other constructor. It stores its arguments without checks, so nulls and any
    * numeric values pass through as given.
    */
   public DataItemDb(int did, String nm, int totNumElements, String numUsedElementsParam,
                     EmbeddedDataType elementType, PhysicalDataType physicalType,
                     float scaleFactor, int fractionDigits, String units, boolean restore, boolean faultRelated)
   {
      _did = did;
      _nm = nm;
      _elementType = elementType;
      _totalNumElements = totNumElements;
      _numUsedElementsParam = numUsedElementsParam;
      _scaleFactor = scaleFactor;
      _fractionDigits = fractionDigits;
      _physicalType = physicalType;
      _units = units;
      _restore = restore;
      _faultRelated = faultRelated;
   }

   public int getDataID()
   {
      return _did;
   }

   public String getName()
   {
      return _nm;
   }

   public EmbeddedDataType getElementType()
   {
      return _elementType;
   }

   public int getTotalNumElements()
   {
      return _totalNumElements;
   }

   public String getNumUsedElementsParam()
   {
      return _numUsedElementsParam;
   }

   public PhysicalDataType getPhysicalType()
   {
      return _physicalType;
   }

   public int getFractionDigits()
   {
      return _fractionDigits;
   }

   public float getScaleFactor()
   {
      return _scaleFactor;
   }

   public String getUnits()
   {
      return _units;
   }

   public boolean getRestore()
   {
      return _restore;
   }

   public boolean getFaultRelated()
   {
      return _faultRelated;
   }
}
