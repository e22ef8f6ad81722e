package com.ibm.pdp.explorer.model;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's explorer element: a document of a location.
 */
public class PTElement implements IPTElement {

	private final Document _document;

	public PTElement(Document document, PTLocation location) {
		_document = document;
	}

	/** The location-independent design URI: package|name|metaType|type. */
	public static String getDesignURI(String packageName, String name, String metaType, String type) {
		return String.join("|", packageName, name, metaType, type); //$NON-NLS-1$
	}

	public String getDesignURI() {
		return getDesignURI(_document.getPackage(), _document.getName(), _document.getMetaType(), _document.getType());
	}

	@Override
	public Document getDocument() {
		return _document;
	}

	public String getProjectName() {
		return _document.getProject();
	}

	public String getName() {
		return _document.getName();
	}

	/** The design file, or null when it does not exist. */
	public IFile getFile() {
		IFile file = PTStore.file(_document.getProject(), _document.getPackage(), _document.getName(), _document.getType());
		return file.exists() ? file : null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PTElement && ((PTElement) o)._document.getId().equals(_document.getId());
	}

	@Override
	public int hashCode() {
		return _document.getId().hashCode();
	}
}
