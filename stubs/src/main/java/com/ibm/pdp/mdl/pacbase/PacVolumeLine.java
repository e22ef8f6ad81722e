package com.ibm.pdp.mdl.pacbase;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's volume line: a text, or the included entity (null when the reference
 * cannot be resolved).
 */
public class PacVolumeLine {

	private final int _lineNumber;

	private final String _text;

	private final RadicalEntity _entity;

	public PacVolumeLine(int lineNumber, String text, RadicalEntity entity) {
		_lineNumber = lineNumber;
		_text = text;
		_entity = entity;
	}

	public int getLineNumber() {
		return _lineNumber;
	}

	/** The text of a text line, null for an include line. */
	public String getText() {
		return _text;
	}

	/** The included entity of an include line, null for a text line or an unresolved include. */
	public RadicalEntity getEntity() {
		return _entity;
	}
}
