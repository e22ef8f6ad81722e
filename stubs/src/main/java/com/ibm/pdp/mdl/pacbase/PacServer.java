package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's server (not loadable from the stand-in store).
 */
public interface PacServer extends PacAbstractDialogServer {

	PacDialog getDialog();
}
