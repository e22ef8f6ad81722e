package com.ibm.pdp.explorer.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.IPTLocation;

/**
 * Stand-in for the IDE's design location: its elements by document id, and the projects,
 * packages and folders (one per element type in a package) that they form.
 */
public class PTLocation implements IPTLocation {

	private final String _name;

	private boolean _opened;

	private final Map<String, PTElement> _elements = new LinkedHashMap<String, PTElement>();

	public PTLocation(String name) {
		_name = name;
	}

	/** Opens the location; the flags (load, refresh) have no use here. */
	public void open(boolean load, boolean refresh) {
		_opened = true;
	}

	public boolean isOpened() {
		return _opened;
	}

	public void addElement(PTElement element) {
		_elements.put(element.getDocument().getId(), element);
	}

	public Map<String, PTElement> getElements() {
		return _elements;
	}

	public IPTElement getElement(String id) {
		return _elements.get(id);
	}

	public List<PTElement> getByDesignURI(String designURI) {
		List<PTElement> elements = new ArrayList<PTElement>();
		for (PTElement element : _elements.values())
			if (element.getDesignURI().equals(designURI))
				elements.add(element);
		return elements;
	}

	public List<PTProject> getProjects() {
		List<PTProject> projects = new ArrayList<PTProject>();
		TreeSet<String> names = new TreeSet<String>();
		for (PTElement element : _elements.values())
			names.add(element.getProjectName());
		for (String name : names)
			projects.add(new PTProject(this, name));
		return projects;
	}

	@Override
	public String toString() {
		return _name;
	}
}
