package com.sellafen.util.doc.ext;

import javax.swing.JTextPane;

/**
 * Factory used for creating the text panes (cells) in a text table (user component).
 */
public interface TextPaneFactory {
	
	/**
	 * Creates the editor pane for one cell. It is called again for every cell each time the table
	 * panel is rebuilt.
	 */
	public JTextPane createTextPane(TableCell	cell);
	
}
