package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access element: any element of the model.
 */
public interface Element {
}
