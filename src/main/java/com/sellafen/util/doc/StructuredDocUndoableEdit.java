/*
 * An undo record for one insertion or deletion in a StructuredDocument, stored as its inverse
 * action: the text to re-insert for a deletion, or a count of characters to remove for an
 * insertion. undo replays that inverse on the document and turns BadLocationException into
 * CannotUndoException, while redo always throws. addEdit absorbs a following adjacent edit of the
 * same kind, so a run of such edits undoes in one step.
 */
package com.sellafen.util.doc;

import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class StructuredDocUndoableEdit implements UndoableEdit
{
  /**
   * Records a deletion; charsInserted is the removed text that undo puts back at offset.
   */
  public StructuredDocUndoableEdit(StructuredDocument doc, int offset, String charsInserted)
    { _sdoc = doc;
    _dead = false;
    _startOffset = offset;
    _txtToInsert = charsInserted;
  }

  /**
   * Records an insertion of nbrCharsDeleted characters at offset, which undo removes.
   */
  public StructuredDocUndoableEdit(StructuredDocument doc, int offset, int nbrCharsDeleted)
  { _sdoc = doc;
    _dead = false;
    _startOffset = offset;
    _numCharsToDelete = nbrCharsDeleted;
  }

  /*+UndoableEdit*/
  public void undo() throws CannotUndoException
  { try
    { if (_txtToInsert != null)
      _sdoc.insertString(_startOffset, _txtToInsert, null);
    else
      _sdoc.remove(_startOffset, _numCharsToDelete);
    }
  catch (BadLocationException ble)
    { throw new CannotUndoException();
    }
  }

  /*+UndoableEdit*/
  public boolean canUndo()
  { return (!_dead);
  }

  /*+UndoableEdit*/
  public void redo() throws CannotRedoException
  { throw new CannotRedoException();
  }

  /*+UndoableEdit*/
  public boolean canRedo()
  { return false;
  }

  /*+UndoableEdit*/
  public void die()
  { _dead = true;
    // Marks the edit dead, so canUndo returns false, and drops the saved text.
    _txtToInsert = null;
  }

  /*+UndoableEdit*/
  public boolean addEdit(UndoableEdit bue)
  { if (bue instanceof StructuredDocUndoableEdit)
    { StructuredDocUndoableEdit sdue = (StructuredDocUndoableEdit)bue;
      // Two deletions merge when the new one ends where this one starts (its text is prepended and
      // the start moves back) or starts at the same offset (its text is appended). For example, if
      // this edit deleted "c" at 2 and the next deleted "b" at 1, bufEnd is 2, so the edit becomes
      // "bc" at 1.
      if (_txtToInsert != null && sdue._txtToInsert != null)
      { int bufStart = sdue._startOffset;
        int bufEnd = bufStart + sdue._txtToInsert.length();
        if (_startOffset == bufEnd)
        { _startOffset = sdue._startOffset;
          _txtToInsert = sdue._txtToInsert + _txtToInsert;
          return true;
        }
        else if (sdue._startOffset == _startOffset)
        { _txtToInsert = _txtToInsert + sdue._txtToInsert;
          return true;
        }
      }
      else if (_txtToInsert == null && sdue._txtToInsert == null)
      { if (_startOffset+_numCharsToDelete == sdue._startOffset)
        { _numCharsToDelete += sdue._numCharsToDelete;
          return true;
        }
      }
    }
    // Edits of mixed kinds, other edit types, or non-adjacent ranges are not absorbed.
    return false;
  }

  /*+UndoableEdit*/
  public boolean replaceEdit(UndoableEdit anEdit)
  { return false;
  }

  /*+UndoableEdit*/
  public boolean isSignificant()
  { return true;
  }


    /*+UndoableEdit*/
    public String getPresentationName()
      { return _txtToInsert!=null ? "deletion" : "insertion";
    }

    /*+UndoableEdit*/
    public String getUndoPresentationName()
      { return getPresentationName();
    }
    
    /*+UndoableEdit*/
    public String getRedoPresentationName()
      { return getPresentationName();
    }

  public String toString()
  { if (_txtToInsert != null)
      return "Removed["+_txtToInsert+"] at "+_startOffset;
    else
      return "Inserted "+_numCharsToDelete+" at "+_startOffset;
  }

  private boolean _dead;

  private StructuredDocument _sdoc;
  private int _startOffset;
  private int _numCharsToDelete;
  /**If != null, undo re-inserts this deleted text; else undo removes _numCharsToDelete inserted chars.*/
  private String _txtToInsert;
}
