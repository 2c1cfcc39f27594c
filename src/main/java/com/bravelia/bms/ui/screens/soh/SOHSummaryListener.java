/*
 * Callback through which the results panel hands its SOH results for saving.
 */
package com.bravelia.bms.ui.screens.soh;

import java.util.ArrayList;

public interface SOHSummaryListener
{
    public void notifySaveToFile(ArrayList<CellGroupSOH> sohResults);
}
