package com.sellafen.util.doc;

/**
 * Informed of the progress of StructuredDocument.loadXML.
 */
public interface DocumentLoadListener
{
	/**
	 * Receives each progress event; the document is its source.
	 */
	public void notifyLoadStatus(DocumentLoadEvent evt);
}
