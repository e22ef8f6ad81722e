package com.ibm.pdp.pac.publishing.tool;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the schema items of a viewer by their simple names (other elements by their labels).
 */
public class PacSchemaViewerSorter extends ViewerSorter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof PacSchemaItem && e2 instanceof PacSchemaItem) {
			return getComparator().compare(((PacSchemaItem) e1).getSimpleName(), ((PacSchemaItem) e2).getSimpleName());
		}
		return super.compare(viewer, e1, e2);
	}
}
