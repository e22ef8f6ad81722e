package com.ibm.pdp.mdl.pacbase;

/**
 * Stand-in for the IDE's skeleton languages: the literal is "_" and the language letter.
 */
public enum PacSkeletonLanguageValues {
	_E_LITERAL, _F_LITERAL;

	public String getLiteral() {
		return name().substring(0, 2);
	}
}
