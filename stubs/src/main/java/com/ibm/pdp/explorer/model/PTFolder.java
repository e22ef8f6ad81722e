package com.ibm.pdp.explorer.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the IDE's explorer folder: the elements of one type in a package.
 */
public class PTFolder {

	private final PTPackage _package;

	private final String _type;

	PTFolder(PTPackage pack, String type) {
		_package = pack;
		_type = type;
	}

	public String getDisplayName() {
		PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
		return facet == null ? _type : facet.getTypeDisplayName(_type);
	}

	public List<PTElement> getElements() {
		List<PTElement> elements = new ArrayList<PTElement>();
		for (PTElement element : _package.getElements())
			if (element.getDocument().getType().equals(_type))
				elements.add(element);
		return elements;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PTFolder && ((PTFolder) o)._package.equals(_package) && ((PTFolder) o)._type.equals(_type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_package, _type);
	}
}
