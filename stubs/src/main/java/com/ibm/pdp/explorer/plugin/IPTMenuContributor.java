package com.ibm.pdp.explorer.plugin;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.Viewer;

/**
 * Stand-in for the IDE's extension point com.ibm.pdp.explorer.menuContributor: adds items to the
 * explorer's context menu.
 */
public interface IPTMenuContributor {

	void menuAboutToShow(String viewId, Viewer viewer, IMenuManager menuMgr);
}
