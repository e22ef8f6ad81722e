package com.ibm.pdp.pac.publishing;

import org.eclipse.osgi.util.NLS;

/**
 * Definition of the labels of the publishing actions
 * 
 */
public class PacPublishingLabel {

	public static String _PUBLISH;
	public static String _ADD_TO_SESSION;
	public static String _PUBLISH_SESSION;

	// local name of the bundle
	private static final String _BUNDLE_NAME = "com.ibm.pdp.pac.publishing.PacPublishing"; //$NON-NLS-1$

	static {
		// load the message bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacPublishingLabel.class);
	}

	public static String getString(String key) {
		return NLS.bind(key, (Object[]) null);
	}
}
