/*
 * Declares the keys under which publishing preferences are stored, and each key's value is its own
 * name. There are three page groups (selection, session and order), each with a top level, sort
 * and display key. These are followed by one key for each publishing criterion held in the
 * publishing pattern. The constants are implicitly public, static and final, as for any interface
 * field.
 */
package com.ibm.pdp.pac.publishing.plugin;

/**
 * Pac Publishing preferences settings constants.
 *
 */
public interface IPacPublishingPreferences {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	//-------------
	// Pages	
	//-------------
	String _PREF_PUBLISH_SELECTION_PAGE_TOP_LEVEL = "_PREF_PUBLISH_SELECTION_PAGE_TOP_LEVEL"; //$NON-NLS-1$
	String _PREF_PUBLISH_SELECTION_PAGE_SORT = "_PREF_PUBLISH_SELECTION_PAGE_SORT"; //$NON-NLS-1$
	String _PREF_PUBLISH_SELECTION_PAGE_DISPLAY = "_PREF_PUBLISH_SELECTION_PAGE_DISPLAY"; //$NON-NLS-1$

	String _PREF_PUBLISH_SESSION_PAGE_TOP_LEVEL = "_PREF_PUBLISH_SESSION_PAGE_TOP_LEVEL"; //$NON-NLS-1$
	String _PREF_PUBLISH_SESSION_PAGE_SORT = "_PREF_PUBLISH_SESSION_PAGE_SORT"; //$NON-NLS-1$
	String _PREF_PUBLISH_SESSION_PAGE_DISPLAY = "_PREF_PUBLISH_SESSION_PAGE_DISPLAY"; //$NON-NLS-1$

	String _PREF_PUBLISH_ORDER_PAGE_TOP_LEVEL = "_PREF_PUBLISH_ORDER_PAGE_TOP_LEVEL"; //$NON-NLS-1$
	String _PREF_PUBLISH_ORDER_PAGE_SORT = "_PREF_PUBLISH_ORDER_PAGE_SORT"; //$NON-NLS-1$
	String _PREF_PUBLISH_ORDER_PAGE_DISPLAY = "_PREF_PUBLISH_ORDER_PAGE_DISPLAY"; //$NON-NLS-1$
	
	/**
	 * Named after the pattern's boolean that controls generating references.
	 */
	String _PREF_PUBLISH_SERIALIZE_REF = "_PREF_PUBLISH_SERIALIZE_REF"; //$NON-NLS-1$

	/**
	 * Format, structure and target are named after the three output enums. The five keys that
	 * follow are named after the pattern's file and folder name fields.
	 */
	String _PREF_PUBLISH_FORMAT = "_PREF_PUBLISH_FORMAT"; //$NON-NLS-1$
	String _PREF_PUBLISH_STRUCTURE = "_PREF_PUBLISH_STRUCTURE"; //$NON-NLS-1$
	String _PREF_PUBLISH_TARGET = "_PREF_PUBLISH_TARGET"; //$NON-NLS-1$
	String _PREF_PUBLISH_FILE_LOCAL_FOLDER = "_PREF_PUBLISH_FILE_LOCAL_FOLDER"; //$NON-NLS-1$
	String _PREF_PUBLISH_FILE_LOCAL_NAME = "_PREF_PUBLISH_FILE_LOCAL_NAME"; //$NON-NLS-1$
	String _PREF_PUBLISH_FILE_EXTERNAL_NAME = "_PREF_PUBLISH_FILE_EXTERNAL_NAME"; //$NON-NLS-1$
	String _PREF_PUBLISH_FOLDER_LOCAL_NAME = "_PREF_PUBLISH_FOLDER_LOCAL_NAME"; //$NON-NLS-1$
	String _PREF_PUBLISH_FOLDER_EXTERNAL_NAME = "_PREF_PUBLISH_FOLDER_EXTERNAL_NAME"; //$NON-NLS-1$
	
}
