/*
 * Lets the user pick what to publish, the output format (XML, HTML as a form or a list, or CSV),
 * and where output goes: one file or a folder tree, either in a workspace container or on the
 * external file system. Each widget change is copied straight into the PacPublishingSession the
 * wizard hands over. refresh then decides which of two panes in a PageBook is shown, which
 * controls are enabled, and whether the page is complete. setVisible(true) binds the session and
 * setupData fills the widgets from it, seeding a fresh session from the plug-in's instance
 * preferences. updatePreferences writes the session back to those same keys.
 */
package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.provider.PacResourceContentProvider;
import com.ibm.pdp.pac.publishing.provider.PacResourceLabelProvider;
import com.ibm.pdp.pac.publishing.wizard.PacAbstractPublishWizard;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;
import com.ibm.pdp.pac.publishing.wizard.PacSchemaWizard;
import com.ibm.pdp.pdppath.nature.PDPPathNature;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.PageBook;

public class PacPublishOutputWizardPage extends PTWizardPage implements IPacPublishingPreferences {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C) Copyright Example Corp. 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** Output modes */
	private static final int _OUTPUT_FILE		= 0;
	/**
	 * Both values are also indexes into _panes, so they must stay 0 and 1 to fit its two slots;
	 * refresh also uses them as its display mode.
	 */
	private static final int _OUTPUT_FOLDER		= 1;
	
	/** HTML output layout */
	private static final int _FORM = 0;
	/**
	 * These match the item order given to _cbbLayout in createFormatGroup (form first, list
	 * second), so they are compared against getSelectionIndex.
	 */
	private static final int _LIST = 1;
	
	/** Extension for saved file */
	private static final String _XML_EXTENSION  = "*.xml"; //$NON-NLS-1$
	/**
	 * The file browse handler drops the leading '*' with substring(1) before appending an
	 * extension, so "*.html" becomes ".html".
	 */
	private static final String _HTML_EXTENSION = "*.html"; //$NON-NLS-1$
	private static final String _CSV_EXTENSION  = "*.csv"; //$NON-NLS-1$
	private static final String _ALL_EXTENSION  = "*.*"; //$NON-NLS-1$
	
	/** Controls */
	private Button _ckbSerializeRef;
	private Button _pbAdvanced;
	
	private Button _rdbXML;
	private Button _rdbHTML;
	private Combo  _cbbLayout;
	private Button _rdbCSV;
	private Button _ckbManyFiles;
	
	/** Output pane */
	private PageBook _pagebook;
	/**
	 * Holds the file pane at _OUTPUT_FILE and the folder pane at _OUTPUT_FOLDER. isPageComplete
	 * checks which one is visible to decide which fields to validate.
	 */
	private Composite[] _panes;
	
	/** File output mode */
	private Button _rdbFileLocal;
	private Text   _txtFileLocalFolder;
	private TreeViewer _trvViewerFile;
	private Text   _txtFileLocalName;
	private Button _rdbFileExternal;
	private Text   _txtFileExternalName;
	private Button _pbFileBrowse;
	
	/** Folder output mode */
	private Button _rdbFolderLocal;
	private Text   _txtFolderLocalName;
	private TreeViewer _trvViewerFolder;
	private Button _rdbFolderExternal;
	private Text   _txtFolderExternalName;
	private Button _pbFolderBrowse;
	
	/**
	 * Shared with the wizard and null until setVisible(true) binds it. Every handler writes into
	 * it directly, so widget events assume it has been set.
	 */
	private PacPublishingSession _session;
	
	/**
	 * Constructor
	 * 
	 * @param pageName the page name
	 */
	public PacPublishOutputWizardPage(String pageName) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_OUTPUT_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_OUTPUT_PAGE_DESC));
		// setupData reads defaults from this instance-scope node of the publishing plug-in, and
		// updatePreferences writes values back to it.
		_prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
	}
	
	/**
	 * Gets the help context identifier
	 * 
	 * @return the help context identifier 
	 */
	protected String getContextId () {
		return "com.ibm.pdp.doc.cshelp.publish_content"; //$NON-NLS-1$
	}
	
	/**
	 * Creates the control of the page
	 * 
	 * @param parent the parent composite
	 */
	public void createControl(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		composite.setLayoutData(gridData);
		
		setHelp(composite);
		
		// Groups stack top to bottom in this order. The last group also builds the two panes that
		// refresh switches between.
		createContentGroup(composite);
		createFormatGroup(composite);
		createOutputGroup(composite);
		
		// Compute message and error
		setErrorMessage(null);
		// Messages start cleared; validation first runs when setupData calls refresh, which calls
		// isPageComplete.
		setMessage(null);

		setControl(composite);
	}
	
	/**
	 * Creates the content group
	 * 
	 * @param parent parent composite
	 */
	private void createContentGroup(Composite parent) {
		String grpLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_CONTENT_GROUP);
		Group group = PTWidgetTool.createGroup(parent, 2, grpLabel);
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		_ckbSerializeRef = PTWidgetTool.createCheckButton(group, PacPublishWizardLabel.getString(PacPublishWizardLabel._SERIALIZE_REF));
		// handleButtonSelected identifies this checkbox by widget identity and copies its state
		// into the session's serialize-reference flag.
		addSelectionListener(_ckbSerializeRef);
	
		String label = PacPublishWizardLabel.getString(PacPublishWizardLabel._ADVANCED);
		_pbAdvanced = PTWidgetTool.createPushButton(group, label, true);
		_pbAdvanced.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		// The Advanced button opens a nested schema wizard on the same session; see
		// handleButtonSelected.
		addSelectionListener(_pbAdvanced);
	}
	
	
	/**
	 * Creates the output format group
	 * 
	 * @param parent parent composite
	 */
	private void createFormatGroup(Composite parent) {
		String grpLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_FORMAT_GROUP);
		Group group = PTWidgetTool.createGroup(parent, 4, grpLabel);
		
		String rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_XML);
		// XML starts selected so the radio group is never empty before setupData applies the
		// session's format.
		_rdbXML = PTWidgetTool.createRadioButton(group, rdbLabel, true);
		_rdbXML.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		addSelectionListener(_rdbXML);
		
		rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_HTML);
		_rdbHTML = PTWidgetTool.createRadioButton(group, rdbLabel, false);
		_rdbHTML.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_rdbHTML);
		
		String form = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_FORM);
		String list = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_LIST);
		String[] layoutLabels = { form, list };
		_cbbLayout = PTWidgetTool.createCombo(group);
		// The item order here fixes the meaning of _FORM (0) and _LIST (1).
		_cbbLayout.setItems(layoutLabels);
		// A combo is not a button, so it gets its own adapter. The adapter sends its events down
		// the same handleButtonSelected path, which matches on _cbbLayout.
		_cbbLayout.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
		_cbbLayout.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		
		rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_CSV);
		_rdbCSV = PTWidgetTool.createRadioButton(group, rdbLabel, false);
		_rdbCSV.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		addSelectionListener(_rdbCSV);
	}
	
	
	
	/**
	 * Create the output group
	 * 
	 * @param parent parent composite
	 */
	private void createOutputGroup(Composite parent) {
		String grpLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_OUTPUT_GROUP);
		Group group = PTWidgetTool.createGroup(parent, 2, grpLabel);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		String rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._TREE_STRUCTURED_OUTPUT);
		// When checked, this requests a folder tree instead of one file. refresh disables it for
		// HTML list and CSV.
		_ckbManyFiles = PTWidgetTool.createCheckBox(group, rdbLabel);
		_ckbManyFiles.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1));
		addSelectionListener(_ckbManyFiles);
		
		// Creates the pages for the output choice (file, folder)
		_pagebook = new PageBook(group, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 200;
		gridData.heightHint = 300;
		_pagebook.setLayoutData(gridData);
		_panes = new Composite[2];
		// Index order must agree with the constants, or refresh and isPageComplete would read the
		// wrong pane.
		_panes[_OUTPUT_FILE]   = createFilePane(_pagebook);
		_panes[_OUTPUT_FOLDER] = createFolderPane(_pagebook);
	}
	
	/**
	 * Creates the file pane
	 * 
	 * @param parent parent composite
	 * @return the file pane
	 */
	private Composite createFilePane(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 2, false);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Controls for the resource choice 
		String rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._LOCAL_OUTPUT);
		// Local output is the initial choice, spanning both columns. setupData later overrides it
		// from the session's target.
		_rdbFileLocal = PTWidgetTool.createRadioButton(composite, rdbLabel, true, 2);
		addSelectionListener(_rdbFileLocal);
		
		Composite localPane = PTWidgetTool.createComposite(composite, 2, 2, false);
		localPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Holds the workspace-relative container path. It can be typed directly or filled from the
		// tree below.
		_txtFileLocalFolder = PTWidgetTool.createTextField(localPane, false, false, 2);
		addModifyListener(_txtFileLocalFolder);
		
		_trvViewerFile = PTWidgetTool.createTreeViewer(localPane, true);
		_trvViewerFile.setUseHashlookup(true);
		_trvViewerFile.setContentProvider(new PacResourceContentProvider());
		_trvViewerFile.setLabelProvider(new PacResourceLabelProvider());
		// Only a single selection updates the text; empty or multi-selections leave it alone. The
		// cast expects the content provider to yield IResource elements.
		_trvViewerFile.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection.size() == 1) {
					IResource resource = (IResource) selection.getFirstElement();
					// The full path starts with '/', which is cut off: "/Proj/out" becomes
					// "Proj/out". Setting the text then triggers handleModifyText, which updates
					// the session and revalidates.
					String resourceName = resource.getFullPath().toString().substring(1);
					_txtFileLocalFolder.setText(resourceName);
				}
			}
		});
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		_trvViewerFile.getControl().setLayoutData(gridData);
		
		PTWidgetTool.createLabel(localPane, PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_FILE));
		_txtFileLocalName = PTWidgetTool.createTextField(localPane, false, false);
		// The file name is kept separately from the container. The session stores both, and
		// validation checks the name only once the container resolves.
		addModifyListener(_txtFileLocalName);

		rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._EXTERNAL_FILE_OUTPUT);
		_rdbFileExternal = PTWidgetTool.createRadioButton(composite, rdbLabel, false, 2);
		addSelectionListener(_rdbFileExternal);
		
		// The external path text and its Browse button sit side by side in their own two-column
		// row.
		Composite externalPane = PTWidgetTool.createComposite(composite, 2, 2, false);
		_txtFileExternalName = PTWidgetTool.createTextField(externalPane, false, false);
		addModifyListener(_txtFileExternalName);
		
		String pbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._BROWSE);
		_pbFileBrowse = PTWidgetTool.createPushButton(externalPane, pbLabel, true);
		addSelectionListener(_pbFileBrowse);
		
		return composite;
	}
	
	/**
	 * Creates the folder pane
	 * 
	 * @param parent parent composite
	 * @return the folder pane
	 */
	private Composite createFolderPane(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 2, false);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Controls for the resource choice 
		String rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._LOCAL_OUTPUT);
		// Mirrors the file pane's local/external choice. handleButtonSelected keeps both pairs of
		// radios in step.
		_rdbFolderLocal = PTWidgetTool.createRadioButton(composite, rdbLabel, true, 2);
		addSelectionListener(_rdbFolderLocal);
		
		Composite localPane = PTWidgetTool.createComposite(composite, 2, 2, false);
		localPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The folder pane has no file-name field; the chosen container itself is the output
		// target.
		_txtFolderLocalName = PTWidgetTool.createTextField(localPane, false, false, 2);
		addModifyListener(_txtFolderLocalName);

		_trvViewerFolder = PTWidgetTool.createTreeViewer(localPane, true);
		_trvViewerFolder.setUseHashlookup(true);
		_trvViewerFolder.setContentProvider(new PacResourceContentProvider());
		_trvViewerFolder.setLabelProvider(new PacResourceLabelProvider());
		_trvViewerFolder.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection.size() == 1) {
					IResource resource = (IResource) selection.getFirstElement();
					// Same trimming as the file tree: "/Proj/docs" becomes "Proj/docs", and
					// setting the text updates the session through handleModifyText.
					String resourceName = resource.getFullPath().toString().substring(1);
					_txtFolderLocalName.setText(resourceName);
				}
			}
		});
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		_trvViewerFolder.getControl().setLayoutData(gridData);

		rdbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._EXTERNAL_FOLDER_OUTPUT);
		_rdbFolderExternal = PTWidgetTool.createRadioButton(composite, rdbLabel, false, 2);
		addSelectionListener(_rdbFolderExternal);
		
		Composite externalPane = PTWidgetTool.createComposite(composite, 2, 2, false);
		_txtFolderExternalName = PTWidgetTool.createTextField(externalPane, false, false);
		addModifyListener(_txtFolderExternalName);
		
		String pbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._BROWSE);
		_pbFolderBrowse = PTWidgetTool.createPushButton(externalPane, pbLabel, true);
		addSelectionListener(_pbFolderBrowse);
		
		return composite;
	}
	
	/**
	 * Handle modification text 
	 * 
	 * @param e  the modify event
	 */
	protected void handleModifyText(ModifyEvent e) {
		// Output file
		if (e.widget == _txtFileLocalFolder || e.widget == _txtFileLocalName || e.widget == _txtFileExternalName) {
			// Each text field maps to exactly one session setter. The outer test groups them by
			// pane, so only the pane's fields trigger validation.
			if (e.widget == _txtFileLocalFolder) {
				_session.setFileLocalFolder(_txtFileLocalFolder.getText());
				
			} else if (e.widget == _txtFileLocalName) {
				_session.setFileLocalName(_txtFileLocalName.getText());
				
			} else if (e.widget == _txtFileExternalName) {
				_session.setFileExternalName(_txtFileExternalName.getText());
			}
			// Revalidating on every keystroke keeps the wizard's Next button disabled while a
			// required field is empty or a local path does not resolve.
			setPageComplete(isPageComplete());
			
		// Output folder	
		} else if (e.widget == _txtFolderLocalName || e.widget == _txtFolderExternalName) {
			if (e.widget == _txtFolderLocalName) {
				_session.setFolderLocalName(_txtFolderLocalName.getText());
				
			} else if (e.widget == _txtFolderExternalName) {
				_session.setFolderExternalName(_txtFolderExternalName.getText());
			}
			setPageComplete(isPageComplete());
		}
	}
	
	/**
	 * Handle selection events
	 * 
	 * @param e the selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _ckbSerializeRef) {
			_session.setSerializeRef(_ckbSerializeRef.getSelection());
			
		} else if (e.widget == _pbAdvanced) {
			// The nested wizard receives this same session object, so anything it sets is already
			// in place when the dialog closes; the dialog's return code is not used.
			PacSchemaWizard wizard = new PacSchemaWizard(_session);
			// Create the wizard dialog
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			dialog.open();
		
		} else if (e.widget == _rdbXML || e.widget == _rdbHTML || e.widget == _rdbCSV) {
			// SWT radio groups fire for both the deselected and the newly selected button. Reading
			// all three states means both events store the same format. Example: switching from
			// XML to CSV sends two events, and each sets _CSV.
			if (_rdbXML.getSelection()) {
				_session.setOutputFormat(PacPublishingPattern.OutputFormat._XML);
			} else if (_rdbHTML.getSelection()) {
				// If the combo has no selection (index -1), neither branch runs and the session
				// keeps its previous format. setupData always selects an item, so normally one
				// branch applies.
				if (_cbbLayout.getSelectionIndex() == _FORM) {
					_session.setOutputFormat(PacPublishingPattern.OutputFormat._HTML_FORM);
				} else if (_cbbLayout.getSelectionIndex() == _LIST) {
					_session.setOutputFormat(PacPublishingPattern.OutputFormat._HTML_LIST);
				}					
			} else if (_rdbCSV.getSelection()) {
				_session.setOutputFormat(PacPublishingPattern.OutputFormat._CSV);
			}
			refresh();
			
		} else if (e.widget == _cbbLayout) {
			// refresh enables the combo only while HTML is selected, so a change here always means
			// one of the two HTML formats.
			if (_cbbLayout.getSelectionIndex() == _FORM) {
				_session.setOutputFormat(PacPublishingPattern.OutputFormat._HTML_FORM);
			} else if (_cbbLayout.getSelectionIndex() == _LIST) {
				_session.setOutputFormat(PacPublishingPattern.OutputFormat._HTML_LIST);
			}
			refresh();		
						
		} else if (e.widget == _ckbManyFiles) {
			// The structure is reset to a single file first and switched to folder only when the
			// box is checked, so each event leaves exactly one value set.
			_session.setOutputStructure(PacPublishingPattern.OutputStructure._FILE);
			if (_ckbManyFiles.getSelection()) {
				_session.setOutputStructure(PacPublishingPattern.OutputStructure._FOLDER);
			}
			refresh();
		
		} else if (e.widget == _rdbFileLocal || e.widget == _rdbFileExternal) {
			if (_rdbFileLocal.getSelection()) {
				_session.setOutputTarget(PacPublishingPattern.OutputTarget._LOCAL);
			} else {
				_session.setOutputTarget(PacPublishingPattern.OutputTarget._EXTERNAL);
			}
			// The folder pane's radios are set to match, so switching panes later shows the same
			// target without another event.
			_rdbFolderLocal.setSelection(_rdbFileLocal.getSelection());
			_rdbFolderExternal.setSelection(!_rdbFileLocal.getSelection());
			refresh();
			
		} else if (e.widget == _rdbFolderLocal || e.widget == _rdbFolderExternal) {
			if (_rdbFolderLocal.getSelection()) {
				_session.setOutputTarget(PacPublishingPattern.OutputTarget._LOCAL);
			} else {
				_session.setOutputTarget(PacPublishingPattern.OutputTarget._EXTERNAL);
			}
			_rdbFileLocal.setSelection(_rdbFolderLocal.getSelection());
			_rdbFileExternal.setSelection(!_rdbFolderLocal.getSelection());
			refresh();
			
		} else if (e.widget == _pbFileBrowse) {
			// The filter follows the selected format. "*.*" is only the starting value before one
			// of the three radios matches.
			String extension = _ALL_EXTENSION;
			if (_rdbXML.getSelection()) {
				extension = _XML_EXTENSION;
			} else if (_rdbHTML.getSelection()) {
				extension = _HTML_EXTENSION;
			} else if (_rdbCSV.getSelection()) {
				extension = _CSV_EXTENSION;	
			}
			FileDialog dialog = new FileDialog(getShell(), SWT.PRIMARY_MODAL | SWT.SAVE);
			dialog.setOverwrite(true);
			dialog.setFilterExtensions(new String[] { extension });
			String fileName = dialog.open();
			if (fileName != null && fileName.length() > 0) {
				// The chosen extension is appended when missing: "report" with HTML selected
				// becomes "report.html", while "report.html" stays as is.
				if (!fileName.endsWith(extension.substring(1))) {
					fileName += extension.substring(1);
				}
				// Setting the text fires handleModifyText, which stores the path in the session
				// and revalidates. A cancelled dialog returns null and leaves the field untouched.
				_txtFileExternalName.setText(fileName);
			}
			
		} else if (e.widget == _pbFolderBrowse) {
			DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.PRIMARY_MODAL | SWT.OPEN);
			String folderName = dialog.open();
			if (folderName != null && folderName.length() > 0) {
				// As with the file browser, setting the text routes the path into the session
				// through handleModifyText.
				_txtFolderExternalName.setText(folderName);
			}
		}
	}
	
	/**
	 * Returns true if the page is complete. If the returned value is false, the next pushbutton is disabled.
	 * 
	 * @return true if the page is complete
	 */
	public boolean isPageComplete() {
		// An empty message means valid. Each branch fills it at most once, so only the first
		// failing check is reported.
		String message = ""; 
		
		// Only the pane currently shown is validated, so stale values in the hidden pane never
		// block the page.
		if (_panes[_OUTPUT_FILE].isVisible()) {
			if (_rdbFileLocal.getSelection()) {
				String folder = _txtFileLocalFolder.getText();
				if (folder.length() > 0) {
					IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
					// The path is looked up under the workspace root and only its existence is
					// checked. "Proj/out" passes when project Proj contains out, whatever kind of
					// resource it is.
					IResource resource = workspaceRoot.findMember(folder);
					if (resource == null) {
						message = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_CONTAINER_NOT_EXIST);
					}
				} else {
					message = PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FOLDER);
				}
				// The file name is checked only after the container passed, so the user sees one
				// error at a time.
				if (message.length() == 0) {
					String file = _txtFileLocalName.getText();
					if (file.length() == 0) {
						message = PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FILE);
					}	
				}
			} else if (_rdbFileExternal.getSelection()) {
				// External paths are checked only for being non-empty; the file system is not
				// consulted.
				String file = _txtFileExternalName.getText();
				if (file.length() == 0) {
					message = PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FILE);
				}	
			}

		} else if (_panes[_OUTPUT_FOLDER].isVisible()) {
			if (_rdbFolderLocal.getSelection()) {
				String folder = _txtFolderLocalName.getText();
				if (folder.length() > 0) {
					IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
					IResource resource = workspaceRoot.findMember(folder);
					if (resource == null) {
						message = PacPublishWizardLabel.getString(PacPublishWizardLabel._OUTPUT_CONTAINER_NOT_EXIST);
					}
				} else {
					message = PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FOLDER);
				}
			} else if (_rdbFolderExternal.getSelection()) {
				String folder = _txtFolderExternalName.getText();
				if (folder.length() == 0) {
					message = PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FOLDER);
				}	
			}
		}
		// The error text is shown as the page's error message. refresh and handleModifyText pass
		// the boolean result to setPageComplete.
		if (message.length() > 0) {
			setErrorMessage(message);
			return false;
		}
		setErrorMessage(null);
		return true;
	}
	
	/**
	 * Notifies when visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		// If data are already here (navigation in wizard), no need to set data 
		if (visible) {
			// The session is compared by identity. Returning to this page with the same session
			// keeps the user's edits, while a different session from the wizard triggers a full
			// reload. The cast expects the wizard to be a PacAbstractPublishWizard.
			PacAbstractPublishWizard publishWizard = (PacAbstractPublishWizard)getWizard();
			if (_session != publishWizard.getPublishedSession()) {
				_session = publishWizard.getPublishedSession();
				// Setup data
				setupData();
			}
		}
		// Data is loaded before the superclass makes the page visible, so the page never shows
		// empty widgets.
		super.setVisible(visible);
	}
	
	/**
	 * Setup data of the page
	 */
	private void setupData() {
		if (_session == null) {
			return;
		}
		// A null date marks a session that was never initialized. Stamping it here ensures
		// preference defaults are applied only once, not on every reload.
		if (_session.getDate() == null) {
			_session.setDate(new Date(System.currentTimeMillis()));
			_session.setSerializeRef(_prefs.getBoolean(_PREF_PUBLISH_SERIALIZE_REF, false));

			// Default modes
			PacPublishingPattern.OutputFormat outputFormat = PacPublishingPattern.OutputFormat.valueOf(_prefs.get(_PREF_PUBLISH_FORMAT, PacPublishingPattern.OutputFormat._XML.toString()));
			_session.setOutputFormat(outputFormat);
			PacPublishingPattern.OutputStructure outputStructure = PacPublishingPattern.OutputStructure.valueOf(_prefs.get(_PREF_PUBLISH_STRUCTURE, PacPublishingPattern.OutputStructure._FILE.toString()));
			_session.setOutputStructure(outputStructure);
			PacPublishingPattern.OutputTarget target = PacPublishingPattern.OutputTarget.valueOf(_prefs.get(_PREF_PUBLISH_TARGET, PacPublishingPattern.OutputTarget._EXTERNAL.toString()));
			_session.setOutputTarget(target);	
			
			// File
			_session.setFileLocalFolder(_prefs.get(_PREF_PUBLISH_FILE_LOCAL_FOLDER, "")); //$NON-NLS-1$
			_session.setFileLocalName(_prefs.get(_PREF_PUBLISH_FILE_LOCAL_NAME, "")); //$NON-NLS-1$
			_session.setFileExternalName(_prefs.get(_PREF_PUBLISH_FILE_EXTERNAL_NAME, "")); //$NON-NLS-1$
			// Folder		
			_session.setFolderLocalName(_prefs.get(_PREF_PUBLISH_FOLDER_LOCAL_NAME, "")); //$NON-NLS-1$
			_session.setFolderExternalName(_prefs.get(_PREF_PUBLISH_FOLDER_EXTERNAL_NAME, "")); //$NON-NLS-1$
		}
		// Content
		_ckbSerializeRef.setSelection(_session.getSerializeRef());
		
		// Output format
		_rdbXML.setSelection(_session.getOutputFormat() == PacPublishingPattern.OutputFormat._XML);
		_rdbHTML.setSelection(_session.getOutputFormat() == PacPublishingPattern.OutputFormat._HTML_FORM ||
				_session.getOutputFormat() == PacPublishingPattern.OutputFormat._HTML_LIST);
		_rdbCSV.setSelection(_session.getOutputFormat() == PacPublishingPattern.OutputFormat._CSV);
		// Form is selected by default and list only for _HTML_LIST, so the combo always has an
		// index when handlers read it.
		_cbbLayout.select(_FORM);
		if (_session.getOutputFormat() == PacPublishingPattern.OutputFormat._HTML_LIST) {
			_cbbLayout.select(_LIST);
		}
		// Output to file
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		List<IProject> projects = new ArrayList<IProject>();
		// Both trees list only the workspace projects that have no PDP path nature.
		for (IProject project: workspaceRoot.getProjects()) {
			// Keep only projects without a PDP path nature
			if (PDPPathNature.getNature(project.getName()) == null) {
				projects.add(project);
			}
		}
		_ckbManyFiles.setSelection(_session.getOutputStructure() == PacPublishingPattern.OutputStructure._FOLDER);
		_rdbFileLocal.setSelection(_session.getOutputTarget() == PacPublishingPattern.OutputTarget._LOCAL);
		_rdbFileExternal.setSelection(_session.getOutputTarget() == PacPublishingPattern.OutputTarget._EXTERNAL);
		_txtFileLocalFolder.setText(_session.getFileLocalFolder());
		_txtFileLocalName.setText(_session.getFileLocalName());
		_txtFileExternalName.setText(_session.getFileExternalName());
		_trvViewerFile.setInput(projects);
		// The tree item matching the saved path is preselected when it exists. Its selection
		// listener rewrites the text with that resource's full path.
		IResource resource = workspaceRoot.findMember(new Path(_txtFileLocalFolder.getText()));
		if (resource != null) {
			_trvViewerFile.setSelection(new StructuredSelection(resource));
		}
		
		// Output to folder
		_rdbFolderLocal.setSelection(_session.getOutputTarget() == PacPublishingPattern.OutputTarget._LOCAL);
		_rdbFolderExternal.setSelection(_session.getOutputTarget() == PacPublishingPattern.OutputTarget._EXTERNAL);
		_txtFolderLocalName.setText(_session.getFolderLocalName());
		_txtFolderExternalName.setText(_session.getFolderExternalName());
		_trvViewerFolder.setInput(projects);
		// Same preselection for the folder tree, using the stored local folder name.
		resource = workspaceRoot.findMember(new Path(_txtFolderLocalName.getText()));
		if (resource != null) {
			_trvViewerFolder.setSelection(new StructuredSelection(resource));
		}
		
		// Runs last, after every widget is set, so pane choice and enablement reflect the loaded
		// session.
		refresh();
	}
	
	/**
	 * Refresh the state of buttons
	 */
	public void refresh() {
		// Compute the output file mode
		int displayMode = _OUTPUT_FILE;
		// HTML in list layout and CSV always write one file, so the tree-structured checkbox is
		// turned off and the file pane is shown.
		if ((_rdbHTML.getSelection() && _cbbLayout.getSelectionIndex() == _LIST) || _rdbCSV.getSelection()) {
			// Example: HTML list or CSV sets this mode even if the checkbox stays checked. The
			// checkbox's selection and the session structure are not changed here.
			displayMode = _OUTPUT_FOLDER;
		}
		
		// The layout combo is usable only while HTML is selected, which is what lets
		// handleButtonSelected treat any combo change as HTML.
		_cbbLayout.setEnabled(_rdbHTML.getSelection());
		// Example: XML with the checkbox checked shows the folder pane; XML with it unchecked
		// shows the file pane.
		if (displayMode == _OUTPUT_FILE) {
			_ckbManyFiles.setEnabled(true);
			if (!_ckbManyFiles.getSelection()) {
				_pagebook.showPage(_panes[_OUTPUT_FILE]);
			} else { 
				_pagebook.showPage(_panes[_OUTPUT_FOLDER]);
			}
		
		} else if (displayMode == _OUTPUT_FOLDER) {
			_ckbManyFiles.setEnabled(false);
			_pagebook.showPage(_panes[_OUTPUT_FILE]);
		} 

		// Gray controls for file
		_txtFileLocalFolder.setEnabled(_rdbFileLocal.getSelection());
		_trvViewerFile.getControl().setEnabled(_rdbFileLocal.getSelection());
		_txtFileLocalName.setEnabled(_rdbFileLocal.getSelection());
		_txtFileExternalName.setEnabled(_rdbFileExternal.getSelection());
		_pbFileBrowse.setEnabled(_rdbFileExternal.getSelection());
		
		// Gray controls for folder
		_txtFolderLocalName.setEnabled(_rdbFolderLocal.getSelection());
		_trvViewerFolder.getControl().setEnabled(_rdbFolderLocal.getSelection());
		_txtFolderExternalName.setEnabled(_rdbFolderExternal.getSelection());
		_pbFolderBrowse.setEnabled(_rdbFolderExternal.getSelection());
		
		// Validation runs after the pane switch because isPageComplete checks pane visibility.
		setPageComplete(isPageComplete());
	}
	
	/**
	 * Update preferences and store it
	 */
	public void updatePreferences() {
		// Needs a bound session. The keys match those setupData reads, so the next uninitialized
		// session starts from the values saved here.
		_prefs.putBoolean(_PREF_PUBLISH_SERIALIZE_REF, _session.getSerializeRef());

		// Serialize modes
		_prefs.put(_PREF_PUBLISH_FORMAT, _session.getOutputFormat().toString());
		_prefs.put(_PREF_PUBLISH_STRUCTURE, _session.getOutputStructure().toString());
		_prefs.put(_PREF_PUBLISH_TARGET, _session.getOutputTarget().toString());

		// Output file to file system
		_prefs.put(_PREF_PUBLISH_FILE_LOCAL_FOLDER, _session.getFileLocalFolder());
		_prefs.put(_PREF_PUBLISH_FILE_LOCAL_NAME, _session.getFileLocalName());
		_prefs.put(_PREF_PUBLISH_FILE_EXTERNAL_NAME, _session.getFileExternalName());
		
		// Output file to folder
		_prefs.put(_PREF_PUBLISH_FOLDER_LOCAL_NAME, _session.getFolderLocalName());
		_prefs.put(_PREF_PUBLISH_FOLDER_EXTERNAL_NAME, _session.getFolderExternalName());
	}

}
