/*
 * Supplies tree content for publishing views by reusing the inherited explorer element provider,
 * built with false and with its inherited limit flag cleared. Only a location input produces
 * top-level rows, taken from the inherited child lookup. Elements are always reported as leaves,
 * so the tree stops at element level, while the rows above them expand as the superclass decides.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.view.provider.PTElementContentProvider;

/**
 * 
 * This class represents a content provider with no limit
 * 
 */
public class PacPublishingContentProvider extends PTElementContentProvider {

	/**
	 * the copyright statement
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * {@inheritDoc} 
	 */
	public PacPublishingContentProvider(int kind)
	{
		super(kind, false);
		_limitEnabled = false;
	}

	/**
	 * {@inheritDoc} 
	 */
	public Object[] getElements(Object inputElement)
	{
		// Any input that is not a location, null included, yields an empty array and so an empty
		// tree.
		Object[] result = new Object[0];
				
		if (inputElement instanceof PTLocation)
		{
			result = getChildren(inputElement);
		}
		
		return result;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean hasChildren(Object element)
	{
		// Checked before the inherited test, so an element never shows an expand arrow whatever
		// the superclass would say.
		if (element instanceof PTElement) return false;
		
		return super.hasChildren(element);
	}
}
