/*
 * Builds and validates the wizard's options page. The page chooses XML or HTML output and either a
 * workspace folder plus file name or an external file path. createControl calls setupData once the
 * widgets exist; setupData creates the PacVolumePattern, fills it from the plugin's instance
 * preferences and copies it into the controls. From then on, modify and selection handlers keep
 * the pattern in step with the widgets and re-run isPageComplete. The wizard reads the pattern
 * through getPattern and calls updatePreferences to store it back.
 */
package com.ibm.pdp.pac.volume.wizard.page;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.plugin.IPacVolumePreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.provider.PacResourceContentProvider;
import com.ibm.pdp.pac.publishing.provider.PacResourceLabelProvider;
import com.ibm.pdp.pac.volume.pattern.PacVolumePattern;
import com.ibm.pdp.pac.volume.wizard.PacVolumeWizardLabel;
import com.ibm.pdp.pdppath.nature.PDPPathNature;

import java.util.ArrayList;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * The first page of the volume generation wizard, for option choices
 * 
 *
 */
public class PacVolumeOutputWizardPage extends PTWizardPage implements IPacVolumePreferences {
	
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  // the file extensions
  private static final String _XML_EXTENSION = "*.xml"; //$NON-NLS-1$
  private static final String _HTML_EXTENSION = "*.html"; //$NON-NLS-1$
  private static final String _ALL_EXTENSION = "*.*"; //$NON-NLS-1$

  // the format radio buttons
  private Button _rdbXML;
  private Button _rdbHTML;

  // the file group
  private Button _rdbFileLocal;
  private Text _txtFileLocalFolder;
  private TreeViewer _trvViewerFile;
  private Text _txtFileLocalName;
  private Button _rdbFileExternal;
  private Text _txtFileExternalName;
  private Button _pbFileBrowse;
  
  // the volume pattern data
  private PacVolumePattern _pattern;

