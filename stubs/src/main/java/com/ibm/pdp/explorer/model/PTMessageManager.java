package com.ibm.pdp.explorer.model;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the IDE's message manager: each message goes to the platform log and opens a
 * (non-blocking) JFace dialog.
 */
public class PTMessageManager {

	public static void handleErrors(String title, IStatus status) {
		Platform.getLog(PTMessageManager.class).log(status);
		ErrorDialog dialog = new ErrorDialog(Display.getDefault().getActiveShell(), title, null, status,
				IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	public static void handleInformation(String message) {
		Platform.getLog(PTMessageManager.class).log(Status.info(message));
		MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(), "Information", null, message, //$NON-NLS-1$
				MessageDialog.INFORMATION, 0, IDialogConstants.OK_LABEL);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}
}
