package com.ibm.pdp.pac.publishing.plugin;

import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.IPTMenuContributor;
import com.ibm.pdp.pac.publishing.actiongroup.PacPublishActionGroup;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.Viewer;

/**
 * Implements contribution to the context menu
 * 
 */
public class PacPublishingMenuContributor implements IPTMenuContributor {

    public final static String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
	 * {@inheritDoc}
	 */
	public void menuAboutToShow(String viewId, Viewer viewer, IMenuManager menuMgr) {
		// The publishing feature is only available with the pacbase facet
		if (PTModelManager.getPreferredFacet().equals("pacbase")) { //$NON-NLS-1$
			// getPreferredFacet() must be non-null, since equals is called on it. A new action
			// group is built every time the menu opens, bound to the given view id and viewer.
			PacPublishActionGroup publishActionGroup = new PacPublishActionGroup(viewId, viewer);
			publishActionGroup.fillContextMenu(menuMgr);
		}
	}

}
