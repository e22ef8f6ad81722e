package com.ibm.pdp.trace;

/**
 * Stand-in for the IDE's trace manager: the trace level of a component is read from the system
 * property "pdp.trace.&lt;component&gt;" (0 when unset).
 */
public class PTTraceManager {

	private static final PTTraceManager _instance = new PTTraceManager();

	public static PTTraceManager getInstance() {
		return _instance;
	}

	public int getTraceLevel(String component) {
		return Integer.getInteger("pdp.trace." + component, 0); //$NON-NLS-1$
	}
}
