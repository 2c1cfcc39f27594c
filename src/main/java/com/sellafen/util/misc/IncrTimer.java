package com.sellafen.util.misc;

/**
 * Simple utility class for profiling purposes, i.e. to print out messages about incremental times.
 * 
 */

public class IncrTimer
{
    private long _tstart;
    private int _cnt;

    public IncrTimer() { reset(); }

    public void reset()      { _tstart = System.currentTimeMillis(); _cnt = 0; }
    /**
     * Elapsed seconds since construction or the last reset.
     */
    public float  tm()       { return (System.currentTimeMillis()-_tstart)/(float)1000; }
    /**
     * The mark counter is incremented before printing, so the first mark is numbered 1.
     */
    public void   mark(String desc) { System.out.println("IncrTimer-" + desc + "[" + ++_cnt + "] - " + tm() +" sec"); }
    public void   mark()     { mark(""); }
}
