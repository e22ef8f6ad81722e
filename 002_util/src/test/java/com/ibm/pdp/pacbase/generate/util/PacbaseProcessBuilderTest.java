/*
 * Runs shell scripts through the PacbaseProcessBuilder made by PacbaseModelService and checks the
 * environment built from the cobol.runtime property: PATH, NLSPATH, RPP_PATH, the caller's
 * variables and the working directory. It also checks that a running process is found by its name.
 * The scripts need POSIX permissions and /bin/sh.
 */
package com.ibm.pdp.pacbase.generate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.launcher.PTPlatform;

class PacbaseProcessBuilderTest {

	/**
	 * Static, so one temporary folder serves every test of the class.
	 */
	@TempDir
	static Path _dir;

	static String _runtime;

	static String _script;

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		// a COBOL runtime whose bin folder holds a command, and a script that reports its environment
		_runtime = _dir.resolve("rpp").toString();
		Files.createDirectories(_dir.resolve("rpp/bin"));
		// The script calls rtprobe by name only, so it prints RUNTIME=found only when the
		// runtime's bin folder is on PATH.
		executable(_dir.resolve("rpp/bin/rtprobe"), "#!/bin/sh\necho RUNTIME=found\n");
		_script = executable(_dir.resolve("probe.sh"),
				"echo \"PATH=$PATH\"\necho \"NLSPATH=$NLSPATH\"\necho \"RPP_PATH=$RPP_PATH\"\nrtprobe\necho \"DIR=$(pwd)\"\necho \"VAR=$PDP_PROBE\"\n");
		// Read by the service when it builds a process, and cleared after all tests.
		System.setProperty("cobol.runtime", _runtime);
	}

	@AfterAll
	static void end() {
		System.clearProperty("cobol.runtime");
	}

	static String executable(Path file, String text) throws Exception {
		Files.writeString(file, text);
		Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rwxr-xr-x"));
		return file.toString();
	}

	/**
	 * The output is read to its end before waitFor, so the child never blocks on a full pipe.
	 */
	static String run(PacbaseProcessBuilder pb) throws Exception {
		pb.start();
		String out = new String(pb.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		pb.waitFor();
		return out;
	}

	@Test
	void processRunsWithTheRuntimeFolderFirst() throws Exception {
		String bin = _runtime + "/bin";
		String out = run(PacbaseModelService.getInstance().instanciateProcess(new String[] { _script }));
		// The bin folder is put before the inherited PATH; with runtime /tmp/a/rpp and PATH
		// /usr/bin, the line is PATH=/tmp/a/rpp/bin:/usr/bin.
		assertTrue(out.contains("PATH=" + bin + File.pathSeparator + System.getenv("PATH") + "\n"), out);
		assertTrue(out.contains("RUNTIME=found\n"), out);
		String nls = System.getenv("NLSPATH");
		// The messages pattern comes first, and the inherited NLSPATH is appended only when it is
		// set and not blank.
		assertTrue(out.contains("NLSPATH=" + _runtime + "/messages/%L/%N" + (nls == null || nls.isBlank() ? "" : File.pathSeparator + nls) + "\n"), out);
		assertTrue(out.contains("RPP_PATH=" + bin + "\n"), out);

		// with an environment and a working directory of the caller's
		out = run(PacbaseModelService.getInstance().instanciateProcess(new String[] { _script }, Map.of("PDP_PROBE", "given"), _dir.toString()));
		// Compared with the real path of the temporary folder, the form in which the script's pwd
		// reports it.
		assertTrue(out.contains("DIR=" + _dir.toRealPath() + "\nVAR=given\n"), out);
		assertTrue(out.contains("RUNTIME=found\n"), out);
	}

	@Test
	void findsARunningProcessByName() throws Exception {
		// The JVM's pid keeps the name apart from other runs; pid 1234567 gives pdpprobe34567.
		String name = "pdpprobe" + ProcessHandle.current().pid() % 100000;
		// The script blocks on read, so it is still alive during the lookups; closing its input in
		// the finally block ends it.
		Process process = new ProcessBuilder(executable(_dir.resolve(name), "#!/bin/sh\nread x\n")).start();
		try {
			assertEquals(String.valueOf(process.pid()), PacbaseModelService.getRunningProcess(name));
			assertNull(PacbaseModelService.getRunningProcess("no-such-process-here"));
		} finally {
			process.getOutputStream().close();
			process.waitFor();
		}
	}
}
