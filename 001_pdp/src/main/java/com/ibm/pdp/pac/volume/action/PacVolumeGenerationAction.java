package com.ibm.pdp.pac.volume.action;

import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.pac.volume.wizard.PacVolumeGenerationWizard;
import com.ibm.pdp.pac.volume.wizard.PacVolumeWizardLabel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The volume generation action: opens the volume generation wizard on one volume
 * 
 */
public class PacVolumeGenerationAction extends Action {

	// the document of the volume
	private Document _metaDocument;

	/**
	 * Constructor
	 * 
	 * @param metaDocument The document of the volume to generate
	 */
	public PacVolumeGenerationAction(Document metaDocument) {
		_metaDocument = metaDocument;
		setText(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._VOLUME_WIZARD_TITLE));
	}

	/**
	 * Loads the volume from the model and opens the wizard on it. The dialog blocks until the
	 * wizard is closed; the generation itself runs afterwards as a job.
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		PacVolume volume = (PacVolume) PTModelService.resolveResource(_metaDocument.getProject(), _metaDocument.getPackage(),
				_metaDocument.getName(), _metaDocument.getType());
		WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), new PacVolumeGenerationWizard(volume));
		dialog.open();
	}
}
