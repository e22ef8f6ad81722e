package com.ibm.pdp.explorer.view;

import org.eclipse.osgi.util.NLS;

/**
 * Stand-in for the IDE's explorer view labels.
 */
public class PTViewLabel {

	public static String _PROJECT;
	public static String _PACKAGE;
	public static String _LABEL;
	public static String _SORT_BY_NAME;
	public static String _SORT_BY_PACKAGE;
	public static String _SORT_BY_PROJECT;
	public static String _SORT_BY_FOLDER;
	public static String _INSTANCES;

	static {
		NLS.initializeMessages("com.ibm.pdp.explorer.view.PTView", PTViewLabel.class); //$NON-NLS-1$
	}

	public static String getString(String label) {
		return NLS.bind(label, (Object[]) null);
	}
}
