package com.bravelia.bms.ui.screens.soh;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Provides utility functions for use in processing SOH tests
 */
public class SOHUtils implements SOHTestConstants {

    /**
     * Calculate the State-of-Health (SOH) for each cell group based on the supplied
     * data obtained from the SOH test. 
     * 
     * @param rawData the raw data collected from the SOH test
     * @return an {@link ArrayList} of {@link CellGroupSOH} entries for each cell group.
     * @throws Exception
     */
    public static ArrayList<CellGroupSOH> calculateCellGroupSOH( SOHRawData rawData) throws Exception {
        return calculateCellGroupSOH( rawData, null);
    }

    /**
     * Calculate the State-of-Health (SOH) for each cell group based on the supplied
     * data obtained from the SOH test. 
     * 
     * @param rawData the raw data collected from the SOH test
     * @param pw an optional log writer to receive debug log output for this calculation
     * @return an {@link ArrayList} of {@link CellGroupSOH} entries for each cell group.
     * @throws Exception
     */
    public static ArrayList<CellGroupSOH> calculateCellGroupSOH( SOHRawData rawData, PrintWriter pw) throws Exception {

        //////////////////////////////////////////////////////////////////////
        //  Determine time stamps (t_ptx) for points of interest            //
        //////////////////////////////////////////////////////////////////////
        //
        //      During execution of the SOH test, time stamps were captured for 
        //  the time at which each test phase started. We can use those 
        //  values, in conjunction with time-series data for pack current, to 
        //  estimate the points where discharge and charge phases started and
        //  where charging stopped. We use these points, along with the start
        //  of the summary phase, as reference points for our SOH calculation.
        //

        // Note: all t_pt... fields contain the timestamp (msec) for each point of interest.

        long t_pt1 = _getTmStartOfDischarge( rawData);
        // Each phase time is derived independently from that phase's recorded start times. If any
        // lookup fails, it throws before any capacity or impedance is computed.
        long t_pt2 = _getTmStartOfCharge( rawData);
        long t_pt3 = _getTmEndOfCharge( rawData);
        long t_pt4 = _getTmEndOfRelax3( rawData);

        // Debug output gives seconds relative to the first pack-current sample. For example, t_pt1
        // at 125000 ms after t_min prints "t_pt1,125.0".
        if ( pw != null) {
            long t_min = rawData.getPackCurrent().getDataPoint( 0).getTimeStamp();

            pw.println( "t_pt1," + (t_pt1 - t_min)*1e-3);
            pw.println( "t_pt2," + (t_pt2 - t_min)*1e-3);
            pw.println( "t_pt3," + (t_pt3 - t_min)*1e-3);
            pw.println( "t_pt4," + (t_pt4 - t_min)*1e-3);
        }

        //////////////////////////////////////////////////////////////////////
        //  Calculate cell group capacities                                 //
        //////////////////////////////////////////////////////////////////////
        ArrayList<Float> capacityCg = _calculateCellGroupCapacities( rawData, t_pt1, t_pt2, t_pt4, pw);

        //////////////////////////////////////////////////////////////////////
        //  Calculate R0 cell group based on discharge phase                //
        //////////////////////////////////////////////////////////////////////
        ArrayList<Float> r0DischgCg = _calculateR0Discharge( rawData, t_pt1, pw);

        //////////////////////////////////////////////////////////////////////
        //  Calculate (R0+R1) cell group based on discharge phase           //
        //////////////////////////////////////////////////////////////////////
        ArrayList<Float> r0r1DischgCg = _calculateR0R1Discharge( rawData, t_pt1, t_pt2, pw);

        //////////////////////////////////////////////////////////////////////
        //  Calculate (R0+R1) cell group based on charge phase              //
        //////////////////////////////////////////////////////////////////////
        ArrayList<Float> r0r1ChargeCg = _calculateR0R1Charge( rawData, t_pt2, t_pt3, t_pt4, pw);

        //////////////////////////////////////////////////////////////////////
        //  Normalize each impedance value for temperature and SOC          //
        //////////////////////////////////////////////////////////////////////
        ArrayList<Float> r0DischgCgNorm = _normalizeImpedance( rawData, r0DischgCg, t_pt1, SOH_TEST_R0_SOC_DISCHARGE_SLOPE);
        // R0+R1 values are corrected with the summed slopes, 0.00046 - 0.00020 = 0.00026 ohm per
        // unit SOC.
        ArrayList<Float> r0r1DischgCgNorm = _normalizeImpedance( rawData, r0r1DischgCg, t_pt1, SOH_TEST_R0_SOC_DISCHARGE_SLOPE + SOH_TEST_R1_SOC_DISCHARGE_SLOPE);
        // Charge impedance is normalized at t_pt3 (end of charge), not at t_pt1, so it uses the
        // SOC and temperature at that moment.
        ArrayList<Float> r0r1ChargeCgNorm = _normalizeImpedance( rawData, r0r1ChargeCg, t_pt3, SOH_TEST_R0_SOC_CHARGE_SLOPE +  SOH_TEST_R1_SOC_CHARGE_SLOPE);

        //////////////////////////////////////////////////////////////////////
        //  Assemble all of the calculated results for each cell group      //
        //////////////////////////////////////////////////////////////////////
        ArrayList<CellGroupSOH> sohCg = new ArrayList<>();
        // Assumes every per-group list has the same length as capacityCg. A shorter list throws
        // IndexOutOfBoundsException.
        for ( int k=0; k<capacityCg.size(); k++) {
            // The third field is R1 alone, obtained as the normalized (R0+R1) minus the normalized
            // R0.
            sohCg.add( 
                new CellGroupSOH( 
                        capacityCg.get( k).floatValue(), 
                        r0DischgCgNorm.get( k).floatValue(), 
                        r0r1DischgCgNorm.get( k).floatValue() - (r0DischgCgNorm.get( k)).floatValue(),
                        r0r1ChargeCgNorm.get( k).floatValue() 
                        )
                );
        }

        // Return successfully
        return sohCg;
    }

