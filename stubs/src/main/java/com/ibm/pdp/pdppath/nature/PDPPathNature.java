package com.ibm.pdp.pdppath.nature;

import com.ibm.pdp.explorer.nature.PTNature;

/**
 * Stand-in for the IDE's design path nature: present on the design projects.
 */
public class PDPPathNature {

	public static PDPPathNature getNature(String projectName) {
		return PTNature.getNature(projectName) == null ? null : new PDPPathNature();
	}
}
