/*
 * Immutable record of one cell group's state of health results: capacity, the discharge R0 and R1
 * values, and a combined charge R0 + R1 value. The constructor sets all four and the getters only
 * read them.
 */
package com.bravelia.bms.ui.screens.soh;

/**
 * State of health for a Cell Group.
 */
public class CellGroupSOH
{
    private float _capacity_cg;
    private float _R0_discharge_cg;
    private float _R1_discharge_cg;
    /**
     * Charge keeps only the combined R0 + R1 value, while discharge keeps the two terms apart; the
     * results table adds the discharge pair so both sides can be compared.
     */
    private float _R0_R1_charge_cg;
    
    public CellGroupSOH(float capacity_cg,float R0_discharge_cg,float R1_discharge_cg,float R0_R1_charge_cg)
    {
        _capacity_cg      = capacity_cg;
        _R0_discharge_cg  = R0_discharge_cg;
        _R1_discharge_cg  = R1_discharge_cg;
        _R0_R1_charge_cg  = R0_R1_charge_cg;
    }
    
    public float getR0_R1_charge_cg() {
        return _R0_R1_charge_cg;
    }

    public float getR0_discharge_cg() {
        return _R0_discharge_cg;
    }

    public float getR1_discharge_cg() {
        return _R1_discharge_cg;
    }

    public float getCapacity_cg() {
        return _capacity_cg;
    }
}