    /**
     * Determine the Amp-Hour capacity for each cell group. We use the capture
     * time t_pt2 (start of charging phase) as our starting point for these 
     * calculations, and times t_pt1 (start of discharge) & t_pt4 (end of 
     * charging phase) as the endpoints.
     */
    private static ArrayList<Float> _calculateCellGroupCapacities( 
            SOHRawData rawData, 
            long t_pt1,
            long t_pt2,
            long t_pt4,
            PrintWriter pw
            ) throws Exception 
    {

        // Back _TEN_SEC off for each point of interest to adjust for errors
        // induced by our data collection timing.
        t_pt1 -= _TEN_SEC;
        // All three points shift by the same amount, so the SOC lookups and the Amp-hour lookups
        // stay aligned with each other.
        t_pt2 -= _TEN_SEC;
        t_pt4 -= _TEN_SEC;

        // Fetch cell-group SOC data from TimeSeries of DataPoints, with each
        // DataPoint's vectorLength value indicating the number of registered
        // cell groups in the system. Note that the elementValue
        // for each dataPoint is a fractional SOC value between 0.0-1.0.
        TimeSeries socCg = rawData.getSocCg();

        // Find the cell-group SOC values at each our timestamp points
        // of interest.
        DataPoint SOC_pt1 = socCg.getClosestDataPoint( t_pt1);
        DataPoint SOC_pt2 = socCg.getClosestDataPoint( t_pt2);
        DataPoint SOC_pt4 = socCg.getClosestDataPoint( t_pt4);   

        // Net Amp-hour totals (charge less discharge) at points 1, 2 & 4.
        float ampHourTotal_pt1 = _getAmpHourTotal( rawData, t_pt1);
        float ampHourTotal_pt2 = _getAmpHourTotal( rawData, t_pt2);
        float ampHourTotal_pt4 = _getAmpHourTotal( rawData, t_pt4);

        // Calculate a capacity for the discharge phase (points 1 & 2) and one for
        // the charge phase (points 2 & 4), then take the average of the two.
        ArrayList<Float> capacityCg = new ArrayList<>();

        // The cell-group count comes from the SOC vector at point 1. The other SOC points are
        // assumed to have the same length.
        for ( int cgIndex=0; cgIndex<SOC_pt1.getVectorLength(); cgIndex++) {

            // SOC drop during the discharge phase.
            float d_SOC12 = SOC_pt1.getElementValue( cgIndex) - SOC_pt2.getElementValue( cgIndex);
            // SOC is fractional, so 0.3 means at least 30 percentage points of swing. A smaller
            // swing, or a rise, aborts the whole calculation.
            if ( d_SOC12 < 0.3) {
                throw new Exception( "Insufficient SOC change to calculate capacity for cell-group #" + (cgIndex+1));
            }

            // The Amp-hour difference is pack-wide and is the same for every cell group. Only the
            // SOC change differs per group.
            float d_AHr12 = ampHourTotal_pt1 - ampHourTotal_pt2;

            // This is the group capacity for discharge phase, calculated using points 1 & 2 above
            float capacity_cg_12 = d_AHr12 / d_SOC12;


            // SOC rise during the charge phase.
            float d_SOC24 = SOC_pt4.getElementValue( cgIndex) - SOC_pt2.getElementValue( cgIndex);
            // Same 0.3 SOC minimum for the charge leg. Both checks together also rule out division
            // by zero below.
            if ( d_SOC24 < 0.3) {
                throw new Exception( "Insufficient SOC change to calculate capacity for cell-group #" + (cgIndex+1));
            }

            float d_AHr24 = ampHourTotal_pt4 - ampHourTotal_pt2;

            // This is the group capacity for charge phase, calculated using points 2 & 4 above
            float capacity_cg_24 = d_AHr24 / d_SOC24;

            // Flag an error if the two capacities differ by more than 10%.
            if ( Math.abs( capacity_cg_24 - capacity_cg_12) > ( 0.1 * capacity_cg_12)) {
                // Tolerance is 10% of the discharge capacity. For example, with 20 Ah, a charge
                // capacity outside 18 to 22 Ah fails.
                throw new Exception( "Calculated capacities for cell-group #" + (cgIndex+1)+ " from discharge and charge phases are too different.");
            }

            // Plain mean of both legs. For example, 20 Ah and 21 Ah give 20.5 Ah.
            capacityCg.add( (capacity_cg_24 + capacity_cg_12 ) / 2.0f);

            // Only cell group 0 is logged, to keep debug output small.
            if ( cgIndex == 0 && pw != null) {
                pw.println( "SOC_pt1[0]," + SOC_pt1.getElementValue( 0));
                pw.println( "SOC_pt2[0]," + SOC_pt2.getElementValue( 0));
                pw.println( "SOC_pt4[0]," + SOC_pt4.getElementValue( 0));

                pw.println( "Ah_pt1," + ampHourTotal_pt1);
                pw.println( "Ah_pt2," + ampHourTotal_pt2);
                pw.println( "Ah_pt4," + ampHourTotal_pt4);
            }
        }

  	// Return successfully
        return capacityCg;
    }

