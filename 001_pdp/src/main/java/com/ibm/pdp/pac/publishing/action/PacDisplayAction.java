/*
 * Check-box action that toggles one flag in the display mode of a publish-order wizard page. Each
 * instance holds one flag: 4 for project, 8 for package or 16 for label. run either clears or sets
 * that bit through the page's getDisplayMode and setDisplayMode, so several instances can switch
 * their own bits in one shared mode value.
 */
package com.ibm.pdp.pac.publishing.action;

import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishOrderWizardPage;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * PAC display action
 * 
 */
public class PacDisplayAction extends Action {

   public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2014.   All rights reserved.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The action ID
    */
   public static final String _ID = PacDisplayAction.class.getName() + "_ID";

   /**
    * The display mode flag toggled by this action
    */
   private int _displayMode;

   /**
    * The wizard page
    */
   private final PacPublishOrderWizardPage _wizardPage;

   /**
    * Constructor
    * @param wizardPage
    * @param displayMode
    */
   public PacDisplayAction(PacPublishOrderWizardPage wizardPage, int displayMode) {
      // The empty text is replaced below from the flag; AS_CHECK_BOX makes the item show a checked
      // state.
      super("", AS_CHECK_BOX); //$NON-NLS-1$
      _displayMode = displayMode;
      // display mode flags: 4 = project, 8 = package, 16 = label
      if (_displayMode == 4) {
         setText(PTViewLabel.getString(PTViewLabel._PROJECT));
      } else if (_displayMode == 8) {
         setText(PTViewLabel.getString(PTViewLabel._PACKAGE));
      } else if (_displayMode == 16) {
         setText(PTViewLabel.getString(PTViewLabel._LABEL));
      }
      // A flag other than 4, 8 or 16 leaves the text and tooltip empty.
      setToolTipText(getText());
      // Every instance gets the same id, whatever its flag.
      setId(_ID);
      _wizardPage = wizardPage;
   }

   /**
    * Run the display menu
    * {@inheritDoc}
    */
   @Override
   public void run() {
      // The active shell of the default display is used because the action holds no viewer.
      Shell activeShell = Display.getDefault().getActiveShell();
      activeShell.setCursor(activeShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      // For a page mode of 12 (project and package) and a flag of 8, 12 & 8 equals 8, so the bit
      // is cleared: 12 - 8 = 4. For a mode of 4, the test fails and 4 + 8 = 12 sets it.
      if ((_wizardPage.getDisplayMode() & _displayMode) == (_displayMode)) {
         _wizardPage.setDisplayMode(_wizardPage.getDisplayMode() - _displayMode);
      } else {
         _wizardPage.setDisplayMode(_wizardPage.getDisplayMode() + _displayMode);
      }
      activeShell.setCursor(null);
   }
}
