/*
 * A section node whose first child must be a heading paragraph, followed by other elements and
 * then an unbroken run of subsections. Only the root may have one non-section child after that
 * run. addChild and removeChild recheck this layout after every change and throw ProgrammingError
 * if it is broken. Subsection queries count from the first SectionElement child, and the heading
 * level is found by walking up through section parents.
 */
package com.sellafen.util.doc;

import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.XsiType;

import java.util.ArrayList;

import javax.swing.text.Element;

public class SectionElement extends BranchElement 
{
  /*+@Override*/
  public XsiType getXsiType()
  { return SECTION_TYPE;
  }

  public ParagraphElement getHeadingParagraph()
  { return (ParagraphElement)getBaseElement(0);
  }

  /**
   * Counts section ancestors below the topmost one. A section under a non-section parent is level
   * 0, a child of such a section is level 1, and a grandchild is level 2.
   */
  public int getHeadingLevel()
    { SectionElement secEle;
      Element ele=getParentElement();
    int cnt= 0;
      if(ele instanceof SectionElement){
      secEle=(SectionElement)ele;
        cnt+=secEle.getHeadingLevel();
        cnt++;
      }
    return cnt;
  }

  /*call this guy only if you KNOW that there are sub sections*/
  public SectionElement getSubSection(int subNdx)
  { int secNdx = getFirstSubSectionIndex();
    // Returns null when there are no subsections; otherwise subNdx is not bounds-checked here.
    if (secNdx < 0)
      { return null;
      }
    else
      { SectionElement se = (SectionElement)getBaseElement(secNdx + subNdx);
        return se;
      }
  }

  /** Moves the children of rootSec into this empty section, keeping their order.
  */
  public void importChildrenNoDoc(RootElement rootSec,  boolean fromTouch)
  { ProgrammingError.check(getElementCount()==0);
   ArrayList<BaseElement> rootEle=new ArrayList<BaseElement>();
   for (int ii=0; ii < rootSec.getElementCount(); ii++){
      BaseElement docElement=(BaseElement)rootSec.getElement(ii);
      rootEle.add(docElement);
   }
   // Inserting each at index 0 in reverse order preserves the original order.
   for (int ii=rootEle.size()-1 ; ii>=0; ii--) { 
    // Uses the inherited addChild, so the layout check does not run on intermediate states; for
    // example, a subsection first inserted at index 0 would fail that check.
    super.addChild(0, rootEle.get(ii), null, fromTouch);
   }
  }

  /**call this guy only if you KNOW that there are sub sections*/
  public int getSubSectionCount()
  { int ndx = getFirstSubSectionIndex();
    if (ndx < 0)
      return 0;
    int cnt = getElementCount();
    // A trailing non-section child is excluded. For example, children [P, S, S, P] give cnt 4,
    // then 3, minus the first index 1, for a count of 2.
    if (!(getBaseElement(cnt-1) instanceof SectionElement))
      cnt--;
    return cnt - ndx;
  }

  /**Returns the index of secEle among the sub sections, or -1.
  */
  public int getSubSectionIndexOfChild(SectionElement secEle)
  { int eleNdx = getIndexOfChild(secEle);
    int subNdx = getFirstSubSectionIndex();
    // Returns -1 when secEle is not a child or there are no subsections.
    if (subNdx<0 || eleNdx<0)
      return -1;
    return (eleNdx - subNdx);
  }

  public int getFirstSubSectionIndex()
  { for (int ii=0; ii<getElementCount(); ii++)
    { BaseElement ele = getBaseElement(ii);
      if (ele instanceof SectionElement)
        { return ii;
        }
    }
    return -1;
  }


  /*+@Override*/
  void addChild(int ndx, BaseElement e, BaseDocumentEvent bde, boolean fromTouch)
  { super.addChild(ndx, e, bde, fromTouch);
    _checkInvariant();
  }

  /*+@Override*/
  void removeChild(int ndx, BaseDocumentEvent bde, boolean fromTouch)
  { super.removeChild(ndx, bde, fromTouch);
    _checkInvariant();
  }

  private void _checkInvariant()
  { if (getElementCount() > 0)
      { String msg = "SectionElement.checkInvariant(). 1st element is "+getElement(0).getClass();
    ProgrammingError.check(getElement(0) instanceof ParagraphElement, msg);
      }
    int start = getFirstSubSectionIndex();
    if (start != -1)
    { int end = getElementCount();
      // Only the root may end with one non-section element after its subsections.
      if (this instanceof RootElement)
        end--;
      for (int ii=start; ii<end; ii++)
      { BaseElement be = getBaseElement(ii);
        if (!(be instanceof SectionElement))
        { String msg = "INVARIANT FAILED AT INDEX "+ii;
          throw new ProgrammingError(msg);
        }
      }
    }
  }
}
