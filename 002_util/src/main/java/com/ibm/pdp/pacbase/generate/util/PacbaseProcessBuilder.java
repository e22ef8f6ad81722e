package com.ibm.pdp.pacbase.generate.util;

import com.ibm.pdp.util.performance.PerformanceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A simple wrapper around ProcessBuilder, to measure the total time spent in this technical step
*/
public class PacbaseProcessBuilder {

	// Copyright
	public static final String copyright = "Licensed Materials - Property of IBM\n" + // //$NON-NLS-1$
			"5724-T07\n" + // //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2013.   All rights reserved.\n" + // //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// KeyText for performance counter
	private static String DOS_TOTAL_TIME = "DOS_TOTAL_TIME"; //$NON-NLS-1$

	ProcessBuilder processBuilder = null;
	Process process = null;
	private long start = 0;

	/// The performance manager instance
	PerformanceManager performanceManager = null;

	protected PacbaseProcessBuilder(ProcessBuilder processBuilder) {
		this.processBuilder = processBuilder;

		// Retrieve the performance manager
		performanceManager = PerformanceManager.getInstance();
	}

	public void start() throws IOException {

		// measure the total time spent in this technical step, if performance mode is
		// enabled
		if (performanceManager.isEnabled()) {
			// The clock is read before the process is launched, so launch cost is counted too.
			start = System.currentTimeMillis();
		}

		// The process field stays null until this runs, so waitFor and the stream and process
		// getters must come after start().
		process = processBuilder.start();
	}

	public void waitFor() throws InterruptedException {

		// Wait until the process ends.
		process.waitFor();

		// measure the total time spent in this technical step, if performance mode is
		// enabled
		if (performanceManager.isEnabled()) {
			// The recorded time runs from the call to start() until the process ends, so it
			// includes launching the process as well as its whole run.
			performanceManager.addTotalTimeMillis(DOS_TOTAL_TIME, System.currentTimeMillis() - start);
		}
	}

	public InputStream getInputStream() {
		return process.getInputStream();
	}

	public InputStream getErrorStream() {
		return process.getErrorStream();
	}

	public Process getProcess() {
		return process;
	}

	public Map<String, String> environment() {
		return processBuilder.environment();
	}

	/**
	 * Like environment(), this only affects processes started after the call, so set it before
	 * start().
	 */
	public void directory(File directory) {
		processBuilder.directory(directory);
	}

}
