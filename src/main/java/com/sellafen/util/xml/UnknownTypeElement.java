/*
 * Generic record of an element whose type had no builder: the type's local name, its attributes by
 * qualified name, its children in arrival order with their local names, and its accumulated text.
 * UnknownTypeBuilder fills it through the package-private add methods during parsing, and callers
 * read it afterwards.
 */
package com.sellafen.util.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class UnknownTypeElement
{
  UnknownTypeElement(String name, Attributes attrs)
  {
    _name = name;
    _children = new ArrayList<Object>(1);
    _childNames =  new ArrayList<String>(1);
    // The map exists only when there are attributes, so the getters treat a null map as having
    // none.
    if (attrs.getLength() > 0)
    {
      _mAttrNameToValue = new HashMap<String, String>();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        String qName = attrs.getQName(i);
        // Stored under the qualified name, the same key that getAttributeQNames reports and
        // getAttributeValue looks up.
        String value = attrs.getValue(qName);
        _mAttrNameToValue.put(qName, value);
      }
    }
  }

  public String getElementName()
  {
    return _name;
  }

  public Collection getAttributeQNames()
  {
    if (_mAttrNameToValue != null)
      return Collections.unmodifiableCollection(_mAttrNameToValue.keySet());
    else
      return Collections.EMPTY_LIST;
  }

  public String getAttributeValue(String qName)
  {
    if (_mAttrNameToValue != null)
      return _mAttrNameToValue.get(qName);
    else
      return null;
  }

  public int getChildCount()
  {
    return _children.size();
  }

  /**
   * Same index as getChild, because addChild grows both lists together.
   */
  public String getChildLocalName(int idx)
  {
    return _childNames.get(idx);
  }

  public Object getChild(int idx)
  {
    return _children.get(idx);
  }

  /**
   * Null until any text has arrived.
   */
  public String getCharacterContent()
  {
    return _txt;
  }

  void addChild(String localName, Object obj)
  {
    _children.add(obj);
    _childNames.add(localName);
  }

  /**
   * SAX may split one text run over several calls, so each call appends: "ab" then "cd" yields
   * "abcd"; text between child elements is appended too.
   */
  void addChars(char[] ch, int start, int length)
  {
    StringBuilder b = new StringBuilder();
    if (_txt != null)
      b.append(_txt);

    b.append(ch, start, length);
    this._txt = b.toString();
  }

  private String _name;
  private String _txt;
  private HashMap<String, String> _mAttrNameToValue;
  private ArrayList<Object> _children;
  private ArrayList<String> _childNames;
}
