/*
 * Feeds a tree of workspace containers that shows folders only. The input list supplies the roots,
 * and under each container only IFolder members are listed, so files never appear. hasChildren
 * scans the same members and stops at the first folder. getParent goes up through the folder's
 * parent and answers null for anything that is not a folder.
 */
package com.ibm.pdp.pac.publishing.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * A PacResourceContentProvider
 * 
 */
public class PacResourceContentProvider implements ITreeContentProvider {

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
	public Object[] getElements(Object inputElement)
	{
		Object[] result = new Object[0];
		if (inputElement instanceof List)
		{
			// Any input that is not a list gives no roots.
			result = ((List) inputElement).toArray();
		}
		return result;
	}

	/**
	 * {@inheritDoc} 
	 */
	public Object[] getChildren(Object parentElement)
	{
		List<IResource> result = new ArrayList<IResource>();
		
		if (parentElement instanceof IContainer)
		{
			IContainer container = (IContainer) parentElement;
			
			// A failed member read is swallowed, so the container is shown with whatever folders
			// were collected before the failure, usually none.
			try 
			{
				IResource[] resources = container.members();
				for (IResource value : resources)
				{
					if (value instanceof IFolder)
					{
						result.add(value);
					}
				}
			} 
			catch(CoreException e) 
			{
			}
		}
		
		return result.toArray();
	}

	/**
	 * {@inheritDoc} 
	 */
	public Object getParent(Object element)
	{
		Object result = null;
		if (element instanceof IFolder)
		{
			IFolder folder = (IFolder) element;
			result = folder.getParent();
		}
		return result;
	}

	/**
	 * {@inheritDoc} 
	 */
	public boolean hasChildren(Object element)
	{
		if (element instanceof IContainer)
		{
			IContainer container = (IContainer) element;
			
			try 
			{
				IResource[] resources = container.members();
				for (IResource value : resources)
				{
					if (value instanceof IFolder)
					{
						return true;
					}
				}
				// A container holding only files counts as a leaf, which matches the folder-only
				// children list.
				return false;
			} 
			catch(CoreException e) 
			{
				// A failed read makes the container a leaf, consistent with getChildren returning
				// nothing in that case.
				return false;
			}
		}
		
		return false;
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
}
