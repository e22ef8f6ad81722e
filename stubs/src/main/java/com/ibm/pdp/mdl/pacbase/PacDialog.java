package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's dialog (not loadable from the stand-in store).
 */
public interface PacDialog extends PacAbstractDialog {
}
