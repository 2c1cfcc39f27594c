/*
 * Turns the text collected by StringBuilder into a java.util.Date at local midnight by reading
 * hyphen-separated year, month and day fields. Any parse failure is rethrown as a SAXException
 * that includes the text.
 */
package com.sellafen.util.xml.xsd;

import com.sellafen.util.xml.BuilderFactory;

import java.util.Calendar;

import org.xml.sax.SAXException;

class DateBuilder extends StringBuilder {
   public DateBuilder(BuilderFactory factory) {
      super(factory);
   }
   
   public Object getElement() throws SAXException {
      String strDate = (String)super.getElement();
      try {
         // parse the string
         int year = _getField(0,strDate);
         int month = _getField(1,strDate) - 1; // calendar starts at 0 :(
         int day = _getField(2,strDate);
         
         // use a calendar to configure
         Calendar cal = Calendar.getInstance();
         // set(...) below leaves the milliseconds unchanged, so the time is zeroed first to make
         // the result fall exactly on the second.
         cal.setTimeInMillis(0);
         // set the calendar to 00:00:00.0 AM on the given day
         cal.set(year, month, day, 0, 0, 0);
         return cal.getTime();
      }
      catch (Exception e) {
         throw new SAXException("could not create date: " + strDate, e);
      }
   }
   
   /**
    * Returns the idx-th hyphen-separated integer. For "10-2-7" with idx 1, start moves past the
    * first hyphen to 3, end is the next hyphen at 4, and "2" is parsed. The last field runs to the
    * end of the string.
    */
   private int _getField(int idx, String strDate) {
      int start = 0;
      for (int i=0; i<idx; i++) {
         start = strDate.indexOf('-',start) + 1;
      }
      int end = strDate.indexOf('-',start);
      String strVal;
      if (end != -1) {
         strVal = strDate.substring(start,end);
      }
      else {
         strVal = strDate.substring(start);
      }
      return Integer.parseInt(strVal);
   }
}
