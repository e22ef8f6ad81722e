package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's model type PacAbstractDialog (not loadable from the stand-in store).
 */
public interface PacAbstractDialog {
}
