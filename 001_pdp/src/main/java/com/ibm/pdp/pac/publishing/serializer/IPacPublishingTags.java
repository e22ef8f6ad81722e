package com.ibm.pdp.pac.publishing.serializer;

/**
 * List of constants for PAC documents creation
 * 
 */
public interface IPacPublishingTags {

	/** the license */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** the root document namespace prefix */
	public static final String _RPP = "rpp";

	/** the root document namespace prefix marker */
	public static final String _RPP_PREFIX = _RPP + ":";

	/** the value separator */
	public static final String _SEPARATOR = "_";

	/** the root tag */
	public static final String _RPP_ROOT = _RPP_PREFIX + "publishing";

	/** the root namespace */
	public static final String _RPP_NS = "https://pac.publishing.example";

	/** the XSI namespace prefix */
	public static final String _XSI = "xsi";

	/** the XSI namespace */
	public static final String _XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** the table of contents tag */
	public static final String _TAG_TABLE_OF_CONTENTS = "tablecontents";

	/** the artifact tag */
	public static final String _TAG_ARTIFACT = "artifact";

}
