/*
 * Wraps one PacPublishingPattern that holds the publishing criteria, and exposes each criterion
 * through a getter and setter that read and write the pattern's public fields directly. The string
 * and collection getters replace a null field with an empty string, list, set or map and store it
 * back, so after the first call they return a non-null value. A private set of document ids keeps
 * the document list free of duplicates. That set and the list stay in step only when documents go
 * through addDocument and removeDocument, not through the list returned by getDocuments. duplicate
 * rebuilds a new session from these getters and setters.
 */
package com.ibm.pdp.pac.publishing.model;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a publishing session  
 *
 */
public class PacPublishingSession {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
    /**
     * Unlike the other criteria, the date is kept on the session itself rather than in the
     * pattern, and it stays null until setDate is called.
     */
    private Date _date;  

	
	// Publishing criteria
	private PacPublishingPattern _pattern;

	// Helper set of the ids of the documents in the document list
	private Set<String> _designIds = null;
	

	/**
	 * Constructor
	 * 
	 */
	public PacPublishingSession() {
		// A new pattern starts with null enums, a false reference flag, and null strings and
		// collections until their getters first run.
		_pattern = new PacPublishingPattern();
	}

	
    public Date getDate() {
		return _date;
	}


	public void setDate(Date date) {
		_date = date;
	}


	public String getTitle() {
		// The empty string is written back into the pattern, so reading the title changes the
		// stored state. For example, duplicate then copies "" rather than null.
		if (_pattern._title==null)  {
			_pattern._title = ""; //$NON-NLS-1$
		}
		return _pattern._title;
	}


	public void setTitle(String title) {
		_pattern._title = title;
	}


	
	public boolean getSerializeRef() {
		return _pattern._serializeRef;
	}


	public void setSerializeRef(boolean serializeRef) {
		_pattern._serializeRef = serializeRef;
	}


	/**
	 * The enum getters have no default and return null until the matching setter has been called.
	 */
	public PacPublishingPattern.OutputFormat getOutputFormat() {
		return _pattern._outputFormat;
	}


	public void setOutputFormat(PacPublishingPattern.OutputFormat outputFormat) {
		_pattern._outputFormat = outputFormat;
	}


	public PacPublishingPattern.OutputStructure getOutputStructure() {
		return _pattern._outputStructure;
	}


	public void setOutputStructure(PacPublishingPattern.OutputStructure outputStructure) {
		_pattern._outputStructure = outputStructure;
	}


	public PacPublishingPattern.OutputTarget getOutputTarget() {
		return _pattern._outputTarget;
	}


	public void setOutputTarget(PacPublishingPattern.OutputTarget outputTarget) {
		_pattern._outputTarget = outputTarget;
	}


	public String getFileLocalFolder() {
		if (_pattern._fileLocalFolder==null)  {
			_pattern._fileLocalFolder = ""; //$NON-NLS-1$
		}
		return _pattern._fileLocalFolder;
	}


	public void setFileLocalFolder(String fileLocalFolder) {
		_pattern._fileLocalFolder = fileLocalFolder;
	}


	public String getFileLocalName() {
		if (_pattern._fileLocalName==null)  {
			_pattern._fileLocalName = ""; //$NON-NLS-1$
		}
		return _pattern._fileLocalName;
	}


	public void setFileLocalName(String fileLocalName) {
		_pattern._fileLocalName = fileLocalName;
	}


	public String getFileExternalName() {
		if (_pattern._fileExternalName==null)  {
			_pattern._fileExternalName = ""; //$NON-NLS-1$
		}
		return _pattern._fileExternalName;
	}


	public void setFileExternalName(String fileExternalName) {
		_pattern._fileExternalName = fileExternalName;
	}


	public String getFolderLocalName() {
		if (_pattern._folderLocalName==null)  {
			_pattern._folderLocalName = ""; //$NON-NLS-1$
		}
		return _pattern._folderLocalName;
	}


	public void setFolderLocalName(String folderLocalName) {
		_pattern._folderLocalName = folderLocalName;
	}


