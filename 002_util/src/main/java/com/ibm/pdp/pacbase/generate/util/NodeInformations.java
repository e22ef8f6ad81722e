package com.ibm.pdp.pacbase.generate.util;

/**
 * Node tag information: a tag and the lines of the generated source that it covers
 * 
 */
public class NodeInformations {

	private String _tag;

	private int _beginLine;

	private int _endLine;

	public NodeInformations(String tag, int beginLine, int endLine) {
		_tag = tag;
		_beginLine = beginLine;
		_endLine = endLine;
	}

	public String getTag() {
		return _tag;
	}

	public int getBeginLine() {
		return _beginLine;
	}

	public int getEndLine() {
		return _endLine;
	}
}
