package com.bravelia.bms.uds.flash;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;

/**
 * Loader for boot loader version 0200 (CP_BOOT_LOADER_0200); it speaks the protocol of FlashLoader
 * as it is.
 */
public class FlashLoader_0200 extends FlashLoader
{
	public FlashLoader_0200(MemoryImage memImage, FlashProgressListener listener, UdsOnCanTransportLayer tp)
	{
		// Adds nothing to FlashLoader; this class only ties the loader to this boot loader
		// version.
		super(memImage, listener, tp);
	}
}
