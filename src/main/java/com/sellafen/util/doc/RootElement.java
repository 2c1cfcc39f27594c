package com.sellafen.util.doc;

import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.XsiType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.text.Document;

/** 
* CLASS IS NOT SYNCHRONIZED. That is, it is NOT threadsafe, i.e. the caller
    *must* lock the document, if a group of operations must be atomic.
*/

public class RootElement extends SectionElement 
{
  public RootElement(String rev)
  { this(rev, true);
  }
  
  /**
   * With a null rev there is no revision manager. A new root gets one paragraph holding only "\n",
   * which meets the rule that the first child is a paragraph.
   */
  protected RootElement(String rev, boolean hasParagraph)
  { if(rev!= null){  
      _revMgr = new RevisionManager(rev);
      _revMgr.setRootNode(this);
    }else{
      _revMgr=null;
    }
    if( hasParagraph ) {
      // Start with a single paragraph holding just a newline.
      ParagraphElement para = new ParagraphElement();
      boolean fromTouch=false;
      // The text goes into the paragraph before the paragraph is added, so the root's invariant
      // check sees a complete child.
      para.addChild(new TextElement("\n"), null, fromTouch );
      super.addChild(0, para, null, fromTouch);
    }
  }

  public void addTouchListener(TouchListener lis)
  { if (_listeners == null)
      _listeners = new ArrayList<TouchListener>(1);
    _listeners.add(lis);
  }

  /**
   * The list is set back to null when it empties, so fireTouch and getLockedReason can skip it.
   */
  public void removeTouchListener(TouchListener lis)
  { if (_listeners != null)
    { _listeners.remove(lis);
      if (_listeners.size() == 0)
        _listeners = null;
    }
  }

  /*+@Override*/
  public String getLockedReason(int maxContentLockReason)
  { // Listeners are queried, but their change IDs do not lock the root.
    // The change IDs are fetched and discarded; only the superclass decides the lock reason.
    if (_listeners != null)
    { for (int ii=0; ii<_listeners.size(); ii++)
        _listeners.get(ii).getChangeID();
    }
    return super.getLockedReason(maxContentLockReason);
  }

  /** Returns the document property for the corresponding name.
  *<br/>
  * See setDocumentProperty() for details!
  */
  public String getDocumentProperty(String propertyName)
  { return getUserAttributeString(_docPropToUserAttrName(propertyName));
  }

  /** Sets a DocumentProperty. They are stored as user attributes.<br/>
    * <br/>
    * <b>NOTE: These are NOT thread-safe. I.e the caller must lock the RootElement before setting, and unlock
    *  the RootElement after doing a "getDocumentPropertyNames()+subsequentGets" sequence of calls.
    */
    public void setDocumentProperty(String propertyName, String value, boolean fromTouch)
    { setUserAttribute(new UserAttribute(_docPropToUserAttrName(propertyName), value), fromTouch);
    }

    /** Returns a Collection of Strings of the DocumentProperty names. <br/>
    * <br/>
    * <b>NOTE: These are NOT thread-safe. I.e the caller must lock the RootElement before obtaining a list of names, and
    * unlock the RootElement after getting the counterpart DocumentProperty value. <br/>
    * The return value is an ArrayList.
    */
    public Collection<String> getDocumentPropertyNames()
    { ArrayList<String> list  = new ArrayList<String>();
      // Only names in the form "doc_prop[" + name + "]" count as document properties; other user
      // attributes are skipped.
      Iterator iter = getUserAttributeOverrideNames().iterator();
      while(iter.hasNext())
      { String uan = (String)iter.next();
        String doc = _userAttrNameToDocProp(uan);
        if (doc != null)
          list.add(doc);
      }
      return list;
    }

  /**
   * Listeners are called in the order they were added. A listener that adds or removes listeners
   * during the call changes this loop.
   */
  protected void fireTouch(boolean fromTouch)
  { if (_listeners != null)
      { TouchEvent te = new TouchEvent(this, fromTouch);
        for (int ii=0; _listeners != null && ii<_listeners.size(); ii++)
        { TouchListener tl = _listeners.get(ii);
          tl.touched(te);
        }
      }
  }

  void setDocument(StructuredDocument sdoc)
    { ProgrammingError.check(sdoc != null);
    _sdoc = sdoc;
  }

  /*+@Override*/
  public Document getDocument()
  { return _sdoc;
  }

  /*+@Override*/
  public XsiType getXsiType()
  { return ROOT_TYPE;
  }

  /*+@Override*/
  protected void touch(boolean fromTouch)
  { super.touch(fromTouch);
    // Touching the root also touches the owning document, if there is one, before listeners run.
    if (_sdoc != null)
      _sdoc.touch();
    fireTouch(fromTouch);
  }

  /*+@Override*/
  public void prepareWriteXML()
  { super.prepareWriteXML();
    if (_revMgr != null){
      _revMgr.prepareRootWriteXML();
    }
  }
  
  /*+@Override*/
  public RevisionManager getRevisionManager()
  { RevisionManager mgr = super.getRevisionManager();
    if (mgr != null)
    { // An inherited manager takes precedence over the root's own:
      // Once an inherited manager is found, the root's own manager is discarded for good, even if
      // that manager later goes away.
      _revMgr = null;
      return mgr;
    }
    else
      return _revMgr;
  }

  private static String _docPropToUserAttrName(String propertyName)
    { return _DOC_PROP_PREFIX + propertyName + _DOC_PROP_SUFFIX;
  }

  /**
   * Returns null for names without the prefix and suffix, e.g. "doc_prop[title]" gives "title".
   */
  private static String _userAttrNameToDocProp(String userAttrName)
    { if (userAttrName.startsWith(_DOC_PROP_PREFIX) && userAttrName.endsWith(_DOC_PROP_SUFFIX))
    { return userAttrName.substring(_DOC_PROP_PREFIX.length(), userAttrName.length()-_DOC_PROP_SUFFIX.length());
    }
    else
      return null;
  }

  /**May be null.*/
  private RevisionManager _revMgr;

  /**May be null*/
  private StructuredDocument _sdoc;

  /**May be null*/
  private ArrayList<TouchListener> _listeners;

  private static final String _DOC_PROP_PREFIX = "doc_prop[";
  private static final String _DOC_PROP_SUFFIX = "]";
}
