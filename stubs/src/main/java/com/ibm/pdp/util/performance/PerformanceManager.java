package com.ibm.pdp.util.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IDE's performance counters: enabled by the system property
 * "pdp.performance=true", it sums the times recorded under each key.
 */
public class PerformanceManager {

	private static final PerformanceManager _instance = new PerformanceManager();

	private final Map<String, Long> _totals = new ConcurrentHashMap<String, Long>();

	public static PerformanceManager getInstance() {
		return _instance;
	}

	public boolean isEnabled() {
		return Boolean.getBoolean("pdp.performance"); //$NON-NLS-1$
	}

	public void addTotalTimeMillis(String key, long millis) {
		_totals.merge(key, millis, Long::sum);
	}

	public long getTotalTimeMillis(String key) {
		return _totals.getOrDefault(key, 0L);
	}
}
