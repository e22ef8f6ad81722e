/*
 * Declares the keys for volume generation preferences, and each key's value is its own name.
 */
package com.ibm.pdp.pac.publishing.plugin;

/**
 * Pac Volume generation preferences settings constants.
 *
 */
public interface IPacVolumePreferences {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * There are fewer keys than for publishing: no structure or folder keys, only format, target
	 * and the local folder and file names.
	 */
	String _PREF_VOLUME_FORMAT = "_PREF_VOLUME_FORMAT"; //$NON-NLS-1$
	String _PREF_VOLUME_TARGET = "_PREF_VOLUME_TARGET"; //$NON-NLS-1$
	String _PREF_VOLUME_FILE_LOCAL_FOLDER = "_PREF_VOLUME_FILE_LOCAL_FOLDER"; //$NON-NLS-1$
	String _PREF_VOLUME_FILE_LOCAL_NAME = "_PREF_VOLUME_FILE_LOCAL_NAME"; //$NON-NLS-1$
	String _PREF_VOLUME_FILE_EXTERNAL_NAME = "_PREF_VOLUME_FILE_EXTERNAL_NAME"; //$NON-NLS-1$
	
}
