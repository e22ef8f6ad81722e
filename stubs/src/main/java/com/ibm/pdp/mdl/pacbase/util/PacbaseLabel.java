package com.ibm.pdp.mdl.pacbase.util;

/**
 * Stand-in for the IDE's Pacbase type labels.
 */
public class PacbaseLabel {

	public static String _PAC_PROGRAM_TYPE = "Program"; //$NON-NLS-1$
	public static String _PAC_DIALOG_TYPE = "Dialog"; //$NON-NLS-1$
	public static String _PAC_SERVER_TYPE = "Server"; //$NON-NLS-1$
	public static String _PAC_MACRO_TYPE = "Macro"; //$NON-NLS-1$
	public static String _PAC_TEXT_TYPE = "Text"; //$NON-NLS-1$
	public static String _PAC_DATA_UNIT_TYPE = "Data Structure"; //$NON-NLS-1$
	public static String _PAC_DATA_AGGREGATE_TYPE = "Segment"; //$NON-NLS-1$
	public static String _PAC_DATA_ELEMENT_TYPE = "Data Element"; //$NON-NLS-1$
	public static String _PAC_SCREEN_TYPE = "Screen"; //$NON-NLS-1$
	public static String _PAC_REPORT_TYPE = "Report"; //$NON-NLS-1$
	public static String _PAC_DIALOG_SERVER_TYPE = "Dialog Server"; //$NON-NLS-1$
	public static String _PAC_BLOCK_BASE_TYPE = "Block Base"; //$NON-NLS-1$
	public static String _PAC_LIBRARY_TYPE = "Library"; //$NON-NLS-1$
}
