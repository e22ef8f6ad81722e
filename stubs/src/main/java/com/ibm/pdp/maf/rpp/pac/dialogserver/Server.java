package com.ibm.pdp.maf.rpp.pac.dialogserver;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface Server.
 */
public interface Server extends RadicalElement {
}
