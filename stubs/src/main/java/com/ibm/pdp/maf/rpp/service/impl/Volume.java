package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access volume read from its design file.
 */
public class Volume extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.volume.Volume {

	public Volume(Document document, Map<String, String> values) {
		super(document, values);
	}
}
