package com.ibm.pdp.maf.rpp.pac.dialog;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Screen.
 */
public interface Screen extends RadicalElement {
}
