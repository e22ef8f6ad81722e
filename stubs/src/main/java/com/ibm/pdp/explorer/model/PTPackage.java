package com.ibm.pdp.explorer.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Stand-in for the IDE's explorer package: the elements of one package of a project.
 */
public class PTPackage {

	private final PTLocation _location;

	private final String _project;

	private final String _name;

	PTPackage(PTLocation location, String project, String name) {
		_location = location;
		_project = project;
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public List<PTElement> getElements() {
		List<PTElement> elements = new ArrayList<PTElement>();
		for (PTElement element : _location.getElements().values())
			if (element.getProjectName().equals(_project) && element.getDocument().getPackage().equals(_name))
				elements.add(element);
		return elements;
	}

	public List<PTFolder> getFolders() {
		TreeSet<String> types = new TreeSet<String>();
		for (PTElement element : getElements())
			types.add(element.getDocument().getType());
		List<PTFolder> folders = new ArrayList<PTFolder>();
		for (String type : types)
			folders.add(new PTFolder(this, type));
		return folders;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PTPackage && ((PTPackage) o)._location == _location && ((PTPackage) o)._project.equals(_project)
				&& ((PTPackage) o)._name.equals(_name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_location, _project, _name);
	}
}
