package com.ibm.pdp.explorer.view.provider;

import org.eclipse.jface.viewers.ILabelProvider;

/**
 * Stand-in for the IDE's explorer label provider: its display mode is a sum of flags, 4 =
 * project, 8 = package, 16 = label.
 */
public interface IPTLabelProvider extends ILabelProvider {

	void setDisplayMode(int displayMode);
}
