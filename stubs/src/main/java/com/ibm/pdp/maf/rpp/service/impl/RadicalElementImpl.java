package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the common part of the model access elements read from a design file.
 */
public abstract class RadicalElementImpl implements RadicalElement {

	protected final Document _document;

	protected final Map<String, String> _values;

	protected RadicalElementImpl(Document document, Map<String, String> values) {
		_document = document;
		_values = values;
	}

	@Override
	public String getName() {
		return _document.getName();
	}

	@Override
	public String getProject() {
		return _document.getProject();
	}

	@Override
	public String getPackage() {
		return _document.getPackage();
	}

	@Override
	public String getLabel() {
		return _values.get("label"); //$NON-NLS-1$
	}
}
