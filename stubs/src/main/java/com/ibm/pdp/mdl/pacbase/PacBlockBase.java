package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's model type PacBlockBase (not loadable from the stand-in store).
 */
public interface PacBlockBase {
}
