/*
 * Offers a volume generation wizard action only when exactly one document is given and its type
 * matches the PacVolume class name. In every other case it returns null.
 */
package com.ibm.pdp.pac.publishing.plugin;

import com.ibm.pdp.explorer.model.service.IPTLocation;
import com.ibm.pdp.explorer.plugin.IPTGenerate;
import com.ibm.pdp.explorer.view.service.PTViewService;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.pac.volume.action.PacVolumeGenerationAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * The volume generation wizard contributor
 *
 */
public class PacVolumeGeneration implements IPTGenerate {
	
    public final static String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014, 2015.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
	public List<Action> getGenerateWizardActions(List<Document> metaDocuments){
		// If no location is selected in the view, the method returns null rather than an empty
		// list.
		IPTLocation location = PTViewService.getSelectedLocation();
		if (location == null) {
			return null;
		}
		else if (metaDocuments.size() == 1) {
			Document metaDocument = metaDocuments.get(0);
			// The type is compared with the simple class name "PacVolume" ignoring case, so a type
			// of "pacvolume" also matches.
			if (metaDocument.getType().equalsIgnoreCase(PacVolume.class.getSimpleName())) {
				List<Action> actions = new ArrayList<Action>();
				actions.add(new PacVolumeGenerationAction(metaDocument));
				return actions;
			} 
		}
		// Reached for zero documents, several documents, or a single document of another type, and
		// each of these cases returns null.
		return null;
	}

}
