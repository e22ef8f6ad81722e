/*
 * When the wizard finishes, it takes the session supplied by the subclass and stamps it with the
 * current time. It puts that session first in the manager's list of sessions, copies its settings
 * into a new publishing pattern, and hands the pattern to a background job. If references are to
 * be serialized, the job first gathers the projects on the required path of every selected
 * document. It then follows references outward from the selected document IDs and adds each newly
 * reached document that lies in one of those projects. Next it drops documents whose type is not
 * among the checked classes, serializes the rest, and reports errors or completion on the display
 * thread. The sets of retained projects and processed IDs are shared by the job and the private
 * helpers, and they are rebuilt on each run.
 */
package com.ibm.pdp.pac.publishing.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Reference;
import com.ibm.pdp.mdl.meta.io.MetadataAccess;
import com.ibm.pdp.mdl.meta.service.MetadataService;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.serializer.IPacPublishingTags;
import com.ibm.pdp.pac.publishing.serializer.PacPublishingSerializer;
import com.ibm.pdp.pac.publishing.tool.PacMappingTool;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishOrderWizardPage;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishOutputWizardPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

//===================================================================
//
//Abstract super class of publishing wizards, used to allow code-factoring
//
//===================================================================
public abstract class PacAbstractPublishWizard extends Wizard implements IPacPublishingTags {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Acme Holdings 2014, 2015.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";  //$NON-NLS-1$
  
  /** Output page */
  protected PacPublishOutputWizardPage _outputPage;

  /** Order page */
  protected PacPublishOrderWizardPage  _orderPage;
  
  /** The EMF access facility */
  private MetadataAccess _metadataAccess;
  
  /** The set of all retained project names */
  private Set<String> _retainedProjects;
  
  /** The set of already processed instance IDs */
  private Set<String> _processedIds;

  //-------------------------------------------------------------------
  public PacAbstractPublishWizard() {
    // The metadata access facility is fetched once per wizard; computeDependencies uses it to read
    // references in batches.
    _metadataAccess = MetadataAccess.getMetadataAccess();
  }
  
  //-------------------------------------------------------------------
  public void addPages() {
    // These pages are added after any pages a subclass adds before calling super.addPages, so
    // output and order always come last, in that order.
    _outputPage  = new PacPublishOutputWizardPage("outputPage_ID"); //$NON-NLS-1$
    addPage(_outputPage);
    _orderPage = new PacPublishOrderWizardPage("orderPage_ID"); //$NON-NLS-1$
    addPage(_orderPage);
    super.addPages();
  }  

  //-------------------------------------------------------------------
  abstract public PacPublishingSession getPublishedSession();

  //-------------------------------------------------------------------
  abstract public PTLocation getEditedLocation();
  
