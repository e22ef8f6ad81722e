package com.ibm.pdp.util.performance;

/**
 * Stand-in for the IDE's performance counters: enabled by the system property
 * "pdp.performance=true"; the times given to it are not kept.
 */
public class PerformanceManager {

	private static final PerformanceManager _instance = new PerformanceManager();

	public static PerformanceManager getInstance() {
		return _instance;
	}

	public boolean isEnabled() {
		return Boolean.getBoolean("pdp.performance"); //$NON-NLS-1$
	}

	public void addTotalTimeMillis(String key, long millis) {
	}
}
