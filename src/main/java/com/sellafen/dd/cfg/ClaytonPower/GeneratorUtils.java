/*
 * Looks parameters up by exact, case-sensitive name in STATIC_PARAM_LIST, reporting whether one is
 * static and its ID.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.Parameter;

public class GeneratorUtils implements GeneratorConstants {
	
	public static boolean isParameterStatic(Parameter p) {
		for(int k = 0; k < STATIC_PARAM_LIST.length; k++) {
			if(p.getName().equals(STATIC_PARAM_LIST[k])) {
				return true;
			}
		}
		return false;
	}

	// returns the 1-based index in STATIC_PARAM_LIST, or -1 if not static
	public static int getStaticParameterID(Parameter p) {
		// The first match wins; SVC_Tool_Enter_Boot, the fifth entry, gets ID 5.
		for(int k = 0; k < STATIC_PARAM_LIST.length; k++) {
			if(p.getName().equals(STATIC_PARAM_LIST[k])) {
				return k + 1;
			}
		}
		return -1;
	}
}
