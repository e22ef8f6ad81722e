/*
 * Radio-button action that sets the sort mode of a publish-order wizard page to one fixed value.
 * Each instance holds one mode: 1 for name, 2 for package, 3 for project or 4 for folder. Its
 * label comes from PTViewLabel, and run pushes the mode to the page through setSortMode when it
 * differs from the page's current one.
 */
package com.ibm.pdp.pac.publishing.action;

import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.pac.publishing.wizard.page.PacPublishOrderWizardPage;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Publish document order sort action
 * 
 */
public class PacSortAction extends Action {

   public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2014.   All rights reserved.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The action ID
    */
   public static final String _ID = PacSortAction.class.getName() + "_ID";

   /**
    * The sort mode applied by this action
    */
   private final int _sortMode;

   /**
    * The wizard page
    */
   private final PacPublishOrderWizardPage _wizardPage;

   /**
    * Constructor
    * @param wizardPage
    * @param sortMode
    */
   public PacSortAction(PacPublishOrderWizardPage wizardPage, int sortMode) {
      // The empty text is filled from the mode below; AS_RADIO_BUTTON makes the item a radio
      // choice.
      super("", AS_RADIO_BUTTON); //$NON-NLS-1$
      _sortMode = sortMode;
      // sort modes: 1 = name, 2 = package, 3 = project, 4 = folder
      if (_sortMode == 1) {
         setText(PTViewLabel.getString(PTViewLabel._SORT_BY_NAME));
      } else if (_sortMode == 2) {
         setText(PTViewLabel.getString(PTViewLabel._SORT_BY_PACKAGE));
      } else if (_sortMode == 3) {
         setText(PTViewLabel.getString(PTViewLabel._SORT_BY_PROJECT));
      } else if (_sortMode == 4) {
         setText(PTViewLabel.getString(PTViewLabel._SORT_BY_FOLDER));
      }
      // A mode outside 1 to 4 leaves the text and tooltip empty.
      setToolTipText(getText());
      _wizardPage = wizardPage;
   }

   /**
    * Run the sort menu
    * {@inheritDoc}
    */
   @Override
   public void run() {
      // The active shell of the default display is used because the action holds no viewer.
      Shell activeShell = Display.getDefault().getActiveShell();
      activeShell.setCursor(activeShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      // setSortMode is called only on a change: a page on mode 2 run with an action of mode 2 is
      // left alone, while an action of mode 3 switches it to project.
      if (_wizardPage.getSortMode() != _sortMode) {
         _wizardPage.setSortMode(_sortMode);
      }
      // The default cursor is restored whether or not the mode changed.
      activeShell.setCursor(null);
   }
}
