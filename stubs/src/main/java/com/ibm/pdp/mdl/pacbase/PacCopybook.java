package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's model type PacCopybook (not loadable from the stand-in store).
 */
public interface PacCopybook {
}
