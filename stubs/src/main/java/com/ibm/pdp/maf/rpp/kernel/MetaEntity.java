package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access interface MetaEntity.
 */
public interface MetaEntity extends RadicalElement {
}
