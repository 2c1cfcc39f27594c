/*
 * Keeps a styled Swing document as a tree of root, section, paragraph and content elements, and
 * makes every edit a structural change to that tree. Public edits take the write lock and check
 * the affected elements' lock reasons first; a refusal fires an illegal-modification event and
 * returns false or does nothing. An allowed edit changes the tree, gathers all changes into one
 * BaseDocumentEvent, fires it, and for heading edits refreshes heading fields through the
 * template. Range removal runs in two phases: _planRemove maps each touched element to an action
 * and vets them all, then _doRemove applies the map. loadXML parses into a detached tree, then the
 * inner Loader moves root children into the live document in batches through a client or server
 * event processor, reporting progress to load listeners.
 */
package com.sellafen.util.doc;

import com.sellafen.util.misc.Log;
import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.XMLFactory;
import com.sellafen.util.xml.XMLWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * On top of BaseDocument this holds the style map, the loader that is active during loadXML, the
 * load listeners, and a font cache shared by every instance.
 */
public class StructuredDocument extends BaseDocument implements StyledDocument
{
	/**
	 * Passed as the enableUndo flag to _insertString and _doRemove. removeAll passes its negation,
	 * so clearing the document fires no undoable edit.
	 */
	private static final boolean _ENABLE_UNDO = true;
	private StyleMap _styles;
	/**
	 * Non-null only while loadXML is running, and isLoading reads it.
	 */
	private Loader _loader;
	private ArrayList _loadListeners;
	/**
	 * Static, so every document shares one cache. FontIdentity keys make equal family, style and
	 * size map to the same Font object.
	 */
	private static HashMap _mFontIdentityToFont = new HashMap();
	// Names of the enabled debug traces
	private static final String [] _DEBUG = new String [] 
	{
	};

	/**
	 * Linear scan of _DEBUG. While that array is empty this returns false for every name, so the
	 * doRemove and printRemovePlan traces stay silent.
	 */
	private static boolean _isDebugEnabled(String value)
	{
		if (_DEBUG != null)
		{
			for (int i = 0; i < _DEBUG.length; i++)
			{
				if (_DEBUG[i].equals(value))
					return true;
			}
		}

		return false;		
	}

	public StructuredDocument(StyleMap styles, Template template, String contentModelName)
	{
		// Builds a fresh root element from the content-model name and delegates to the
		// root-element constructor.
		this(styles, template, new RootElement(contentModelName));
	}


	public StructuredDocument(StyleMap styles, Template template, RootElement rootElement)
	{
		super(template, rootElement);
		// Only getStyle and getStyleMap read this map; getFont works from the attribute set alone.
		_styles = styles;
	}
	
	public void prepareWriteXML()
	{
		((RootElement)getDefaultRootElement()).prepareWriteXML();
	}
	
	public ParagraphElement createParagraph()
	{
		return new ParagraphElement();
	}
	
	public TextElement createTextElement(String content)
	{
		return new TextElement(content);
	}
	
	public SectionElement createSection()
	{
		return new SectionElement();
	}
	
	/**
	 * Moves one level deeper the section whose heading holds offset: it becomes the last child of
	 * the sibling section just before it. For example, with parent P holding sections A and B and
	 * the caret in B's heading, B is removed from P and appended to A's children. The check and
	 * the move both run under the write lock, so nothing can change between them.
	 */
	public boolean incrHeadingLevel(int offset, boolean updateHeading) 
		throws BadLocationException
	{
		try
		{
			writeLock();
			
			String errorMessage;
			if ((errorMessage = _canIncrHeadingLevel(offset)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}
		
			SectionElement section = getSectionElement(offset);
			SectionElement parent = (SectionElement)section.getParentElement();
			int idx = parent.getIndexOfChild(section);
			SectionElement prevSubSection =
				(SectionElement)parent.getBaseElement(idx - 1);
			
			// The event spans only the moved section, because its text stays where it was and only
			// its place in the tree changes.
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, section.getStartOffset(), section.getLength(), DocumentEvent.EventType.CHANGE);
				
			// The section is removed from its parent before it is added to the new one, so it
			// never has two parents during the move.
			parent.removeChild(idx, evt, updateHeading);
			prevSubSection.addChild(prevSubSection.getElementCount(), section, evt, updateHeading);
			fireDocumentEvent(evt);
			// Runs after the event is fired and refreshes heading fields under the old parent,
			// whose set of sub-sections has just changed.
			_updateHeadingFields(parent);
			
			return true;
		}
		finally
		{
			writeUnlock();
		}
	}
	
	public boolean canIncrHeadingLevel(int offset)
	{
		try
		{
			readLock();
			// Read-only query. It applies the same rules as incrHeadingLevel but takes only the
			// read lock and fires no event.
			return _canIncrHeadingLevel(offset) == null;
		}
		finally
		{
			readUnlock();
		}
	}
		
	/**
	 * Returns null when the move is allowed, otherwise the reason. The offset must lie in the
	 * section's heading paragraph, the section must not start at 0, the section must have an
	 * earlier sibling sub-section, and neither the parent nor that earlier sub-section may be
	 * locked.
	 */
	private String _canIncrHeadingLevel(int offset)
	{
		SectionElement section = getSectionElement(offset);
		ParagraphElement para = (ParagraphElement)getParagraphElement(offset);
		if (para != section.getHeadingParagraph())
			return "Not a section heading";
		
		if (section.getStartOffset() == 0)
			return "Cannot change heading level of the Title";
		
		SectionElement parent = (SectionElement)section.getParentElement();
		int idx = parent.getSubSectionIndexOfChild(section);
		if (idx == 0)
			return "Heading level cannot be increased.";
		
		String errorMessage;
		if ((errorMessage = parent.getLockedReason(2)) != null)
			return errorMessage;
		
		SectionElement prevSubSection = parent.getSubSection(idx - 1);
		return prevSubSection.getLockedReason(2);
	}
	
	/**
	 * Moves a section one level up: it becomes the sibling placed right after its parent in the
	 * grandparent, and the siblings that followed it become its own children, so document order is
	 * kept. For example, if P holds [p, A, B, C] and the caret is in B's heading, C moves into B,
	 * B leaves P, and B is inserted after P.
	 */
	public boolean decrHeadingLevel(int offset, boolean updateHeading)
		throws BadLocationException
	{
		try
		{
			writeLock();
			
			String errorMessage;
			if ((errorMessage = _canDecrHeadingLevel(offset)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}
				
			SectionElement section = getSectionElement(offset);
			SectionElement parent = (SectionElement)section.getParentElement();
			SectionElement grandParent = (SectionElement)parent.getParentElement();
			// The change runs from the section's start to the parent's end, because every later
			// sibling moves too.
			int len = parent.getEndOffset() - section.getStartOffset();
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, section.getStartOffset(), len, DocumentEvent.EventType.CHANGE);
				
			int aIndex = parent.getIndexOfChild(section);
			// There is no increment because removeChild shifts the next sibling into slot ii. The
			// loop ends once nothing remains after aIndex.
			for (int ii = aIndex + 1; ii < parent.getElementCount(); )	
			{
				SectionElement child = (SectionElement)parent.getBaseElement(ii);
				parent.removeChild(ii, evt, updateHeading);
				// Appending keeps the former siblings in their original order after the section's
				// own children.
				section.addChild(child, evt, updateHeading);
			}
			
			parent.removeChild(aIndex, evt, updateHeading);
			
			int index = grandParent.getIndexOfChild(parent);
			grandParent.addChild(index + 1, section, evt, updateHeading);

			fireDocumentEvent(evt);
			_updateHeadingFields(grandParent);
			
			return true;
		}
		finally
		{
			writeUnlock();
		}
	}

	public boolean canDecrHeadingLevel(int offset)
	{
		try
		{
			readLock();
			return _canDecrHeadingLevel(offset) == null;
		}
		finally
		{
			readUnlock();
		}
	}
	
	/**
	 * The loop checks the section, then its parent, then its grandparent, which are the three
	 * branches that decrHeadingLevel rearranges.
	 */
	private String _canDecrHeadingLevel(int offset)
	{
		SectionElement section = getSectionElement(offset);
		ParagraphElement para = (ParagraphElement)getParagraphElement(offset);
		if (para != section.getHeadingParagraph())
			return "Not a section heading";
			
		if (section.getStartOffset() == 0)
			return "Cannot change heading level of the Title";
						
		if (section.getHeadingLevel() == 1)
			return "Heading level is already as low as it can be.";
						
		for (int ii = 1; ii <= 3; ii++)
		{
			String errorMessage;
			if ((errorMessage = section.getLockedReason(2)) != null)
				return errorMessage;
			
			section = (SectionElement)section.getParentElement();
		}
		
		return null;
	}
	
