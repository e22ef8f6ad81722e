/*
 * JFace action that adds the documents behind a viewer's current selection to the publishing
 * session returned by PacPublishingManager.getSession. The constructor keeps the viewer and takes
 * its label and tooltip from PacPublishingLabel. run reads the selection at call time and expands
 * each location, folder, package or project into its elements. It then passes each element's
 * document to the session's addDocument, showing a wait cursor on the viewer's shell while it
 * works.
 */
package com.ibm.pdp.pac.publishing.action;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.pac.publishing.PacPublishingLabel;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * PAC add to session action
 * 
 */
public class PacAddToSessionAction extends Action {

   public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2014.   All rights reserved.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The action ID
    */
   public static final String _ID = PacAddToSessionAction.class.getName() + "_ID";

   /**
    * The viewer
    */
   private Viewer _viewer;

   /**
    * Constructor
    * @param viewer
    */
   public PacAddToSessionAction(Viewer viewer) {
      // The viewer is only read in run, so the selection handled is the one current when the
      // action fires, not when it is built.
      _viewer = viewer;
      setText(PacPublishingLabel.getString(PacPublishingLabel._ADD_TO_SESSION));
      setToolTipText(getText());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void run() {
      Shell shell = _viewer.getControl().getShell();
      // The wait cursor stays until the reset after the selection loop.
      shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

      // get the elements to add to session
      IStructuredSelection selection = (IStructuredSelection) _viewer.getSelection();
      for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
         Object element = iterator.next();
         // The first matching branch wins, and a selected object matching none of the listed types
         // adds nothing.
         if (element instanceof PTLocation) {
            PTLocation location = (PTLocation) element;
            // A closed location adds nothing; for an opened one, the values of its element map are
            // walked.
            if (location.isOpened()) {
               for (PTElement e : location.getElements().values()) {
                  PacPublishingManager.getSession().addDocument(e.getDocument());
               }
            }
         } else if (element instanceof PTFolder) {
            for (PTElement e : ((PTFolder) element).getElements()) {
               PacPublishingManager.getSession().addDocument(e.getDocument());
            }
         } else if (element instanceof PTPackage) {
            for (PTElement e : ((PTPackage) element).getElements()) {
               PacPublishingManager.getSession().addDocument(e.getDocument());
            }
         } else if (element instanceof PTProject) {
            for (PTElement e : ((PTProject) element).getElements()) {
               PacPublishingManager.getSession().addDocument(e.getDocument());
            }
         } else if (element instanceof PTElement) {
            // A single element selected directly adds only its own document.
            PTElement e = (PTElement) element;
            PacPublishingManager.getSession().addDocument(e.getDocument());
         }
      }
      // Restores the shell's default cursor once every selected item has been handled.
      shell.setCursor(null);
   }
}
