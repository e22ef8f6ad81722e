package com.ibm.pdp.mdl.pacbase;

import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's Pacbase macro: its "source", where $1, $2 ... stand for the parameters
 * of the calling CP line.
 */
public class PacMacro extends RadicalEntity {

	public PacMacro(IFile file, Map<String, String> values) {
		super(PacbasePackage.eINSTANCE, "PacMacro", file, values); //$NON-NLS-1$
	}

	public String getSource() {
		return _values.getOrDefault("source", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
