package com.ibm.pdp.maf.rpp.pac.text;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Text.
 */
public interface Text extends RadicalElement {
}
