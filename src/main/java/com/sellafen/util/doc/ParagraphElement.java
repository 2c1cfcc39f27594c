/*
 * A paragraph branch that holds left, right and hanging indents in points, writes the non-zero
 * ones as XML attributes, and tidies its children before being written out. prepareWriteXML first
 * runs _merge, which calls _mergeOnce until no adjacent pair of unlocked text children with equal
 * user attributes remains, folding the earlier child's text into the later one. Inside a document
 * this runs under the write lock, and one CHANGE event covering the paragraph is fired. Then
 * _healNewlines forces a newline as the last character of the final child and turns every other
 * newline into an underscore, returning an event only when something changed and a document
 * exists.
 */
package com.sellafen.util.doc;

import com.sellafen.util.system.Context;
import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import javax.swing.event.DocumentEvent;

/** CLASS IS NOT SYNCHRONIZED. i.e. callers must protect against concurrent access.
*/

public final class ParagraphElement extends BranchElement 
{  
  /**
   * Each new paragraph takes the next value of the static counter, so serial numbers start at 1;
   * they appear only in toString, and the counter is not synchronized.
   */
  private int _serial_number =  ++ParagraphElement.__cnt;
  private static int __cnt = 0;
  
  private int _indentL=0;
  private int _indentR=0;
  private int _indentHanging=0;
  
  public String toString()
  { return "PG{"+_serial_number+"}"+super.toString();
  }

/*+@Override*/
  public XsiType getXsiType()
  { return XSI_TYPE;
  }

/*+@Override*/
  void addChild(int ndx, BaseElement e, BaseDocumentEvent bde, boolean fromTouch)
  { super.addChild(ndx, e, bde, fromTouch);
  }

/*+@Override*/
  void removeChild(int ndx, BaseDocumentEvent bde, boolean fromTouch)
  { super.removeChild(ndx, bde, fromTouch);
  }

  /**
   * Each setter calls touch with the given flag before storing the value, whether or not the value
   * actually changes.
   */
  public void setIndentLeftPts(int indent, boolean touch)
  { touch(touch);
    _indentL = indent;
  }
  public void setHangingIndentPts(int hanging, boolean touch)
  { touch(touch);
    _indentHanging = hanging;
  }
  public void setIndentRightPts(int indent, boolean touch)
  { touch(touch);
    _indentR = indent;
  }

  public int getIndentLeftPts()
  { return _indentL;
  }
  public int getIndentRightPts()
  { return _indentR;
  }
  public int getHangingIndentPts()
  { return _indentHanging;
  }

/*+@Override*/
  protected void writeXMLAttributes(XMLWriter out)
  {
    // Zero indents are left out of the output, so an absent attribute stands for 0 here.
    if (_indentL != 0)
      out.print(" ind_left=\"" + _indentL + "\"");
    if (_indentR != 0)
      out.print(" ind_right=\"" + _indentR + "\"");
    if (_indentHanging != 0)
      out.print(" ind_hanging=\"" + _indentHanging + "\"");
    super.writeXMLAttributes(out);
  }

  /* Adjacent mergeable text elements are merged and stray newlines healed right before being written out.
  */
/*+@Override*/
  protected void prepareWriteXML()
  { super.prepareWriteXML();
    StructuredDocument sdoc = getStructuredDocument();
    BaseDocumentEvent de=null;
    if(sdoc != null){
      // Merging changes the children, so it runs under the document write lock; the finally block
      // releases the lock even if _merge throws.
      sdoc.writeLock();
      try{
        de = new BaseDocumentEvent(sdoc, getStartOffset(), getLength(), DocumentEvent.EventType.CHANGE, false);
        _merge(de, false);
        sdoc.fireDocumentEvent(de);
      }finally{
        sdoc.writeUnlock();
      }
    }//else we don't have a document. We clearly don't fire or enter writeLock
    else{
      _merge(null, false);
    }
    // Healing runs after the lock is released, and its event, if any, is fired outside the lock.
    de = _healNewlines();
    if (de != null && sdoc != null)
      sdoc.fireDocumentEvent(de);
  }