    /**
     * Calculate R0 impedance value from discharge data captured for each cell group.
     */
    private static ArrayList<Float> _calculateR0Discharge(
            SOHRawData rawData, 
            long t_pt1,
            PrintWriter pw) throws Exception {

        TimeSeries voltageCg = rawData.getVoltageCg();
        TimeSeries packCurrent = rawData.getPackCurrent();

        // Determine voltage at (10_SEC) before the point we've been told is the time-stamp
        // for the beginning of the discharge phase.
        DataPoint v_pt1_minus = voltageCg.getClosestDataPoint( t_pt1 - _TEN_SEC);

        // Determine the number of cell groups contained in this experiment, based on the
        // vector length figure in the voltage data point.
        int n = v_pt1_minus.getVectorLength();

        // Verify sufficient change in pack current and then calculate (deltaI) between 
        // values captured at (2_SEC) before and after time-stamp t_pt1.
        float packCurrent_pt1_minus = packCurrent.getScalarValue( t_pt1 - 2*_ONE_SEC);
        // Discharge current is negative, so "before minus after" is positive for a real step. For
        // example, 0 A minus -50 A gives 50 A.
        float packCurrent_pt1_plus = packCurrent.getScalarValue( t_pt1 + 2*_ONE_SEC);
        float delta_packCurrent = packCurrent_pt1_minus - packCurrent_pt1_plus;

        // Also rejects a step in the wrong direction, because delta_packCurrent would then be
        // negative.
        if (delta_packCurrent < SOH_TEST_MIN_DELTA_CURRENT) {
            throw new Exception( "Change in pack current is insufficient to calculate impedance");
        }

        // Find points at 4 and 11 seconds after the start of discharge, with appropriate averaging.        
        int n_plus_1 = 4;
        int n_plus_2 = 11;
        // The two samples use different filter widths, 2 s and 4 s, centred 4 s and 11 s after
        // t_pt1.
        DataPoint VR0_plus_1 = voltageCg.getFilteredDataPoint( t_pt1 + n_plus_1 * _ONE_SEC, 2*_ONE_SEC /*2_SEC*/);
        DataPoint VR0_plus_2 = voltageCg.getFilteredDataPoint( t_pt1 + n_plus_2 * _ONE_SEC, 4*_ONE_SEC /*4_SEC*/);

        // Perform a linear extrapolation to estimate the voltage value at time t_pt1.
        // This will estimate the ohmic, instantaneous voltage drop due current load.
        ArrayList<Float> r0DischgCg = new ArrayList<>();

        for ( int cgIndex=0; cgIndex<n; cgIndex++) {
            float dv = VR0_plus_2.getElementValue(cgIndex) - VR0_plus_1.getElementValue(cgIndex);            
            long dt = VR0_plus_2.getTimeStamp() - VR0_plus_1.getTimeStamp();            
            float VR0 = VR0_plus_1.getElementValue(cgIndex);
            // If both filtered points share a timestamp, no extrapolation is done and the voltage
            // 4 s after t_pt1 is used as is.
            if (dt > 0) {
                float dvdt = dv / dt;
                // Slope is in volts per msec and is projected back to t_pt1. For example, a slope
                // of -0.0001 V/ms over 4000 ms raises VR0 by 0.4 V.
                VR0 -=  dvdt * (VR0_plus_1.getTimeStamp() - t_pt1);
            }

            if (cgIndex == 0 && pw != null) {
                pw.println( "packCurrent_pt1_minus," + packCurrent_pt1_minus + ",Amps");
                pw.println( "packCurrent_pt1_plus," + packCurrent_pt1_plus + ",Amps");
                pw.println( "VR0_plus_1," + VR0_plus_1.getElementValue(0) + ",Volts");
                pw.println( "VR0_plus_2," + VR0_plus_2.getElementValue(0) + ",Volts");
                pw.println( "Slope," + dv/ dt + ",volts/msec");
                pw.println( "VR0," + VR0 + ",Volts");
            }

            // R0 = (resting voltage 10 s before discharge - extrapolated voltage at t_pt1) /
            // current step. For example, 0.05 V / 50 A = 0.001 ohm.
            float R0_discharge  =
                 (v_pt1_minus.getElementValue(cgIndex) - VR0) / delta_packCurrent;

        	r0DischgCg.add( R0_discharge);
        }

        return r0DischgCg;
    }