	/**
	 * Dissolves the section whose heading holds offset. Its heading attribute field is removed,
	 * and all its children (heading paragraph, body and sub-sections) move into whichever section
	 * holds the character just before it.
	 */
	public boolean convertToBodyText(int offset, boolean updateHeading)
		throws BadLocationException
	{
		try
		{
			writeLock();
			
			SectionElement section = getSectionElement(offset);
			ParagraphElement headingParagraph = section.getHeadingParagraph();
			// Checked here before _canConvertToBodyText so the method returns before the template
			// field is touched.
			if (offset < headingParagraph.getStartOffset() || offset >= headingParagraph.getEndOffset())
			{
				fireIllegalModificationEvent("Not a section heading");
				return false;
			}
			
			String errorMessage;
			if ((errorMessage = _canConvertToBodyText(offset)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}
			
			AttributeField field = (AttributeField)
				getTemplate().getFieldInstance("heading");
			// The heading field is stripped while the section is still attached, before the tree
			// changes.
			getTemplate().removeAttributeField(section, field);
			
			SectionElement parent = (SectionElement)section.getParentElement();
			int len = section.getEndOffset() - parent.getStartOffset();
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, parent.getStartOffset(), len, DocumentEvent.EventType.CHANGE);
	
			int aIndex;
			// This is either the parent itself, when the section directly follows the parent's own
			// paragraphs, or the last section nested inside an earlier sibling. In the first case
			// the children take the section's old index; in the second they are appended.
			SectionElement newParent =
				getSectionElement(section.getStartOffset() - 1);
			if (newParent == parent)
				aIndex = parent.getIndexOfChild(section);
			else
				aIndex = newParent.getElementCount();
			
			parent.removeChild(section, evt, updateHeading);
			// The loop walks backwards and inserts each child at the same aIndex, so earlier
			// children push later ones right and order is kept. For example, children [h, p, S]
			// with aIndex 3 give S, then p before it, then h: [h, p, S].
			for (int ii = section.getElementCount() - 1; ii >= 0; ii--)
			{
				BaseElement child = section.getBaseElement(ii);
				// A null event is used here because the section has already been detached and
				// recorded as removed; only the insertions into newParent go into evt.
				section.removeChild(ii, null, updateHeading);
				newParent.addChild(aIndex, child, evt, updateHeading);
			}
		
			fireDocumentEvent(evt);
			_updateHeadingFields(parent);
			
			return true;
		}
		finally
		{
			writeUnlock();
		}
	}
	
	public boolean canConvertToBodyText(int offset)
	{
		try
		{
			readLock();
			return _canConvertToBodyText(offset) == null;
		}
		finally
		{
			readUnlock();
		}
	}
	
	/**
	 * Converting is allowed only on a section's heading paragraph and never for the title at
	 * offset 0. The section, its parent and the section holding the character before it are each
	 * checked for a lock reason.
	 */
	public String _canConvertToBodyText(int offset)
	{
		SectionElement section = getSectionElement(offset);
		ParagraphElement para = (ParagraphElement)getParagraphElement(offset);

		if (section.getStartOffset() == 0)
			return "Cannot convert title to body text.";
					
		if (section.getHeadingParagraph() == para)
		{
			String errorMessage;
			if ((errorMessage = section.getLockedReason(3)) != null)
				return errorMessage;
			
			SectionElement parent = (SectionElement)section.getParentElement();
			if ((errorMessage = parent.getLockedReason(2)) != null)
				return errorMessage;

			SectionElement prevSection =
				getSectionElement(section.getStartOffset() - 1);
			return prevSection.getLockedReason(2);
		}
		else
			return "Already body text";
	}
	
	/**
	 * Wraps the paragraph at offset, plus every paragraph sibling that directly follows it, in a
	 * new section placed at the first paragraph's index. The run stops at the first child that is
	 * not a paragraph. For example, parent [p0, p1, p2, S] with the caret in p1 becomes [p0,
	 * new(p1, p2), S].
	 */
	public boolean convertToHeading(int offset, boolean updateHeading)
		throws BadLocationException
	{
		try
		{
			writeLock();
			
			String errorMessage;
			if ((errorMessage = _canConvertToHeading(offset)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}

			ParagraphElement para = (ParagraphElement)getParagraphElement(offset);
			SectionElement section = createSection();
			
			SectionElement parent = (SectionElement)para.getParentElement();
			int firstIndex = parent.getIndexOfChild(para);

			int startOffset = para.getStartOffset();
			// The event length sums the same run of paragraphs that the move loop below takes.
			int len = 0;
			for (int index = firstIndex; index < parent.getElementCount(); index++)
			{
				BaseElement elem = parent.getBaseElement(index);
				if (!(elem instanceof ParagraphElement))
					break;

				len += elem.getLength();
			}
			
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, startOffset, len, DocumentEvent.EventType.CHANGE);
			
			// firstIndex stays fixed because each removal shifts the next paragraph into that
			// slot.
			while (firstIndex < parent.getElementCount())
			{
				BaseElement elem = parent.getBaseElement(firstIndex);
				if (!(elem instanceof ParagraphElement))
					break;
		
				parent.removeChild(firstIndex, evt, updateHeading);
				section.addChild(elem, evt, updateHeading);
			}
			
			// The new section takes the slot where the first moved paragraph used to be.
			parent.addChild(firstIndex, section, evt, updateHeading);
		
			fireDocumentEvent(evt);
			_updateHeadingFields(parent);
			
			return true;
		}
		finally
		{
			writeUnlock();
		}
	}
	
	public boolean canConvertToHeading(int offset)
	{
		try
		{
			readLock();
			return _canConvertToHeading(offset) == null;
		}
		finally
		{
			readUnlock();
		}
	}
	
	/**
	 * Refused when the paragraph is already the section's heading; otherwise the answer is the
	 * section's own lock reason.
	 */
	private String _canConvertToHeading(int offset)
	{
		SectionElement section = getSectionElement(offset);
		ParagraphElement para = (ParagraphElement)getParagraphElement(offset);
		if (section.getHeadingParagraph() == para)
			return "Already a heading";
		else
			return section.getLockedReason(2);
	}

	/**
	 * For the root, the template updates each child from the first sub-section index to the end.
	 * That step is skipped when the index is -1. For any other section, the template updates just
	 * that section.
	 */
	private void _updateHeadingFields(SectionElement section)
	{
		Template template = getTemplate();
		if (section instanceof RootElement)
		{
			int firstSubSectionIndex = section.getFirstSubSectionIndex();
			if (firstSubSectionIndex != -1)
			{
				for (int ii = firstSubSectionIndex; ii < section.getElementCount(); ii++)
				{
					BaseElement subSection = section.getBaseElement(ii);
					template.update(subSection);
				}
			}
		}
		else
		{
			template.update(section);
		}
	}
	
	public void fireModifiedContent(ContentElement elem)
	{
		// Signals an in-place change over the element's range without lock checks or any change to
		// the tree.
		fireDocumentEvent(
			new BaseDocumentEvent(
		        this,
				elem.getStartOffset(),
		        elem.getLength(),
		        DocumentEvent.EventType.CHANGE,
				false));
	}

	public boolean setUserAttribute(
		BaseElement elem, String name, Object value, boolean updatePartner)
	{
		// The public path never bypasses locks. Only the Loader calls _setUserAttribute with
		// byPassLock true, to copy the parsed root's attributes.
		return _setUserAttribute(elem, name, value, false, updatePartner);
	}
	
/**
 * A null value removes the attribute, and any other value replaces it. The ownership check comes
 * before the lock check. byPassLock both skips the lock check and is passed into the change event.
 */
private boolean _setUserAttribute(
	BaseElement elem, String name, Object value, boolean byPassLock, boolean updatePartner)
{
	try
	{
		writeLock();
		ProgrammingError.check(
			elem.getDocument() == this, "Element does not belong to this document.");
		
		if (!byPassLock)
		{
			String errorMessage;
			if ((errorMessage = elem.getLockedReason(4)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}
		}
		
		if (value != null)
			elem.setUserAttributePackage(new UserAttribute(name, value), updatePartner);
		else
			elem.removeUserAttribute(name, updatePartner);
					
		fireDocumentEvent(
			new BaseDocumentEvent(
		        this,
				elem.getStartOffset(),
		        elem.getLength(),
		        DocumentEvent.EventType.CHANGE,
				byPassLock));		
		return true;
	}
	finally
	{
		writeUnlock();
	}
}

	/**
	 * Can this specific user attribute be changed?
	 * @param elem element pertaining to the user attribute.
	 */
	public boolean canSetUserAttribute(BaseElement elem)
	{
		// Asks the template rather than the element for the lock reason, and takes no document
		// lock.
		return getTemplate().getLockedReason(elem, 4) == null;
	}

	
	/**
	 * Inserts child at index in parent after the parent's lock check. Afterwards heading fields
	 * are refreshed when the parent is a section.
	 */
	public boolean addChildElement(
		BranchElement parent, BaseElement child, int index, boolean updatePartner)
	{
		try
		{
			writeLock();
			String errorMessage;
			if ((errorMessage = parent.getLockedReason(2)) != null)
			{
				fireIllegalModificationEvent(errorMessage);
				return false;
			}
		
			// The insert offset is the end of the previous sibling, or the parent's start when
			// index is 0. It must be read before addChild changes the offsets.
			int startOffset = index > 0 ? parent.getElement(index - 1).getEndOffset() : parent.getStartOffset();
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, startOffset, child.getLength(), DocumentEvent.EventType.INSERT);
		
			parent.addChild(index, child, evt, updatePartner);
			fireDocumentEvent(evt);
			if (parent instanceof SectionElement)
				_updateHeadingFields((SectionElement)parent);
			
			return true;
		}
		catch (ProgrammingError pe)
		{
			// ProgrammingError passes through unchanged, and any other failure is wrapped, so
			// callers see a single unchecked type.
			throw pe;
		}
		catch (Throwable t)
		{
			throw new ProgrammingError(t);
		}
		finally
		{
			writeUnlock();
		}
	}
	
