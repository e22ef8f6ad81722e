/*
 * Republishes a session chosen on a session page, which comes before the inherited output and
 * order pages. The published session is whichever one that page is editing. When it is the
 * manager's current session, elements removed on the page are dropped from it and the current
 * session is reset. After that, the shared finish logic stamps the session, records it and
 * schedules the job.
 */
package com.ibm.pdp.pac.publishing.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishSessionWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

//===================================================================
//
// Wizard used to publish a publishing session
//
//===================================================================
public class PacPublishSessionWizard extends PacAbstractPublishWizard {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Acme Holdings 2014.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";  //$NON-NLS-1$
  
  /** Session page */
  public PacPublishSessionWizardPage _sessionPage;
  
  //-------------------------------------------------------------------
  public PacPublishSessionWizard() {
    setWindowTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_WIZARD_TITLE));
    setNeedsProgressMonitor(true);
  }
  
  //-------------------------------------------------------------------
  public void addPages() {
    // The session page is added before super.addPages so it comes first, ahead of output and
    // order.
    _sessionPage  = new PacPublishSessionWizardPage("sessionPage_ID"); //$NON-NLS-1$
    addPage(_sessionPage);
    super.addPages();
  }

  //-------------------------------------------------------------------
  @Override
  public PacPublishingSession getPublishedSession() {
    // This is called again by super.performFinish, so the result depends on what the session page
    // holds at that time.
    return _sessionPage.getEditedSession();
  }

  //-------------------------------------------------------------------
  public PTLocation getEditedLocation() {
    return _sessionPage.getEditedLocation();
  }
  
  //-------------------------------------------------------------------
  public boolean performFinish() {
    PacPublishingSession publishedSession = this.getPublishedSession();
    // The check compares object identity. Only the current session gets its removals applied and
    // the manager's session reset, while any other session is published as it stands.
    if (publishedSession == PacPublishingManager.getSession()) {
      // Remove the documents discarded on the session page
      for (PTElement removedElement : _sessionPage.getRemovedElements()) {
        publishedSession.removeDocument(removedElement.getDocument());
      }
      // Update current session
      PacPublishingManager.resetSession();
    }
    // Shared finish logic: date stamp, insertion at the head of the session list, background job
    // and preference update.
    return super.performFinish();
  }

  //-------------------------------------------------------------------
  protected void updatePreferences() {
    super.updatePreferences();
  }

  //-------------------------------------------------------------------
  public boolean canFinish() {
    // Finish stays disabled while the session page is visible; the inherited rules then apply to
    // the output and order pages.
    if (_sessionPage.getControl().isVisible()) return false;
    return super.canFinish();
  }

  //-------------------------------------------------------------------
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }
}
