package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.action.PacDisplayAction;
import com.ibm.pdp.pac.publishing.action.PacSortAction;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.provider.PacPublishingOrderLabelProvider;
import com.ibm.pdp.pac.publishing.wizard.PacAbstractPublishWizard;
import com.ibm.pdp.pac.publishing.wizard.PacPublishSessionWizard;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page ordering the documents of the published session: sorted by a sort mode of the
 * context menu, or moved one by one with Up and Down. The publication follows this order.
 */
public class PacPublishOrderWizardPage extends PTWizardPage implements IPacPublishingPreferences {

	/** Controls */
	private TableViewer _tblViewer;
	private PacPublishingOrderLabelProvider _labelProvider;
	private Button _pbUp;
	private Button _pbDown;

	/** Sort mode: 1 name, 2 package, 3 project, 4 folder */
	private int _sortMode;

	/** Display mode flags: 4 project, 8 package, 16 label */
	private int _displayMode;

	/** The published session */
	private PacPublishingSession _session;

	/** The shown documents: those of the session still in the wizard's edited location */
	private List<Document> _documents = new ArrayList<Document>();

	/**
	 * Constructor
	 * 
	 * @param pageName the page name
	 */
	public PacPublishOrderWizardPage(String pageName) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_ORDER_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_ORDER_PAGE_DESC));
		_prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
		_sortMode = _prefs.getInt(_PREF_PUBLISH_ORDER_PAGE_SORT, 1);
		_displayMode = _prefs.getInt(_PREF_PUBLISH_ORDER_PAGE_DISPLAY, 28);
	}

	/**
	 * Gets the help context identifier
	 * 
	 * @return the help context identifier
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.publish_order"; //$NON-NLS-1$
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

		PTWidgetTool.createLabel(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._ORGANIZE_CONTENT)).setLayoutData(
				new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		_tblViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 300;
		gridData.heightHint = 300;
		_tblViewer.getControl().setLayoutData(gridData);
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_labelProvider = new PacPublishingOrderLabelProvider(_displayMode);
		_tblViewer.setLabelProvider(_labelProvider);

		// Context menu: the sort modes, then the display flags
		MenuManager menuManager = new MenuManager();
		for (int sortMode = 1; sortMode <= 4; sortMode++) {
			PacSortAction sortAction = new PacSortAction(this, sortMode);
			sortAction.setChecked(sortMode == _sortMode);
			menuManager.add(sortAction);
		}
		menuManager.add(new Separator());
		for (int displayMode = 4; displayMode <= 16; displayMode *= 2) {
			PacDisplayAction displayAction = new PacDisplayAction(this, displayMode);
			displayAction.setChecked((_displayMode & displayMode) != 0);
			menuManager.add(displayAction);
		}
		_tblViewer.getControl().setMenu(menuManager.createContextMenu(_tblViewer.getControl()));

		Composite buttonPane = PTWidgetTool.createComposite(composite, 1, false);
		buttonPane.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		_pbUp = PTWidgetTool.createPushButton(buttonPane, PacPublishWizardLabel.getString(PacPublishWizardLabel._UP), true);
		addSelectionListener(_pbUp);
		_pbDown = PTWidgetTool.createPushButton(buttonPane, PacPublishWizardLabel.getString(PacPublishWizardLabel._DOWN), true);
		addSelectionListener(_pbDown);

		setControl(composite);
	}

	/**
	 * Notifies when visible: shows the documents of the wizard's published session.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			PacPublishingSession session = ((PacAbstractPublishWizard) getWizard()).getPublishedSession();
			if (_session != session) {
				_session = session;
				// A copy of a session of the history keeps the order it was published in
				if (!(getWizard() instanceof PacPublishSessionWizard) || _session == PacPublishingManager.getSession()) {
					sortDocuments();
				}
			}
			// The elements may have been removed since the last visit
			refreshDocuments();
		}
		super.setVisible(visible);
	}

	/**
	 * Moves the selected document up or down
	 * 
	 * @param e the selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		IStructuredSelection selection = _tblViewer.getStructuredSelection();
		if ((e.widget == _pbUp || e.widget == _pbDown) && selection.size() == 1) {
			int index = _documents.indexOf(selection.getFirstElement());
			int otherIndex = e.widget == _pbUp ? index - 1 : index + 1;
			if (otherIndex >= 0 && otherIndex < _documents.size()) {
				// Swaps the two documents in the session, which may hold removed ones between them
				List<Document> documents = _session.getDocuments();
				Collections.swap(documents, documents.indexOf(_documents.get(index)), documents.indexOf(_documents.get(otherIndex)));
				refreshDocuments();
				_tblViewer.setSelection(selection, true);
			}
		}
	}

	/**
	 * Sorts the documents of the session by the sort mode
	 */
	private void sortDocuments() {
		final PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
		_session.getDocuments().sort(new Comparator<Document>() {

			public int compare(Document document1, Document document2) {
				int result = 0;
				if (_sortMode == 2) {
					result = document1.getPackage().compareTo(document2.getPackage());
				} else if (_sortMode == 3) {
					result = document1.getProject().compareTo(document2.getProject());
				} else if (_sortMode == 4) {
					result = facet.getTypeDisplayName(document1.getType()).compareTo(facet.getTypeDisplayName(document2.getType()));
				}
				return result != 0 ? result : document1.getName().compareTo(document2.getName());
			}
		});
	}

	/**
	 * Shows the documents of the session that are still in the wizard's edited location
	 */
	private void refreshDocuments() {
		PTLocation location = ((PacAbstractPublishWizard) getWizard()).getEditedLocation();
		_documents.clear();
		for (Document document : _session.getDocuments()) {
			if (location.getElement(document.getId()) != null) {
				_documents.add(document);
			}
		}
		_tblViewer.setInput(_documents);
	}

	public int getSortMode() {
		return _sortMode;
	}

	public void setSortMode(int sortMode) {
		_sortMode = sortMode;
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_SORT, sortMode);
		sortDocuments();
		refreshDocuments();
	}

	public int getDisplayMode() {
		return _displayMode;
	}

	public void setDisplayMode(int displayMode) {
		_displayMode = displayMode;
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_DISPLAY, displayMode);
		_labelProvider.setDisplayMode(displayMode);
		_tblViewer.refresh();
	}
}
