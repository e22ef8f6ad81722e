package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.wizard.page.PTWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * TODO skeleton
 */
public class PacPublishOrderWizardPage extends PTWizardPage {

	private int _sortMode = 1;

	private int _displayMode = 28;

	public PacPublishOrderWizardPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	public int getSortMode() {
		return _sortMode;
	}

	public void setSortMode(int sortMode) {
		_sortMode = sortMode;
	}

	public int getDisplayMode() {
		return _displayMode;
	}

	public void setDisplayMode(int displayMode) {
		_displayMode = displayMode;
	}
}
