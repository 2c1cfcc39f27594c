/*
 * Bundles the state of one flash-programming run: a map of named values, the flash screen's
 * current activity, a memory image and a file name. The constructor sets all four. Only the
 * activity can be replaced later, through updateFlashActivity. The getters return the stored
 * references as they are, so a change to the returned map is seen by every holder of this context.
 */
package com.bravelia.bms.model.types;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.ui.screens.FlashProgrammingScreen;

import java.util.HashMap;

public class FlashContext
{

    private HashMap<String, DataValue> _restoreMap;
    private FlashProgrammingScreen.FlashActivity _flashActivity;
    private MemoryImage _memImage;
    private String _fileName;

    public FlashContext(HashMap<String, DataValue> restoreMap,
            FlashProgrammingScreen.FlashActivity activity,
            MemoryImage memImage,
            String fileName
    )
    {
        _restoreMap = restoreMap;
        _flashActivity = activity;
        _memImage = memImage;
        _fileName = fileName;
    }

    public HashMap<String, DataValue> getRestoreMap()
    {
        return _restoreMap;
    }


    public FlashProgrammingScreen.FlashActivity getFlashActivity()
    {
        return _flashActivity;
    }

    public MemoryImage getMemoryImage()
    {
        return _memImage;
    }


    public String getFileName()
    {
        return _fileName;
    }



    public void updateFlashActivity(FlashProgrammingScreen.FlashActivity activity)
    {
        _flashActivity = activity;
    }
}
