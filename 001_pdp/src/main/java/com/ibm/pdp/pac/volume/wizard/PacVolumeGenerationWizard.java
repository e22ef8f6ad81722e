/*
 * Drives the wizard that writes a PAC volume to a file. addPages adds a single output page, which
 * collects the format and destination into a PacVolumePattern. On finish, that pattern and the
 * volume passed to the constructor go to a PacVolumeSerializer inside a background job. The
 * problems the serializer returns are reported on the UI thread once the job ends. Preferences are
 * saved as soon as the job is scheduled, without waiting for generation to finish.
 */
package com.ibm.pdp.pac.volume.wizard;

import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.pac.publishing.serializer.IPacPublishingTags;
import com.ibm.pdp.pac.volume.pattern.PacVolumePattern;
import com.ibm.pdp.pac.volume.serializer.PacVolumeSerializer;
import com.ibm.pdp.pac.volume.wizard.page.PacVolumeOutputWizardPage;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * The PAC volume generation wizard
 * 
 *
 */
public class PacVolumeGenerationWizard extends Wizard implements IPacPublishingTags {
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  // the volume output pages
  private PacVolumeOutputWizardPage _outputPage;

  // the volume
  PacVolume _volume;

  /**
   * Constructor
   * 
   * @param volume The volume to publish
   */
  public PacVolumeGenerationWizard(PacVolume volume) {
    super();
    setWindowTitle(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_WIZARD_TITLE)); 
    setNeedsProgressMonitor(true);

    // the volume
    _volume = volume;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.Wizard#addPages()
   */
  @Override
  public void addPages() {
    // the volume output pages
    _outputPage = new PacVolumeOutputWizardPage("outputPage_ID"); //$NON-NLS-1$
    addPage(_outputPage);

    super.addPages();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.Wizard#performFinish()
   */
  @Override
  public boolean performFinish() {

    // set the data
    final PacVolumePattern pattern = _outputPage.getPattern();

    // create a job to generate the resources as requested
    Job volumeJob = new Job(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_JOB)) { 

      /**
       * @see org.eclipse.core.runtime.jobs.Job#run(IProgressMonitor)
       */

       protected IStatus run(IProgressMonitor progressMonitor) {

         // Runs on the job's worker thread. An empty returned list is treated below as a
         // successful generation.
         final List<IStatus> statusList = generateVolume(pattern, progressMonitor);
         // A cancelled run shows neither the error dialog nor the completion message.
         if (!progressMonitor.isCanceled()) {
           // Dialogs must be opened on the SWT UI thread, so the result is handed to the display
           // asynchronously and the job does not wait for the user to close it.
           Display.getDefault().asyncExec(new Runnable() {
             public void run() {
               if (statusList.size() > 0) {
                 String dialogLabel = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_ERROR_LABEL);
                 // All returned statuses are grouped under one ERROR-severity parent so a single
                 // dialog lists them, e.g. three serializer problems appear as three children.
                 MultiStatus multiStatus = new MultiStatus("org.eclipse.ui", IStatus.ERROR, dialogLabel, null); 
                 for (int i = 0; i < statusList.size(); i++) {
                   IStatus status = statusList.get(i);
                   multiStatus.add(status);
                 }
                 String dialogTitle = PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_ERROR_TITLE);
                 PTMessageManager.handleErrors(dialogTitle, multiStatus);
               }
               else {
                 PTMessageManager.handleInformation(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_GENERATION_ENDED));
               }
             }
           });
         }
         progressMonitor.done();
         // Reports cancellation back to the job framework so the job ends as cancelled rather than
         // OK.
         return progressMonitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
       }
     }; 
     // DECORATE is the lowest job priority, so generation yields to other scheduled work. setUser
     // marks the job as user-initiated, so the platform shows its progress to the user.
     volumeJob.setPriority(Job.DECORATE);
     volumeJob.setUser(true);
     volumeJob.schedule();

     // update the preferences
     updatePreferences();  

     // Returning true closes the wizard at once; the job keeps running and holds its own
     // references to the pattern and the volume.
     return true;
   }

  /**
   * Generate the volume
   * 
   * @param pattern The pattern for output generation
   * @param progressMonitor The progress monitor 
   * @return The status objects describing problems encountered
   */
  private List<IStatus> generateVolume(PacVolumePattern pattern, IProgressMonitor progressMonitor) {	

    PacVolumeSerializer volumeSerializer = new PacVolumeSerializer(pattern);
    return volumeSerializer.serialize(_volume, progressMonitor);
  }

  /**
   * Update preferences (store user data)
   */
  private void updatePreferences() {
    // Stores the page's current pattern values so the next wizard opens with them.
    _outputPage.updatePreferences();
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.Wizard#canFinish()
   */
  public boolean canFinish() {
	  // Delegates to the page's validation, which also sets or clears the page's error message as
	  // a side effect.
	  if (_outputPage.isPageComplete()) {
		return true;
	  }
	  return false;
  }

/*
 * (non-Javadoc)
 * 
 * @see
 * org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
 * org.eclipse.jface.viewers.IStructuredSelection)
 */
public void init(IWorkbench workbench, IStructuredSelection selection) {
    // Do nothing
 }

}
