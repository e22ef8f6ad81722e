package com.ibm.pdp.explorer.view.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;

/**
 * Stand-in for the IDE's explorer content provider. The kind chooses the top level under a
 * location: 0 = projects (project, package, folder, element), 1 = packages, 2 = folders, any
 * other value = the elements. With the limit enabled, a node shows at most _LIMIT children.
 */
public class PTElementContentProvider implements ITreeContentProvider {

	protected static final int _LIMIT = 500;

	protected int _kind;

	protected boolean _limitEnabled;

	public PTElementContentProvider(int kind, boolean limitEnabled) {
		_kind = kind;
		_limitEnabled = limitEnabled;
	}

	@Override
	public Object[] getElements(Object input) {
		if (input instanceof List)
			return ((List<?>) input).toArray();
		return getChildren(input);
	}

	@Override
	public Object[] getChildren(Object parent) {
		List<Object> children = new ArrayList<Object>();
		if (parent instanceof PTLocation) {
			PTLocation location = (PTLocation) parent;
			for (PTProject project : location.getProjects()) {
				if (_kind == 0) {
					children.add(project);
					continue;
				}
				for (PTPackage pack : project.getPackages()) {
					if (_kind == 1)
						children.add(pack);
					else if (_kind == 2)
						children.addAll(pack.getFolders());
					else
						children.addAll(pack.getElements());
				}
			}
		} else if (parent instanceof PTProject) {
			children.addAll(((PTProject) parent).getPackages());
		} else if (parent instanceof PTPackage) {
			children.addAll(((PTPackage) parent).getFolders());
		} else if (parent instanceof PTFolder) {
			children.addAll(((PTFolder) parent).getElements());
		}
		if (_limitEnabled && children.size() > _LIMIT)
			children = children.subList(0, _LIMIT);
		return children.toArray();
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
