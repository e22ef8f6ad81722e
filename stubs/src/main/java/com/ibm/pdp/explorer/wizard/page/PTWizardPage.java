package com.ibm.pdp.explorer.wizard.page;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the IDE's wizard page: routes the button and text events of the page to
 * handleButtonSelected and handleModifyText, and holds the page's preference node.
 */
public abstract class PTWizardPage extends WizardPage {

	/** The preference node, set by the subclass. */
	protected IEclipsePreferences _prefs;

	protected PTWizardPage(String pageName) {
		super(pageName);
	}

	/** The context help id of the page. */
	protected String getContextId() {
		return null;
	}

	/** The IDE's help system is not part of the stand-in: the context id is only kept on the control. */
	protected void setHelp(Control control) {
		control.setData("contextId", getContextId()); //$NON-NLS-1$
	}

	protected void addSelectionListener(Button button) {
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}

	protected void addModifyListener(Text text) {
		text.addModifyListener(e -> handleModifyText(e));
	}

	protected void handleButtonSelected(SelectionEvent e) {
	}

	protected void handleModifyText(ModifyEvent e) {
	}
}
