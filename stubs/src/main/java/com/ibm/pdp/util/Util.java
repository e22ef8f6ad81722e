package com.ibm.pdp.util;

/**
 * Stand-in for the IDE's utility class: rethrows any throwable unchecked.
 */
public class Util {

	/**
	 * Throws the given throwable, wrapped in a RuntimeException when it is checked. Declared to
	 * return the exception so that callers may write "throw Util.rethrow(e)".
	 */
	public static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		throw new RuntimeException(t);
	}
}
