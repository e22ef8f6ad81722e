package com.ibm.pdp.maf.rpp.pac.macro;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Macro.
 */
public interface Macro extends RadicalElement {

	String getSource();
}
