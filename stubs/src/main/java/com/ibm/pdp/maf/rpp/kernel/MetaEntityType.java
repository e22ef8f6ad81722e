package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access interface MetaEntityType.
 */
public interface MetaEntityType extends RadicalElement {
}
