package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access data element read from its design file.
 */
public class DataElement extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.dataelement.DataElement {

	public DataElement(Document document, Map<String, String> values) {
		super(document, values);
	}

	@Override
	public String getFormat() {
		return _values.get("format"); //$NON-NLS-1$
	}

	@Override
	public com.ibm.pdp.maf.rpp.pac.dataelement.DataElement getParent() {
		return (com.ibm.pdp.maf.rpp.pac.dataelement.DataElement) MAFModelManager.resolve(getProject(), _values.get("parent")); //$NON-NLS-1$
	}
}
