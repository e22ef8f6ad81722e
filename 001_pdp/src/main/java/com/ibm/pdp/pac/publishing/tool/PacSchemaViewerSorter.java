package com.ibm.pdp.pac.publishing.tool;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * TODO skeleton
 */
public class PacSchemaViewerSorter extends ViewerSorter {
}
