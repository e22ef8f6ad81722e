package com.ibm.pdp.explorer.nature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.pdp.explorer.model.PTStore;

/**
 * Stand-in for the IDE's design project nature: an open project holding a ".pdppath" file
 * ("location=&lt;design location&gt;", optional "requires=&lt;project&gt;;...") is a design project.
 */
public class PTNature {

	private final String _location;

	private final List<String> _paths;

	private PTNature(String location, List<String> paths) {
		_location = location;
		_paths = paths;
	}

	public static PTNature getNature(String projectName) {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		Map<String, String> values = project.isOpen() ? PTStore.read(project.getFile(".pdppath")) : null; //$NON-NLS-1$
		if (values == null)
			return null;
		List<String> paths = new ArrayList<String>();
		paths.add(projectName);
		for (String required : values.getOrDefault("requires", "").split(";")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (!required.isBlank())
				paths.add(required.trim());
		return new PTNature(values.getOrDefault("location", "Design"), paths); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The design path of a project: itself, then the projects it requires; empty for other projects. */
	public static List<String> getPaths(String projectName) {
		PTNature nature = getNature(projectName);
		return nature == null ? Collections.<String> emptyList() : nature._paths;
	}

	public String getLocation() {
		return _location;
	}
}
