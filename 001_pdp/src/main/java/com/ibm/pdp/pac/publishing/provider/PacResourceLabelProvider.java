/*
 * Names and draws projects and folders for the resource tree: each gets its workspace name and the
 * publishing plugin's project or folder icon. Any other object falls back to the explorer's
 * unknown icon and the model's localized unknown label.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A PacResourceLabelProvider.
 */
public class PacResourceLabelProvider extends LabelProvider implements ILabelProvider {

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
		// The fallback icon comes from the explorer plugin, while the project and folder icons
		// come from the publishing plugin's own image set.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");

		if (element instanceof IProject)
		{
			image = PacPublishingPlugin.getDefault().getImage("project");
		}
		else if (element instanceof IFolder)
		{
			image = PacPublishingPlugin.getDefault().getImage("folder");
		}

		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText(Object element)
	{
		// Kept for anything that is neither a project nor a folder, for example a plain file.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (element instanceof IProject)
		{
			label = ((IProject) element).getName();
		}
		else if (element instanceof IFolder)
		{
			label = ((IFolder) element).getName();
		}

		return label;
	}
}
