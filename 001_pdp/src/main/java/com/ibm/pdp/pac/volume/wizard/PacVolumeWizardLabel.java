/*
 * Holds the localized texts used by the volume wizard and its output page. The static block fills
 * each public static String field with the message whose key matches the field name, from the
 * bundle named by BUNDLE_NAME. Callers pass those field values to getString.
 */
package com.ibm.pdp.pac.volume.wizard;

import org.eclipse.osgi.util.NLS;

public class PacVolumeWizardLabel {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	// options page
	public static String _VOLUME_WIZARD_TITLE;
	public static String _VOLUME_OUTPUT_PAGE_TITLE;
	public static String _VOLUME_OUTPUT_PAGE_DESC;
	public static String _VOLUME_FORMAT_GROUP;
	public static String _OUTPUT_XML;
	public static String _OUTPUT_HTML;
	public static String _VOLUME_OUTPUT_GROUP;
	public static String _LOCAL_OUTPUT;
    public static String _OUTPUT_FILE;
    public static String _EXTERNAL_FILE_OUTPUT;
	public static String _BROWSE;
	public static String _VOLUME_JOB;
	public static String _GENERATE_VOLUME;	
	public static String _GENERATE_LINES;
	public static String _NB_GENERATED_LINES;
    public static String _XSL_TRANSFORMATION;
	public static String _VOLUME_ERROR_TITLE;
	public static String _VOLUME_ERROR_LABEL;
	public static String _VOLUME_GENERATION_ENDED; 	
	public static String _OUTPUT_CONTAINER_NOT_EXIST;
	public static String _NO_OUTPUT_FOLDER;
    public static String _NO_OUTPUT_FILE;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(PacVolumeWizardLabel.BUNDLE_NAME, PacVolumeWizardLabel.class);
	}

	/**
	 * The argument is a field value already filled by the static block, so it is message text
	 * rather than a key, and it is bound with no arguments.
	 */
	public static String getString(String key) {
		return NLS.bind(key, (Object[]) null);
	}

	/**
	 * Replaces the {0}, {1}, ... placeholders in the message with the matching entries of
	 * bindings.
	 */
	public static String getString(String key, Object[] bindings) {
		return NLS.bind(key, bindings);
	}

	/**
	 * The static block reads this even though it is declared later. As a compile-time constant it
	 * is inlined, so it is never seen as null during class initialization.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdp.pac.volume.wizard.PacVolumeWizard"; //$NON-NLS-1$
}
