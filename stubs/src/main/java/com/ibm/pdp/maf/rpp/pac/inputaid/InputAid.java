package com.ibm.pdp.maf.rpp.pac.inputaid;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface InputAid.
 */
public interface InputAid extends RadicalElement {
}
