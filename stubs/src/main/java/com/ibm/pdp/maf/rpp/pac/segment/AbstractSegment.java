package com.ibm.pdp.maf.rpp.pac.segment;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface AbstractSegment.
 */
public interface AbstractSegment extends RadicalElement {
}
