package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access interface MetaDataAggregate.
 */
public interface MetaDataAggregate extends RadicalElement {
}
