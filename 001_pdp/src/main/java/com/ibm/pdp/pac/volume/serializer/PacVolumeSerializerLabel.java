package com.ibm.pdp.pac.volume.serializer;

import org.eclipse.osgi.util.NLS;

/**
 * Definition of the volume serializer labels
 * 
 */
public class PacVolumeSerializerLabel {

	/** an include line whose element cannot be loaded */
	public static String _LOAD_LINE;

	/** the volume document cannot be built or transformed */
	public static String _GENERATE_DOCUMENT;

	/** an output file cannot be written */
	public static String _WRITE_FILE;

	// local name of the bundle
	private static final String _BUNDLE_NAME = "com.ibm.pdp.pac.volume.serializer.PacVolumeSerializer"; //$NON-NLS-1$

	static {
		// load the message bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacVolumeSerializerLabel.class);
	}

	/**
	 * Get a value
	 * 
	 * @param key
	 *            the message text of one of the fields above
	 * @param array
	 *            the bindings
	 * @return the value
	 */
	public static String getString(String key, Object[] array) {
		return NLS.bind(key, array);
	}

}
