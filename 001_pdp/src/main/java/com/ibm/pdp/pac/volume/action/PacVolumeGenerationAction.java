package com.ibm.pdp.pac.volume.action;

import com.ibm.pdp.mdl.meta.Document;

import org.eclipse.jface.action.Action;

/**
 * TODO skeleton
 */
public class PacVolumeGenerationAction extends Action {

	private Document _metaDocument;

	public PacVolumeGenerationAction(Document metaDocument) {
		_metaDocument = metaDocument;
		setText("Volume..."); //$NON-NLS-1$
	}
}
