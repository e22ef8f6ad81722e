package com.ibm.pdp.maf.rpp.pac.copybook;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Copybook.
 */
public interface Copybook extends RadicalElement {
}
