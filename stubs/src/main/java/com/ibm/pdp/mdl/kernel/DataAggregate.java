package com.ibm.pdp.mdl.kernel;

import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the IDE's kernel model element DataAggregate.
 */
public class DataAggregate extends RadicalEntity {

	public DataAggregate(IFile file, Map<String, String> values) {
		super(KernelPackage.eINSTANCE, "DataAggregate", file, values); //$NON-NLS-1$
	}
}
