package com.ibm.pdp.maf.rpp.pac.errorlabel;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface ErrorLabel.
 */
public interface ErrorLabel extends RadicalElement {
}
