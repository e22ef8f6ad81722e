/*
 * Starts a new publishing run from a given set of documents. The constructor builds a fresh
 * session holding only those documents whose type the preferred facet accepts. A selection page,
 * placed before the inherited output and order pages, lets the user review that content. On
 * finish, elements removed on that page are taken out of the page's session before the shared
 * finish logic publishes the session.
 */
package com.ibm.pdp.pac.publishing.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishSelectionWizardPage;

import java.util.Set;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

//===================================================================
//
// Wizard used to select resources for new publishing
//
//===================================================================
public class PacPublishSelectionWizard extends PacAbstractPublishWizard implements IPacPublishingPreferences {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Acme Holdings 2014.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";  //$NON-NLS-1$
  
  /** Selection page */
  public PacPublishSelectionWizardPage _selectionPage;
  
  /** Current published session */
  private PacPublishingSession _publishedSession;

  /** The preferences node */
  private IEclipsePreferences _prefs;

  //-------------------------------------------------------------------
  public PacPublishSelectionWizard(Set<Document> metaDocuments) {
    setWindowTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_WIZARD_TITLE));
    setNeedsProgressMonitor(true);
    // Each run of this wizard gets a new session; it is not taken from the manager.
    _publishedSession = new PacPublishingSession();
    // The facet is looked up once, and if none is found no document is accepted, so the session
    // starts empty.
    PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
    for (Document metaDocument : metaDocuments) {
      if (facet != null && facet.accept(metaDocument.getType())) {
        _publishedSession.addDocument(metaDocument);
      }  
    }
    // The instance-scope preferences node is looked up under the publishing plug-in's ID.
    _prefs = InstanceScope.INSTANCE.getNode(PacPublishingPlugin._ID);
  }
  
  //-------------------------------------------------------------------
  public void addPages() {
    // Adding this page before super.addPages makes the selection page the first page of the
    // wizard.
    _selectionPage  = new PacPublishSelectionWizardPage("selectionPage_ID", _publishedSession); //$NON-NLS-1$
    addPage(_selectionPage);
    super.addPages();
  }

  //-------------------------------------------------------------------
  @Override
  public PacPublishingSession getPublishedSession() {
    return _publishedSession;
  }

  //-------------------------------------------------------------------
  public PTLocation getEditedLocation() {
    return _selectionPage.getEditedLocation();
  }

  //-------------------------------------------------------------------
  public boolean performFinish() {
    // Removals are applied to the session held by the selection page before super.performFinish
    // stamps and schedules the published session.
    PacPublishingSession publishedSession = _selectionPage.getSession();
    for (PTElement removedElement : _selectionPage.getRemovedElements()) {
      publishedSession.removeDocument(removedElement.getDocument());
    }
    return super.performFinish();
  }

  //-------------------------------------------------------------------
  protected void updatePreferences() {
    // This adds no preferences of its own, so only the output page's preferences are saved.
    super.updatePreferences();
  }

  //-------------------------------------------------------------------
  public boolean canFinish() {
    // Finish stays disabled while the selection page is showing, so the user must reach the output
    // or order page first.
    if (_selectionPage.getControl().isVisible()) return false;
    return super.canFinish();
  }

  //-------------------------------------------------------------------
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }
}
