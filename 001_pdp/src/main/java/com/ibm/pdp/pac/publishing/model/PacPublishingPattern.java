package com.ibm.pdp.pac.publishing.model;

import com.ibm.pdp.mdl.meta.Document;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a publishing criteria
 *
 */
public class PacPublishingPattern {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	/**
	 * Output format options
	 *
	 */
	public enum OutputFormat {
		_XML,
		_HTML_FORM,
		_HTML_LIST,
		_CSV
	}



	/**
	 * Output structure options
	 *
	 */
	public enum OutputStructure {
		_FILE,
		_FOLDER
	}



	/**
	 * Output target options
	 *
	 */
	public enum OutputTarget {
		_LOCAL,
		_EXTERNAL 
	}
	
	// Session title (single line)
	public String _title; 

	// ----------------------------------------
	// The list of documents to be published. 
	// Those documents only are published.
	public List<Document> _metaDocuments;
	
	// Criteria to generate references
	public boolean _serializeRef;


	//----------------------------------------
	// Filtering applied for the publication.
	// The map is class name -> set of feature type names
	public Set<String> _checkedClasses;
	/**
	 * Keys are class names. Both this map and _checkedClasses stay null until they are first read
	 * through PacPublishingSession.
	 */
	public Map<String, Set<String>> _checkedFeatures;


	//-------------------------------------
	// Output parameters
	public OutputFormat _outputFormat;
	/**
	 * The output enums have no default and stay null until set. The session getters return them
	 * unchanged, so callers must handle null.
	 */
	public OutputStructure _outputStructure;
	public OutputTarget _outputTarget;
	/**
	 * These names start as null. The session getters store an empty string in place of null and
	 * return it.
	 */
	public String _fileLocalFolder;
	public String _fileLocalName;
	public String _fileExternalName;
	public String _folderLocalName;
	public String _folderExternalName;
	
}
