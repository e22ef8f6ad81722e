package com.ibm.pdp.pac.publishing.actiongroup;

import com.ibm.pdp.pac.publishing.action.PacAddToSessionAction;
import com.ibm.pdp.pac.publishing.action.PacPublishAction;
import com.ibm.pdp.pac.publishing.action.PacPublishSessionAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.actions.ActionGroup;

/**
 * The publishing actions of a view's context menu: Publish..., Add to session and
 * Publish session..., working on the selection of the view's viewer.
 */
public class PacPublishActionGroup extends ActionGroup {

	/** The publish action */
	private PacPublishAction _publishAction;

	/** The add to session action */
	private PacAddToSessionAction _addToSessionAction;

	/** The publish session action */
	private PacPublishSessionAction _publishSessionAction;

	/**
	 * Constructor
	 * 
	 * @param viewId the id of the view
	 * @param viewer the viewer whose selection the actions work on
	 */
	public PacPublishActionGroup(String viewId, Viewer viewer) {
		_publishAction = new PacPublishAction(viewer);
		_addToSessionAction = new PacAddToSessionAction(viewer);
		_publishSessionAction = new PacPublishSessionAction(viewer);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fillContextMenu(IMenuManager menu) {
		menu.add(new Separator());
		menu.add(_publishAction);
		menu.add(_addToSessionAction);
		menu.add(_publishSessionAction);
	}
}
