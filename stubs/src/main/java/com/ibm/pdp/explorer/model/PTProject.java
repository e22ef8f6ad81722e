package com.ibm.pdp.explorer.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Stand-in for the IDE's explorer project: the elements of one project in a location.
 */
public class PTProject {

	private final PTLocation _location;

	private final String _name;

	PTProject(PTLocation location, String name) {
		_location = location;
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public List<PTElement> getElements() {
		List<PTElement> elements = new ArrayList<PTElement>();
		for (PTElement element : _location.getElements().values())
			if (element.getProjectName().equals(_name))
				elements.add(element);
		return elements;
	}

	public List<PTPackage> getPackages() {
		TreeSet<String> names = new TreeSet<String>();
		for (PTElement element : getElements())
			names.add(element.getDocument().getPackage());
		List<PTPackage> packages = new ArrayList<PTPackage>();
		for (String name : names)
			packages.add(new PTPackage(_location, _name, name));
		return packages;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PTProject && ((PTProject) o)._location == _location && ((PTProject) o)._name.equals(_name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_location, _name);
	}
}
