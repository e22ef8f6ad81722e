package com.ibm.pdp.pac.publishing.actiongroup;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.actions.ActionGroup;

/**
 * TODO skeleton
 */
public class PacPublishActionGroup extends ActionGroup {

	public PacPublishActionGroup(String viewId, Viewer viewer) {
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
	}
}
