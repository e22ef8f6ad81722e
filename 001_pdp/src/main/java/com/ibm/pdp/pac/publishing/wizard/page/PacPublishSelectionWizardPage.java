package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.provider.PacPublishingContentProvider;
import com.ibm.pdp.pac.publishing.provider.PacPublishingLabelProvider;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page showing the elements selected for a publication; the user removes those not to be
 * published. The removals are applied to the session by the wizard when it finishes.
 */
public class PacPublishSelectionWizardPage extends PTWizardPage implements IPacPublishingPreferences {

	/** Controls */
	private TreeViewer _trvViewer;
	private Button _pbRemove;

	/** The published session */
	private PacPublishingSession _session;

	/** The session's elements, less the removed ones */
	private PTLocation _location;

	/** The removed elements */
	private List<PTElement> _removedElements = new ArrayList<PTElement>();

	/**
	 * Constructor
	 * 
	 * @param pageName the page name
	 * @param session the published session
	 */
	public PacPublishSelectionWizardPage(String pageName, PacPublishingSession session) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_SELECTION_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_SELECTION_PAGE_DESC));
		_prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
		_session = session;
		_location = session.getEditableLocation();
	}

	/**
	 * Gets the help context identifier
	 * 
	 * @return the help context identifier
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.publish_selection"; //$NON-NLS-1$
	}

	/**
	 * Creates the control of the page
	 * 
	 * @param parent the parent composite
	 */
	public void createControl(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 2, false);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		setHelp(composite);

		_trvViewer = createElementViewer(composite, _prefs.getInt(_PREF_PUBLISH_SELECTION_PAGE_TOP_LEVEL, 0),
				_prefs.getInt(_PREF_PUBLISH_SELECTION_PAGE_DISPLAY, 28));
		_trvViewer.setInput(_location);
		_trvViewer.expandAll();

		_pbRemove = PTWidgetTool.createPushButton(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._REMOVE), true);
		_pbRemove.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		addSelectionListener(_pbRemove);

		setControl(composite);
	}

	/**
	 * Creates the tree of the elements of a location
	 * 
	 * @param parent the parent composite
	 * @param topLevel the top level kind of the content provider
	 * @param displayMode the display mode of the label provider
	 * @return the tree viewer
	 */
	static TreeViewer createElementViewer(Composite parent, int topLevel, int displayMode) {
		TreeViewer viewer = PTWidgetTool.createTreeViewer(parent, false);
		viewer.setContentProvider(new PacPublishingContentProvider(topLevel));
		viewer.setLabelProvider(new PacPublishingLabelProvider(displayMode));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 300;
		gridData.heightHint = 300;
		viewer.getControl().setLayoutData(gridData);
		return viewer;
	}

	/**
	 * Removes the selected elements (the elements of the selected containers) from a location
	 * 
	 * @param viewer the viewer showing the location
	 * @param location the location
	 * @param removedElements the list to add the removed elements to
	 */
	static void removeSelectedElements(TreeViewer viewer, PTLocation location, List<PTElement> removedElements) {
		for (Object selected : viewer.getStructuredSelection().toList()) {
			List<PTElement> elements = new ArrayList<PTElement>();
			if (selected instanceof PTElement) {
				elements.add((PTElement) selected);
			} else if (selected instanceof PTFolder) {
				elements = ((PTFolder) selected).getElements();
			} else if (selected instanceof PTPackage) {
				elements = ((PTPackage) selected).getElements();
			} else if (selected instanceof PTProject) {
				elements = ((PTProject) selected).getElements();
			}
			for (PTElement element : elements) {
				// An element of two selected containers is removed once
				if (location.getElements().remove(element.getDocument().getId()) != null) {
					removedElements.add(element);
				}
			}
		}
		viewer.refresh();
	}

	/**
	 * Handles the Remove button
	 * 
	 * @param e the selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbRemove) {
			removeSelectedElements(_trvViewer, _location, _removedElements);
		}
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
