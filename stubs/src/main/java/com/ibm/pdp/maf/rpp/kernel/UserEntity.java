package com.ibm.pdp.maf.rpp.kernel;

/**
 * Stand-in for the IDE's model access interface UserEntity.
 */
public interface UserEntity extends RadicalElement {
}
