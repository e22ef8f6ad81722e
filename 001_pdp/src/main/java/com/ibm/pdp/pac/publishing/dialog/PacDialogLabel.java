package com.ibm.pdp.pac.publishing.dialog;

import org.eclipse.osgi.util.NLS;

/**
 * Definition of the labels of the publishing dialogs
 * 
 */
public class PacDialogLabel {

	/** history session label: {0} the title, {1} the date */
	public static String _HISTORY_SESSION_LABEL;

	// local name of the bundle
	private static final String _BUNDLE_NAME = "com.ibm.pdp.pac.publishing.dialog.PacDialog"; //$NON-NLS-1$

	static {
		// load the message bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacDialogLabel.class);
	}

	public static String getString(String key, Object[] array) {
		return NLS.bind(key, array);
	}
}