    /**
     * Returns, for each SOC limit, the first timestamp between t1 and t2 at which
     * the average cell-group SOC drops below that limit.
     */
    private static long[] _getSocTimes( TimeSeries socCg, long t1, long t2, final float [] soc) {

        long [] tm = new long[ soc.length];
        // The search is bounded by nearest-sample indices, not by exact times.
        int startIndex = socCg.getClosestDataPointIndex( t1);
        int endIndex = socCg.getClosestDataPointIndex( t2);

        for ( int k=0; k<soc.length; k++) {

            final float socLimit = soc[k];

            // The condition compares the mean SOC across all groups, so a single lagging group
            // does not set the time.
            TimeSeries.Condition cond = new TimeSeries.Condition() {
                @Override
                public boolean isTrue(DataPoint dp) {
                    float tot = 0.f;
                    for (int i=0; i<dp.getVectorLength(); i++) {
                        tot += dp.getElementValue(i);
                    }
                    float avg = tot / dp.getVectorLength();
                    return avg < socLimit;
                }
            };

            // The result is whatever getFirstTimeStamp returns when no sample matches. Callers
            // clamp it with Math.min, and a negative value would pass through that clamp.
            tm[k] = socCg.getFirstTimeStamp(startIndex, endIndex, cond);
        }

        return tm;
    }

