/*
 * Shared constants: the names of parameters treated as static, whose array order sets their IDs,
 * plus an offset.
 */
package com.sellafen.dd.cfg.ClaytonPower;

public interface GeneratorConstants {
	// static parameter list
	public static final String STATIC_PARAM_LIST[] = {"C_Service_Tool_AppDb_ID",
		"C_Service_Tool_EcuDb_ID",
		"C_Service_Tool_FlashDb_ID",
		"C_Service_Tool_BuildTypeDb_ID",
		"SVC_Tool_Enter_Boot"};

	public static final int DEV_BUILD_TYPE_OFFSET = 100;
}
