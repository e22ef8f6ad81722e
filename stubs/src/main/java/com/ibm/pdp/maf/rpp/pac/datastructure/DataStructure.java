package com.ibm.pdp.maf.rpp.pac.datastructure;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface DataStructure.
 */
public interface DataStructure extends RadicalElement {
}