  /**
   * Constructor
   * 
   * @param pageName The page name
   */
  public PacVolumeOutputWizardPage(String pageName) { 
    super(pageName);

    // Screen Title
    String title = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_OUTPUT_PAGE_TITLE); 
    setTitle(title);
    String desc = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_OUTPUT_PAGE_DESC); 
    setDescription(desc);

    // Preferences
    _prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.page.PTWizardPage#getContextId()
   */
  @Override
  protected String getContextId() {
    // Help context identifier this page hands to its base class.
    return "com.ibm.pdp.doc.cshelp.Volume_Gen";
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {

    // The main composite
    Composite composite = PTWidgetTool.createComposite(parent, 1, false);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    composite.setLayoutData(gridData);

    // Help
    setHelp(composite);

    // the format group
    createFormatGroup(composite);

    // the file group
    createFileGroup(composite);

    // Starts with no message; setupData below may set an error again through refresh.
    setErrorMessage(null);
    setMessage(null);

    // set up the initial data in each control
    setupData();

    // Registered as the page control only after setupData has filled the widgets, which requires
    // both groups to be built above.
    setControl(composite);
  }

  /**
   * Create the format controls
   * 
   * @param parent The parent control
   */
  private void createFormatGroup(Composite parent) {

    // Composite
    String grpLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_FORMAT_GROUP); 
    Group group = PTWidgetTool.createGroup(parent, 2, grpLabel);

    String rdbLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._OUTPUT_XML);
    // XML starts selected here, but setupData overrides both radios from the saved preference.
    _rdbXML = PTWidgetTool.createRadioButton(group, rdbLabel, true);
    _rdbXML.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
    // Each radio's selection event goes to handleButtonSelected, which records the format in the
    // pattern.
    addSelectionListener(_rdbXML);

    rdbLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._OUTPUT_HTML);
    _rdbHTML = PTWidgetTool.createRadioButton(group, rdbLabel, false);
    _rdbHTML.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
    addSelectionListener(_rdbHTML);
  }
  
  /**
   * Create the file controls
   * 
   * @param parent The parent control
   */
  private void createFileGroup(Composite parent) {

    // Composite
    String grpLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_OUTPUT_GROUP); 
    Group group = PTWidgetTool.createGroup(parent, 2, grpLabel);
    group.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));

    // Local
    String rdbLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._LOCAL_OUTPUT);
    // Local and external radios sit in the same composite, which SWT makes mutually exclusive for
    // user clicks.
    _rdbFileLocal = PTWidgetTool.createRadioButton(group, rdbLabel, true, 2);
    addSelectionListener(_rdbFileLocal);

    // Local Output Folder  
    _txtFileLocalFolder = PTWidgetTool.createTextField(group, false, false, 2);
    // Typing here, or choosing a node in the tree below, updates the pattern's local folder
    // through handleModifyText.
    addModifyListener(_txtFileLocalFolder);
    _trvViewerFile = PTWidgetTool.createTreeViewer(group, true);
    _trvViewerFile.setUseHashlookup(true);
    _trvViewerFile.setContentProvider(new PacResourceContentProvider());
    _trvViewerFile.setLabelProvider(new PacResourceLabelProvider());	
    _trvViewerFile.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // Only a single selected resource fills the folder field; empty or multiple selections
        // leave it unchanged.
        if (selection.size() == 1) {
          IResource resource = (IResource) selection.getFirstElement();
          // Workspace paths start with '/', e.g. /MyProject/out becomes MyProject/out, the
          // root-relative form that isPageComplete resolves with findMember.
          String resourceName = resource.getFullPath().toString().substring(1); // remove the leading '/'
          // setText fires the modify listener, so the pattern and the page state update too.
          _txtFileLocalFolder.setText(resourceName);
        }
      }
    });
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    gridData.widthHint = 200;
    gridData.heightHint = 200;
    _trvViewerFile.getControl().setLayoutData(gridData);

    // Local Output File  
    PTWidgetTool.createLabel(group, PacVolumeWizardLabel.getString(PacVolumeWizardLabel._OUTPUT_FILE));
    _txtFileLocalName = PTWidgetTool.createTextField(group, false, false);
    addModifyListener(_txtFileLocalName);

    // External
    rdbLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._EXTERNAL_FILE_OUTPUT);
    _rdbFileExternal = PTWidgetTool.createRadioButton(group, rdbLabel, false, 2);
    addSelectionListener(_rdbFileExternal);

    // Path composite
    Composite externalPane = PTWidgetTool.createComposite(group, 2, 2, false);

    // Path
    _txtFileExternalName = PTWidgetTool.createTextField(externalPane, false, false);
    addModifyListener(_txtFileExternalName);

    // Browse Button
    String pbLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._BROWSE);
    _pbFileBrowse = PTWidgetTool.createPushButton(externalPane, pbLabel, true);
    // The browse button also routes to handleButtonSelected.
    addSelectionListener(_pbFileBrowse);
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.page.PTWizardPage#handleModifyText(org.eclipse.swt.events.ModifyEvent)
   */
  protected void handleModifyText(ModifyEvent e) {
    // Ignores modify events from other widgets. Each watched field stores its trimmed text in the
    // pattern, then the completion state is recomputed.
    if (e.widget == _txtFileLocalFolder || e.widget == _txtFileLocalName || e.widget == _txtFileExternalName) {
      if (e.widget == _txtFileLocalFolder) {
        _pattern._fileLocalFolder = _txtFileLocalFolder.getText().trim();
      } else if (e.widget == _txtFileLocalName) {
        _pattern._fileLocalName = _txtFileLocalName.getText().trim();
      } else if (e.widget == _txtFileExternalName) {
        _pattern._fileExternalName = _txtFileExternalName.getText().trim();
      }
      setPageComplete(isPageComplete());
    }
  }  
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.page.PTWizardPage#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  protected void handleButtonSelected(SelectionEvent e) {
	  
    // Both radios of a pair raise events when the selection moves. The current states are
    // therefore read instead of the event's widget, so the pattern ends up the same whichever
    // event arrives.
    if (e.widget == _rdbXML || e.widget == _rdbHTML) {
      if (_rdbXML.getSelection()) {
        _pattern._outputFormat = PacVolumePattern.OutputFormat._XML;
      } else if (_rdbHTML.getSelection()) {
        _pattern._outputFormat = PacVolumePattern.OutputFormat._HTML;
      }
      refresh();
    } else if (e.widget == _rdbFileLocal || e.widget == _rdbFileExternal) {		  
      if (_rdbFileLocal.getSelection()) {
        _pattern._outputTarget = PacVolumePattern.OutputTarget._LOCAL;
      } else {
        // Anything other than local, including neither radio selected, is recorded as external.
        _pattern._outputTarget = PacVolumePattern.OutputTarget._EXTERNAL;
      }
      // refresh enables the controls for the chosen target and re-validates.
      refresh();
    } else if (e.widget == _pbFileBrowse) {
      // The suffix filter follows the selected format; *.* applies only when neither format radio
      // is selected.
      String extension = _ALL_EXTENSION;
      if (_rdbXML.getSelection()) {
        extension = _XML_EXTENSION;
      } else if (_rdbHTML.getSelection()) {
        extension = _HTML_EXTENSION;
      }

      // Modal save dialog; with setOverwrite(true), SWT asks the user to confirm when the chosen
      // file already exists.
      FileDialog dialog = new FileDialog(getShell(), SWT.PRIMARY_MODAL | SWT.SAVE);
      dialog.setOverwrite(true);
      dialog.setFilterExtensions(new String[] { extension });
      String fileName = dialog.open();
      // open returns null when the dialog is cancelled, which leaves the field unchanged.
      if ((fileName != null) && (fileName.length() > 0)) {
        // substring(1) drops the filter's '*', e.g. *.xml gives .xml, so C:\out\vol becomes
        // C:\out\vol.xml while C:\out\vol.xml is kept as is.
        if (!fileName.endsWith(extension.substring(1))) {
          fileName += extension.substring(1);
        }
        // Updates the pattern through the modify listener.
        _txtFileExternalName.setText(fileName);
      }
    }
  }  

  /**
   * Return true if the page is complete, else false
   * 
   * @return True if the page is complete, else false
   */
  public boolean isPageComplete() {

    // Empty means no problem was found; the first failing check sets it and later checks are
    // skipped, so at most one message is shown.
    String message = ""; //$NON-NLS-1$

    // check results folder
    if (_rdbFileLocal.getSelection()) {
      // A local target needs a non-empty folder that exists in the workspace; the file name is
      // checked only after the folder passes.
      String folder = _txtFileLocalFolder.getText();
      if (folder.length() > 0) {
        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        // findMember returns null when nothing exists at that workspace path; any existing
        // resource passes, whether it is a file or a folder.
        IResource resource = workspaceRoot.findMember(folder);
        if (resource == null) {
          message = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._OUTPUT_CONTAINER_NOT_EXIST); 
        }
      } else {
        message = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._NO_OUTPUT_FOLDER); 
      }
      if (message.length() == 0) {
        String file = _txtFileLocalName.getText();
        if (file.length() == 0) {
          message = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._NO_OUTPUT_FILE); 
        }
      }
    } else if (_rdbFileExternal.getSelection()) {
      // An external target only needs a non-empty path; the file's existence is not checked.
      String file = _txtFileExternalName.getText();
      if (file.length() == 0) {
        message = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._NO_OUTPUT_FILE); 
      }
    }

    // The error message is shown or cleared on every call, including calls from canFinish. With
    // neither target radio selected, no check runs and the page counts as complete.
    if (message.length() > 0) {
      setErrorMessage(message);
      return false;
    }

    setErrorMessage(null);
    return true;
  }  

  private void setupData() {

    // The pattern must exist before the setText calls below, because each one fires
    // handleModifyText, which writes into it.
    _pattern = new PacVolumePattern();
    // Defaults are XML and external output with empty names. Enum.valueOf throws
    // IllegalArgumentException if a stored value is not a constant name.
    _pattern._outputFormat = PacVolumePattern.OutputFormat.valueOf(_prefs.get(_PREF_VOLUME_FORMAT, PacVolumePattern.OutputFormat._XML.toString()));
    _pattern._outputTarget = PacVolumePattern.OutputTarget.valueOf(_prefs.get(_PREF_VOLUME_TARGET, PacVolumePattern.OutputTarget._EXTERNAL.toString()));
    _pattern._fileLocalFolder = _prefs.get(_PREF_VOLUME_FILE_LOCAL_FOLDER, ""); //$NON-NLS-1$
    _pattern._fileLocalName = _prefs.get(_PREF_VOLUME_FILE_LOCAL_NAME, ""); //$NON-NLS-1$
    _pattern._fileExternalName = _prefs.get(_PREF_VOLUME_FILE_EXTERNAL_NAME, ""); //$NON-NLS-1$

    // Setting radios programmatically raises no selection event in SWT, so the pattern values set
    // above stay unchanged.
    _rdbXML.setSelection(_pattern._outputFormat == PacVolumePattern.OutputFormat._XML);
    _rdbHTML.setSelection(_pattern._outputFormat == PacVolumePattern.OutputFormat._HTML);

    // Workspace root 
    IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

    // Projects
    List<IProject> projects = new ArrayList<IProject>();
    for (IProject project : workspaceRoot.getProjects()) {
      // Only projects for which getNature returns null are offered in the tree as output
      // locations.
      PDPPathNature nature = PDPPathNature.getNature(project.getName());
      if (nature == null) {
        projects.add(project);
      }
    }

    _rdbFileLocal.setSelection(_pattern._outputTarget == PacVolumePattern.OutputTarget._LOCAL);
    _rdbFileExternal.setSelection(_pattern._outputTarget == PacVolumePattern.OutputTarget._EXTERNAL);
    // These setText calls go through handleModifyText, which rewrites the pattern fields with
    // trimmed text and re-validates the page.
    _txtFileLocalFolder.setText(_pattern._fileLocalFolder);
    _txtFileLocalName.setText(_pattern._fileLocalName);
    _txtFileExternalName.setText(_pattern._fileExternalName);

    _trvViewerFile.setInput(projects);
    // Preselects the saved folder in the tree when it still exists; the selection listener then
    // writes the same path back into the text field.
    IResource resource = workspaceRoot.findMember(new Path(_txtFileLocalFolder.getText()));
    if (resource != null) {
      _trvViewerFile.setSelection(new StructuredSelection(resource));
    }
    // Applies the enablement for the restored target and shows any validation error for the
    // restored values.
    refresh();
  }
  
  /**
   * Get the pattern data
   * 
   * @return The pattern data
   */
  public PacVolumePattern getPattern() {
    // Returns the same instance the handlers keep updating, so callers also see later edits.
    return _pattern;
  }

  /**
   * Refresh UI
   */
  public void refresh() {

	// Local Output File
	_txtFileLocalFolder.setEnabled(_rdbFileLocal.getSelection());
    // Controls of the unselected target are disabled, but their values stay both in the fields and
    // in the pattern.
    _trvViewerFile.getControl().setEnabled(_rdbFileLocal.getSelection());
    _txtFileLocalName.setEnabled(_rdbFileLocal.getSelection());
    
    // External Output File
    _txtFileExternalName.setEnabled(_rdbFileExternal.getSelection());
    _pbFileBrowse.setEnabled(_rdbFileExternal.getSelection());
    
    // Check
    setPageComplete(isPageComplete());
  }
  
  /**
   * Update preferences (store user data)
   */
  public void updatePreferences() {
    // Uses the same keys that setupData reads, so the next page opens with these values. Enum
    // values are stored by constant name, which valueOf turns back into the enum.
    _prefs.put(_PREF_VOLUME_FORMAT, _pattern._outputFormat.toString());
    _prefs.put(_PREF_VOLUME_TARGET, _pattern._outputTarget.toString());
    _prefs.put(_PREF_VOLUME_FILE_LOCAL_FOLDER, _pattern._fileLocalFolder);
    _prefs.put(_PREF_VOLUME_FILE_LOCAL_NAME, _pattern._fileLocalName);
    _prefs.put(_PREF_VOLUME_FILE_EXTERNAL_NAME, _pattern._fileExternalName);
  }
}
