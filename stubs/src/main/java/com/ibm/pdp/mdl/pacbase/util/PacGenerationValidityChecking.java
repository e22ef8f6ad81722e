package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacProgram;

/**
 * Stand-in for the IDE's variant and type checks. The stand-in model has no variants and no
 * server or block base types, so there is never anything to report: each check answers "".
 */
public class PacGenerationValidityChecking {

	public static String CheckServerVariantValidity(PacAbstractDialogServer server, PacDialog dialog) {
		return ""; //$NON-NLS-1$
	}

	public static String CheckScreenVariantValidity(PacAbstractDialog screen, PacDialog dialog) {
		return ""; //$NON-NLS-1$
	}

	public static String CheckProgramVariantValidity(PacProgram program) {
		return ""; //$NON-NLS-1$
	}

	public static String CheckProgramVariantValidity(PacCopybook copybook) {
		return ""; //$NON-NLS-1$
	}

	public static String checkServerTypeValidity(PacAbstractDialogServer server, PacDialog dialog) {
		return ""; //$NON-NLS-1$
	}

	public static String checkBlockBaseTypeValidity(PacBlockBase blockBase) {
		return ""; //$NON-NLS-1$
	}
}
