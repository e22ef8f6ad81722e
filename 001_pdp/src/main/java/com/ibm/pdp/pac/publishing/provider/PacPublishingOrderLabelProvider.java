/*
 * Renders rows that are Document objects themselves rather than explorer elements, with the same
 * facet lookup the publishing label provider uses. The preferred facet's label provider for the
 * document's type supplies both icon and text, and the text is then decorated according to the
 * display mode. Any other object gets the unknown icon and label.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.provider.IPTLabelProvider;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.meta.Document;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * A PacPublishingOrderLabelProvider
 * 
 */
public class PacPublishingOrderLabelProvider extends LabelProvider implements IPTLabelProvider {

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
	public PacPublishingOrderLabelProvider(int displayMode)
	{
		_displayMode = displayMode;
	}

	/** 
	 * {@inheritDoc}
	 */
	public Image getImage(Object element)
	{
		// Kept for objects that are not documents, and for document types the facet has no
		// provider for.
		Image     image = PTExplorerPlugin.getDefault().getImage("unknown");
		String    ovr   = "";
		int       qtr   = 3;
		
		PTFacet facet;   
		Document document;
		PTFacetLabelProvider provider;
		
		if (element instanceof Document) 
		{
			document = (Document) element;
			facet    = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
			provider = facet.getLabelProvider(document.getType());
			// The icon is returned as the facet provider draws it; unlike the text, it is not
			// passed through the decorator.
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
		
		if (element instanceof Document)
		{
			document = (Document) element;
			facet    = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
			provider = facet.getLabelProvider(document.getType());
			if (provider != null)
			{
				label = provider.getText(document);
			}
			
			// Decoration runs even when no provider was found, so a document of an unhandled type
			// still gets decorated unknown text.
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
		// Read only by getText, so the viewer must ask for labels again before the change shows.
		_displayMode = displayMode;	
	}
}
