package com.ibm.pdp.mdl.meta;

/**
 * Stand-in for the IDE's metadata document: the coordinates of one design file,
 * &lt;project&gt;/&lt;package as folders&gt;/&lt;name&gt;.&lt;type&gt;.
 */
public class Document {

	private final String _project;
	private final String _package;
	private final String _name;
	private final String _metaType;
	private final String _type;

	public Document(String project, String packageName, String name, String metaType, String type) {
		_project = project;
		_package = packageName;
		_name = name;
		_metaType = metaType;
		_type = type;
	}

	public String getProject() {
		return _project;
	}

	public String getPackage() {
		return _package;
	}

	public String getName() {
		return _name;
	}

	public String getMetaType() {
		return _metaType;
	}

	public String getType() {
		return _type;
	}

	/** project|package|name|metaType|type */
	public String getId() {
		return String.join("|", _project, _package, _name, _metaType, _type); //$NON-NLS-1$
	}
}
