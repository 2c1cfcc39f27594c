/*
 * Replaces a text component's transfer handler so that pasting or dropping into a
 * StructuredDocument can bring in spreadsheet HTML as a table, plain strings as text, or images as
 * image elements. Drag export, clipboard export, source actions and drag icons are passed to the
 * handler the component had before install. importData first deletes the current selection and
 * then tries, in this order, spreadsheet HTML, the string flavor and the image flavor. Only if
 * none of these is offered does it hand the transfer to the previous handler. Any exception during
 * import is printed and reported as a failed import.
 */
package com.sellafen.util.doc;

import com.sellafen.util.doc.ext.ImageElement;
import com.sellafen.util.doc.ext.TableCell;
import com.sellafen.util.doc.ext.TableElement;
import com.sellafen.util.doc.ext.TableRow;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.misc.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

public class StructuredDocumentTransferHandler extends TransferHandler
{
	/**
	 * The handler the component had before install; every call not handled here is forwarded to
	 * it, so install must run before anything else replaces the component's handler.
	 */
	private TransferHandler  _defaultTransferHandler             ;
	
	private static final DataFlavor _HTML_FLAVOR = new DataFlavor( "text/html; class=java.lang.String", "HTML" );
	
	////////////////////
	
	private StructuredDocumentTransferHandler( TransferHandler defaultTransferHandler )
	{
		_defaultTransferHandler = defaultTransferHandler ;
	}

	////////////////////
	
	public static void install( JTextComponent c )
	{
		// Reads the current handler before replacing it, so the new handler wraps whatever the
		// component used until now.
		c.setTransferHandler( new StructuredDocumentTransferHandler( c.getTransferHandler() ) );
	}
	
	public boolean canImport( JComponent component, DataFlavor[] transferFlavors )
	{
		// Any image flavor is accepted here even if the previous handler would refuse it, because
		// _importImage handles images itself.
		for( int i=0; i < transferFlavors.length; ++i )
		{
			DataFlavor flavor = transferFlavors[ i ];
			
			if( flavor.equals( DataFlavor.imageFlavor ) )
				return true ;
		}
		
		return _defaultTransferHandler.canImport( component, transferFlavors );
	}
	
	protected Transferable createTransferable( JComponent c )
	{
		return null;
	}
	
	public void exportAsDrag( JComponent comp, InputEvent e, int action )
	{
		_defaultTransferHandler.exportAsDrag( comp, e, action );
	}
	
	protected void exportDone( JComponent source, Transferable data, int action )
	{
	}
	
	public void exportToClipboard( JComponent comp, Clipboard clip, int action )
	{
		_defaultTransferHandler.exportToClipboard( comp, clip, action );
	}
	
	public int getSourceActions( JComponent c )
	{
		return _defaultTransferHandler.getSourceActions( c );
	}
	
	public Icon getVisualRepresentation( Transferable t )
	{
		return _defaultTransferHandler.getVisualRepresentation( t );
	}
	
	public boolean importData( JComponent c, Transferable t )
	{
		try
		{
			// This runs before any flavor check, so a component that is not a JTextComponent over
			// a StructuredDocument, or one whose selection could not be cleared, fails the import
			// at once and never reaches the previous handler.
			if( ! _removeSelection( c ) )
				return false ;
		
			// Spreadsheet HTML is tried before the string flavor because such transfers usually
			// offer plain text too, and the text form would lose the cell layout.
			String excelHtml = _isHtmlFromExcel( t );
			
			if( excelHtml != null )
				return _importHtmlFromExcel( excelHtml, c );
		
			if( t.isDataFlavorSupported( DataFlavor.stringFlavor ) )
				return _importString( t, c );
				
			if( t.isDataFlavorSupported( DataFlavor.imageFlavor ) )
				return _importImage( t, c );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			
			return false ;
		}
		
		return _defaultTransferHandler.importData( c, t );
	}
	
	private boolean _removeSelection( Component c )
	{
		// True only when the component is a JTextComponent over a StructuredDocument and no text
		// is selected once the removal has been tried.
		boolean selectionIsEmpty = false;
	
		if( c instanceof JTextComponent )
		{
			JTextComponent tc = ( JTextComponent )c;
		
			if( tc.getDocument() instanceof StructuredDocument )
			{
				int selStart = tc.getSelectionStart();
				int selEnd   = tc.getSelectionEnd();
			
				StructuredDocument doc = ( StructuredDocument )tc.getDocument();
			
				if( selEnd > selStart )
					try
					{
						doc.remove( selStart, selEnd - selStart ); // delete the current selection
					}
					catch( Exception any ) {}
			
				// Errors from remove are swallowed above; this re-check of the selection is what
				// decides whether the import may go on.
				selectionIsEmpty = tc.getSelectionStart() == tc.getSelectionEnd();
			}
		}
		
		return selectionIsEmpty;
	}
	
	private boolean _importString( Transferable t, Component c )
		throws Exception
	{
		String s = ( String )t.getTransferData( DataFlavor.stringFlavor );
			
		if( c instanceof JTextComponent )
		{
			JTextComponent tc = ( JTextComponent )c;
			
			if( tc.getDocument() instanceof StructuredDocument )
			{
				int pos = tc.getCaretPosition();
			
				StructuredDocument doc = ( StructuredDocument )tc.getDocument();
				
				// Inserts at the caret with no attributes, so the text takes whatever styling the
				// document applies by default at that spot.
				doc.insertString( pos, s, null/*attributes*/ );
				
				return true ;
			}
		}
		
		return false ;
	}
	
