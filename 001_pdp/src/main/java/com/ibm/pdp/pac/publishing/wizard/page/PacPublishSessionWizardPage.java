package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.provider.PacSessionLabelProvider;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page choosing the session to publish: the current session (its title and elements, from
 * which the user removes those not to be published) or a session of the history, published again
 * as it stands.
 */
public class PacPublishSessionWizardPage extends PTWizardPage implements IPacPublishingPreferences {

	/** Controls */
	private Button _rdbSession;
	private Text _txtTitle;
	private TreeViewer _trvViewer;
	private Button _pbRemove;
	private Button _rdbHistory;
	private TableViewer _tblHistory;

	/** The current session, and its elements less the removed ones */
	private PacPublishingSession _currentSession = PacPublishingManager.getSession();
	private PTLocation _currentLocation = _currentSession.getEditableLocation();

	/** The edited session (the current one or one of the history), and its elements */
	private PacPublishingSession _session = _currentSession;
	private PTLocation _location = _currentLocation;

	/** The elements removed from the current session */
	private List<PTElement> _removedElements = new ArrayList<PTElement>();

	/**
	 * Constructor
	 * 
	 * @param pageName the page name
	 */
	public PacPublishSessionWizardPage(String pageName) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_SESSION_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_SESSION_PAGE_DESC));
		_prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
	}

	/**
	 * Gets the help context identifier
	 * 
	 * @return the help context identifier
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.publish_session"; //$NON-NLS-1$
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

		// The current session: title, elements and Remove
		_rdbSession = PTWidgetTool.createRadioButton(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._SESSION), true, 2);
		addSelectionListener(_rdbSession);
		Composite titlePane = PTWidgetTool.createComposite(composite, 2, 2, false);
		PTWidgetTool.createLabel(titlePane, PacPublishWizardLabel.getString(PacPublishWizardLabel._SESSION_TITLE));
		_txtTitle = PTWidgetTool.createTextField(titlePane, false, false);
		addModifyListener(_txtTitle);
		PTWidgetTool.createLabel(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._SESSION_DETAILS)).setLayoutData(
				new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		_trvViewer = PacPublishSelectionWizardPage.createElementViewer(composite, _prefs.getInt(_PREF_PUBLISH_SESSION_PAGE_TOP_LEVEL, 0),
				_prefs.getInt(_PREF_PUBLISH_SESSION_PAGE_DISPLAY, 28));
		_pbRemove = PTWidgetTool.createPushButton(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._REMOVE), true);
		_pbRemove.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		addSelectionListener(_pbRemove);

		// The history: choosing one of its sessions edits a copy of it instead of the current one
		_rdbHistory = PTWidgetTool.createRadioButton(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._HISTORY), false, 2);
		addSelectionListener(_rdbHistory);
		PTWidgetTool.createLabel(composite, PacPublishWizardLabel.getString(PacPublishWizardLabel._HISTORY_DETAILS)).setLayoutData(
				new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		_tblHistory = new TableViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		_tblHistory.getControl().setLayoutData(gridData);
		_tblHistory.setContentProvider(new ArrayContentProvider());
		_tblHistory.setLabelProvider(new PacSessionLabelProvider());
		_tblHistory.setInput(PacPublishingManager.getSessions());
		_tblHistory.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (!selection.isEmpty()) {
					_rdbSession.setSelection(false);
					_rdbHistory.setSelection(true);
					_session = ((PacPublishingSession) selection.getFirstElement()).duplicate();
					_location = _session.getEditableLocation();
					refresh();
				}
			}
		});

		refresh();
		setControl(composite);
	}

	/**
	 * Handles the selection of the radio buttons and of Remove
	 * 
	 * @param e the selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _rdbSession && _rdbSession.getSelection()) {
			_session = _currentSession;
			_location = _currentLocation;
			_tblHistory.setSelection(StructuredSelection.EMPTY);
			refresh();
		} else if (e.widget == _rdbHistory && _rdbHistory.getSelection()) {
			// The most recent session is chosen first
			if (PacPublishingManager.getSessions().size() > 0) {
				_tblHistory.setSelection(new StructuredSelection(PacPublishingManager.getSessions().get(0)));
			} else {
				refresh();
			}
		} else if (e.widget == _pbRemove) {
			PacPublishSelectionWizardPage.removeSelectedElements(_trvViewer, _currentLocation, _removedElements);
			refresh();
		}
	}

	/**
	 * Handles the modification of the title
	 * 
	 * @param e the modify event
	 */
	protected void handleModifyText(ModifyEvent e) {
		if (e.widget == _txtTitle) {
			_session.setTitle(_txtTitle.getText());
		}
	}

	/**
	 * Shows the edited session and computes the page messages
	 */
	private void refresh() {
		_txtTitle.setText(_session.getTitle());
		_trvViewer.setInput(_location);
		_trvViewer.expandAll();
		// The removals apply to the current session only
		_pbRemove.setEnabled(_session == _currentSession);

		String error = null;
		String message = null;
		if (_rdbSession.getSelection()) {
			if (_currentLocation.getElements().isEmpty()) {
				error = PacPublishWizardLabel.getString(PacPublishWizardLabel._EMPTY_SESSION);
			}
		} else if (PacPublishingManager.getSessions().isEmpty()) {
			error = PacPublishWizardLabel.getString(PacPublishWizardLabel._EMPTY_HISTORY);
		} else {
			message = PacPublishWizardLabel.getString(PacPublishWizardLabel._SELECT_HISTORY);
		}
		setErrorMessage(error);
		setMessage(message, IMessageProvider.INFORMATION);
		setPageComplete(error == null);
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
