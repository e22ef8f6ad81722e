package com.ibm.pdp.mdl.pacbase.util;

import java.util.Map;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacProgram;

/**
 * Stand-in for the IDE's variant and type checks. A program's variant check answers the
 * "variantError=" value of its design file ("" when absent). The store has no server, screen,
 * dialog, copybook or block base, so their checks answer "".
 */
public class PacGenerationValidityChecking {

	public static String CheckServerVariantValidity(PacAbstractDialogServer server, PacDialog dialog) {
		return ""; //$NON-NLS-1$
	}

	public static String CheckScreenVariantValidity(PacAbstractDialog screen, PacDialog dialog) {
		return ""; //$NON-NLS-1$
	}

	public static String CheckProgramVariantValidity(PacProgram program) {
		Map<String, String> values = PTStore.read(PTStore.file(program.getProject(), program.getPackage(), program.getName(), "pacprogram")); //$NON-NLS-1$
		return values == null ? "" : values.getOrDefault("variantError", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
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
