package com.ibm.pdp.explorer.editor.provider;

import org.eclipse.swt.graphics.Image;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's facet label provider: a document shows its name and the element icon.
 */
public class PTFacetLabelProvider {

	public String getText(Document document) {
		return document.getName();
	}

	public Image getImage(Document document, String overlay, int quarter) {
		return PTExplorerPlugin.getDefault().getImage("element"); //$NON-NLS-1$
	}
}