	public String getFolderExternalName() {
		if (_pattern._folderExternalName==null)  {
			_pattern._folderExternalName = ""; //$NON-NLS-1$
		}
		return _pattern._folderExternalName;
	}


	public void setFolderExternalName(String folderExternalName) {
		_pattern._folderExternalName = folderExternalName;
	}


	public PTLocation getEditableLocation() {
		// Builds a new location on each call and wraps every document in the current publishing
		// list in a PTElement. Documents added to the list after the call are not in the returned
		// location.
		PTLocation location = new PTLocation("Publishing"); //$NON-NLS-1$
		location.open(false, false);
		for (Document metaDocument : getDocuments()) {
			PTElement wrapper = new PTElement(metaDocument, location);
			location.addElement(wrapper);
		}
		return location;
	}

	
	/**
	 * @return the list of documents to be published
	 */
	public List<Document> getDocuments() {
		// The list is created on first access. Callers can keep and change it, but changes made
		// that way skip the id set used by addDocument.
		if (_pattern._metaDocuments == null) {
			_pattern._metaDocuments = new ArrayList<Document>();
		}
		return _pattern._metaDocuments;
	}



	private Set<String> getDesignIds() {
		if (_designIds == null) {
			_designIds = new HashSet<String>();
		}
		return _designIds;
	}


	/**
	 * Adds the specified document to the publishing list, unless already present
	 * 
	 * @param metaDocument the document to add
	 */
	public void addDocument(Document metaDocument) {
		// Duplicates are detected by id, not by object identity. For example, adding document A
		// with id "x" and then document B with id "x" leaves only A in the list.
		if (!getDesignIds().contains(metaDocument.getId())) {
			getDesignIds().add(metaDocument.getId());
			getDocuments().add(metaDocument);
		}
	}

	/**
	 * Removes the specified document from the publishing list 
	 * 
	 * @param metaDocument the document to remove
	 */
	public void removeDocument(Document metaDocument) {
		// The id is dropped from the helper set so that a document with the same id can be added
		// again later.
		getDesignIds().remove(metaDocument.getId());
		getDocuments().remove(metaDocument);
	}


	public Set<String> getCheckedClasses() {
		if (_pattern._checkedClasses == null) {
			_pattern._checkedClasses = new HashSet<String>();
		}
		return _pattern._checkedClasses;
	}

	public Map<String, Set<String>> getCheckedFeatures() {
		// Maps a class name to the set of feature type names checked for that class. The map is
		// created empty on first access.
		if (_pattern._checkedFeatures == null) {
			_pattern._checkedFeatures = new HashMap<String, Set<String>>();
		}
		return _pattern._checkedFeatures;
	}

	
	
	// ===========================
	// Miscellaneous
	// ===========================

	public PacPublishingSession duplicate() {
		// The copy shares the same Document objects. putAll copies only the map entries, so the
		// feature sets inside the map are shared by both sessions.
		PacPublishingSession duplicate = new PacPublishingSession();
		
		duplicate.setDate(getDate());
		duplicate.setTitle(getTitle());
		duplicate.setSerializeRef(getSerializeRef());
		
		// Going through addDocument rebuilds the id set of the copy as well as its list.
		for (Document metaDocument : getDocuments()) {
			duplicate.addDocument(metaDocument);
		}
		
		duplicate.getCheckedClasses().addAll(getCheckedClasses());
		duplicate.getCheckedFeatures().putAll(getCheckedFeatures());
		
		duplicate.setOutputFormat(getOutputFormat());
		duplicate.setOutputStructure(getOutputStructure());
		duplicate.setOutputTarget(getOutputTarget());
		
		// These getters turn null into "", so the copy never holds null here, and any null field
		// of this session also becomes "" as a side effect.
		duplicate.setFileLocalFolder(getFileLocalFolder());
		duplicate.setFileLocalName(getFileLocalName());
		duplicate.setFileExternalName(getFileExternalName());
		duplicate.setFolderLocalName(getFolderLocalName());
		duplicate.setFolderExternalName(getFolderExternalName());
		
		return duplicate;
	}

}
