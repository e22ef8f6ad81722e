package com.ibm.pdp.maf.rpp.service.impl;

import java.util.Map;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access text read from its design file.
 */
public class Text extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.text.Text {

	public Text(Document document, Map<String, String> values) {
		super(document, values);
	}
}
