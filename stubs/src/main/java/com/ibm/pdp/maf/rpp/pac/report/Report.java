package com.ibm.pdp.maf.rpp.pac.report;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Report.
 */
public interface Report extends RadicalElement {
}
