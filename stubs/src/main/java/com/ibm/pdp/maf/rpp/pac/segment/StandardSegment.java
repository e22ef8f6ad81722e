package com.ibm.pdp.maf.rpp.pac.segment;

import java.util.List;

import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;

/**
 * Stand-in for the IDE's model access interface StandardSegment.
 */
public interface StandardSegment extends AbstractSegment {

	List<DataElement> getDataElements();
}
