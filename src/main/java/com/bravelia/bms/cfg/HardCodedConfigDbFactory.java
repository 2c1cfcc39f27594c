/*
 * Keeps one lazily created HardCodedConfigDb per value of the dev flag in static fields, so every
 * request with the same flag returns the same instance after the first.
 */
package com.bravelia.bms.cfg;

import com.bravelia.bms.model.ConfigDbFactory;
import com.bravelia.bms.model.db.ConfigDb;

public class HardCodedConfigDbFactory extends ConfigDbFactory
{
	private static HardCodedConfigDb _devConfigDb;
	private static HardCodedConfigDb _prodConfigDb;

	protected ConfigDb getConfigDbImpl(final boolean includeDev) throws Exception
	{
		if(includeDev)
		{
			if(_devConfigDb == null)
			{
				_devConfigDb = new HardCodedConfigDb(true);
			}
			return _devConfigDb;
		}
		else
		{
			if(_prodConfigDb == null)
			{
				_prodConfigDb = new HardCodedConfigDb(false);
			}
			return _prodConfigDb;
		}
	}
}