  //-------------------------------------------------------------------
  public boolean performFinish() {
    // The subclass decides which session is published; it is dereferenced at once, so
    // getPublishedSession must not return null here.
    PacPublishingSession publishedSession = this.getPublishedSession();
    
    // Update session
    publishedSession.setDate(new Date(System.currentTimeMillis()));

    // Update set of sessions
    PacPublishingManager.getSessions().add(0, publishedSession);
    
    // Update pattern
    final PacPublishingPattern pattern = new PacPublishingPattern();
    pattern._title             = publishedSession.getTitle();
    // The pattern gets its own list because the job appends dependency documents to it and removes
    // unchecked types from it.
    pattern._metaDocuments     = new ArrayList<Document>(publishedSession.getDocuments());
    pattern._serializeRef      = publishedSession.getSerializeRef();
    pattern._checkedClasses    = publishedSession.getCheckedClasses();
    pattern._checkedFeatures   = publishedSession.getCheckedFeatures();
    pattern._outputFormat      = publishedSession.getOutputFormat();
    pattern._outputStructure   = publishedSession.getOutputStructure();
    pattern._outputTarget      = publishedSession.getOutputTarget();
    pattern._fileLocalFolder   = publishedSession.getFileLocalFolder();
    pattern._fileLocalName     = publishedSession.getFileLocalName();
    pattern._fileExternalName  = publishedSession.getFileExternalName();
    pattern._folderLocalName    = publishedSession.getFolderLocalName();
    pattern._folderExternalName = publishedSession.getFolderExternalName();
    
    // Build publishing job
    Job publishingJob = new Job(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_JOB)) {
      //-------------------------------------------------------------------
      protected IStatus run(IProgressMonitor monitor) {
        // Dependencies resolution
        if (pattern._serializeRef) {
          // The total work is unknown because dependencies are discovered level by level during
          // the traversal.
          monitor.beginTask(PacPublishWizardLabel.getString(PacPublishWizardLabel._ANALYZE_INSTANCES), IProgressMonitor.UNKNOWN);
          // The retained projects must be filled before computeDependencies, which keeps only
          // elements whose project is in this set.
          PacAbstractPublishWizard.this._retainedProjects = new HashSet<String>();
          PacAbstractPublishWizard.this.computeRequiredPath(pattern._metaDocuments, monitor);
          // Reset for every run; computeDependencies adds each batch of IDs to it before scanning
          // that batch's references.
          PacAbstractPublishWizard.this._processedIds = new HashSet<String>();
          Set<String> sourceIds = new HashSet<String>();
          for (Document metaDocument : pattern._metaDocuments) {
            sourceIds.add(metaDocument.getId());
          }
          PacAbstractPublishWizard.this.computeDependencies(sourceIds, monitor);
          // After the traversal this set holds the selected IDs plus every reached ID, and only
          // the reached ones are appended. For example, if A is selected, A refers to B and B
          // refers to C, the set becomes {A, B, C} and the documents of B and C are added.
          for (String sourceId : PacAbstractPublishWizard.this._processedIds) {
            if (!sourceIds.contains(sourceId)) {
              PTLocation location = PacAbstractPublishWizard.this.getLocation(sourceId);
              // IDs whose project has no nature, or whose element cannot be found in the location,
              // are skipped without any message.
              if (location != null) {
                IPTElement element = location.getElement(sourceId);
                if (element != null) {
                  pattern._metaDocuments.add(element.getDocument());
                }
              }
            }
          }
        }
        // Organize content: serializing only instances of classes selected
        for (int i=pattern._metaDocuments.size()-1; i>=0;i--) {
          // Walking from the end means that removing index i never shifts an entry that has not
          // been visited yet; dependency documents added above are filtered too.
          Document metaDocument = pattern._metaDocuments.get(i);
          if (!PacMappingTool.isDocumentTypeChecked(pattern._checkedClasses, metaDocument)) {
            pattern._metaDocuments.remove(i);
          }
        }
        // Publishing
        final List<IStatus> statusList = PacAbstractPublishWizard.this.publishPattern(pattern, monitor);
        // A cancelled run shows no dialog and ends with CANCEL_STATUS below.
        if (!monitor.isCanceled()) {
          // Dialogs must be opened on the UI thread, and asyncExec queues the report without
          // blocking the job thread.
          Display.getDefault().asyncExec(new Runnable() {
            //------------------------------------
            public void run() {
              if (statusList.size() > 0) {
                String errorLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ERROR_LABEL);
                // The MultiStatus groups every returned status under one error label so that
                // handleErrors shows them together.
                MultiStatus errorStatus = new MultiStatus("org.eclipse.ui", IStatus.ERROR, errorLabel, null); //$NON-NLS-1$
                for (int i = 0; i < statusList.size(); i++) {
                  IStatus status = statusList.get(i);
                  errorStatus.add(status);
                }
                String errorTitle = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ERROR_TITLE);
                PTMessageManager.handleErrors(errorTitle, errorStatus);
              } else {
                String message = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ENDED);
                PTMessageManager.handleInformation(message);
              }
            }
          });
        }
        monitor.done();
        // The result reflects only cancellation; publishing errors were already reported through
        // the dialog and still end with OK_STATUS.
        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
      }
    };
    
    // Run publishing job
    publishingJob.setPriority(Job.LONG);
    // Marking it a user job lets the platform show its progress to the user, because a user action
    // started it.
    publishingJob.setUser(true);
    // schedule returns immediately, so performFinish returns true and the wizard closes while
    // publishing continues in the background.
    publishingJob.schedule();
    
    // Update preferences
    updatePreferences();
    
    // End of wizard
    return true;
  }

  //-------------------------------------------------------------------
  private void computeRequiredPath(List<Document> metaDocuments, IProgressMonitor monitor) {
    // Each document contributes the paths of its project. The contains check skips a project
    // already brought in by an earlier document's paths.
    for (Document metaDocument : metaDocuments) {
      String name = metaDocument.getProject();
      if (!_retainedProjects.contains(name)) {
        _retainedProjects.addAll(PTNature.getPaths(name));
      }  
    }
  }
  
  //-------------------------------------------------------------------
  private void computeDependencies(Set<String> sourceIds, IProgressMonitor monitor) {
    // An empty or null batch ends the recursion.
    if (sourceIds == null || sourceIds.size() == 0) return;

    // The progress text shows how many IDs have been analyzed before this batch.
    String[] msgArg = new String[] { Integer.toString(_processedIds.size()) };
    monitor.subTask(PacPublishWizardLabel.getString(PacPublishWizardLabel._NB_ANALYZED_INSTANCES, msgArg));
    // Cancellation is checked once per level, and IDs processed so far stay in the set.
    if (monitor.isCanceled()) return;

    // One read returns the references of every ID in the batch, keyed by source ID.
    Map<String, List<Reference>> subReferences = _metadataAccess.readReferences(sourceIds, 0);
    // The batch is marked as processed before its references are scanned, so references back into
    // it or to earlier batches are never queued again, and cycles end. For example, with A→B and
    // B→A, the first level processes {A} and queues B, and the second processes {B}, finds A done
    // and stops.
    _processedIds.addAll(sourceIds);
    Set<String> addedIds = new HashSet<String>();
    for (Map.Entry<String, List<Reference>> entry : subReferences.entrySet()) {
      String sourceId = entry.getKey();
      List<Reference> metaReferences = entry.getValue();
      PTLocation location = getLocation(sourceId);
      if (location != null) {
        for (Reference metaReference : metaReferences) {
          String targetId = metaReference.getTargetId();
          // The target ID is split into tokens, and tokens 1 to 4 form the design URI, so a target
          // ID needs at least five tokens.
          String[] tokens = MetadataService.getTokens(targetId);
          String designURI = PTElement.getDesignURI(tokens[1], tokens[2], tokens[3], tokens[4]);
          // One design URI can match several elements. Only those backed by a file and lying in a
          // retained project are followed.
          List<PTElement> elements = location.getByDesignURI(designURI);
          for (PTElement element : elements) {
            if (element.getFile() != null && _retainedProjects.contains(element.getProjectName())) {
              String concreteId = element.getDocument().getId();
              if (!_processedIds.contains(concreteId)) {
                addedIds.add(concreteId);
              }
            }
          }
        }
      }
    }
    if (addedIds.size() > 0) {
      // The recursion goes one level deeper for each step of the longest chain of newly reached
      // references.
      computeDependencies(addedIds, monitor);
    }
  }
  
  //-------------------------------------------------------------------
  private PTLocation getLocation(String designId) {
    PTLocation location = null;
    // The project part of the ID picks the nature, and a project without a nature yields a null
    // location.
    PTNature nature = PTNature.getNature(MetadataService.getProject(designId));
    if (nature != null) {
      location = PTModelManager.getLocation(nature.getLocation());
    }
    return location;
  }

  //-------------------------------------------------------------------
  private List<IStatus> publishPattern(final PacPublishingPattern pattern, final IProgressMonitor monitor) {
    // Extract
    PacPublishingSerializer publishingSerializer = new PacPublishingSerializer(pattern);

    // Transform
    return publishingSerializer.serialize(monitor);
  }
  
  //-------------------------------------------------------------------
  protected void updatePreferences() {
    // Update preferences
    _outputPage.updatePreferences();
  }

  //-------------------------------------------------------------------
  public boolean canFinish() {
    // Finish is allowed on the output page only when that page is complete, always on the order
    // page, and never on any other visible page.
    if (_outputPage.getControl().isVisible() && _outputPage.isPageComplete()) return true;
    if (_orderPage.getControl().isVisible()) return true;
    return false;
  }

  //-------------------------------------------------------------------
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }
}
