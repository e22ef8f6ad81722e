package com.ibm.pdp.explorer.model.service;

import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacVolume;

/**
 * Stand-in for the IDE's model service: loads the model entity of a design file, looked up along
 * the design path of a project.
 */
public class PTModelService {

	/** The entity, or null when no project of the path holds a readable design file of a loadable type. */
	public static Object resolveResource(String project, String packageName, String name, String type) {
		return load(PTStore.resolve(project, packageName, name, type));
	}

	public static RadicalEntity load(IFile file) {
		Map<String, String> values = PTStore.read(file);
		if (values == null)
			return null;
		switch (file.getFileExtension()) {
		case "pacprogram": //$NON-NLS-1$
			return new PacProgram(file, values);
		case "pacmacro": //$NON-NLS-1$
			return new PacMacro(file, values);
		case "pacvolume": //$NON-NLS-1$
			return new PacVolume(file, values);
		case "pactext": //$NON-NLS-1$
			return new PacText(file, values);
		case "dataelement": //$NON-NLS-1$
			return new DataElement(file, values);
		case "dataaggregate": //$NON-NLS-1$
			return new DataAggregate(file, values);
		case "dataunit": //$NON-NLS-1$
			return new DataUnit(file, values);
		default:
			return null;
		}
	}
}
