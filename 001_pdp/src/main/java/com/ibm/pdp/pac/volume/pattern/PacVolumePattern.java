package com.ibm.pdp.pac.volume.pattern;

/**
 * Represents the output criteria of a volume generation
 *
 */
public class PacVolumePattern {

	/**
	 * Output format options
	 */
	public enum OutputFormat {
		_XML,
		_HTML
	}

	/**
	 * Output target options
	 */
	public enum OutputTarget {
		_LOCAL,
		_EXTERNAL
	}

	public OutputFormat _outputFormat;
	public OutputTarget _outputTarget;
	public String _fileLocalFolder;
	public String _fileLocalName;
	public String _fileExternalName;

}
