package com.ibm.pdp.pac.publishing.serializer;

import org.eclipse.osgi.util.NLS;

/**
 * Definition of labels
 * 
 */
public class PacPublishSerializerLabel {

	/** the license */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** no radical */
	public static String _LOAD_ARTIFACT;

	/** XML serialization label */
	public static String _SERIALIZE_XML;

	/** CSV serialization label */
	public static String _SERIALIZE_CSV;

	/** artifact serialization label */
	public static String _SERIALIZE_ARTIFACT;

	/** file transformation label */
	public static String _TRANSFORM_FILE;

	/** list transformation label */
	public static String _TRANSFORM_LIST;

	/** buffer access label */
	public static String _BUFFER_ACCESS;

	/** file access label */
	public static String _FILE_ACCESS;

	/** CSV separator label */
	public static String _CSV_SEPARATOR;

	// local name of the bundle
	private static final String _BUNDLE_NAME = "com.ibm.pdp.pac.publishing.serializer.PacPublishSerializer";

	static {
		// load the message bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacPublishSerializerLabel.class);
	}

	/**
	 * Get a value
	 * 
	 * @param key
	 *            the key
	 * @return the value
	 */
	public static String getString(String key) {
		// The key is the message text held in one of the fields above, filled by the static
		// initializer. It is not a bundle key. With no bindings, the text is returned unformatted.
		return NLS.bind(key, (Object[]) null);
	}

	/**
	 * Get a value
	 * 
	 * @param key
	 *            the key
	 * @param array
	 *            the bindings
	 * @return the value
	 */
	public static String getString(String key, Object[] array) {
		// Each "{n}" placeholder in the text is replaced by array[n]. For example, "{0}" receives
		// the identifier of the artifact that failed to load.
		return NLS.bind(key, array);
	}

}
