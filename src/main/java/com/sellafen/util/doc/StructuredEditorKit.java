/*
 * Editor kit that builds StructuredDocuments from the style map and template it was given, with id
 * "0". Every view comes from one shared factory, which hands each element to its own document's
 * template to build the view.
 */
package com.sellafen.util.doc;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class StructuredEditorKit extends StyledEditorKit 
{
	private StyleMap _styles;
	private Template _template;
	
	private static final ViewFactory _defaultFactory = new DelegatingViewFactory();
	
	public StructuredEditorKit( StyleMap styles, Template t )
	{
		_styles = styles;
		_template = t ;
	}
	
	public Document createDefaultDocument()
	{
		return new StructuredDocument( _styles, _template, "0" );
	}
	
	public ViewFactory getViewFactory()
	{
		return _defaultFactory ;
	}
	
	private static class DelegatingViewFactory implements ViewFactory
	{
		public View create( Element elem )
		{
			// Every element this factory sees must be a BaseElement; any other element fails this
			// cast.
			BaseElement e = ( BaseElement )elem ;
		
			return e.getStructuredDocument().getTemplate().createView( e );
		}
	}
}