    /**
     * Calculate (R0 + R1) impedance value from discharge data captured for each cell group.
     */
    private static ArrayList<Float> _calculateR0R1Discharge( 
            SOHRawData rawData, 
            long t_pt1,
            long t_pt2,
            PrintWriter pw) throws Exception {

        TimeSeries voltageCg = rawData.getVoltageCg();
        TimeSeries packCurrent = rawData.getPackCurrent();

        // Determine voltage at (10_SEC) before the point we've been told is the time-stamp
        // for the beginning of the discharge phase.
        DataPoint v_pt1_minus = voltageCg.getClosestDataPoint( t_pt1 - _TEN_SEC);

        // Determine the number of cell groups contained in this experiment, based on the
        // vector length figure in the voltage data point.
        int n = v_pt1_minus.getVectorLength();

        // Verify sufficient change in pack current and then calculate (deltaI) between
        // values captured at (2_SEC) before and after time-stamp t_pt1.
        float packCurrent_pt1_minus = packCurrent.getScalarValue( t_pt1 - 2*_ONE_SEC);
        float packCurrent_pt1_plus = packCurrent.getScalarValue( t_pt1 + 2*_ONE_SEC);
        float delta_packCurrent = packCurrent_pt1_minus - packCurrent_pt1_plus;

        if (delta_packCurrent < SOH_TEST_MIN_DELTA_CURRENT) {
            throw new Exception( "Change in pack current is insufficient to calculate impedance");

        }

        // Find the times at which the average SOC has dropped by SOH_TEST_R1_SOC_DIFF_1_PCT
        // and SOH_TEST_R1_SOC_DIFF_2_PCT below its value at the start of discharge.
        DataPoint dp_pt1 = rawData.getSocCg().getClosestDataPoint( t_pt1);
        // SOC is fractional, so the 3 and 6 percent offsets are divided by 100. For example, a
        // start at 0.95 gives limits 0.92 and 0.89.
        float [] socLimits = new float[] {
                dp_pt1.getAverageValue() - (SOH_TEST_R1_SOC_DIFF_1_PCT / 100.0f),
                dp_pt1.getAverageValue() - (SOH_TEST_R1_SOC_DIFF_2_PCT / 100.0f)
        }; 
        long [] tm_vr1 = _getSocTimes( 
                rawData.getSocCg(), 
                t_pt1, 
                t_pt2, 
                socLimits);

        // Sanity check for max time period
        tm_vr1[0] = Math.min( tm_vr1[0], t_pt1 + SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC);
        // The second point gets 400 s more room than the first, so a clamped first point stays
        // before the second.
        tm_vr1[1] = Math.min( tm_vr1[1], t_pt1 + SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC + 400*_ONE_SEC);

        if ( pw != null) {
            TimeSeries socCgBak = rawData.getSocCg();

            int dp_index_1 = socCgBak.getClosestDataPointIndex( tm_vr1[0]);
            int dp_index_2 = socCgBak.getClosestDataPointIndex( tm_vr1[1]);

            pw.println( "SOC(VR1_TM1)," + socCgBak.getDataPoint( dp_index_1).getAverageValue());
            pw.println( "SOC(VR1_TM2)," + socCgBak.getDataPoint( dp_index_2).getAverageValue());
        }

        // A wide 40 s filter averages out the noise during the slow R1 relaxation region.
        DataPoint VR1_plus_1 = voltageCg.getFilteredDataPoint( tm_vr1[0], 40*_ONE_SEC);
        DataPoint VR1_plus_2 = voltageCg.getFilteredDataPoint( tm_vr1[1], 40*_ONE_SEC);

        // Perform a linear extrapolation to estimate the voltage value at time t_pt1.
        ArrayList<Float> r0r1DischgCg = new ArrayList<>();

        for ( int cgIndex=0; cgIndex<n; cgIndex++) {
            float dv = VR1_plus_2.getElementValue(cgIndex) - VR1_plus_1.getElementValue(cgIndex);            
            long dt = VR1_plus_2.getTimeStamp() - VR1_plus_1.getTimeStamp();            
            float VR0_R1 = VR1_plus_1.getElementValue(cgIndex);
            if (dt > 0) {
                float dvdt = dv / dt;
                // Same backward extrapolation to t_pt1 as for R0, but from points several percent
                // of SOC into the discharge, so the drop includes R1.
                VR0_R1 -=  dvdt * (VR1_plus_1.getTimeStamp() - t_pt1);
            }

            if (cgIndex == 0 && pw != null) {

                // Log times relative to the start of the data series
                long t_start = packCurrent.getDataPoint( 0).getTimeStamp();

                pw.println( "tm_VR1_plus_1," + (VR1_plus_1.getTimeStamp()-t_start)*1e-3);
                pw.println( "tm_VR1_plus_2," + (VR1_plus_2.getTimeStamp()-t_start)*1e-3);

                pw.println( "V(tm_VR1_plus_1)," + VR1_plus_1.getElementValue(0));
                pw.println( "V(tm_VR1_plus_2)," + VR1_plus_2.getElementValue(0));
                pw.println( "dv," + dv);
                pw.println( "dt," + dt);

               pw.println( "VR0_R1," + VR0_R1);
            }
            // Uses the same pre-discharge voltage and current step as R0, so R1 can be taken as
            // the difference of the two results.
            float R0_R1_discharge = (v_pt1_minus.getElementValue(cgIndex) - VR0_R1) / delta_packCurrent;

            r0r1DischgCg.add( R0_R1_discharge);
        }

        return r0r1DischgCg;
    }

