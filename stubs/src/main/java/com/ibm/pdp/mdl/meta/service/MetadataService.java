package com.ibm.pdp.mdl.meta.service;

/**
 * Stand-in for the IDE's metadata service: splits document ids (project|package|name|metaType|type).
 */
public class MetadataService {

	public static String[] getTokens(String id) {
		return id.split("\\|", -1); //$NON-NLS-1$
	}

	public static String getProject(String id) {
		return getTokens(id)[0];
	}
}
