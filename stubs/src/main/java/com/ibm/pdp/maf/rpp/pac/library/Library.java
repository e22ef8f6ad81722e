package com.ibm.pdp.maf.rpp.pac.library;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Library.
 */
public interface Library extends RadicalElement {
}