    /**
     * Calculate (R0 + R1) impedance value from charge data captured for each cell group.
     */
    private static ArrayList<Float> _calculateR0R1Charge( 
            SOHRawData rawData, 
            long t_pt2,
            long t_pt3,
            long t_pt4,
            PrintWriter pw) throws Exception {

        TimeSeries voltageCg = rawData.getVoltageCg();
        TimeSeries packCurrent = rawData.getPackCurrent();

        // Determine pack current at (5_SEC) before the point we've been told is the
        // time-stamp for the end of the charging phase.
        float packCurrentCharge =
        		packCurrent.getFilteredDataPoint( t_pt3 - 5*_ONE_SEC, 2*_ONE_SEC /*2_SEC*/)
                	.getElementValue(0);

        // Determine the final pack current at the end of the last relaxation phase.
        float packCurrentFinal = 
        		packCurrent.getFilteredDataPoint( t_pt4, 2*_ONE_SEC /*2_SEC*/)
                	.getElementValue(0);
        		
        // If the final current is too large, the pack has not reached steady state.
        if ( Math.abs( packCurrentFinal) > SOH_TEST_MAX_STEADY_STATE_CURRENT) {
            // Uses the absolute value, so a residual discharge current larger than 1 A also fails.
            throw new Exception( "Unable to calculate impedance -- final current is not small enough to be considered steady-state");
        }

        // If the charging current is too small then we cannot determine a
        // meaningful impedance value.
        if ( packCurrentCharge <= SOH_TEST_MIN_DELTA_CURRENT) {
            throw new Exception( "Change in current is insufficient to calculate impedance");
        }

        // Search the range from t_pt2 to t_pt4 (with 10 seconds of padding on
        // each side) for the maximum voltage of each cell group.
        int t_pt2_index = voltageCg.getClosestDataPointIndex( t_pt2 + 10*_ONE_SEC);
        int t_pt4_index = voltageCg.getClosestDataPointIndex( t_pt4 - 10*_ONE_SEC);

        int numCg = voltageCg.getDataPoint( t_pt2_index).getVectorLength();
        
        // Calculate this measure for each cell-group individually.
        ArrayList<Float> r0r1ChargeCg = new ArrayList<>();

        for ( int k=0; k < numCg; k++) {
        	float maxVoltCg = voltageCg.getMaxValue( k, t_pt2_index, t_pt4_index);
        	// Voltage at t_pt4 is taken as the relaxed steady-state value. The difference from the
        	// peak divided by the charge current gives R0+R1.
        	float steadyVoltCg = voltageCg.getElementValue( t_pt4, k);
        	float dv = maxVoltCg - steadyVoltCg;            

            float R0_R1_charge = dv / packCurrentCharge;

            if ( pw != null && k==0) {
                pw.println( "R0_R1_charge: maxVoltCg[0]   =" + maxVoltCg);
                pw.println( "R0_R1_charge: steadyVoltCg[0]=" + steadyVoltCg);
                pw.println( "R0_R1_charge: delta current  =" + packCurrentCharge);
            }

            r0r1ChargeCg.add( R0_R1_charge);
        }

        return r0r1ChargeCg;
    }

