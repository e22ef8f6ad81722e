package com.ibm.pdp.mdl.pacbase;

import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.ibm.pdp.mdl.kernel.KernelPackage;

/**
 * Stand-in for the IDE's Pacbase model package: an EMF package whose classifiers keep the ids
 * that the generation code switches on; the other positions hold placeholder classes.
 */
public class PacbasePackage extends EPackageImpl {

	public static final PacbasePackage eINSTANCE = new PacbasePackage();

	private PacbasePackage() {
		KernelPackage.fill(this, "pacbase", 113, //$NON-NLS-1$
				22, "PacReport", 31, "PacLibrary", 36, "PacMacro", 38, "PacProgram", 41, "PacBlockBase", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				47, "PacDataAggregate", 54, "PacDataElement", 56, "PacDataUnit", 68, "PacScreen", 70, "PacDialog", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				80, "PacText", 90, "PacVolume", 96, "PacDialogServer", 98, "PacServer", 112, "PacCopybook"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
