/*
 * TouchEvent holds the source LogicalNode and the chgRevision flag given to the constructor, and
 * it has no setters.
 */
package com.sellafen.util.doc;

public class TouchEvent {
	private boolean _chgRevision;
	private LogicalNode _source;

	public TouchEvent(LogicalNode source, boolean chgRevision) {
		_source = source;
		_chgRevision = chgRevision;
	}

	public boolean getChgRevision() {
		return _chgRevision;
	}

	public LogicalNode getSource() {
		return _source;
	}
}
