package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.service.IMAFModelService;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's model access manager: reads the elements from their design files. The
 * element classes carry the simple name of the interface they implement.
 */
public class MAFModelManager implements IMAFModelService {

	private static final MAFModelManager _instance = new MAFModelManager();

	public static IMAFModelService getServiceInstance() {
		return _instance;
	}

	@Override
	public RadicalElement getRadicalElement(String project, String packageName, String metaType, String name, String type) {
		Document document = new Document(project, packageName, name, metaType, type);
		Map<String, String> values = PTStore.read(PTStore.file(project, packageName, name, type));
		if (values == null)
			return null;
		switch (type) {
		case "pacprogram": //$NON-NLS-1$
			return new Program(document, values);
		case "pacmacro": //$NON-NLS-1$
			return new Macro(document, values);
		case "dataelement": //$NON-NLS-1$
			return new DataElement(document, values);
		case "dataaggregate": //$NON-NLS-1$
			return new StandardSegment(document, values);
		case "pactext": //$NON-NLS-1$
			return new Text(document, values);
		case "pacvolume": //$NON-NLS-1$
			return new Volume(document, values);
		default:
			return null;
		}
	}

	/** The element that a "@package/name.type" value designates from a project, or null. */
	static RadicalElement resolve(String project, String value) {
		Document target = value == null ? null : PTStore.reference(project, value);
		return target == null ? null
				: _instance.getRadicalElement(target.getProject(), target.getPackage(), "", target.getName(), target.getType()); //$NON-NLS-1$
	}
}
