package com.bravelia.bms.uds.flash;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;

/**
 * Loader for boot loader version 0300 (CP_BOOT_LOADER_0300); it speaks the protocol of FlashLoader
 * as it is.
 */
public class FlashLoader_0300 extends FlashLoader
{
	public FlashLoader_0300(MemoryImage memImage, FlashProgressListener listener, UdsOnCanTransportLayer tp)
	{
		// Adds nothing to FlashLoader; this class only ties the loader to this boot loader
		// version.
		super(memImage, listener, tp);
	}
}
