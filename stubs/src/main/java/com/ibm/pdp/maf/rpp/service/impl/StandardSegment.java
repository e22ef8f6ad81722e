package com.ibm.pdp.maf.rpp.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access segment read from its design file ("elements=@...;@...").
 */
public class StandardSegment extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.segment.StandardSegment {

	public StandardSegment(Document document, Map<String, String> values) {
		super(document, values);
	}

	@Override
	public List<com.ibm.pdp.maf.rpp.pac.dataelement.DataElement> getDataElements() {
		List<com.ibm.pdp.maf.rpp.pac.dataelement.DataElement> elements = new ArrayList<com.ibm.pdp.maf.rpp.pac.dataelement.DataElement>();
		for (String value : _values.getOrDefault("elements", "").split(";")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			RadicalElement element = MAFModelManager.resolve(getProject(), value);
			if (element instanceof com.ibm.pdp.maf.rpp.pac.dataelement.DataElement)
				elements.add((com.ibm.pdp.maf.rpp.pac.dataelement.DataElement) element);
		}
		return elements;
	}
}
