package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * TODO skeleton
 */
public class PacPublishSelectionWizardPage extends PTWizardPage {

	private PacPublishingSession _session;

	private PTLocation _location;

	private List<PTElement> _removedElements = new ArrayList<PTElement>();

	public PacPublishSelectionWizardPage(String pageName, PacPublishingSession session) {
		super(pageName);
		_session = session;
		_location = session.getEditableLocation();
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	public PacPublishingSession getSession() {
		return _session;
	}

	public PTLocation getEditedLocation() {
		return _location;
	}

	public List<PTElement> getRemovedElements() {
		return _removedElements;
	}
}