	public boolean removeChildElement(BranchElement parent, int index, boolean updatePartner)
	{
		// The public path always honours the parent's lock.
		return _removeChildElement(parent, index, false, updatePartner);
	}
	
	/**
	 * With byPassLock set, this skips both the lock check and the heading refresh; the Loader uses
	 * it while swapping in loaded content.
	 */
	private boolean _removeChildElement(BranchElement parent, int index, boolean byPassLock, boolean updatePartner)
	{
		try
		{
			writeLock();
			if (!byPassLock)
			{
				String errorMessage;
				if ((errorMessage = parent.getLockedReason(2)) != null)
				{
					fireIllegalModificationEvent(errorMessage);
					return false;
				}
			}

			BaseElement child = parent.getBaseElement(index);
			// The event is built before the removal, while the child still has its offsets.
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, child.getStartOffset(), child.getLength(), DocumentEvent.EventType.REMOVE, byPassLock);

			parent.removeChild(index, evt, updatePartner);
			fireDocumentEvent(evt);
			
			if (!byPassLock && parent instanceof SectionElement)
				_updateHeadingFields((SectionElement)parent);
			
			return true;
		}
		catch (Throwable t)
		{
			throw new ProgrammingError(t);
		}
		finally
		{
			writeUnlock();
		}
	}


	/** Is the document in the process of loading from XML? */		
	public boolean isLoading()
	{
		// True only between the start and end of a loadXML call.
		return _loader != null;
	}

	/** Add a listener that is asynchronously informed of document load status. */
	public void addDocumentLoadListener(DocumentLoadListener listener)
	{
		// The list is created on first use, so a document with no listeners never allocates it.
		if (_loadListeners == null)
			_loadListeners = new ArrayList();
		_loadListeners.add(listener);
	}

	/** Stop notifying the listener of document load status. */
	public void removeDocumentLoadListener(DocumentLoadListener listener)
	{
		if (_loadListeners != null)
			_loadListeners.remove(listener);		
	}


	/**
	 * Blocks the calling thread until the Loader reports completion. The elapsed time is logged
	 * rounded to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. Calling again while a
	 * load runs throws IllegalStateException.
	 */
	public void loadXML(InputStream is, boolean impledClientMode)
	{
		if (isLoading())
			throw new IllegalStateException("Already loading");

		_loader = new Loader(is, impledClientMode);
		long startTimestamp = System.currentTimeMillis();
		_loader.load();
		Log log = Log.getDefaultLog();
		if (log.isLoggingEnabled(10))
		{
			long endTimestamp = System.currentTimeMillis();
			log.println(10, "XML-LOAD-TIME=" + (((endTimestamp - startTimestamp) + 500) / 1000) + " seconds");
		}
		_loader = null;
	}
	
	/**
	 * Registers every namespace URI of the template with the writer before the root is written,
	 * and removes them afterwards so the writer is left as it was.
	 */
	public void writeXML(XMLWriter writer)
	{
		Template template = getTemplate();
		char prefix = 'a';
		for (Iterator iter = template.getNamespaceURIs().iterator(); iter.hasNext(); )
		{
			String uri = (String)iter.next();
			// One schema URI gets the empty default prefix. Each other URI gets the next letter:
			// (prefix++) + "" makes a one-character string and then advances the char, giving "a",
			// "b" and so on in iteration order.
			if (uri.equals("http://www.idi-software.com/util/doc/schema"))
				writer.addNamespaceURI("", uri);
			else
				writer.addNamespaceURI((prefix++) + "", uri);
		}

		RootElement root = (RootElement)getDefaultRootElement();
		root.writeXML(writer);
		
		for (Iterator iter = template.getNamespaceURIs().iterator(); iter.hasNext(); )
			writer.removeNamespaceURI((String)iter.next());
	}	
	
	public SectionElement getSectionElement(int offset)
	{
		// The section is the direct parent of the paragraph that holds offset.
		return (SectionElement)getParagraphElement(offset).getParentElement();
	}
	
	/**
	 * Get the styles associated with this document.
	 */
	public StyleMap getStyleMap()
	{
		return _styles;
	}
	
	public void setStyleMap(StyleMap other)
	{
		_styles = other;
	}
	
	public Style addStyle(String nm, Style parent)
	{
		// Styles come only from the StyleMap, so this and the other StyledDocument mutators and
		// logical-style accessors below throw UnsupportedOperationException.
		throw new UnsupportedOperationException("cannot add styles");		
	}
	
	public void removeStyle(String nm)
	{
		throw new UnsupportedOperationException("cannot remove styles");		
	}
	
	public Style getStyle(String nm)
	{
		return _styles.getStyle(nm);
	}
	
	public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace)
	{
		throw new UnsupportedOperationException("cannot change character attributes");
	}
	
	public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace)
	{
		throw new UnsupportedOperationException("cannot change paragraph attributes");
	}
	
	public void setLogicalStyle(int pos, Style s)
	{
		throw new UnsupportedOperationException("setLogicalStyle()");
	}

	public Style getLogicalStyle(int p)
	{
		throw new UnsupportedOperationException("getLogicalStyle()");
	}
	
	public Element getParagraphElement(int pos)
	{
		// The paragraph is the parent of the leaf at pos.
		return getCharacterElement(pos).getParentElement();
	}
	
	public Element getCharacterElement(int pos) 
	{
		// Descends from the root, at each level following getElementIndex(pos), until it reaches a
		// leaf.
		Element root = getDefaultRootElement();
		while (!root.isLeaf())
		{
			int index = root.getElementIndex(pos);
			root = root.getElement(index);
		}
		
		return root;
	}
	
	public Color getForeground(AttributeSet attr)
	{
		Color result = StyleConstants.getForeground(attr);
		// Falls back to black when the attributes name no foreground; getBackground falls back to
		// white the same way.
		return result != null ? result : Color.black;
	}
	
	public Color getBackground(AttributeSet attr)
	{
		Color result = StyleConstants.getBackground(attr);
		return result != null ? result : Color.white;
	}
	
	/**
	 * The family defaults to "Dialog" when unset. Style combines the AWT flags, so bold italic
	 * gives 1|2 = 3. Each distinct family, style and size builds a Font once and reuses it
	 * afterwards.
	 */
	public Font getFont(AttributeSet attr)
	{
		String name = StyleConstants.getFontFamily(attr);
		int size = StyleConstants.getFontSize(attr);
		if (name == null)
			name = "Dialog";

		int style = 	
			(StyleConstants.isBold(attr) ? Font.BOLD : 0) |
			(StyleConstants.isItalic(attr) ? Font.ITALIC : 0);
			
		FontIdentity id = new FontIdentity(name, style, size);
		Font result = (Font)_mFontIdentityToFont.get(id);
		if (result == null)
		{
			result = new Font(name, style, size);
			_mFontIdentityToFont.put(id, result);
		}
		return result;
	}
		
	/**
	 * Inserting "\n" at offset 0 adds a new paragraph as the root's first child. The loop then
	 * removes every root child from the last down to index 1, leaving only that new paragraph.
	 * Going backwards keeps the remaining indices stable.
	 */
	public void removeAll()
	{
		try
		{
			// clear out text elements
			_insertString(0, "\n", !_ENABLE_UNDO); 
		}
		catch (BadLocationException ble) {}
		
		// drop lower levels
		boolean byPassUndoRedo = true;
		RootElement root = (RootElement)getDefaultRootElement();
		int len = root.getElementCount();

		for (int ii = len - 1; ii >= 1; ii--)
			removeChildElement(root, ii, byPassUndoRedo);
	}

	public void remove(int offset, int length)
		throws BadLocationException
	{
		try
		{
			writeLock();
			
			// Removing the whole text goes through removeAll instead of the planner.
			if (offset == 0 && length == getLength())
			{
				removeAll();
			}
			else
			{
				// Any failure here, BadLocationException included, is rethrown wrapped in
				// ProgrammingError.
				Map plan = _planRemove(offset, length);
				if (plan != null) // otherwise, the plan has already reported the error
					_doRemove(plan, offset, length, _ENABLE_UNDO);
			}	
		}
		catch (Throwable t)
		{
			throw new ProgrammingError(t);
		}
		finally
		{
			writeUnlock();
		}
	}
	
	public void insertString(int offset, String text, AttributeSet a)
		throws BadLocationException
	{
		// The attribute set is ignored, because text is never styled per character.
		_insertString(offset, text, _ENABLE_UNDO);
	}
	
	/**
	 * Inserts one element that holds no newline, either in front of the text leaf at offset or
	 * inside it. At the leaf's start this delegates to addChildElement. Otherwise the leaf is
	 * split: for a leaf "hello" at 10..15 and offset 12, it keeps "he", content goes at idx+1, and
	 * a new leaf "llo" goes at idx+2.
	 */
	public boolean insertContent(int offset, ContentElement content)
	{
		String msg = null;
		try
		{
			boolean byPassUndoRedo = true;
			writeLock();
	
			if (content instanceof TextElement && ((TextElement)content).getTextContent().indexOf("\n") != -1)
			{
				fireIllegalModificationEvent("Cannot insert element with newline using this method.");
				return false;
			}
			
			ContentElement existing = (ContentElement)getCharacterElement(offset);
			ParagraphElement para = (ParagraphElement)existing.getParentElement();

			if (!(existing instanceof TextElement))
				msg = "Cannot insert into non-text element.";

			// Splitting a leaf changes that leaf, so its own lock is checked only when offset
			// falls inside it.
			if (msg == null && offset != existing.getStartOffset())
				msg = existing.getLockedReason(1);
						
			if (msg == null)
				msg = para.getLockedReason(2);

			if (msg != null)
			{
				fireIllegalModificationEvent(msg);
				return false;
			}
			
			int idx = para.getIndexOfChild(existing);
			if (offset == existing.getStartOffset())
			{
				return addChildElement(para, content, idx, byPassUndoRedo);
			}
			else
			{
				BaseDocumentEvent evt =
					new BaseDocumentEvent(
						this, offset, content.getLength(), DocumentEvent.EventType.INSERT, false);
							
				TextElement previousText = (TextElement)existing;	
				String restOfParagraphText =
					previousText.getText(offset, previousText.getEndOffset() - offset);
				TextElement restOfParagraph = new TextElement(restOfParagraphText);
								
				previousText.removeText(offset, restOfParagraphText.length(), byPassUndoRedo);

				para.addChild(idx + 1, content, evt, byPassUndoRedo);
				para.addChild(idx + 2, restOfParagraph, evt, byPassUndoRedo);
								
				fireDocumentEvent(evt);
									
				return true;
			}			
		}
		catch (BadLocationException ble)
		{
			fireIllegalModificationEvent("Bad offset.");
			return false;
		}
		finally
		{
			writeUnlock();
		}
	}
	
	/**
	 * Fires a single document event for the whole insertion.
	 */
	private void _insertString(
		int offset, String text, boolean enableUndo)
			throws BadLocationException
	{
		// Lock rules are checked once for the whole string before anything changes, so a refused
		// insert leaves the document untouched.
		try
		{
			boolean byPass = false;
			boolean byPassUndoRedo = true;
			writeLock();
			ContentElement elem = (ContentElement)getCharacterElement(offset);

			String msg = _getInsertLockedReason(offset, elem, text);	
			if (msg != null)	
			{
				fireIllegalModificationEvent(msg);
				return;
			}
			
			int startOffset = offset;
			BaseDocumentEvent evt = new BaseDocumentEvent(
				this, offset, text.length(), DocumentEvent.EventType.INSERT, byPass);

			// handle each string fragment in the text
			StringTokenizer st = new StringTokenizer(text, "\n", true);
			// With returnDelims true, each newline arrives as a token of its own: "ab\n\ncd" gives
			// "ab", "\n", "\n", "cd". Each handler returns the leaf where the next fragment
			// continues, and offset moves on by the fragment's length.
			while (st.hasMoreTokens())
			{
				String fragment = st.nextToken();
				if (fragment.equals("\n"))
					elem = _insertNewLine(offset, elem, evt, byPassUndoRedo);
				else
					elem = _insertNonNewLineText(offset, elem, fragment, evt, byPassUndoRedo);
				offset += fragment.length();
			}

			fireDocumentEvent(evt);
			if (enableUndo)
				fireUndoableEditEvent(new UndoableEditEvent(this, new StructuredDocUndoableEdit(this, startOffset, text.length())));
		}
		finally
		{
			writeUnlock();
		}
	}
	
	/**
	 * Applies a vetted plan in three steps. First, every element to be deleted or transferred is
	 * recorded in evt with its index from the tree as it still stands. Second, deletions and text
	 * trims are carried out. Third, the transfer chain is attached at the target. prevText is read
	 * first for the undo edit; if reading fails, no undo edit is fired.
	 */
	private void _doRemove(Map plan, int offset, int length, boolean enableUndo)
	{
		boolean updatePartner = true;
		
		if (_isDebugEnabled("doRemove"))
			System.out.println("\n\nBEFORE REMOVE...\n" + getDefaultRootElement());
		
		String prevText = null;
		try
		{
			prevText = getText(offset, length);
		}
		catch (Exception e) {}
		
		BaseDocumentEvent evt = new BaseDocumentEvent(
			this, offset, length, DocumentEvent.EventType.REMOVE);
		
		for (Iterator iter = plan.keySet().iterator(); iter.hasNext(); )
		{
			BaseElement elem = (BaseElement)iter.next();
			Object action = plan.get(elem);
			// Indices must be read in this separate pass, before any removal shifts them.
			if (action == _DELETE || action instanceof Transfer)
			{
				BranchElement parent = (BranchElement)elem.getParentElement();
				int index = parent.getIndexOfChild(elem);
				evt.getBaseElementChange(parent).addRemovedElement(elem, index);
			}
		}

		BranchElement targetParaParent = null;
		int targetInsertIdx = -1;
		Transfer firstOrphan = null;
		for (Iterator iter = plan.keySet().iterator(); iter.hasNext(); )
		{
			BaseElement elem = (BaseElement)iter.next();
			Object action = plan.get(elem);
			// Plan order follows the HashMap and is arbitrary. This pass deletes, trims, remembers
			// the transfer target, and finds the head of the transfer chain by walking prev links.
			if (action == _DELETE)
			{
				((BranchElement)elem.getParentElement()).removeChild(elem, null, updatePartner);
			}
			else if (action instanceof PartialDeletion)
			{
				ProgrammingError.check(elem instanceof TextElement);
				TextElement text = (TextElement)elem;
				PartialDeletion textFragmentDeletion = (PartialDeletion)action;
				// Because the start is a Position, it follows the edits already made in this pass,
				// so the trim lands correctly whatever order the keys come in.
				text.removeText(
					textFragmentDeletion.startPosition.getOffset(),
					textFragmentDeletion.len, updatePartner);					
			}
			else if (action instanceof TargetForTransfer)
			{
				ProgrammingError.check(elem instanceof BranchElement);
				targetParaParent = (BranchElement)elem;
				targetInsertIdx = ((TargetForTransfer)action).firstIndex;
			}
			else if (action instanceof Transfer && firstOrphan == null)
			{
				Transfer orphan = (Transfer)action;
				while (orphan.prev != null)
					orphan = orphan.prev;

				firstOrphan = orphan;
			}
		}
		
		plan.clear(); // state no longer needed
		
		if (firstOrphan != null)
		{
			ProgrammingError.check(targetParaParent != null);

			BranchElement targetPara = null;			
			int idx = targetInsertIdx;
			ProgrammingError.check(idx != -1);
			
			// A paragraph target receives the orphans directly at its index. For a section or the
			// root, a new paragraph is inserted at that index and the orphans fill it from 0.
			if (targetParaParent instanceof ParagraphElement)
			{
				targetPara = (ParagraphElement)targetParaParent;
			}
			else
			{
				targetPara = createParagraph();
				targetParaParent.addChild(idx, targetPara, evt, updatePartner);
				idx = 0;
			}
			
			// Walks the chain through subsequent links. Each element has its leading trim applied,
			// if it has one, and is then appended in order.
			Transfer cur = firstOrphan;
			while (cur != null)
			{
				if (cur.deletion != null)
				{
					ProgrammingError.check(cur.elem instanceof TextElement);
					
					((TextElement)cur.elem).removeText(
						cur.deletion.startPosition.getOffset(),
						cur.deletion.len, updatePartner);
				}
				
				targetPara.addChild(idx++, cur.elem, evt, updatePartner);
				cur = cur.subsequent;
			}
		}
		
		if (_isDebugEnabled("doRemove"))
			System.out.println("\n\nAFTER REMOVE...\n" + getDefaultRootElement());
		
		fireDocumentEvent(evt);
		if (enableUndo && prevText != null)
		{
			fireUndoableEditEvent(new UndoableEditEvent(this, new StructuredDocUndoableEdit(this, offset, prevText)));
		}
	}
	
	/**
	 * Builds an element-to-action map for the range. Content fully inside gets _DELETE; a cut
	 * element gets PartialDeletion. Ancestors get _UNKNOWN until _getRemoveAction resolves them.
	 * Leaves of a later paragraph that survive get Transfer so they join the paragraph where the
	 * range starts, and a branch gets TargetForTransfer to say where they go. A zero length
	 * returns an empty plan. A refused step fires an event and returns null.
	 */
	private Map _planRemove(int offset, int length)
	{		
		if (length == 0)
			return Collections.EMPTY_MAP;
			
		HashMap plan = new HashMap();
		// For example, offset 5 and length 3 give 8, covering offsets 5, 6 and 7.
		int endOffset = offset + length; // exclusive
		
		try
		{
			ContentElement existing = (ContentElement)getCharacterElement(offset);
			// The test is strict, so a range ending exactly at this leaf's end falls to the branch
			// below.
			if (endOffset < existing.getEndOffset())
			{
				// Resolved within a single text element.
				plan.put(existing, new PartialDeletion(createPosition(offset), length));
			}
			else 
			{
				// A range that starts at the leaf's start deletes the whole leaf; otherwise only
				// the tail from offset to the leaf's end is trimmed.
				if (existing.getStartOffset() == offset)
					plan.put(existing, _DELETE); // no transfer because no partial deletion	
				else
					plan.put(existing, new PartialDeletion(createPosition(offset), existing.getEndOffset() - offset));
			}
			
			int earliestOffset = existing.getEndOffset();
			_includeAncestors(plan, existing);

			boolean foundOrphans = false;
			BranchElement targetParaParent = (BranchElement)existing.getParentElement();
			
			// Walks leaf by leaf from the end of the first leaf. The <= also visits the leaf that
			// starts exactly at endOffset, with a remaining length of 0, so a paragraph whose
			// start the range reaches can still be joined.
			for (; earliestOffset <= endOffset;)
			{
				ContentElement elem = (ContentElement)getCharacterElement(earliestOffset);
				ParagraphElement elemsParaParent = (ParagraphElement)elem.getParentElement();
				
				// The range ends inside this leaf. In the starting paragraph its head is trimmed.
				// In a later paragraph, this leaf and all its later siblings are chained as
				// Transfers, unless the range ends right at that paragraph's start and the
				// starting paragraph is being deleted outright.
				if (endOffset < elem.getEndOffset())
				{
					int remainderLen = endOffset - elem.getStartOffset();
					// the removed range ends inside this element
					if (elemsParaParent == targetParaParent)
					{
						if (remainderLen > 0)
						{
							plan.put(elem,
								new PartialDeletion(createPosition(elem.getStartOffset()), remainderLen));
						}
					}
					else if (
						endOffset != elemsParaParent.getStartOffset() ||
						_getRemoveAction(plan, targetParaParent, offset, endOffset) != _DELETE)
					{
						// move remainder to new parent, since some or all of the target
						// paragraph is staying.
						PartialDeletion remainderDeletion = null;
						if (remainderLen > 0)
							remainderDeletion = new PartialDeletion(
								createPosition(elem.getStartOffset()), remainderLen);
						
						Transfer remainderElem = new Transfer(null, elem, remainderDeletion);
						plan.put(elem, remainderElem);
						foundOrphans = true;
						
						for (int jj = elemsParaParent.getIndexOfChild(elem) + 1;
								jj < elemsParaParent.getElementCount();
								jj++)									
						{
							ContentElement transferElem = (ContentElement)elemsParaParent.getBaseElement(jj);
								
							remainderElem = new Transfer(remainderElem, transferElem, null);
							plan.put(transferElem, remainderElem);
						}
					}
				}
				else if (endOffset >= elem.getEndOffset())
				{
					plan.put(elem, _DELETE); // PartialDeletion not needed
				}
				
				// If a leaf ended where the scan already stood, the loop could not advance.
				// Returning an empty plan makes remove do nothing instead.
				if (earliestOffset == elem.getEndOffset())
					return Collections.EMPTY_MAP; // probable logical error
								
				earliestOffset = elem.getEndOffset();
				// Ancestors of each visited leaf are marked for lazy resolution.
				_includeAncestors(plan, elem);			
			}

			// Add instruction indicating where any orphans should attach
			if (foundOrphans)
			{
				// If the starting paragraph goes away, orphans attach to a new paragraph: at root
				// index 0 when offset is 0, otherwise right after the paragraph holding the
				// character before offset. If it stays, they follow the starting leaf in it.
				Object action =
					_getRemoveAction(plan, targetParaParent, offset, endOffset);
				
				if (action == _DELETE)
				{
					if (offset == 0)
					{					
						// guaranteed that parent is the root element.
						plan.put(getDefaultRootElement(), new TargetForTransfer(0));
					}
					else
					{
						ParagraphElement previousPara =
							(ParagraphElement)((ContentElement)getCharacterElement(offset - 1)).getParentElement();
				
						BranchElement parent = (BranchElement)previousPara.getParentElement();
						int idx = parent.getIndexOfChild(previousPara);
						plan.put(parent, new TargetForTransfer(idx + 1));
					}					
				}
				else
				{
					int idx = targetParaParent.getIndexOfChild(existing);
					Object existingAction =
						_getRemoveAction(plan, existing, offset, endOffset);
					
					// A deleted starting leaf takes with it every later leaf of its paragraph,
					// which the range also covers. The orphans therefore start at its old index:
					// index 3 when it is deleted, 4 when it is only trimmed.
					if (existingAction == _DELETE)
						idx--;
					
					plan.put(targetParaParent, new TargetForTransfer(idx + 1));
				}
			}
		}
		catch (BadLocationException ble)
		{
			throw new ProgrammingError(ble);
		}

		_printRemovePlan(plan, offset, endOffset);
		
		// Checks every planned step against the locks before anything is changed, so a refused
		// removal leaves the document untouched.
		// The counter runs over all keys, so the title rule below fires once every paragraph
		// child of the root is being deleted.
		int countTotallyRemovedChildren = 0;
		for (Iterator iter = plan.keySet().iterator(); iter.hasNext(); )
		{
			BaseElement elem = (BaseElement)iter.next();
			Object action = _getRemoveAction(plan, elem, offset, endOffset);
			
			String msg = null;
			RootElement root = (RootElement)getDefaultRootElement();

			// Each kind of step is checked with its own lock-reason argument. Moving text that
			// lies in a section heading is refused outright.
			if (action == _REMOVE_CHILD)
				msg = elem.getLockedReason(2);
			else if (action == _DELETE)
			{
				if (elem instanceof ParagraphElement && elem.getParentElement() == root)
					countTotallyRemovedChildren++;
				
				msg = elem.getLockedReason(3);
			}
			else if (action instanceof PartialDeletion)
				msg = elem.getLockedReason(1);
			else if (action instanceof Transfer)
			{
				if (_isPartOfSectionHeading(elem))
					msg =
						"Cannot transfer section heading to previous paragraph.  " +
						"First convert to body text.";
				else if (((Transfer)action).deletion != null)
					msg = elem.getLockedReason(1);
			}
			
			// For example, a root with 2 paragraphs and 3 sub-sections has 5 children, so the
			// message fires once 5 - 3 = 2 root paragraphs are being deleted.
			if (countTotallyRemovedChildren == root.getElementCount() - root.getSubSectionCount())
				msg = "There must be a title line, or at least one line of body text, before the first sub-section.";
			
			if (msg != null)
			{
				fireIllegalModificationEvent(msg);
				return null;
			}
		}
		
		return plan;
	}
	
	private boolean _isPartOfSectionHeading(BaseElement elem)
	{
		// True when elem starts before the end of its section's heading paragraph, which means it
		// lies inside the heading.
		int offset = elem.getStartOffset();
		SectionElement section = getSectionElement(offset);
		ParagraphElement headPara = section.getHeadingParagraph();
		return headPara.getEndOffset() > offset;
	}
	
	private static void _includeAncestors(HashMap plan, ContentElement elem)
	{
		// Marks the leaf's parent and every ancestor up to the root. Branches get their real
		// action later from _getRemoveAction or from a TargetForTransfer.
		BranchElement parent = (BranchElement)elem.getParentElement();
		do
		{
			plan.put(parent, _UNKNOWN);
			parent = (BranchElement)parent.getParentElement();
		} while (parent != null);
	}
	
	private static void _printRemovePlan(HashMap plan, int startOffset, int endOffset)
	{
		if (_isDebugEnabled("printRemovePlan"))
		{
			System.out.println("\nPLAN REMOVE: [" + startOffset + "-" + endOffset + "]");
			ArrayList keys = new ArrayList(plan.keySet());
			// The trace is sorted by element name, then by start offset, so it reads in a stable
			// order.
			Collections.sort(keys, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					BaseElement e1 = (BaseElement)o1;
					BaseElement e2 = (BaseElement)o2;
					// sort by name first of all
					int result = e1.getName().compareTo(e2.getName());
					if (result != 0)
						return result;
					
					if (e1.getStartOffset() < e2.getStartOffset())
						return -1;
					else if (e1.getStartOffset() > e2.getStartOffset())
						return 1;
					else
						return 0;
				}
			});
			for (int ii = 0; ii < keys.size(); ii++)
			{
				BaseElement elem = (BaseElement)keys.get(ii);
				Object action = _getRemoveAction(plan, elem, startOffset, endOffset);
				System.out.println(
					"      >>> [" + elem.getStartOffset() + "-" + elem.getEndOffset() +
					"]," + elem.getName() + ", action=" + action);
			}
		}
	}
	
	/**
	 * A missing entry means _NO_STRUCTURAL_CHANGE. An _UNKNOWN branch is resolved from its
	 * children, starting at the one that holds startOffset. Any earlier child, or any child that
	 * is kept, trimmed, untouched or a target, rules out _DELETE; deleted or transferred children
	 * count as removals. So a paragraph whose children are all deleted becomes _DELETE, and its
	 * parent sees that in turn. One deleted child among kept ones gives _REMOVE_CHILD.
	 */
	private static Object _getRemoveAction(HashMap plan, BaseElement elem, int startOffset, int endOffset)
	{
		Object action = plan.get(elem);
		
		if (action == null)
			action = _NO_STRUCTURAL_CHANGE;
		else if (action == _UNKNOWN)
		{
			// if one or more of an element's children is removed,
			// and this element lies completely within the removed range,
			// then remove the element as well.  Otherwise, it is up to
			// the caller to decide.
			
			boolean allRemoved = true;
			boolean oneOrMoreDeleted = false;
			
			int firstIndex = elem.getElementIndex(startOffset);
			if (firstIndex > 0)
				allRemoved = false;
			
			for (int ii = firstIndex; ii < elem.getElementCount(); ii++)
			{
				BaseElement child = elem.getBaseElement(ii);
				Object childAction = _getRemoveAction(plan, child, startOffset, endOffset);

				if (child.getStartOffset() < endOffset || action != _NO_STRUCTURAL_CHANGE)
				{
					if (childAction == _REMOVE_CHILD ||
						childAction == _NO_STRUCTURAL_CHANGE ||
						childAction instanceof TargetForTransfer ||
						childAction instanceof PartialDeletion)
					{
						allRemoved = false;
					}
					else if (childAction == _DELETE || childAction instanceof Transfer)
						oneOrMoreDeleted = true;
					else
						throw new ProgrammingError("Bad action: " + childAction);
				}
				else
				{
					allRemoved = false;
					break;
				}
			}
			
			if (allRemoved)
				action = _DELETE; // spin the recursion further
			else if (oneOrMoreDeleted)
				action = _REMOVE_CHILD;
			else
				action = _NO_STRUCTURAL_CHANGE;	
			
			// The resolved action is written back, so later lookups and the lock checks skip the
			// recursion.
			plan.put(elem, action); // alter plan
		}
		
		return action;
	}	
	
	/**
	 * Will a pending insertion cause any illegal structural change?
	 */
	private String _getInsertLockedReason(int offset, BaseElement elem, String text)
	{
		// For example, "\nabc" sets all three flags, while "\n\n" sets only the two newline flags,
		// because every character is a newline.
		boolean containsNewLine = text.indexOf('\n') != -1;
		boolean startsWithNewLine = text.length() > 0 && text.charAt(0) == '\n';
		boolean containsText = false;
		
		for (int ii = 0; ii < text.length(); ii++)
		{	
			if (text.charAt(ii) != '\n')
			{		
				containsText = true;
				break;
			}
		}
		
		return _getInsertLockedReason(
			offset, elem, containsNewLine, startsWithNewLine, containsText);
	}
	
	/**
	 * At offset 0 with a leading newline, or in an empty document, only the root is checked, and
	 * only for an empty document taking a newline. Elsewhere three checks apply. Splitting a leaf
	 * needs the leaf, adding text needs the paragraph, and a new paragraph needs the container
	 * that gets it.
	 */
	private String _getInsertLockedReason(
		int offset, BaseElement elem, boolean containsNewLine,
		boolean startsWithNewLine, boolean containsText)
	{
		String msg = null;
		ParagraphElement para = (ParagraphElement)elem.getParentElement();
		if (offset == 0 && (startsWithNewLine || getLength() == 0))
		{
			// first root text element or body is empty:
			// requires Root to be unlocked.
			if (getLength() == 0 && containsNewLine)
			{
				BaseElement root = (BaseElement)getDefaultRootElement();
				msg = root.getLockedReason(2);
			}
		}
		else
		{
			// All other cases:
			// - if insertion is in the middle of existing text,
			//   then the existing element must be unlocked.
			// - the paragraph must be unlocked if we're inserting text.
			// - a new line requires the containing section to be unlocked.
			if (elem.getStartOffset() < offset && offset < elem.getEndOffset())
				msg = elem.getLockedReason(1);
				
			if (containsText && msg == null)
				msg = para.getLockedReason(2);

			// Check for creation of new paragraphs										
			if (containsNewLine)
			{
				// if prepending a newline, paragraph may change
				if (startsWithNewLine)
				{
					// offset is above 0 here, since offset 0 with a leading newline took the first
					// branch. A newline at a paragraph's start adds a paragraph after the previous
					// one, so that paragraph's container is the one checked.
					BaseElement previousElement = (BaseElement)getCharacterElement(offset - 1);
					para = (ParagraphElement)previousElement.getParentElement();
				}
					
				BranchElement cntr = (BranchElement)para.getParentElement();
				if (msg == null)
					msg = cntr.getLockedReason(2); // sect or part
			}
		}
		
		return msg;
	}
	
	/**
	 * Puts text without newlines into the tree, preferring to grow an existing unlocked leaf over
	 * making a new one. It returns the leaf where the next fragment continues, which is elem in
	 * every case.
	 */
	private ContentElement _insertNonNewLineText(
		int idx, ContentElement elem, String text, BaseDocumentEvent evt, boolean byPassUndoRedo)
	{
		ParagraphElement para = (ParagraphElement)elem.getParentElement();	
		
		ContentElement resultElem;
		
		// 1. is this happening at end of the document?
		if (getLength() == idx)
		{
			if (elem.getLockedReason(1) == null)
			{
				ProgrammingError.check(elem instanceof TextElement);
				TextElement textElem = (TextElement)elem;
				textElem.insertNonNewlineText(idx, text, byPassUndoRedo);
				resultElem = textElem;
			}
			else
			{
				// Add a new text element before the end-of-paragraph marker.
				TextElement newText = createTextElement(text);				
				// The new leaf goes just before the paragraph's last child, so it stays ahead of
				// the end-of-paragraph leaf.
				int eolIdx = para.getElementCount() - 1;
				para.addChild(eolIdx, newText, evt, byPassUndoRedo);
				resultElem = elem;
			}
		}
		// 2. is this exactly at the offset of an existing text element?
		else if (idx == elem.getStartOffset())
		{
			boolean existingUnlocked = elem.getLockedReason(1) == null;
			ContentElement previousElement = (ContentElement)getCharacterElement(idx - 1);
			boolean previousUnlocked =
				previousElement.getLockedReason(1) == null;
			
			// At a leaf's start, the choices in order are: grow this leaf; at a paragraph's start,
			// add a new first leaf; grow the previous leaf; or add a new leaf after the previous
			// one.
			if (existingUnlocked)
			{
				ProgrammingError.check(elem instanceof TextElement);
				((TextElement)elem).insertNonNewlineText(idx, text, byPassUndoRedo);
				resultElem = elem;
			}
			else if (idx == para.getStartOffset())
			{
				para.addChild(0, createTextElement(text), evt, byPassUndoRedo);
				resultElem = elem;
			}
			else if (previousUnlocked)
			{
				ProgrammingError.check(previousElement instanceof TextElement);
				((TextElement)previousElement).insertNonNewlineText(idx, text, byPassUndoRedo);
				resultElem = elem;
			}
			else
			{
				TextElement newText = createTextElement(text);
				int prevIdx = para.getIndexOfChild(previousElement);
				para.addChild(prevIdx + 1, newText, evt, byPassUndoRedo);
				resultElem = elem;
			}
		}
		// 3. insert in the middle of an existing element
		else
		{
			ProgrammingError.check(elem instanceof TextElement);
			((TextElement)elem).insertNonNewlineText(idx, text, byPassUndoRedo);
			resultElem = elem;
		}
		
		return resultElem;
	}
	
	/**
	 * Carries out one newline at idx and returns the leaf where the following text goes. At offset
	 * 0, or at a paragraph's start, an empty paragraph is added before the current one and elem is
	 * returned. At a leaf's start, elem and its later siblings move to a new following paragraph.
	 * Inside a leaf, the leaf is split and its tail becomes the start of the new paragraph.
	 */
	private ContentElement _insertNewLine(
		int idx, ContentElement elem, BaseDocumentEvent evt, boolean byPassUndoRedo)
	{
		try
		{			
			ParagraphElement para = (ParagraphElement)elem.getParentElement();
			
			// 1. is this happening at the beginning of the document?
			if (idx == 0)
			{
				ParagraphElement newPara = createParagraph();
				newPara.addChild(createTextElement("\n"), evt, byPassUndoRedo);
				((BranchElement)getDefaultRootElement()).addChild(0, newPara, evt, byPassUndoRedo);
				return elem;
			}
			// 2. does this happen at beginning of a paragraph?
			else if (idx == para.getStartOffset())
			{
				// The new paragraph goes after the previous paragraph inside that paragraph's own
				// section, which can differ from the section holding idx.
				ParagraphElement previousPara = (ParagraphElement)getCharacterElement(idx - 1).getParentElement();
				SectionElement currentSect = (SectionElement)previousPara.getParentElement();
				ParagraphElement newPara = createParagraph();
				newPara.addChild(createTextElement("\n"), evt, byPassUndoRedo);
				currentSect.addChild(currentSect.getIndexOfChild(previousPara) + 1, newPara, evt, byPassUndoRedo);
				return elem;
			}
			
			// 3. does this happen at the beginning of an element inside the paragraph?
			if (idx == elem.getStartOffset())
			{
				// idx is not a paragraph start here, so this leaf lies in the same paragraph.
				BaseElement previousElem = (BaseElement)getCharacterElement(idx - 1);
				SectionElement parentSection = (SectionElement)para.getParentElement();
				// 1. Start a new paragraph
				ParagraphElement newPara = createParagraph();
				// 2. Move the elements after the previous element to the new paragraph
				int firstTrailingIdx = para.getIndexOfChild(previousElem) + 1;
				// firstTrailingIdx stays fixed because each removal shifts the next leaf into that
				// slot.
				while (para.getElementCount() > firstTrailingIdx)
				{
					ContentElement trailingElem =
						(ContentElement)para.getElement(firstTrailingIdx);
					para.removeChild(firstTrailingIdx, evt, byPassUndoRedo);
					newPara.addChild(trailingElem, evt, byPassUndoRedo);
				}
				// 3. Put the new paragraph after this paragraph.
				parentSection.addChild(parentSection.getIndexOfChild(para) + 1, newPara, evt, byPassUndoRedo);
				// 4. Insert last new line to this paragraph.
				if (previousElem.getLockedReason(1) == null)
				{
					ProgrammingError.check(previousElem instanceof TextElement);
					((TextElement)previousElem).insertEndOfParagraphMarker(byPassUndoRedo);
					return elem;
				}
				
				para.addChild(createTextElement("\n"), evt, byPassUndoRedo);
				return elem;
			}
			
			// 4. last call - new line at the middle of an existing text element.
			ProgrammingError.check(elem instanceof TextElement);
			TextElement preNewLineElement = (TextElement)elem;
			
			// 1. start a new paragraph
			ParagraphElement newPara = createParagraph();
			// 2. copy the text after the split point
			int substrLength = preNewLineElement.getEndOffset() - idx;
			TextElement newText = createTextElement(preNewLineElement.getText(idx, substrLength));
			// 3. add the copied text to the new paragraph
			newPara.addChild(newText, evt, byPassUndoRedo);
			// 4. commit removal of substring
			// caution: this causes a textual change to the string.
			preNewLineElement.removeText(idx, substrLength, byPassUndoRedo);
			preNewLineElement.insertEndOfParagraphMarker(byPassUndoRedo);
			// 5. move the remaining elements to the new paragraph
			int firstRemainderIdx = para.getIndexOfChild(preNewLineElement) + 1;
			while (para.getElementCount() > firstRemainderIdx)
			{
				ContentElement remainderElem = (ContentElement)para.getElement(firstRemainderIdx);
				para.removeChild(firstRemainderIdx, evt, byPassUndoRedo);
				newPara.addChild(remainderElem, evt, byPassUndoRedo);
			}
			// 6. put the new paragraph after the current paragraph. 
			SectionElement parentSection = (SectionElement)para.getParentElement();
			parentSection.addChild(parentSection.getIndexOfChild(para) + 1, newPara, evt, byPassUndoRedo);
			
			// Returning the new leaf makes the next fragment continue at the start of the new
			// paragraph.
			return newText;
		}
		catch (BadLocationException e)
		{
			throw new ProgrammingError(e);
		}
	}
	
	/**
	 * Insert elements into the root
	 */
	private void _insertIntoRoot(ArrayList elements, int idx, boolean byPassUndoRedo, boolean updatePartner)
	{
		// Inserts the elements one after another from idx. The event offset is the current
		// document length, and its length is the sum of the elements' lengths.
		try
		{
			writeLock();
			
			RootElement root = (RootElement)getDefaultRootElement();
			int startOffset = getLength();
			int endOffset = startOffset;
			for (int ii = 0; ii < elements.size(); ii++)
				endOffset += ((BaseElement)elements.get(ii)).getLength();
				
			BaseDocumentEvent evt =
				new BaseDocumentEvent(
					this, startOffset, endOffset - startOffset, DocumentEvent.EventType.INSERT, byPassUndoRedo);

			for (int ii = 0; ii < elements.size(); ii++)
				root.addChild(idx + ii, (BaseElement)elements.get(ii), evt, updatePartner);

			fireDocumentEvent(evt);
		}
		catch (Throwable t)
		{
			throw new ProgrammingError(t);
		}
		finally
		{
			writeUnlock();
		}
	}
	
	/**
	 * Moves a parsed document into the live one step by step. The parse runs on the caller's
	 * thread, and each actionPerformed call inserts one batch. _loadStatus moves from _FIRST_TIME
	 * to _LOADING to _LOAD_COMPLETE, and no callback does anything once it is complete.
	 */
	private class Loader implements ActionListener
	{
		private static final int _FIRST_TIME = 0;
		private static final int _LOADING = 1;
		private static final int _LOAD_COMPLETE = 2;
		
		private InputStream _is;
		private Vector _elements;
		private Vector _rootUserAttributes;
		private int _rootID;
		private String _rootRevision;
		private int _loadStatus;
		private int _unknownElementCount;
		private int _totalElementLength;
		private Exception _loadError;		
		private EventProcessor _eventProcessor;
		
		private Loader(InputStream is, boolean clientMode)
		{
			_is = is;
			_elements = new Vector();
			_rootUserAttributes = new Vector();
			_totalElementLength = 0;
			_loadError = null;
			_unknownElementCount = 0;
			_loadStatus = _FIRST_TIME; 
			// Client mode uses the Swing-driven processor, whose constructor refuses to run on the
			// event dispatch thread.
			if (clientMode)
				_eventProcessor = new ClientEventProcessor();
			else
				_eventProcessor = new ServerEventProcessor();
		}
		
		public void load()
		{
			try
			{
				_eventProcessor.invokeLater(new Runnable()
					{
						public void run()
						{
							_fireLoadEvent(3, 0f, null);
						}
					});
				
				// parse into local tree	
				XMLFactory factory = getTemplate().createXMLFactory(StructuredDocument.this);
				factory.setTrackElementsWithUnknownChildren(true);
				XMLFactory.ParseResult parseResult = factory.parse(_is);
				RootElement root = (RootElement)parseResult.getObjectModel();
				
				// The parsed root's user attributes are set aside and copied onto the live root
				// when the first batch goes in.
				Collection rootUserAttNames = root.getUserAttributeOverrideNames();
				for (Iterator iter = rootUserAttNames.iterator(); iter.hasNext(); )
				{
					String name = (String)iter.next();
					String value = (String)root.getUserAttribute(name);
					UserAttribute att = new UserAttribute(name, value);
					_rootUserAttributes.add(att);
				}

				// Initialize loading status
				Collection unknown = parseResult.getElementsWithUnknownChildren();
				_unknownElementCount = unknown.size();
				_rootID = root.getID();
				_rootRevision = root.getRevision();

				// Elements the parser flagged for unknown children are touched where they are not
				// locked. Only their count is kept afterwards, to choose the final load status.
				for (Iterator iter = unknown.iterator(); iter.hasNext(); )
				{
					Object tmp = iter.next();
					if (tmp instanceof BaseElement)
					{
						BaseElement elem = (BaseElement)tmp;
						if (elem.getLockedReason(4) == null)
							elem.touch(true);
					}
				}
				unknown.clear();
				// Used as the denominator when progress is reported.
				_totalElementLength = root.getLength();

				// Detach objects from the tree
				for (int ii = 0; ii < root.getElementCount(); ii++)
					_elements.add(root.getElement(ii));
				// The children were copied first, and they are removed from the back so the copy
				// loop never skipped any.
				for (int ii = _elements.size() - 1; ii >= 0; ii--)
					root.removeChild((BaseElement)_elements.get(ii), null, false/*updating partner*/);

				// Invoke asychronous processing
				_delayedAction(100);
				// In server mode the queued callbacks run right here on this thread. In client
				// mode handleEvent returns false, so the loop sleeps while Swing timers drive the
				// callbacks.
				while (_loadStatus != _LOAD_COMPLETE)
				{
					if (!_eventProcessor.handleEvent())
						Thread.sleep(10); // avoid busy waiting
				}
			}
			catch (Exception e)
			{
				_loadError = e;

				// The error is handed to a callback scheduled with no delay, which reports it.
				_delayedAction(0);
				// Server mode runs the queued error event here; client mode leaves it to Swing.
				while (_loadStatus != _LOAD_COMPLETE && _eventProcessor.handleEvent())
					;
			}
		}
		
		/**
		 * Each call handles at most one batch, or one stored error, and schedules the next call
		 * itself until the load is complete.
		 */
		public void actionPerformed(ActionEvent toIgnore)
		{
			try
			{
				if (_loadStatus == _LOAD_COMPLETE)
					return;			
				
				if (_loadError != null)
				{
					Exception error = _loadError;
					_loadError = null;
					_fireLoadEvent(1, 0f, error);
					_loadStatus = _LOAD_COMPLETE;
				}
				else if (_elements.size() > 0)
				{
					boolean byPassUndoRedo = false;
					
					// While the document is notifying listeners no batch is moved, but progress is
					// still reported and another call is scheduled.
					if (!StructuredDocument.this.isNotifyingListeners())
					{
						// process a limited batch of root elements
						ArrayList addThese;
						
						synchronized(_elements)
						{
							// A batch holds at most 60 elements and stops once the summed length
							// reaches 5000; at least one element is always taken. For example,
							// lengths 3000, 2500 and 100 yield the first two, for a sum of 5500.
							int MAX_CHILDREN_PER_PART = 60;
							int MAX_LENGTH_PER_PART = 5000;						
							int countChildren = Math.min(MAX_CHILDREN_PER_PART, _elements.size());	
							addThese = new ArrayList();
							for (int ii = 0, sumLength = 0;
								ii < countChildren && sumLength < MAX_LENGTH_PER_PART;
								ii++)
							{
								BaseElement child = (BaseElement)_elements.remove(0);
								addThese.add(child);
								sumLength += child.getLength();
							}
						}

						RootElement root = (RootElement)StructuredDocument.this.getDefaultRootElement();
						
						// On the first batch, identity and root attributes go onto the live root
						// with locks bypassed. Then every child but the first is removed, and that
						// one is removed only after the batch is in, so the root never stands
						// empty.
						if (_loadStatus == _FIRST_TIME)
						{
							root.setIdentity(_rootID, _rootRevision); // *before* reset below
							synchronized(_rootUserAttributes)
							{
								for (int ii = 0; ii < _rootUserAttributes.size(); ii++)
								{
									UserAttribute att = (UserAttribute)_rootUserAttributes.get(ii);
									_setUserAttribute(root, att.getName(), att.getValue(), true, byPassUndoRedo);
								}
								_rootUserAttributes.clear();
							}
	
							// Every child but the first is removed, from the end so that the
							// indices still to be removed do not shift.
							int countRootElements = root.getElementCount();
							for (int ii = countRootElements - 1; ii >= 1; ii--)
								_removeChildElement(root, ii, true, byPassUndoRedo);
						}
						
						// The first batch goes in at index 0, ahead of the remaining old child;
						// later batches are appended at the end.
						_insertIntoRoot(addThese, _loadStatus == _FIRST_TIME ? 0 : root.getElementCount(), true, byPassUndoRedo);

						if (_loadStatus == _FIRST_TIME)
						{
							_removeChildElement(root, root.getElementCount() - 1, true, byPassUndoRedo);
							_loadStatus = _LOADING;
						}
					}
					
					if (_elements.size() > 0)
					{
						// Progress is the live length over the parsed total, for example 2500 /
						// 10000 = 0.25.
						_fireLoadEvent(
							3,
							(float)getLength() / (float)_totalElementLength,
							null);
						_delayedAction(20);
					}
					else
					{	
						// The final status depends on whether the parser flagged any elements for
						// unknown children.
						if (_unknownElementCount > 0)
							_fireLoadEvent(4, 1f, null);
						else
							_fireLoadEvent(2, 1f, null);
							
						_loadStatus = _LOAD_COMPLETE;
					}
				}
			}
			catch (Exception e)
			{
				// Only the first error is kept and scheduled; later ones are dropped while it is
				// still pending.
				if (_loadError == null)
				{
					_loadError = e;
					_delayedAction(20);
				}
			}
		}
		
		private void _delayedAction(int millis)
		{
			_eventProcessor.invokeDelayed(millis, this);
		}
		
		private void _fireLoadEvent(int status, float percentage, Exception e)
		{
			DocumentLoadEvent event =
				new DocumentLoadEvent(StructuredDocument.this, status, percentage, e);
			
			if (_loadListeners != null)
			{
				// The listener list is copied, so a listener may add or remove listeners while
				// being notified.
				ArrayList list = new ArrayList(_loadListeners);
				for (int ii = 0; ii < list.size(); ii++)
				{
					DocumentLoadListener l = (DocumentLoadListener)list.get(ii);
					l.notifyLoadStatus(event);
				}
			}
		}
	}
	
	/**
	 * Abstracts where and when the Loader's callbacks run: on the Swing event thread, or on the
	 * loading thread through a local queue.
	 */
	private interface EventProcessor
	{
		void invokeLater(Runnable runnable);
		void invokeDelayed(int millis, ActionListener listener);
		boolean handleEvent();
	}

	/**
	 * Hands callbacks to the Swing event thread, so nothing is queued locally for the loading
	 * thread to run.
	 */
	private class ClientEventProcessor implements EventProcessor
	{
		private ClientEventProcessor()
		{
			ProgrammingError.check(
				!SwingUtilities.isEventDispatchThread(),
				"Cannot load from the Swing event dispatch thread.");
		}
		
		public boolean handleEvent()
		{
			return false; // no action
		}
		
		public void invokeLater(Runnable runnable)
		{
			SwingUtilities.invokeLater(runnable);
		}
		
		public void invokeDelayed(int millis, final ActionListener listener)
		{
			// A positive delay uses a one-shot Swing Timer and zero uses invokeLater; either way
			// the listener runs on the event dispatch thread.
			if (millis > 0)
			{
				Timer t = new Timer(millis, listener);
				t.setRepeats(false);
				t.start();
			}
			else
			{	
				invokeLater(new Runnable()
					{
						public void run()
						{
							listener.actionPerformed(null);
						}
					});
			}
		}
	}
	
	/**
	 * Asynchronous processing logic for server side of things
	 */
	private class ServerEventProcessor implements EventProcessor
	{
		/**
		 * A FIFO queue of pending callbacks, guarded by its own monitor.
		 */
		private ArrayList _eventQueue = new ArrayList();		
		
		public void invokeLater(Runnable runnable)
		{
			synchronized(_eventQueue)
			{
				_eventQueue.add(runnable);
			}
		}
		
		public void invokeDelayed(int millis, final ActionListener listener)
		{
			// ignore 'millis' - we do want to process it right now.
			invokeLater(new Runnable()
				{
					public void run()
					{
						listener.actionPerformed(null);
					}
				});
		}		
		
		/**
		 * Takes one callback under the lock and runs it outside the lock, so the callback can
		 * queue the next one; returns false when the queue is empty.
		 */
		public boolean handleEvent()
		{
			Runnable toRun = null;
			synchronized(_eventQueue)
			{
				if (_eventQueue.size() > 0)
					toRun = (Runnable)_eventQueue.remove(0);
			}
			
			if (toRun != null)
			{
				toRun.run();
				return true;
			}
			else
				return false;
		}
	}
	
	/**
	 * Plan markers are compared by identity; their names appear only in toString output for the
	 * traces.
	 */
	private static final Object _DELETE = new DeleteAction("Delete");
	private static final Object _REMOVE_CHILD = new DeleteAction("RemoveChild");
	private static final Object _NO_STRUCTURAL_CHANGE = new DeleteAction("NoStructuralChange");
	private static final Object _UNKNOWN = new DeleteAction("Uknown");

	/**
	 * One link in the chain of leaves that move to the target paragraph. The constructor sets
	 * prev.subsequent, so a chain built from its first leaf can be walked forward from its head.
	 * Only the first link can carry a trim.
	 */
	private static class Transfer extends DeleteAction
	{
		public Transfer prev;
		public Transfer subsequent;
		public ContentElement elem;
		public PartialDeletion deletion;
		
		public Transfer(Transfer prev, ContentElement elem, PartialDeletion deletion)
		{
			super("Transfer");
			this.prev = prev;
			this.elem = elem;
			if (prev != null)
				prev.subsequent = this;
			this.deletion = deletion;
		}
		
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (deletion != null)
				b.append(deletion).append("+");
			b.append("Transfer");
			return b.toString();
		}
	};
	
	/**
	 * The index in the target branch where the first orphan, or the new paragraph holding the
	 * orphans, is inserted.
	 */
	private static class TargetForTransfer extends DeleteAction
	{
		public int firstIndex;
		
		public TargetForTransfer(int firstIndex)
		{
			super("TargetForTransfer");
			this.firstIndex = firstIndex;
		}
		
		public String toString()
		{
			return "TargetForTransfer[at index " + firstIndex + "]";
		}
		
	};
	
	/**
	 * The start is held as a Position so it follows edits made earlier while the plan is applied.
	 */
	private static class PartialDeletion extends DeleteAction
	{
		public Position startPosition;
		public int len;
		
		public PartialDeletion(Position startPosition, int len)
		{
			super("PartialDeletion");
			this.startPosition = startPosition;
			this.len = len;
		}
		
		public String toString()
		{
			return "DeleteText[" + startPosition.getOffset() + "-" + (startPosition.getOffset() + len) + "]";
		}
	};
	
	/**
	 * Base for every plan action; its only state is the name that toString returns.
	 */
	private static class DeleteAction
	{
		private String _name;
		
		public DeleteAction(String name)
		{
			_name = name;
		}

		public String toString()
		{
			return _name;
		}
	}
	
	
	
	/**
	 * Value key for the font cache.
	 */
	private static class FontIdentity
	{
		private String _name;
		private int _style;
		private int _size;
		
		public FontIdentity(String name, int style, int size)
		{
			_name = name;
			_style = style;
			_size = size;
		}
		
		public int hashCode()
		{
			// For example, name hash h with style 1 and size 12 hashes to h + 1 + 192, since 12 <<
			// 4 is 192. equals compares the same three fields, so equal keys always hash alike.
			return _name.hashCode() + _style + (_size << 4);
		}
		
		public boolean equals(Object other)
		{
			if (other instanceof FontIdentity)
			{
				FontIdentity fid = (FontIdentity)other;
				return
					fid._name.equals(_name) &&
					fid._size == _size &&
					fid._style == _style;
			}
			else
				return false;
		}
	}
	
}
