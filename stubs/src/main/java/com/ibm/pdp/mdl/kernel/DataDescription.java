package com.ibm.pdp.mdl.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's data description: its extensions.
 */
public class DataDescription {

	private final List<DataDescriptionExtension> _extensions = new ArrayList<DataDescriptionExtension>();

	public List<DataDescriptionExtension> getExtensions() {
		return _extensions;
	}
}
