package com.ibm.pdp.pacbase.generate.util;

import org.eclipse.osgi.util.NLS;

/**
 * Definition of the generation labels
 * 
 */
public class PacbaseGeneratorLabels {

	/** {0}: the type and name of the entity in error */
	public static String ERROR_MESS;

	public static String NO_GENERATION_PROCESS;

	// local name of the bundle
	private static final String _BUNDLE_NAME = "com.ibm.pdp.pacbase.generate.util.PacbaseGenerator"; //$NON-NLS-1$

	static {
		// load the message bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacbaseGeneratorLabels.class);
	}
}
