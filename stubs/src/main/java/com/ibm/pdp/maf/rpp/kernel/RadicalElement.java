package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access radical element: an element with a design file of its own.
 */
public interface RadicalElement extends Element {

	String getName();

	String getProject();

	String getPackage();

	String getLabel();
}
