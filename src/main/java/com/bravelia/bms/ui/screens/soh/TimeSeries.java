/*
 * Keeps a list of vector-valued DataPoint samples in the order they were appended and answers
 * queries by time stamp or by list index. Time lookups go through getClosestDataPointIndex, a
 * bisection search that gives correct results only when points were added in non-decreasing time
 * stamp order. Those lookups return the nearest stored point and do not interpolate. Element 0 of
 * each point's vector serves as the scalar value. The min, max and condition searches that take
 * indices work on a half-open range [start, end).
 */
package com.bravelia.bms.ui.screens.soh;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A general-purpose time series class.
 *
 */

public class TimeSeries implements Serializable
{
    private static final long serialVersionUID=10990348934034L;


    /**
    **
    **  Data members.
    **
    ***********************************************************************/
    private ArrayList<DataPoint>    _dataPointList=new ArrayList<DataPoint>();


    /**
    **
    **  Methods for adding and accesing data points.
    **
    ***********************************************************************/
    public void addDataPoint(DataPoint pt)
    {
        // No ordering check is made here, so callers must append in time stamp order for the
        // bisection lookups to work.
        _dataPointList.add(pt);
    }

    public float getElementValue(long timeStamp,int elementIndex)
    {
        // This is a nearest-point lookup with no interpolation; an empty series throws
        // IllegalStateException from the index search.
        int             dpIndex=getClosestDataPointIndex(timeStamp);
        DataPoint       dp=_dataPointList.get(dpIndex);
        return dp.getElementValue(elementIndex);
    }

    public float getScalarValue(long timeStamp)
    {
        return getElementValue(timeStamp,0);
    }

    public float getLatestElementValue(int elementIndex)
    {
        // The last appended point is taken as the latest; on an empty list the index is -1 and get
        // throws IndexOutOfBoundsException.
        int             dpIndex=_dataPointList.size()-1;
        DataPoint       dp=_dataPointList.get(dpIndex);
        return dp.getElementValue(elementIndex);
    }

    public float getLatestScalarValue()
    {
        return getLatestElementValue(0);
    }

    public DataPoint getDataPoint(int dataPointIndex)
    {
        return _dataPointList.get(dataPointIndex);
    }

    public int getDataPointCount()
    {
        return _dataPointList.size();
    }

    public int getClosestDataPointIndex(long timeStamp)
    {
        if(_dataPointList.size()==0)
        {
            throw new IllegalStateException("The time series has no data points");
        }

        // An exact time stamp match returns inside the loop; otherwise the loop ends with minIndex
        // equal to maxIndex+1, bracketing the requested time.
        int     maxIndex=_dataPointList.size()-1;
        int     minIndex=0;

        // Use bisection to accelerate search
        while(maxIndex>=minIndex)
        {
            long    tm;
            int     midIndex=(minIndex+maxIndex)/2;
            DataPoint   dp=_dataPointList.get(midIndex);

            tm=dp.getTimeStamp();

            if(timeStamp>tm)
                minIndex=midIndex+1;
            else if(timeStamp<tm)
                maxIndex=midIndex-1;
            else
                return midIndex;
        }

        // The search can leave maxIndex one below the first point
        maxIndex=Math.max(maxIndex,0);

        // The search can leave minIndex one past the last point
        minIndex=Math.min(minIndex,_dataPointList.size()-1);
        // Example with stamps 10, 20, 30 and a request for 24: the loop ends with minIndex 2 and
        // maxIndex 1, the differences are 6 and 4, so index 1 is returned; on equal differences
        // the earlier point (maxIndex) wins.
        long    minIndexDiff=Math.abs(timeStamp-_dataPointList.get(minIndex).getTimeStamp());
        long    maxIndexDiff=Math.abs(timeStamp-_dataPointList.get(maxIndex).getTimeStamp());

        if(minIndexDiff<maxIndexDiff)
            return minIndex;
        else
            return maxIndex;
    }

