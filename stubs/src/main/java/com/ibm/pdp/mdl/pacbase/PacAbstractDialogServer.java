package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's model type PacAbstractDialogServer (not loadable from the stand-in store).
 */
public interface PacAbstractDialogServer {
}
