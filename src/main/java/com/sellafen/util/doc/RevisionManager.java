/*
 * Hands out sequential integer IDs and holds a revision string. The next ID is loaded lazily from
 * the root node's "next_id" user attribute when it is still -1. prepareRootWriteXML stores the
 * current next value back there, so numbering continues after the document is reloaded; that call
 * needs setRootNode to have run first.
 */
package com.sellafen.util.doc;

/** Provides a notion of ID and revision.<br/>
* This class is NOT synchronized.
*/

public class RevisionManager 
{
  /**
   * -1 means the value has not been loaded yet; a constructor given any other value skips loading.
   */
  private int _nextID=-1;
  private String _revision;
  private LogicalNode _rootNode;

  public RevisionManager(String revision)
  { this(-1, revision);
  }

  public RevisionManager(int nextID, String rev)
  { _nextID = nextID;
    _revision = rev;
  }

  /**Called by RootElement constructor.*/
  void setRootNode(LogicalNode logicalNode)
  { this._rootNode = logicalNode;
  }

  void prepareRootWriteXML()
  { _loadNextID();
    _rootNode.setUserAttribute(new UserAttribute(_USR_NEXT_ID, Integer.toString(_nextID)), false);
  }

  public String getRevision()
  { return _revision;
  }

  /**
   * Returns the current value and then increments it; for example, a stored "7" yields 7, then 8.
   */
  public int getNextID()
  { _loadNextID();
    int ret = _nextID;
    _nextID++;
    return ret;
  }

  /**
   * A missing, non-numeric or negative stored value, or a missing root node, makes numbering start
   * at 0.
   */
  private void _loadNextID()
  { if (_nextID == -1)
    { try
      { String str = _rootNode.getUserAttributeString(_USR_NEXT_ID);
        _nextID = Integer.parseInt(str);
        if (_nextID < 0)
          _nextID = 0;
      }
      catch (Exception e)
      { _nextID = 0;
      }
    }
  }

  //==============================================================
  //CONSTANTS
  //==============================================================
  private static final String _USR_NEXT_ID = "next_id";

}
