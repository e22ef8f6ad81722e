/*
 * Lets the user choose which classes and features of a given session are published, using a class
 * page followed by a feature page. On finish it overwrites the session's checked classes and
 * features with the pages' choices and returns. Unlike the publishing wizards, it schedules no
 * job.
 */
package com.ibm.pdp.pac.publishing.wizard;

import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.wizard.page.PacSchemaClassWizardPage;
import com.ibm.pdp.pac.publishing.wizard.page.PacSchemaFeatureWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

//===================================================================
//
// Wizard used to select the classes and features to publish
//
//===================================================================
public class PacSchemaWizard extends Wizard  {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Acme Holdings 2014.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";  //$NON-NLS-1$
  
  /** Class page */
  public PacSchemaClassWizardPage _schemaClassPage;
  
  /** Feature page */
  public PacSchemaFeatureWizardPage _schemaFeaturePage;

  /** The current wizard session */
  private PacPublishingSession      _session;

  //-------------------------------------------------------------------
  public PacSchemaWizard(PacPublishingSession session) {
    setWindowTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_WIZARD_TITLE));
    setNeedsProgressMonitor(true);
    // The session is edited in place, so its holder sees the new choices once the wizard finishes.
    _session = session;
  }
  
  //-------------------------------------------------------------------
  public void addPages() {
    // The base JFace implementation adds no pages, so the class page comes first and the feature
    // page second.
    super.addPages();
    _schemaClassPage    = new PacSchemaClassWizardPage("schemaClass_ID");       //$NON-NLS-1$
    addPage(_schemaClassPage);
    _schemaFeaturePage   = new PacSchemaFeatureWizardPage("schemaFeature_ID");  //$NON-NLS-1$
    addPage(_schemaFeaturePage);
  }

  //-------------------------------------------------------------------
  public boolean performFinish() {
    // Update current session
    getPublishedSession().getCheckedClasses().clear();
    // Classes are stored by getName; the abstract publish wizard later passes these names to
    // PacMappingTool.isDocumentTypeChecked to filter documents.
    for (Class<?> pdpClass : _schemaClassPage.getCheckedClasses()) {
      getPublishedSession().getCheckedClasses().add(pdpClass.getName());
    }
    // Clearing first means features left unchecked on the page do not keep entries from an earlier
    // choice.
    getPublishedSession().getCheckedFeatures().clear();
    getPublishedSession().getCheckedFeatures().putAll(_schemaFeaturePage.getCheckedFeatures());
    return true;
  }

  //-------------------------------------------------------------------
  public boolean canFinish() {
    // Both pages must be complete, whichever one is currently visible.
    if (_schemaClassPage.isPageComplete() && _schemaFeaturePage.isPageComplete()) return true;
    return false;
  }

  //-------------------------------------------------------------------
  public PacPublishingSession getPublishedSession() {
    return _session;
  }

  //-------------------------------------------------------------------
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }
}
