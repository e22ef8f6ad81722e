package com.ibm.pdp.pacbase.generate.util;

/**
 * Raised when a generation has to stop
 * 
 */
public class InterruptedGeneratorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InterruptedGeneratorException(String message) {
		super(message);
	}
}
