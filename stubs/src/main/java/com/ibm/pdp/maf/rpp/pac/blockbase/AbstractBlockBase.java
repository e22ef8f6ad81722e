package com.ibm.pdp.maf.rpp.pac.blockbase;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface AbstractBlockBase.
 */
public interface AbstractBlockBase extends RadicalElement {
}
