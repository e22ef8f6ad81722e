package com.ibm.pdp.mdl.pacbase;

import java.util.List;

/**
 * Stand-in for the IDE's CP line: a macro call of a program, with its parameters.
 */
public class PacCPLine {

	private final int _lineNumber;

	private final PacMacro _macro;

	private final List<PacMacroParameter> _parameters;

	public PacCPLine(int lineNumber, PacMacro macro, List<PacMacroParameter> parameters) {
		_lineNumber = lineNumber;
		_macro = macro;
		_parameters = parameters;
	}

	public int getLineNumber() {
		return _lineNumber;
	}

	public PacMacro getMacro() {
		return _macro;
	}

	public List<PacMacroParameter> getParameters() {
		return _parameters;
	}
}
