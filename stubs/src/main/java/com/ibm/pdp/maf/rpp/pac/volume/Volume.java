package com.ibm.pdp.maf.rpp.pac.volume;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Volume.
 */
public interface Volume extends RadicalElement {
}
