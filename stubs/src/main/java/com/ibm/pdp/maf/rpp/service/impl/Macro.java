package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access macro read from its design file.
 */
public class Macro extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.macro.Macro {

	public Macro(Document document, Map<String, String> values) {
		super(document, values);
	}

	@Override
	public String getSource() {
		return _values.get("source"); //$NON-NLS-1$
	}
}