  private void _merge(BaseDocumentEvent de,  boolean fromTouch)
  { boolean res;
    // Each pass merges at most one pair and then rescans from the start, because removing a child
    // shifts the indexes. For example, three mergeable runs A, B and C take three passes: A into
    // B, then the result into C, then a pass that returns false.
    do
      { res = _mergeOnce(de, fromTouch);
      } while (res);
  }

  /**@return true if a merge occured.*/
  private boolean _mergeOnce(BaseDocumentEvent de, boolean fromTouch)
  { BaseElement lastElem = null;
    TextElement tElem;
    TextElement nextElem;
    for (int ii=0; ii<getElementCount(); ii++)
    { boolean  merge = false;
      BaseElement elem=getBaseElement(ii);
      // A pair merges only if both are TextElements, their user attributes compare equal, and
      // neither reports a lock reason at level 1.
      if (lastElem instanceof TextElement && elem instanceof TextElement)
      { if (lastElem.isUserAttrEqual(elem))
        { String lr=lastElem.getLockedReason(1);
          String llr=elem.getLockedReason(1);
          if (lr==null && llr==null)
          { merge = true;
          }
        }
      }
      if (merge)
        { tElem=(TextElement)lastElem;
          nextElem=(TextElement)elem;
          String t2 = tElem.getTextContent();
          // Newlines in the earlier text become underscores before it is moved, so the text
          // prepended to the next child carries no newline.
          if (t2.indexOf('\n')!=-1)
            { t2 = t2.replace('\n', '_');
              Context.getCurrentLog().println(50, "<<<< WARNING: Removing stray newline!!>>>>");
            }
          // The earlier child is removed first, and its text is then prepended at the later
          // child's start offset, so the merged run keeps the original order.
          removeChild(tElem, de, fromTouch); // We must remove tElem, as it is being migrated to elem!
          // Prepend t2 to nextElem:
          nextElem.insertNonNewlineText(nextElem.getStartOffset(), t2, fromTouch);
          return true;
        }
      lastElem = elem;
    }
    return false;
  }

  private BaseDocumentEvent _healNewlines()
  { boolean modified = false;
    for (int ii=0; ii<getElementCount(); ii++)
    { ContentElement e = (ContentElement)getBaseElement(ii);
      // Locked children are skipped entirely, so a locked last child keeps whatever final
      // character it has.
      if (e.getLockedReason(1) != null)
        continue;
      char[] chars = e.getChars();
      int endNdx;
      // Only the last child must end with a newline, and its final character is overwritten rather
      // than appended. For example, "ab" becomes "a" followed by a newline in the array returned
      // by getChars.
      if (ii == getElementCount()-1)
      { int lastNdx = chars.length-1;
        // An empty child fails this check instead of being healed.
        ProgrammingError.check(lastNdx >= 0, "Empty Content Element");
        if (chars[lastNdx] != '\n')
        { modified = true;
          chars[lastNdx] = '\n';
          Context.getCurrentLog().println(50, "<<<< WARNING: Converting last character in paragraph to newline!!>>>>");
        }
        endNdx = lastNdx;
      }
      else
        endNdx = chars.length;
      // In the last child the scan stops before the final newline, so only earlier newlines become
      // underscores; in every other child, each newline is replaced.
      for (int k=0; k<endNdx; k++)
      { if (chars[k] == '\n')
        { chars[k] = '_';
          modified = true;
          Context.getCurrentLog().println(50, "<<<< WARNING: Removing stray newline!!>>>>");
        }
      }
    }
    StructuredDocument sdoc = getStructuredDocument();
    // The event spans the whole paragraph. Without a document nothing is returned, even if
    // characters were changed.
    if (modified && sdoc != null)
    { BaseDocumentEvent bde = new BaseDocumentEvent(sdoc, getStartOffset(), getLength(), DocumentEvent.EventType.CHANGE, false);
      return bde;
    }
    return null;
  }

  public static final XsiType XSI_TYPE = new XsiType("http://www.idi-software.com/util/doc/schema", "paragraph");
}
