package com.ibm.pdp.explorer.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;

/**
 * Stand-in for the IDE's facet: the design types it accepts, their display names and label
 * provider.
 */
public class PTFacet {

	private final Map<String, String> _types = new LinkedHashMap<String, String>();

	private final PTFacetLabelProvider _labelProvider = new PTFacetLabelProvider();

	PTFacet(String... typesAndNames) {
		for (int i = 0; i < typesAndNames.length; i += 2)
			_types.put(typesAndNames[i], typesAndNames[i + 1]);
	}

	public boolean accept(String type) {
		return _types.containsKey(type);
	}

	public String getTypeDisplayName(String type) {
		return _types.getOrDefault(type, type);
	}

	public PTFacetLabelProvider getLabelProvider(String type) {
		return accept(type) ? _labelProvider : null;
	}
}
