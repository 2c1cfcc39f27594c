package com.bravelia.bms.ui.screens.soh;

import java.io.Serializable;

/** 
 * This enumeration defines each of the various phases of a SOH test, and
 * identifies the step-index of each phase. 
 * <p>
 * Used primarily to keep track of the test step currently being performed. 
 */
public enum SOHTestPhase implements Serializable {

    /**
     * The declaration order must match the step indices, because getStep indexes values() by
     * position, not by the stored _stepIndex.
     */
    TEST_OVERVIEW( 0),      // Introductory screen             
    INIT(          1),      // Charge pack until & soc targets are met, then discharge pack to low_soc
    RELAXATION_1(  2),      // Pause 1: R1 relaxation
    DISCHARGE(     3),      // Discharge pack
    RELAXATION_2(  4),      // Pause 2: R0 effects
    CHARGE(        5),      // Charge pack to high_soc
    RELAXATION_3(  6),      // Pause 3: R0 effects
    SUMMARY(       7);      // Summary screen             

    private int _stepIndex;

    private SOHTestPhase(int stepIndex) {
        _stepIndex = stepIndex;
    }

    /**
     * Returns the {@link SOHTestPhase} at the given index.
     * 
     * @param    stepIndex  The step index
     * @return             The requested {@link SOHTestPhase}
     */
    public static SOHTestPhase getStep( int stepIndex) {
        // Indexes by ordinal, so a negative or out-of-range index throws
        // ArrayIndexOutOfBoundsException rather than returning null.
        return SOHTestPhase.values()[stepIndex];
    }

    /**
     * Returns the step index for this {@link SOHTestPhase} 
     * 
     * @return   The index for this {@link SOHTestPhase}
     */
    public int getStepIndex() {
        // Equal to ordinal() only while the constants stay in declared order.
        return _stepIndex;
    }

    ///////////////////////////// Data ///////////////////////////////

    private static final long serialVersionUID =              10990348934034L;

}