    /**
     * Builds a box-filtered point: each window edge, timeStamp plus or minus half the width
     * (integer halved), is snapped to its closest stored point, and every element is the plain
     * mean over the points between them inclusive. Example with points at 100, 110, 120 and a
     * request for 110 with width 20: indices 0 to 2 are used and numPoints is 3.
     */
    public DataPoint getFilteredDataPoint(long timeStamp,int filterWidthMsec)
    {
        float[]         values;
        int             startIndex;
        int             endIndex;
        int             numPoints;
        int             dt_total;

        // Figure how many elements to apply the filter to
        DataPoint                   dp=_dataPointList.get(0);
        // The vector length comes from the first point, and elements 0 to length-1 are then read
        // from every point in the window; an empty list throws on the get above.
        int                         arrayLength=dp.getVectorLength();
        values=new float[arrayLength];

        // Decide which points to include
        startIndex=getClosestDataPointIndex(timeStamp-filterWidthMsec/2);
        endIndex=getClosestDataPointIndex(timeStamp+filterWidthMsec/2);
        numPoints=1+endIndex-startIndex;

        // Compute the integer time stamp offset
        dt_total=0;
        for(int k=startIndex; k<=endIndex; k++)
        {
            dp=_dataPointList.get(k);
            // Offsets are summed as ints relative to the request, so the returned stamp is the
            // request plus the mean offset, which is the mean stamp of the included points rounded
            // toward zero; in the example the offsets -10, 0, 10 give 110.
            dt_total+=(int)(dp.getTimeStamp()-timeStamp);
        }

        for(int elementIndex=0; elementIndex<values.length; elementIndex++)
        {
            float   tot=0.0f;

            for(int k=startIndex; k<=endIndex; k++)
            {
                dp=_dataPointList.get(k);
                tot+=dp.getElementValue(elementIndex);
            }

            values[elementIndex]=tot/numPoints;
        }

        return new DataPoint(timeStamp+dt_total/numPoints,values);
    }

    public DataPoint getClosestDataPoint(long timeStamp)
    {
        int     k=getClosestDataPointIndex(timeStamp);
        return _dataPointList.get(k);
    }

    /**
     * An empty range returns -Float.MAX_VALUE.
     */
    public float getMaxValue(int elementIndex,int startDpIndex,int endDpIndex)
    {
        float               max_value=-Float.MAX_VALUE;

        for(int k=startDpIndex; k<endDpIndex; k++)
        {
            DataPoint       dp=_dataPointList.get(k);
            float           value=dp.getElementValue(elementIndex);

            if(value>max_value)
                max_value=value;
        }

        return max_value;
    }

    /**
     * An empty range returns Float.MAX_VALUE.
     */
    public float getMinValue(int elementIndex,int startDpIndex,int endDpIndex)
    {
        float               min_value=Float.MAX_VALUE;

        for(int k=startDpIndex; k<endDpIndex; k++)
        {
            DataPoint       dp=_dataPointList.get(k);
            float           value=dp.getElementValue(elementIndex);

            if(value<min_value)
                min_value=value;
        }

        return min_value;
    }

    /**
     * Scans the whole series; because the running maximum starts at 0, an empty series also
     * returns 0.
     */
    public float getMaxAbsValue(int elementIndex)
    {
        float               max_value=0.0f;

        for(int k=0; k<_dataPointList.size(); k++)
        {
            DataPoint       dp=_dataPointList.get(k);
            float           value=Math.abs(dp.getElementValue(elementIndex));

            if(value>max_value)
                max_value=value;
        }

        return max_value;
    }

    /**
     * Returns the stamp of the first point in [startIndex, endIndex) that satisfies cond, or -1 if
     * none does, so a stored stamp of -1 cannot be told apart from no match.
     */
    public long getFirstTimeStamp(int startIndex,int endIndex,Condition cond)
    {
        for(int k=startIndex; k<endIndex; k++)
        {
            DataPoint       dp=_dataPointList.get(k);

            if(cond.isTrue(dp))
                return dp.getTimeStamp();
        }

        return -1;
    }

    public long getLastTimeStamp(int startIndex,int endIndex,Condition cond)
    {
        // Scans backward from endIndex-1 so the latest matching point in the range is found first.
        for(int k=endIndex-1; k>=startIndex; k--)
        {
            DataPoint       dp=_dataPointList.get(k);

            if(cond.isTrue(dp))
                return dp.getTimeStamp();
        }

        return -1;
    }

    /**
     * Predicate on a single point, used by the first and last time stamp searches.
     */
    public interface Condition
    {
        boolean isTrue(DataPoint dp);
    }
}
