package com.bravelia.bms.ui.screens.soh;

/**
 * Contains constants for use by the SOH test screens
 */
public interface SOHTestConstants {

    /**
     * SOH_TEST_HIGH_TARGET_SOC_PCT
     *
     * SOC target percentage at end of pre-charge phase and at
     * beginning of discharge phase
     */
    public static final float SOH_TEST_HIGH_TARGET_SOC_PCT = 95.0f;

    /**
     * SOH_TEST_LOW_TARGET_SOC_PCT
     *
     * SOC target percentage at end of discharge phase and at
     * beginning of charge phase
     */
    public static final float SOH_TEST_LOW_TARGET_SOC_PCT = 10.0f;

    /**
     * SOH_TEST_SOC_TOLERANCE_PCT
     *
     * Entity is considered to have reached it's target SOC value
     * if it is within this many percentage points of the target value
     */
    public static final float SOH_TEST_SOC_TOLERANCE_PCT = 5.0f;

    /**
     * SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC
     *
     * Maximum duration for R1 relaxation effects (msec.),
     * measured starting at end of discharge/charge phase
     */
    public static final int SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC = 600000;

    /**
     * SOH_TEST_R1_SOC_DIFF_1_PCT
     *
     * For R1 analysis, first reference point percent
     * less than measured end-of-discharge SOC or percent
     * greater than measured end-of-charge SOC
     */
    public static final float SOH_TEST_R1_SOC_DIFF_1_PCT = 3.0f;

    /**
     * SOH_TEST_R1_SOC_DIFF_2_PCT
     *
     * For R1 analysis, second reference point percent
     * less than measured end-of-discharge SOC or percent
     * greater than measured end-of-charge SOC
     */
    public static final float SOH_TEST_R1_SOC_DIFF_2_PCT = 6.0f;

    /**
     * SOH_TEST_MIN_DELTA_CURRENT
     *
     * Minimum permitted change in pack current for use in R0/R1
     * calculations. If the change in current is less than this value
     * we cannot determine valid impedance values.
     */
    public static final float SOH_TEST_MIN_DELTA_CURRENT = 2.0f;

    /**
     * SOH_TEST_MAX_STEADY_STATE_CURRENT
     *
     * At the end of the charging cycle, the pack should be approaching
     * a small steady state current value. This value specifies the
     * maximum permitted current at the end of the charging cycle where
     * we can consider the pack to still be charging. If the current is
     * above this value at the end of charging, we cannot determine valid
     * impedance values.
     */
    public static final float SOH_TEST_MAX_STEADY_STATE_CURRENT = 1.0f;

    /**
     * SOH_TEST_NORMALIZE_TEMP_DEG_C
     *
     * Reference temperature to which the measured impedance values
     * are normalized.
     */
    public static final float SOH_TEST_NORMALIZE_TEMP_DEG_C = 25.0f;

    /**
     * SOH_TEST_R0_SOC_DISCHARGE_SLOPE
     *
     * Slope of the reference function for R0 in ohm/SOC for discharge derived
     * from the various EPCS reports, normalized to an SOC
     * of 0.95 and temperature of 25 deg C
     */
    public static final float SOH_TEST_R0_SOC_DISCHARGE_SLOPE =      -0.00020f;

    /**
     * SOH_TEST_R1_SOC_DISCHARGE_SLOPE
     *
     * Slope of the reference function for R1 in ohm/SOC for discharge derived
     * from the various EPCS reports, normalized to an SOC
     * of 0.95 and temperature of 25 deg C
     */
    public static final float SOH_TEST_R1_SOC_DISCHARGE_SLOPE =       0.00046f;

    /**
     * SOH_TEST_R0_SOC_CHARGE_SLOPE
     *
     * Slope of the reference function for R0 in ohm/SOC for charge derived
     * from the various EPCS reports, normalized to an SOC
     * of 0.95 and temperature of 25 deg C
     */
    public static final float SOH_TEST_R0_SOC_CHARGE_SLOPE =         -0.00015f;

    /**
     * SOH_TEST_R1_SOC_CHARGE_SLOPE
     *
     * Slope of the reference function for R1 in ohm/SOC for charge derived
     * from the various EPCS reports, normalized to an SOC
     * of 0.95 and temperature of 25 deg C
     */
    public static final float SOH_TEST_R1_SOC_CHARGE_SLOPE =          0.00069f;

}
