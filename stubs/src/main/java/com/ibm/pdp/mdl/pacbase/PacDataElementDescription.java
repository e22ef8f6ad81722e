package com.ibm.pdp.mdl.pacbase;

import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;

/**
 * Stand-in for the IDE's Pacbase data element description: the internal usage and the parent.
 */
public class PacDataElementDescription extends DataDescriptionExtension {

	private final PacDataElementInternalUsageValues _internalUsage;

	private final DataElement _parent;

	public PacDataElementDescription(PacDataElementInternalUsageValues internalUsage, DataElement parent) {
		_internalUsage = internalUsage;
		_parent = parent;
	}

	public PacDataElementInternalUsageValues getInternalUsage() {
		return _internalUsage;
	}

	public DataElement getParent() {
		return _parent;
	}
}
