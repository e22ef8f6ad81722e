/*
 * Draws schema items with one icon per kind, and builds their text from the item's simple name.
 * For members, a type suffix is added, taken by reflection from the item's accessor method.
 * Attributes and single-valued compositions or aggregations show the method's return type.
 * Multi-valued ones also show the element type when getGenericClass finds one. Class items show
 * the name alone.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * A PacSchemaLabelProvider
 * 
 */
public class PacSchemaLabelProvider extends LabelProvider {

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
	public Image getImage(Object element)
	{
		// Also kept for an item whose kind matches none of the four tests below.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		
		if (element instanceof PacSchemaItem)
		{
			PacSchemaItem pacSchemaItem = (PacSchemaItem) element;
			
			if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._ATTRIBUTE)
			{
				image = PacPublishingPlugin.getDefault().getImage("attribute");
			}
			else if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._COMPOSITION)
			{
				image = PacPublishingPlugin.getDefault().getImage("composition");
			}
			else if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._AGGREGATION)
			{
				image = PacPublishingPlugin.getDefault().getImage("aggregation");
			}
			else if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._CLASS)
			{
				image = PacPublishingPlugin.getDefault().getImage("class");
			}
		}
		
		return image;
	}

	/**
	 * {@inheritDoc} 
	 */
	public String getText(Object element)
	{
		 // Unlike the other providers here, the fallback text is this fixed English word, not the
		 // localized unknown label.
		 String label = "Unknown";
		 
		 if (element instanceof PacSchemaItem)
		 {
			 PacSchemaItem pacSchemaItem = (PacSchemaItem) element;
			 StringBuilder sb = new StringBuilder(pacSchemaItem.getSimpleName());
				
			 if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._ATTRIBUTE)
			 {
				 // Example: an attribute named amount whose method returns BigDecimal reads
				 // "amount  (BigDecimal)", with two spaces before the parenthesis.
				 Class<?> returnType = pacSchemaItem.getMethod().getReturnType();
					
				 if (returnType != null)
				 {
					 sb.append("  (").append(returnType.getSimpleName()).append(")");
				 }
			 }
			 else if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._COMPOSITION || 
					 pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._AGGREGATION)
			 {
				// Example: a multi-valued composition named lines whose method returns List, with
				// Line as its generic class, reads "lines  (List<Line>)". When getGenericClass
				// gives null, it reads "lines  (List)".
				if (PacSchemaItem.isMultiple(pacSchemaItem.getMethod()))
				{
					Class<?> returnType = pacSchemaItem.getMethod().getReturnType();

					if (returnType != null)
					{
						sb.append("  (").append(returnType.getSimpleName());
						Class<?> generic = PacSchemaItem.getGenericClass(pacSchemaItem.getMethod());
						if (generic != null)
						{
							sb.append("<").append(generic.getSimpleName()).append(">");
						}
						sb.append(")");
					}
				}
				else
				{
					Class<?> returnType = pacSchemaItem.getMethod().getReturnType();

					if (returnType != null)
					{
						sb.append("  (").append(returnType.getSimpleName()).append(")");
					}
				}
			}
			else if (pacSchemaItem.getKind() == PacSchemaItem.SchemaItemKind._CLASS)
			{
			}
			
			// Class items, and any other kind, reach here with just the simple name.
			label = sb.toString();
		 }
		 
		 return label;
	}
}