    private static  long _getTmStartOfDischarge( SOHRawData rawData) throws Exception {

        long t0 = rawData.getTestPhaseStartTime( SOHTestPhase.RELAXATION_1);
        long t1 = rawData.getTestPhaseStartTime( SOHTestPhase.RELAXATION_2);

        // Skip the first & last 10 seconds and search between them.
        t0 += _TEN_SEC;
        t1 -= _TEN_SEC;

        // We use the pack current to determine the beginning of the 
        // discharge phase.
        TimeSeries packCurrent = rawData.getPackCurrent();

        int t0_dp_index = packCurrent.getClosestDataPointIndex( t0);
        int t1_dp_index = packCurrent.getClosestDataPointIndex( t1);

        final float minCurrentValue = packCurrent.getMinValue( 0, t0_dp_index, t1_dp_index);

        // Note pack current is a negative current!  Make sure the value is less than a minimum level.
        float minSupportedDischargeCurrent = -5.0f;
        // A value of -4 A is greater than -5 A and is rejected, because discharge must reach at
        // least -5 A.
        if ( minCurrentValue > minSupportedDischargeCurrent) {
            // Our minimum discharge current is not negative enough.
            throw new Exception( "Discharge rate is insufficient to calculate impedance.");
        }

        TimeSeries.Condition cond = new TimeSeries.Condition() {
            @Override
            public boolean isTrue(DataPoint dp) {
                // The threshold is 30% of the peak discharge. For example, a peak of -50 A
                // triggers at the first sample below -15 A.
                return dp.getElementValue(0) < 0.3*minCurrentValue;
            }
        };

        // Determines the time of first transgression of (0.3*minCurrentValue)
        long tmFirst = packCurrent.getFirstTimeStamp( t0_dp_index, t1_dp_index, cond);

        if (tmFirst == -1) {
            throw new Exception( "Unable to determine time when discharge started.");
    	}

        // Compensate a bit for scan-to-check uncertainty
        return tmFirst - _ONE_SEC;
    }

    private static long _getTmStartOfCharge( SOHRawData rawData) throws Exception {

        long t0 = rawData.getTestPhaseStartTime( SOHTestPhase.RELAXATION_2);
        long t1 = rawData.getTestPhaseStartTime( SOHTestPhase.RELAXATION_3);
 
        // Skip the first & last 10 seconds and search between them.
        t0 += _TEN_SEC;
        t1 -= _TEN_SEC;

        // We use the pack current to determine the beginning of the 
        // charge phase.
        TimeSeries packCurrent = rawData.getPackCurrent();

        int t0_dp_index = packCurrent.getClosestDataPointIndex( t0);
        int t1_dp_index = packCurrent.getClosestDataPointIndex( t1);
 
        final float maxCurrentValue = packCurrent.getMaxValue( 0, t0_dp_index, t1_dp_index);

        // Note pack current is a positive current!  Make sure the value is not less than a minimum level.
        float minSupportedChargeCurrent = 5.0f;
        if ( maxCurrentValue < minSupportedChargeCurrent) {
            // Our maximum charge current is not positive enough.
            throw new Exception( "Charge rate is insufficient to calculate impedance.");
        }

        TimeSeries.Condition cond = new TimeSeries.Condition() {
            @Override
            public boolean isTrue(DataPoint dp) {
                // For example, a peak charge of 40 A triggers at the first sample above 12 A.
                return dp.getElementValue(0) > 0.3*maxCurrentValue;
            }
        };

        // Determines the time of first transgression of (0.3*maxCurrentValue)
        long tmFirst = packCurrent.getFirstTimeStamp( t0_dp_index, t1_dp_index, cond);

        if (tmFirst == -1) {
            throw new Exception( "Unable to determine time when charge started.");
    	}

        // Compensate a bit for scan-to-check uncertainty
        return tmFirst - _ONE_SEC;
  
    }

    private static long _getTmEndOfCharge( SOHRawData rawData) throws Exception {

        long t0 = rawData.getTestPhaseStartTime( SOHTestPhase.CHARGE);
        long t1 = rawData.getTestPhaseStartTime( SOHTestPhase.SUMMARY);

        // Skip the first & last 10 seconds and search between them.
        t0 += _TEN_SEC;
        t1 -= _TEN_SEC;

        // We use the pack current to determine the ending of the 
        // charge phase.
        TimeSeries packCurrent = rawData.getPackCurrent();

        int t0_dp_index = packCurrent.getClosestDataPointIndex( t0);
        int t1_dp_index = packCurrent.getClosestDataPointIndex( t1);

        final float maxCurrentValue = packCurrent.getMaxValue( 0, t0_dp_index, t1_dp_index);

        // Note pack current is a positive current!  Make sure the value is not less than a minimum level.
        float minSupportedChargeCurrent = 5.0f;
        if ( maxCurrentValue < minSupportedChargeCurrent) {
            // Our maximum charge current is not positive enough.
            throw new Exception( "Charge rate is insufficient to calculate impedance.");
        }

        TimeSeries.Condition cond = new TimeSeries.Condition() {
            @Override
            public boolean isTrue(DataPoint dp) {
                return dp.getElementValue(0) > 0.3*maxCurrentValue;
            }
        };

        // Determines the time of last transgression of (0.3*maxCurrentValue)
        long tmLast = packCurrent.getLastTimeStamp( t0_dp_index, t1_dp_index, cond);

        if (tmLast == -1) {
            throw new Exception( "Unable to determine time when charge stopped.");
    	}

        // Return successfully.
        return tmLast;
    }

