package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's data element internal usages.
 */
public enum PacDataElementInternalUsageValues {
	_INHERITED_LITERAL, _DISPLAY_LITERAL, _PACKED_LITERAL, _BINARY_LITERAL
}
