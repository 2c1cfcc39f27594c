/*
 * Renders a Parameter's default value in a table cell, turning it into display text according to
 * its data type. XY and XYZ table types show a placeholder label. Float values are multiplied by
 * the parameter's scale. Integer values are shown as they are when the scale is 1, and otherwise
 * are scaled and formatted. Parameters with volatile storage always show empty text, and the text
 * is centered.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTableDataType;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultValueCellRenderer extends DefaultTableCellRenderer
{
    /**
     * One formatter, shared by all instances and created on first use, allows at most four
     * fraction digits.
     */
    private static NumberFormat _nf;
    
    
    public DefaultValueCellRenderer(){
        setHorizontalAlignment(CENTER);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value == null) return null;
        // The cell value must be the Parameter itself, not its default value, or this cast fails.
        Parameter p = (Parameter)value;
        
        boolean isError = false;
        
        DataType dt = p.getDataType();
        if (dt instanceof XYTableDataType){
            value = "XY Data";
        }
        else if (dt instanceof XYZTableDataType){
            value = "XYZ Data";
        }
        else if (dt instanceof FloatDataType){
            Float v = (Float)p.getDefaultValue();
            value = new Float(v.floatValue() * p.getScale());
        }
        else if (dt instanceof IntegerDataType){
            Integer v = (Integer)p.getDefaultValue();
            // A scale of exactly 1 keeps the Integer. Otherwise the value is scaled to float text,
            // e.g. 3 × 0.5 = 1.5 becomes "1.5".
            if (p.getScale() == 1.0f){
              value = Integer.valueOf(v.intValue());   
            }
            else {
                value = _format((float)v.intValue() * p.getScale());
            }
        }
        else {
            value = p.getDefaultValue();
        }
        // This check runs after the type branches, so volatile storage blanks the cell whatever
        // the data type.
        if (p.getStorageClass().equals(StorageClass.VOLATILE)){
            value = "";
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        setForeground(isError ? Color.red : Color.black); 

        return this;
    }
    
    /**
     * NumberFormat is used only when Float.toString gives more than five characters and no
     * exponent. For example, 0.33333334 becomes "0.3333" with the default locale's separators, 1.5
     * stays "1.5", and 1.0E-5 is left in exponent form.
     */
    private static String _format(float f)
    {
        String s = Float.toString(f);
        if ((s.length() > 5) && !s.contains("E")){
            if (_nf == null){
                _nf = NumberFormat.getNumberInstance();
                _nf.setMaximumFractionDigits(4);
            }   
            return _nf.format(f);
        }
        return s;
    }
}
