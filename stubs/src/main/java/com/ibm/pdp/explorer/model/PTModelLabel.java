package com.ibm.pdp.explorer.model;

import org.eclipse.osgi.util.NLS;

/**
 * Stand-in for the IDE's model labels.
 */
public class PTModelLabel {

	public static String _UNKNOWN;

	static {
		NLS.initializeMessages("com.ibm.pdp.explorer.model.PTModel", PTModelLabel.class); //$NON-NLS-1$
	}

	public static String getString(String label) {
		return NLS.bind(label, (Object[]) null);
	}
}
