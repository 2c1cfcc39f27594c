/*
 * Parses XML with a namespace-aware SAX reader into an object model assembled by pluggable
 * builders. For each start tag, the Root handler takes the type from an xsi:type attribute, else
 * from the parent builder's default for that child, else from the element's own name. It then asks
 * the factory registered for that namespace for a builder and pushes it. Each end tag pops a
 * builder and hands its finished object to the parent, and the builder left at the end yields the
 * model. The prefix map and settings belong to the factory instance and are shared by every parse
 * run on it.
 */
package com.sellafen.util.xml;

import com.sellafen.util.xml.xsd.XsdBuilderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLFactory
{
  public static class ParseResult
  {
    private ParseResult(Object model, Collection unknownChildren)
    {
      _model = model;
      _unk = unknownChildren;
    }

    public Object getObjectModel()
    {
      return _model;
    }

    /**
     * A null list means tracking was off for that parse, which this getter reports by throwing.
     */
    public Collection getElementsWithUnknownChildren()
    {
      if (_unk != null)
          return _unk;
        else
          throw new IllegalStateException("Not configured to track elements with unknown children.");
    }

    private Object _model;
    private Collection _unk; // Will be null if not enabled
  }

  /**
   * The XSD builder factory is always registered, so its namespace resolves without any further
   * setup.
   */
  public XMLFactory(boolean errorOnBadXsiType)
  {
    _mPrefixToURI = new HashMap<String, String>();
    _errorOnBadXsiType = errorOnBadXsiType;
    register(new XsdBuilderFactory());
    _trackElementsWithUnknownChildren = false;
  }

  /**
   * Default false.
   */
  public void setTrackElementsWithUnknownChildren(boolean b)
  {
    _trackElementsWithUnknownChildren = b;
  }

  public boolean getTrackElementsWithUnknownChildren()
  {
    return _trackElementsWithUnknownChildren;
  }

  /**
   * Used for elements without a namespace and for xsi:type values without a prefix; while it is
   * null, both cases throw.
   */
  public void setDefaultNamespace(String defaultNamespaceURI)
  {
    _defaultNamespaceURI = defaultNamespaceURI;
  }

  /**
   * When true, unbound xsi:type prefixes and types without a builder throw instead of falling
   * back.
   */
  public void setErrorOnBadXsiType(boolean b)
  {
    _errorOnBadXsiType = b;
  }

  /**
   * One factory per namespace: registering a second one for the same URI replaces the first.
   */
  public void register(BuilderFactory factory)
  {
    if (factory.getNamespaceURI() == null)
      throw new IllegalArgumentException("BuilderFactory has null namespace");

    _mNameSpaceToBuilderFactory.put(factory.getNamespaceURI(), factory);
  }

  /**
   * Requires a factory registered for the type's namespace; unlike startElement, there is no
   * fallback if the lookup finds nothing.
   */
  public Builder createBuilder(XsiType xsiType, Attributes attrs)
    throws SAXException
  {
    return _mNameSpaceToBuilderFactory
      .get(xsiType.getNamespaceURI())
      .createBuilder(xsiType, attrs);
  }

  public ParseResult parse(InputStream inStream)
    throws SAXException, ParserConfigurationException, IOException
  {
    return this.parse(new InputSource(inStream));
  }

  public ParseResult parse(InputSource inputSource)
    throws SAXException, ParserConfigurationException, IOException
  {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    spf.setNamespaceAware(true);
    // Do not resolve external entities
    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    // Namespace awareness is needed because startElement relies on namespace URI and local name,
    // and startPrefixMapping fills the prefix map.
    return parse(inputSource, spf.newSAXParser().getXMLReader());
  }

  public ParseResult parse(InputSource inputSource, XMLReader parser)
    throws SAXException, ParserConfigurationException, IOException
  {
    // A fresh handler per call, so the builder stack and the unknown-children list never carry
    // over, while the factory's prefix map does.
    Root root = new Root();
    parser.setContentHandler(root);
    parser.parse(inputSource);

    // finish throws unless exactly one builder, the root's, is left on the stack.
    root.finish();
    Collection unk = null;
    if (_trackElementsWithUnknownChildren)
      unk = root.getElementsWithUnknownChildren();

    return new ParseResult(root.getRootElement(), unk);
  }

  public ParseResult parse(File file)
    throws SAXException, ParserConfigurationException, IOException
  {
    InputSource inputSource = new InputSource(new FileInputStream(file));
    return parse(inputSource);
  }

  /**
   * Splits the value at the first colon and resolves the prefix through mappings from
   * startPrefixMapping: with xs bound to a URI, "xs:string" gives that URI and "string". A value
   * with no colon uses the default namespace and throws if none is set. An unbound prefix throws,
   * or returns null when errors are off, so startElement falls back to the other type sources.
   */
  private XsiType _getXsiType(String xsiTypeName) throws SAXException
  {
    String prefix;
    String localName;

    int idx = xsiTypeName.indexOf(':');
    if (idx != -1)
    {
      prefix = xsiTypeName.substring(0, idx);
      localName = xsiTypeName.substring(idx+1);
    }
    else
    {
      prefix = null;
      localName = xsiTypeName;
    }

    String namespaceURI;
    if (prefix != null)
      namespaceURI = _mPrefixToURI.get(prefix);
    else
    {
      if (_defaultNamespaceURI == null)
        throw new SAXException("Default namespace used but not defined");

      namespaceURI = _defaultNamespaceURI;
    }

    if (namespaceURI != null)
      return new XsiType(namespaceURI, localName);
    else
    {
      if (_errorOnBadXsiType)
        throw new SAXException("Unrecognized namespace prefix: " + prefix);
      else
        return null;
    }
  }

  /**
   * Content handler for a single parse; its builder stack mirrors the open elements, with the
   * innermost on top.
   */
  private class Root implements ContentHandler
  {
    private Root()
    {
      _builderStack = new Stack<Builder>();
    }

    /**
     * Return the root object model element constructed by parsing the
     * XML document.<p>
     *
     * The return value of the call to this function is only valid
     * after the call to finish.
     */
    public Object getRootElement() throws SAXException
    {
      return _element;
    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void startDocument() throws SAXException
    {
    }

    public void endDocument() throws SAXException
    {
    }

    public void ignorableWhitespace(char ch[], int start, int length) throws SAXException
    {
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
    }

    public void skippedEntity(String name) throws SAXException
    {
    }

    /**
     * Bindings go into the factory's map, which _getXsiType reads while the prefix is in scope.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
      _mPrefixToURI.put(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
      _mPrefixToURI.remove(prefix);
    }

    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attrs)
      throws SAXException
    {
      try
      {
        // Elements without a namespace are placed in the default namespace, which must then be
        // set.
        if (namespaceURI == null || namespaceURI.length() == 0)
        {
          if (_defaultNamespaceURI == null)
            throw new SAXException("Default namespace used but not defined");

          namespaceURI = _defaultNamespaceURI;
        }

        // The type comes from the first available source: an xsi:type attribute, the parent
        // builder's default for this child, or the element name itself.
        XsiType xsiType = null;

        // Get the xsiType, if explictly present
        for (int i = 0; i < attrs.getLength(); i++)
        {
          String attrQName = attrs.getQName(i);
          String attrValue = attrs.getValue(i);

          // Matched on the literal qualified name, so only the prefix xsi is recognised; if it
          // appears more than once, the last one wins.
          if (attrQName.equals("xsi:type"))
          {
            xsiType = _getXsiType(attrValue);
          }
        }

        // Try and get the xsiType via the default
        if (xsiType == null && _builderStack.size() > 0)
        {
          Builder parentBuilder = _builderStack.peek();
          BuilderFactory parentFactory = parentBuilder.getFactory();

          // Only a builder whose factory has the element's namespace may supply a default, so
          // children of an UnknownTypeBuilder always skip this step.
          if ((parentFactory != null) && 
            (parentFactory.getNamespaceURI().equals(namespaceURI)))
          {
            xsiType = parentBuilder.getDefaultXsiType(localName);
          }
        }

        //Default to a type equal to the name of the element
        if (xsiType == null)
          xsiType = new XsiType(namespaceURI, localName);

        // A missing factory and a factory that returns null are handled alike below.
        BuilderFactory factory = _mNameSpaceToBuilderFactory.get(xsiType.getNamespaceURI());
        Builder builder = null;
        if (factory != null)
          builder = factory.createBuilder(xsiType, attrs);

        if (builder == null)
        {
          if (_errorOnBadXsiType)
            throw new SAXException("Unsupported xsi type: " + xsiType);

          // With errors off, unsupported types still parse into an UnknownTypeElement, so their
          // content is kept.
          builder = new UnknownTypeBuilder(xsiType, attrs);
        }

        _builderStack.push(builder);
      }
      catch (SAXException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        // Other exceptions are wrapped so that they surface from the parser as a SAXException
        // carrying the cause.
        throw new SAXException("XML parse failed", e);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        throw new SAXException("XML parse failed - " + t);
      }
    }

    public void endElement(String namespaceURI, String localName,
                           String qName)
      throws SAXException
    {
      try
      {
        // The root builder is never popped here; it stays on the stack for finish to read.
        if (_builderStack.size() > 1)
        {
          Builder builder = _builderStack.pop();
          Object el = builder.getElement();

          Builder parentBuilder = _builderStack.peek();

          // A parent whose builder keeps Builder's default throws here, rejecting the child.
          parentBuilder.childElementCreated(localName, el);

          // Records the parent builder object itself, not its element, as having an unknown child.
          if (el instanceof UnknownTypeElement)
          {
            _setUnknown(parentBuilder);
          }
        }
      }
      catch (SAXException e)
      {
        throw e;
      }
      catch (Throwable t)
      {
        // Errors other than SAXException are printed and not rethrown, so parsing goes on past
        // this element.
        t.printStackTrace();
      }
    }

    public void characters(char ch[], int start, int length) throws SAXException
    {
      // Text goes to the innermost open element's builder, and Builder's default discards it.
      _builderStack.peek().characters(ch, start, length);
    }

    private void _setUnknown(Object elem)
    {
      // Nothing is recorded while tracking is off, so the list stays null.
      if (_trackElementsWithUnknownChildren)
      {
          if (_elementsWithUnknownChildren == null)
              _elementsWithUnknownChildren = new ArrayList();
          _elementsWithUnknownChildren.add(elem);
      }
    }

    public void finish() throws SAXException
    {
      if (_builderStack.size() != 1)
      {
        throw new IllegalStateException (
          "Programming error; Stack must be have length 1 at this point."
        );
      }

      Builder builder = _builderStack.peek();

      // Release
      _builderStack = null;

      // If the root itself has an unknown type, its element is recorded as well.
      _element = builder.getElement();
      if (_element instanceof UnknownTypeElement)
      {
        _setUnknown(_element);
      }
    }

    /**
     * Return a Collection of the objects that were encountered while parsing
     * the XML document that contained children whose type was unknown at the
     * time of parsing.
     */
    public Collection getElementsWithUnknownChildren() throws SAXException
    {
      // parse calls this only with tracking on; the empty list covers a document with no unknown
      // children.
      if (!_trackElementsWithUnknownChildren)
          throw new SAXException("Not configured to track elements with unknown children");

      if (_elementsWithUnknownChildren != null)
        return _elementsWithUnknownChildren;
      else
        return Collections.EMPTY_LIST;
    }

    private Object _element;
    private Stack<Builder> _builderStack;
    private ArrayList _elementsWithUnknownChildren;
  }


  /**
   * Prefix-to-URI bindings of the document being parsed, added and removed by Root's prefix
   * callbacks.
   */
  private HashMap<String, String> _mPrefixToURI;
  private HashMap<String, BuilderFactory> _mNameSpaceToBuilderFactory =
    new HashMap<String, BuilderFactory>();
  private String _defaultNamespaceURI;
  private boolean _errorOnBadXsiType;
  private boolean _trackElementsWithUnknownChildren; // default false
}
