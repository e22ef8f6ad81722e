package com.ibm.pdp.pacbase.util;

/**
 * Stand-in for the IDE's merge problem: a message about a line of the generated source.
 */
public class OverrideProblem {

	private final int _line;

	private final String _message;

	public OverrideProblem(int line, String message) {
		_line = line;
		_message = message;
	}

	@Override
	public String toString() {
		return _line + ": " + _message; //$NON-NLS-1$
	}
}
