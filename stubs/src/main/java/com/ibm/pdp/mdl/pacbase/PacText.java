package com.ibm.pdp.mdl.pacbase;

import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's Pacbase text.
 */
public class PacText extends RadicalEntity {

	public PacText(IFile file, Map<String, String> values) {
		super(PacbasePackage.eINSTANCE, "PacText", file, values); //$NON-NLS-1$
	}
}
