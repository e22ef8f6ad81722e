/*
 * Labels publishing sessions in a history list. Each session gets the publishing plugin's session
 * icon and a localized text built from its title and its date. Any other object gets the unknown
 * icon and label.
 */
package com.ibm.pdp.pac.publishing.provider;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.pac.publishing.dialog.PacDialogLabel;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;

import java.text.DateFormat;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * A PacSessionLabelProvider
 * 
 */
public class PacSessionLabelProvider extends LabelProvider {

	/**
	 * the copyright statement
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** 
	 * {@inheritDoc}
	 */
	public Image getImage(Object object)
	{
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		
		if (object instanceof PacPublishingSession)
		{
			image = PacPublishingPlugin.getDefault().getImage("session");
		}
		
		return image;
	}

	/**
	 * {@inheritDoc} 
	 */
	public String getText(Object object)
	{
		 String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		 
		 if (object instanceof PacPublishingSession)
		 {
			 PacPublishingSession pacPublishingSession = (PacPublishingSession) object;
			 // A question mark takes the place of a missing date, so the message still receives
			 // two arguments.
			 String date = "?";
			 if (pacPublishingSession.getDate() != null)
			 {
				 // Uses medium style for both date and time in the default locale, so the same
				 // session reads differently on machines with other locale settings.
				 date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(pacPublishingSession.getDate());
			 }
			 String args[] = {pacPublishingSession.getTitle(), date};
			 // The title is passed as the first message argument and the formatted date as the
			 // second; the wording around them comes from the dialog label resources.
			 label = PacDialogLabel.getString(PacDialogLabel._HISTORY_SESSION_LABEL, args);
		 }
		 
		 return label;
	}
}
