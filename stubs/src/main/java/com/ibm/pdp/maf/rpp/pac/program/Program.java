package com.ibm.pdp.maf.rpp.pac.program;

import java.util.List;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Program.
 */
public interface Program extends RadicalElement {

	List<MacroCall> getMacroCalls();
}
