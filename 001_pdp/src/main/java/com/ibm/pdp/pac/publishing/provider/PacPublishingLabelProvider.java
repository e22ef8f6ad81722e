/*
 * Produces icons and text for publishing tree rows. Folders, packages and projects get a fixed
 * explorer icon and a label made of their name and element count. An element is drawn by the label
 * provider that the preferred facet registers for its document's type, and its text is then
 * decorated. Anything else gets the unknown icon and label. The display mode comes from the
 * constructor or from setDisplayMode, and it only affects how element text is decorated.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.provider.IPTLabelProvider;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * A PacPublishingLabelProvider. 
 * 
 */
public class PacPublishingLabelProvider extends LabelProvider implements IPTLabelProvider {

	/**
	 * the copyright statement
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 *  the decorator 
	 */
	private PTDecorator     _decorator   = PTDecorator.getInstance();
	
	/**
	 *  the display mode 
	 */
	private int             _displayMode = 28;
	
	/**
	 * 
	 * @param displayMode
	 */
	public PacPublishingLabelProvider(int displayMode)
	{
		// The field's initial 28 is never seen, since this constructor is the only one and always
		// overwrites it.
		_displayMode = displayMode;
	}

	/** 
	 * {@inheritDoc}
	 */
	public Image getImage(Object element)
	{
		// Kept when the object matches no branch, or when the facet has no label provider for the
		// document's type.
		Image     image = PTExplorerPlugin.getDefault().getImage("unknown");
		// The empty overlay key and the value 3 are passed unchanged to both the decorator and the
		// facet provider.
		String    ovr   = "";
		int       qtr   = 3;
		
		PTFacet facet;   
		Document document;
		PTFacetLabelProvider provider;
		
		if (element instanceof PTFolder || element instanceof PTPackage || element instanceof PTProject)
		{
			if (element instanceof PTFolder)
			{
				image = PTExplorerPlugin.getDefault().getImage("folder");
			}
			else if (element instanceof PTPackage)
			{
				image = PTExplorerPlugin.getDefault().getImage("package");
			}
			else if (element instanceof PTProject)
			{
				image = PTExplorerPlugin.getDefault().getImage("project");
			}
			
			// Only container icons go through the decorator here; element icons are returned as
			// the facet provider draws them.
			image = _decorator.decorateImage(image, ovr, qtr);
		}
		else if (element instanceof PTElement) 
		{
			document = ((PTElement)element).getDocument();
			// The preferred facet is looked up on every call, so a change of preference shows on
			// the next refresh.
			facet    = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
			provider = facet.getLabelProvider(document.getType());
			// With no provider for this document type the unknown icon stays.
			if (provider != null)
			{
				image = provider.getImage(document, ovr, qtr);
			}
		}
			
		return image;
	}

	/** 
	 * {@inheritDoc}
	 */
	public String getText(Object element)
	{
		String           label   = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		
		PTFacet facet;   
		Document document;
		PTFacetLabelProvider provider;
		
		if (element instanceof PTFolder || element instanceof PTPackage || element instanceof PTProject)
		{
			String displayName = "";
			// Starts empty, but one of the three branches below always replaces it, because the
			// outer test admits only these three types.
			List<PTElement> elements = new ArrayList<PTElement>();

			if (element instanceof PTFolder)
			{
				displayName = ((PTFolder)element).getDisplayName();
				elements = ((PTFolder)element).getElements();
			}
			else if (element instanceof PTPackage)
			{
				displayName = ((PTPackage)element).getName();
				elements = ((PTPackage)element).getElements();
			}
			else if (element instanceof PTProject)
			{
				displayName = ((PTProject)element).getName();
				elements = ((PTProject)element).getElements();
			}

			// Example: a package named ACCOUNTS holding 12 elements reads "ACCOUNTS - 12 "
			// followed by the localized instances word. Folders use their display name; packages
			// and projects use their plain name.
			StringBuilder sb = new StringBuilder(displayName);
			sb.append(" - ");
			sb.append(elements.size());
			sb.append(" ");
			sb.append(PTViewLabel.getString(PTViewLabel._INSTANCES));
	
			label = sb.toString();
		}
		else if (element instanceof PTElement)
		{
			document = ((PTElement)element).getDocument();
			facet    = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
			provider = facet.getLabelProvider(document.getType());
			if (provider != null)
			{
				label = provider.getText(document);
			}
			
			// Decoration runs even when no provider was found, so the unknown text is also
			// decorated using the current display mode.
			label = _decorator.decorateLabel(label, document, _displayMode);
		}
				
		return label;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDisplayMode(int displayMode) 
	{
		// Only getText reads the mode, so the new value shows only when the viewer asks for labels
		// again.
		_displayMode = displayMode;	
	}
}
