package com.ibm.pdp.maf.rpp.service.impl;

import com.ibm.pdp.maf.rpp.pac.macro.Macro;

/**
 * Stand-in: a macro call line of a program, "@&lt;macro&gt;;&lt;parameter&gt;;...".
 */
public class MacroCall implements com.ibm.pdp.maf.rpp.pac.program.MacroCall {

	private final String _project;

	private final int _lineNumber;

	private final String _value;

	MacroCall(String project, int lineNumber, String value) {
		_project = project;
		_lineNumber = lineNumber;
		_value = value;
	}

	@Override
	public int getLineNumber() {
		return _lineNumber;
	}

	@Override
	public String getParameters() {
		int semicolon = _value.indexOf(';');
		return semicolon < 0 ? "" : _value.substring(semicolon + 1); //$NON-NLS-1$
	}

	@Override
	public Macro getMacro() {
		return (Macro) MAFModelManager.resolve(_project, _value.split(";")[0]); //$NON-NLS-1$
	}
}
