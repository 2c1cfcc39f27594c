/*
 * Holds one ApplicationDb.ID per application, numbered 0 to 4; each application class here passes
 * its own entry to the ApplicationDb constructor.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.db.ApplicationDb;

public class Applications
{
    public static ApplicationDb.ID STANDARD_APP = new ApplicationDb.ID(0);
    public static ApplicationDb.ID LT_BESS_v1_0 = new ApplicationDb.ID(1);
    public static ApplicationDb.ID LT_BESS_v1_2 = new ApplicationDb.ID(2);
    public static ApplicationDb.ID ALTI_ESS_POWER_MODULE = new ApplicationDb.ID(3);
    public static ApplicationDb.ID BOOT_LOADER = new ApplicationDb.ID(4);
}