	private boolean _importImage( Transferable t, Component c )
		throws Exception
	{
		Image image = ( Image )t.getTransferData( DataFlavor.imageFlavor );
			
		// The image is converted to PNG bytes and measured from those bytes before the target is
		// checked, so this work is done even when the method returns false.
		byte[] data = GuiUtils.getPngImageData( image );
	
		Dimension r = GuiUtils.getImageSize( data );
		
		ImageElement ie = new ImageElement( data, r );
		
		if( c instanceof JTextComponent )
		{
			JTextComponent tc = ( JTextComponent )c;
			
			if( tc.getDocument() instanceof StructuredDocument )
			{
				int pos = tc.getCaretPosition();
			
				StructuredDocument doc = ( StructuredDocument )tc.getDocument();
				
				ParagraphElement parent = ( ParagraphElement )doc.getParagraphElement( pos );
				
				doc.addChildElement( parent, ie, 0, true );
				
				return true ;
			}
		}
		
		return false ;
	}
	
	/**
	 * Returns the HTML text only when the HTML flavor is offered and carries the spreadsheet
	 * ProgId meta tag; otherwise returns null, which importData reads as "not spreadsheet HTML".
	 */
	private String _isHtmlFromExcel( Transferable t )
		throws Exception
	{
		if( t.isDataFlavorSupported( _HTML_FLAVOR ) )
		{
			String html = ( String )t.getTransferData( _HTML_FLAVOR );
			
			if( html.contains( "<meta name=ProgId content=Excel.Sheet>" ) )
				return html ;
		}
		return null ;
	}
	
	private boolean _importHtmlFromExcel( String html, Component c )
		throws Exception
	{
		if( c instanceof JTextComponent )
		{
			JTextComponent tc = ( JTextComponent )c;
			
			if( tc.getDocument() instanceof StructuredDocument )
			{
				int pos = tc.getCaretPosition();
				
				StructuredDocument doc = ( StructuredDocument )tc.getDocument();
				
				Template template = doc.getTemplate();
				
				ParagraphElement parent = ( ParagraphElement )doc.getParagraphElement( pos );
				
				TableElement table = new TableElement();
				
				int rowFrom = 0;
				
				// Scans the HTML text by hand: each pass handles one row, gathering its cells
				// until the next "</tr>", and then moves on past that end tag.
				while( html.indexOf( "<tr", rowFrom ) != -1 )
				{
					int from = rowFrom + 4;
					
					int rowEnd = html.indexOf( "</tr>", from );
					
					TableRow row = new TableRow();
					
					while( true )
					{
						int cellStart = html.indexOf( "<td", from );
						
						// A "<td" found after the row's end tag belongs to the next row, so it
						// ends this row's cell loop.
						if( ( cellStart == -1 ) || ( cellStart > rowEnd ) )
							break ;
						
						// cellDefEnd points just past the '>' of the opening td tag, so the cell
						// text runs from there to "</td>". For "<td colspan=2>Total</td>" the text
						// is "Total" and the span is 2.
						int cellDefEnd = html.indexOf( ">", cellStart+1 ) + 1;
					
						int cellDataEnd = html.indexOf( "</td>", cellDefEnd );
						
						from = cellDataEnd+1 ;
						
						String cellData = html.substring( cellDefEnd, cellDataEnd );
						
						int cols = _getColSpan( html, cellStart, cellDefEnd );
			
						for( int c_=0; c_ < cols; ++c_ )
						{
							TableCell cell = TableCell.create( template, true );
					
							cellData = _cvt( cellData );
						
							// Only the first of the spanned cells gets the text; cellData is then
							// cleared, so with colspan=2 the cells are "Total" and an empty one.
							if( cellData.length() > 0 )
							{
								cell.getStructuredDocument().insertString( 0, cellData, null/*attributes*/ );
							
								cellData = "";
							}
					
							// The table has no rows while its first row is being built, so only
							// first-row cells get a width of 10 characters.
							if( table.getRowCount() == 0 )
								cell.setWidthChars( 10, false );
					
							row.addCell( cell, false ); // row will be inserted in the table below
						}
					}
					
					table.addRow( row, false );
					
					rowFrom = rowEnd + 1;
				}
	
				// A table is inserted only if at least one "<tr" was found; otherwise the method
				// returns false.
				if( table.getRowCount() > 0 )
				{
					doc.insertContent( pos, table );
					
					return true ;
				}
			}
		}
		return false ;
	}
	
	/**
	 * Drops CR and LF before converting, so line breaks inside the cell markup don't end up in the
	 * text. If the conversion throws, the stripped HTML is returned as it is.
	 */
	private static String _cvt( String html )
	{
		StringBuffer sb = new StringBuffer();
		
		for( int i=0; i < html.length(); ++i )
		{
			char c = html.charAt( i );
			
			if( ( c != '\r' ) && ( c != '\n' ) )
				sb.append( c );
		}
		
		String htmlText = sb.toString();
		
		try
		{
			return Utilities.convertHtmlToPlainText( htmlText );
		}
		catch( Exception eee )
		{
			eee.printStackTrace();
			
			return htmlText ;
		}
	}
	
	/**
	 * Looks only inside the cell's opening tag and reads the digits that follow "colspan="
	 * directly. For colspan=3 the value is 3, and a tag without colspan counts as one column.
	 */
	private static int _getColSpan( String html, int fromOffset, int toOffset )
	{
		String s = html.substring( fromOffset, toOffset );
		
		int n = s.indexOf( "colspan=" );
		
		if( n == -1 )
			return 1;
			
		n += 8 ;
		
		int retVal = 0;

		while( true )
		{
			char c = s.charAt( n );
			
			if( ! Character.isDigit( c ) )
				break ;
			
			retVal = ( retVal * 10 ) + ( c - '0' );
			
			++n ;
		}
			
		return retVal ;
	}
}
