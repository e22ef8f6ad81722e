package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's screen (not loadable from the stand-in store).
 */
public interface PacScreen extends PacAbstractDialog {

	PacDialog getDialog();
}