    private static long _getTmEndOfRelax3(SOHRawData rawData) throws Exception {

        return rawData.getTestPhaseStartTime( SOHTestPhase.SUMMARY);
    }

     /**
     * Returns the total Amp-Hour energy used by the pack at the given timestamp.
     * The total is accumulated charge less accumulated discharge.
     */
    private static float _getAmpHourTotal( SOHRawData rawData, long timeStamp) {
        TimeSeries ampHourDischarge = rawData.getAmpHourDischarge();
        TimeSeries ampHourCharge = rawData.getAmpHourCharge();
        // Net Amp-hours, charge minus discharge. Only differences between two calls are
        // meaningful.
        return ampHourCharge.getScalarValue( timeStamp) - ampHourDischarge.getScalarValue( timeStamp);
    }

    private static ArrayList<Float> _normalizeImpedance( 
            SOHRawData rawData, 
            ArrayList<Float> Rx, 
            long t_pt,
            float dRdSOC) {

        TimeSeries socCg = rawData.getSocCg();

        ArrayList<Float> RxNormalized = new ArrayList<>();

        for ( int cgIndex = 0; cgIndex < Rx.size(); cgIndex++) {

            //    Get temperature from LMU data (at t_pt, averaged over 1 minute)
            float T_cg = _getCellGroupTemperature( rawData, t_pt, cgIndex);

            //    Convert the measured impedance to the standard reference temperature
            //    using a straight factor, then correct for SOC using a linear fit
            //    relative to the reference SOC.
            float Rx_T_cg = Rx.get( cgIndex).floatValue();
            // Scales linearly with (T+40). For example, at 35 °C the factor is 75/65, about 1.154.
            float Rx_Tref = Rx_T_cg * ((T_cg + 40.0f) / (SOH_TEST_NORMALIZE_TEMP_DEG_C + 40.0f));

            float SOC_ref = 0.95f;
            float soc_cg = socCg.getElementValue( t_pt, cgIndex);

            // Linear SOC correction to 0.95. For example, SOC 0.15 with slope 0.00026 adds 0.8 ×
            // 0.00026 = 0.000208 ohm.
            float Rx_nom = Rx_Tref + (SOC_ref - soc_cg) * dRdSOC;

            // Add the normalized value to the array list.
        	RxNormalized.add( Rx_nom);
        }

        return RxNormalized;
    }

    /**
     * Returns the temperature for the given cell-group, filtered over a 60-second
     * interval at the supplied timestamp. The cell groups of each LMU are mapped
     * in order onto that LMU's temperature measurements.
     */
    private static float _getCellGroupTemperature( 
            SOHRawData rawData,
            long t_pt,
            int cgIndex) 
    {
        int lmuIndex = cgIndex / rawData.getNumCgsPerLMU();
        int cgLmuIndex = cgIndex % rawData.getNumCgsPerLMU();

        // Ceiling division. For example, 12 groups with 5 sensors gives 3 groups per sensor, so
        // group 7 uses sensor 2.
        int cgsPerTempInLmu = (rawData.getNumCgsPerLMU() + rawData.getNumTempsPerLMU() - 1) / rawData.getNumTempsPerLMU();
        int tempMeasLmuIndex = cgLmuIndex / cgsPerTempInLmu;
        // Sensors are laid out LMU by LMU. LMU 1 with 5 sensors per LMU starts at index 5.
        int tempMeasIndex = tempMeasLmuIndex +  lmuIndex * rawData.getNumTempsPerLMU();

        TimeSeries tempMeas = rawData.getTemperatureMeas();

        // Filter the temperature data over 1 minute at the given point in time.
        int filterWidthMsec = 60 * _ONE_SEC;

        return tempMeas.getFilteredDataPoint( t_pt, filterWidthMsec).getElementValue( tempMeasIndex);
    }

    /////////////////////////////// Defines ///////////////////////////////

    private static final int
        _ONE_SEC = 1000,
        _TEN_SEC = 10 * _ONE_SEC;

}
