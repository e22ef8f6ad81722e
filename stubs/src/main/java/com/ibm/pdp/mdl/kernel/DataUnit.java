package com.ibm.pdp.mdl.kernel;

import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the IDE's kernel model element DataUnit.
 */
public class DataUnit extends RadicalEntity {

	public DataUnit(IFile file, Map<String, String> values) {
		super(KernelPackage.eINSTANCE, "DataUnit", file, values); //$NON-NLS-1$
	}
}
