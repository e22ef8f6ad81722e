package com.ibm.pdp.maf.rpp.service;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

/**
 * Stand-in for the IDE's model access service.
 */
public interface IMAFModelService {

	/** The element of that design file, or null when it is missing, unreadable or of an unknown type. */
	RadicalElement getRadicalElement(String project, String packageName, String metaType, String name, String type);
}
