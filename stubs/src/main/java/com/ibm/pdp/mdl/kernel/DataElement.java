package com.ibm.pdp.mdl.kernel;

import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;

/**
 * Stand-in for the IDE's data element: its description holds one Pacbase extension, made of the
 * "usage" (a PacDataElementInternalUsageValues name without "_" and "_LITERAL") and the "parent"
 * reference of the design file.
 */
public class DataElement extends RadicalEntity {

	public DataElement(IFile file, Map<String, String> values) {
		super(KernelPackage.eINSTANCE, "DataElement", file, values); //$NON-NLS-1$
	}

	public DataDescription getDataDescription() {
		DataDescription description = new DataDescription();
		String usage = _values.get("usage"); //$NON-NLS-1$
		if (usage != null) {
			PacDataElementInternalUsageValues value = PacDataElementInternalUsageValues.valueOf("_" + usage.trim() + "_LITERAL"); //$NON-NLS-1$ //$NON-NLS-2$
			description.getExtensions().add(new PacDataElementDescription(value, (DataElement) resolve(_values.get("parent")))); //$NON-NLS-1$
		}
		return description;
	}
}
