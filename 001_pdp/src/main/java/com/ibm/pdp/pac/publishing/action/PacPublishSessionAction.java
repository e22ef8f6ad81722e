/*
 * Action that opens PacPublishSessionWizard in a WizardDialog on the viewer's shell, with a wait
 * cursor set while the dialog is up. Nothing from the viewer's selection is passed to the wizard;
 * the viewer only supplies the parent shell.
 */
package com.ibm.pdp.pac.publishing.action;

import com.ibm.pdp.pac.publishing.PacPublishingLabel;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.wizard.PacPublishSessionWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * PAC publish session action
 * 
 */
public class PacPublishSessionAction extends Action {

   public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2014.   All rights reserved.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The action ID
    */
   public static final String _ID = PacPublishSessionAction.class.getName() + "_ID";

   /**
    * The viewer
    */
   private Viewer _viewer;

   /**
    * Constructor
    * @param viewer
    */
   public PacPublishSessionAction(Viewer viewer) {
      // The viewer is kept only so that run can find its shell.
      _viewer = viewer;
      setText(PacPublishingLabel.getString(PacPublishingLabel._PUBLISH_SESSION));
      setToolTipText(getText());
      setImageDescriptor(PacPublishingPlugin.getDefault().getImageDescriptor("session"));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void run() {
      Shell shell = _viewer.getControl().getShell();
      shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

      // run the publish session wizard
      PacPublishSessionWizard wizard = new PacPublishSessionWizard();
      // A new wizard and dialog are built on each run, so no wizard state carries over between
      // invocations.
      WizardDialog wizardDialog = new WizardDialog(shell, wizard);
      // open blocks until the dialog closes, after which the default cursor is restored on either
      // outcome.
      if (wizardDialog.open() == Dialog.OK) {
         shell.setCursor(null);
      }
      shell.setCursor(null);
   }

}
