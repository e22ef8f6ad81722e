package com.ibm.pdp.maf.rpp.pac.dataelement;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access interface DataElement.
 */
public interface DataElement extends RadicalElement {

	String getFormat();

	DataElement getParent();
}
