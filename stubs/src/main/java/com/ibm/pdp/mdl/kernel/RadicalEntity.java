package com.ibm.pdp.mdl.kernel;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's model element with an identity of its own, read from its design file.
 * Its EMF class is the classifier of its package named after it.
 */
public abstract class RadicalEntity extends MinimalEObjectImpl.Container {

	private final EClass _eClass;

	protected final IFile _file;

	protected final Map<String, String> _values;

	private final Document _document;

	protected RadicalEntity(EPackage ePackage, String className, IFile file, Map<String, String> values) {
		_eClass = (EClass) ePackage.getEClassifier(className);
		_file = file;
		_values = values;
		_document = PTStore.document(file);
	}

	/** A copy, for the wrappers. */
	protected RadicalEntity(RadicalEntity entity) {
		_eClass = entity._eClass;
		_file = entity._file;
		_values = entity._values;
		_document = entity._document;
	}

	@Override
	protected EClass eStaticClass() {
		return _eClass;
	}

	public String getName() {
		return _document.getName();
	}

	public String getProject() {
		return _document.getProject();
	}

	public String getPackage() {
		return _document.getPackage();
	}

	/** package|name|metaType|type */
	public String getDesignURI() {
		return PTElement.getDesignURI(getPackage(), getName(), "", _document.getType()); //$NON-NLS-1$
	}

	/** project|package|name|metaType|type */
	public String getDesignId(String project) {
		return project + "|" + getDesignURI(); //$NON-NLS-1$
	}

	/** Changes whenever the design file is written. */
	public String getStateId() {
		return Long.toString(_file.getModificationStamp());
	}

	/** The workspace path of the design file, as seen from the project. */
	public IPath getPath(String project) {
		return new Path(project).append(_file.getProjectRelativePath());
	}

	/**
	 * The highest problem marker severity of this element's design file in the projects of the
	 * given path, -1 when there is none.
	 */
	public int checkMarkers(boolean includeSubtypes, boolean unused, List<String> paths) {
		int max = -1;
		for (String project : paths) {
			IFile file = PTStore.file(project, getPackage(), getName(), _document.getType());
			if (file.exists())
				max = Math.max(max, severity(file, IMarker.PROBLEM, includeSubtypes, IResource.DEPTH_ZERO));
		}
		return max;
	}

	public int findMaxProblemSeverity(String markerType, boolean includeSubtypes, int depth) {
		return severity(_file, markerType, includeSubtypes, depth);
	}

	private static int severity(IFile file, String markerType, boolean includeSubtypes, int depth) {
		try {
			return file.findMaxProblemSeverity(markerType, includeSubtypes, depth);
		} catch (CoreException e) {
			return -1;
		}
	}

	/** The entity that a "@package/name.type" value designates, or null. */
	protected RadicalEntity resolve(String value) {
		Document target = value == null ? null : PTStore.reference(getProject(), value);
		return target == null ? null
				: com.ibm.pdp.explorer.editor.service.PTEditorService.resolveSharedResource(getProject(), target.getPackage(),
						target.getName(), target.getType());
	}
}
