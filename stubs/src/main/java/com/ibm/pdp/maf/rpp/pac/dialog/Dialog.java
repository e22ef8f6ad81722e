package com.ibm.pdp.maf.rpp.pac.dialog;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Dialog.
 */
public interface Dialog extends RadicalElement {
}
