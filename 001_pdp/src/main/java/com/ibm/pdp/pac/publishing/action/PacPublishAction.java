/*
 * Action that gathers the documents behind a viewer's selection and opens
 * PacPublishSelectionWizard on them. run expands locations, folders, packages and projects into
 * their elements' documents, and takes the document directly from any IPTDocumentWrapper item. The
 * documents are collected in a set ordered by PacDocumentComparator, which is handed to the
 * wizard's constructor. A WizardDialog then opens on the viewer's shell, with a wait cursor set
 * until it returns.
 */
package com.ibm.pdp.pac.publishing.action;

import com.ibm.pdp.explorer.associate.IPTDocumentWrapper;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.PacPublishingLabel;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.tool.PacDocumentComparator;
import com.ibm.pdp.pac.publishing.wizard.PacPublishSelectionWizard;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * PAC publish action
 * 
 */
public class PacPublishAction extends Action {

   public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2014.   All rights reserved.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The action ID
    */
   public static final String _ID = PacPublishAction.class.getName() + "_ID";

   /**
    * The viewer
    */
   private Viewer _viewer;

   /**
    * Constructor
    * @param viewer
    */
   public PacPublishAction(Viewer viewer) {
      // The viewer is read only in run, for its selection and its shell.
      _viewer = viewer;
      setText(PacPublishingLabel.getString(PacPublishingLabel._PUBLISH));
      setToolTipText(getText());
      setImageDescriptor(PacPublishingPlugin.getDefault().getImageDescriptor("session"));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void run() {
      // get the selection to publish
      IStructuredSelection selection = (IStructuredSelection) _viewer.getSelection();
      // An empty selection ends run before the cursor changes, so no wizard opens.
      if (selection.size() == 0) {
         return;
      }
      Shell shell = _viewer.getControl().getShell();
      shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      // The TreeSet uses the comparator for both order and duplicates. A document it ranks equal
      // to one already held is dropped, so overlapping selections yield one entry for each such
      // document.
      SortedSet<Document> metaDocuments = new TreeSet<Document>(new PacDocumentComparator());
      for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
         Object element = iterator.next();
         if (element instanceof PTLocation) {
            PTLocation location = (PTLocation) element;
            // Closed locations contribute no documents; for an opened one, the values of its
            // element map are used.
            if (location.isOpened()) {
               for (PTElement e : location.getElements().values()) {
                  metaDocuments.add(e.getDocument());
               }
            }
         } else if (element instanceof PTFolder) {
            for (PTElement e : ((PTFolder) element).getElements()) {
               metaDocuments.add(e.getDocument());
            }
         } else if (element instanceof PTPackage) {
            for (PTElement e : ((PTPackage) element).getElements()) {
               metaDocuments.add(e.getDocument());
            }
         } else if (element instanceof PTProject) {
            for (PTElement e : ((PTProject) element).getElements()) {
               metaDocuments.add(e.getDocument());
            }
         } else if (element instanceof IPTDocumentWrapper) {
            // A selected item that wraps a document contributes that document; items of any other
            // type are skipped.
            IPTDocumentWrapper wrapper = (IPTDocumentWrapper) element;
            metaDocuments.add(wrapper.getDocument());
         }
      }
      // The wizard receives the fully built set, so its contents are fixed before the dialog
      // opens.
      PacPublishSelectionWizard wizard = new PacPublishSelectionWizard(metaDocuments);
      WizardDialog wizardDialog = new WizardDialog(shell, wizard);
      // open blocks until the dialog closes, and the default cursor is restored whether it ended
      // with OK or not.
      if (wizardDialog.open() == Dialog.OK) {
         shell.setCursor(null);
      }
      shell.setCursor(null);
   }

}
