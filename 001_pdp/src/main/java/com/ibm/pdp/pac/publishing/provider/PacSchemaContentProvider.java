/*
 * Builds a tree of schema items whose children can be filtered by kind. The input list supplies
 * the roots. Each item's children are listed except those of a hidden kind: attribute, composition
 * or aggregation, each controlled by its own flag set through the constructor or a setter.
 * getChildren and hasChildren apply the same filter, so expand arrows match the children actually
 * shown, and class items are never filtered out. The flags are read on each call, so a viewer must
 * refresh after a setter to show the change.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * A PacSchemaContentProvider
 * 
 */
public class PacSchemaContentProvider implements ITreeContentProvider {

	/**
	 * the copyright statement
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * the hide attributes status
	 */
	private boolean _hideAttributes = false;

	/**
	 * the hide composition status
	 */
	private boolean _hideComposition = false;

	/**
	 * the hide aggregation status
	 */
	private boolean _hideAggregation = false;

	/**
	 * Creates a provider that hides nothing.
	 */
	public PacSchemaContentProvider() 
	{
		super();
	}
	
	/**
	 * 
	 * @param hideAttributes
	 * @param hideComposition
	 * @param hideAggregation
	 */
	public PacSchemaContentProvider(boolean hideAttributes, boolean hideComposition, boolean hideAggregation) 
	{
		// Each flag is independent; passing false for all three behaves like the no-argument
		// constructor.
		_hideAttributes  = hideAttributes;
		_hideComposition = hideComposition;
		_hideAggregation = hideAggregation;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements(Object inputElement)
	{
		// Any input that is not a list gives no roots.
		Object[] result = new Object[0];
		
		if (inputElement instanceof List)
		{
			result = ((List<?>) inputElement).toArray();
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(Object parentElement)
	{
		Object[] result = new Object[0];
		
		if (parentElement instanceof PacSchemaItem)
		{
			PacSchemaItem pacSchemaItem = (PacSchemaItem) parentElement;
			
			// When any flag is set the children are filtered; with none set, the else branch
			// returns the item's children unchanged.
			if (_hideAttributes || _hideComposition || _hideAggregation)
			{
				// Sized to the full child count, which is the most the filtered list can hold.
				List<PacSchemaItem> resultList = new ArrayList<PacSchemaItem>(pacSchemaItem.getChildren().size());
				PacSchemaItem.SchemaItemKind kind;
				
				for (PacSchemaItem item : pacSchemaItem.getChildren())
				{
					kind = item.getKind();
					
					// Example: with only attributes hidden, children attribute, composition and
					// class give composition and class, in their original order.
					if ((_hideAttributes  && kind == PacSchemaItem.SchemaItemKind._ATTRIBUTE)   ||
					    (_hideComposition && kind == PacSchemaItem.SchemaItemKind._COMPOSITION) ||
					    (_hideAggregation && kind == PacSchemaItem.SchemaItemKind._AGGREGATION))
					{
						continue;
					}
					
					resultList.add(item);
				}
				
				result = resultList.toArray();
			}
			else
			{
				result = pacSchemaItem.getChildren().toArray();
			}
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(Object element)
	{
		Object result = null;
		if (element instanceof PacSchemaItem)
		{
			// The parent comes from the item itself, not from this provider's filtering.
			result = ((PacSchemaItem) element).getParent();
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasChildren(Object element)
	{
		if (element instanceof PacSchemaItem)
		{
			PacSchemaItem pacSchemaItem = (PacSchemaItem) element;
			
			if (_hideAttributes || _hideComposition || _hideAggregation)
			{
				PacSchemaItem.SchemaItemKind kind;
				
				for (PacSchemaItem item : pacSchemaItem.getChildren())
				{
					kind = item.getKind();
					
					if (_hideAttributes  && kind == PacSchemaItem.SchemaItemKind._ATTRIBUTE)   continue;
					if (_hideComposition && kind == PacSchemaItem.SchemaItemKind._COMPOSITION) continue;
					if (_hideAggregation && kind == PacSchemaItem.SchemaItemKind._AGGREGATION) continue;
					
					// Returns at the first visible child. An item whose only children are hidden
					// attributes therefore shows as a leaf, matching the empty array getChildren
					// gives for it.
					return true;
				}
				
				return false;
			}
			else
			{
				// No filtering applies, so any child at all makes the item expandable.
				return pacSchemaItem.getChildren().size() > 0;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose()
	{
		// Nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Nothing to do
	}

	/**
	 * 
	 * @param hide the value to set
	 */
	public void hideAttributes(boolean hide)
	{
		// Only stores the flag; nothing is refreshed here.
		_hideAttributes = hide;
	}

	/**
	 * 
	 * @param hide the value to set
	 */
	public void hideComposition(boolean hide)
	{
		_hideComposition = hide;
	}

	/**
	 * 
	 * @param hide the value to set
	 */
	public void hideAggregation(boolean hide)
	{
		_hideAggregation = hide;
	}
}
