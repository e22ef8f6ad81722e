package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.wizard.page.PTWizardPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * TODO skeleton
 */
public class PacSchemaFeatureWizardPage extends PTWizardPage {

	public PacSchemaFeatureWizardPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	public void reset() {
	}

	public Map<String, Set<String>> getCheckedFeatures() {
		return new HashMap<String, Set<String>>();
	}
}
