package com.ibm.pdp.maf.rpp.pac.program;

import com.ibm.pdp.maf.rpp.kernel.Element;
import com.ibm.pdp.maf.rpp.pac.macro.Macro;

/**
 * Stand-in for the IDE's model access interface MacroCall.
 */
public interface MacroCall extends Element {

	int getLineNumber();

	String getParameters();

	Macro getMacro();
}
