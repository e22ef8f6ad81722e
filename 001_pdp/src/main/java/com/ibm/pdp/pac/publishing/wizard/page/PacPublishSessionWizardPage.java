package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * TODO skeleton
 */
public class PacPublishSessionWizardPage extends PTWizardPage {

	private PacPublishingSession _session = PacPublishingManager.getSession();

	private PTLocation _location = _session.getEditableLocation();

	private List<PTElement> _removedElements = new ArrayList<PTElement>();

	public PacPublishSessionWizardPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	public PacPublishingSession getEditedSession() {
		return _session;
	}

	public PTLocation getEditedLocation() {
		return _location;
	}

	public List<PTElement> getRemovedElements() {
		return _removedElements;
	}
}
