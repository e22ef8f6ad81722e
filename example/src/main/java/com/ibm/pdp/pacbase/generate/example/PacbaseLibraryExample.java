/*
 * Runs the generation library's calls against the installed sample project and prints what each
 * returns. It searches a macro from a program's package, prints a data element's usage, runs a
 * script under a made-up COBOL runtime and looks up its command by name, registers and deletes
 * references, runs the variant and type checks, and serializes a stylesheet prototype of the
 * program's model class. Any exception prints its trace and exits with 1; otherwise the workspace
 * is saved and the JVM exits with 0.
 */
package com.ibm.pdp.pacbase.generate.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.PTSample;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.maf.rpp.service.impl.MAFModelManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.pac.publishing.serializer.PacXSLSerializer;
import com.ibm.pdp.pacbase.generate.util.PacbaseLinksEntitiesService;
import com.ibm.pdp.pacbase.generate.util.PacbaseModelService;
import com.ibm.pdp.pacbase.generate.util.PacbaseProcessBuilder;

/** Example: the generation library's calls on the workspace's sample project, and what they return. */
public class PacbaseLibraryExample {

	public static void main(String[] args) throws Exception {
		PTPlatform.start();
		try {
			run();
		} catch (Exception e) {
			e.printStackTrace();
			// Exiting explicitly ends the JVM, and the shutdown hook that PTPlatform.start
			// registered then stops Equinox.
			System.exit(1);
		}
		ResourcesPlugin.getWorkspace().save(true, null);
		System.exit(0);
	}

	private static void run() throws Exception {
		// Installs the Sample project, which must exist before anything is resolved.
		PTSample.install();
		RadicalEntity program = (RadicalEntity) PTModelService.resolveResource("Sample", "finance.treasure", "PGM001", "pacprogram");
		RadicalEntity macro = PacbaseModelService.SearchRadicalEntityDuringGeneration(program, "MAC001", "pacmacro");
		System.out.println("MAC001 searched from " + program.getPackage() + ": found in " + macro.getPackage());
		DataElement amount = (DataElement) PTModelService.resolveResource("Sample", "finance", "AMOUNT", "dataelement");
		System.out.println("Usage of AMOUNT: " + PacbaseModelService.GetUsage(amount));

		// a COBOL runtime whose bin folder holds a command, run in the folder of the macro's package
		Path rpp = Paths.get(System.getProperty("pdp.work", "target/work"), "rpp");
		Files.createDirectories(rpp.resolve("bin"));
		// pdplist prints its working folder, waits for a line on its input, then lists the folder;
		// run.sh calls it by name, so it is found only through the PATH that the builder prepares.
		Files.writeString(rpp.resolve("bin/pdplist"), "#!/bin/sh\necho \"pdplist in $(pwd):\"\nread x\nls\n");
		Files.setPosixFilePermissions(rpp.resolve("bin/pdplist"), PosixFilePermissions.fromString("rwxr-xr-x"));
		Files.writeString(rpp.resolve("run.sh"), "pdplist\n");
		System.setProperty("cobol.runtime", rpp.toString());
		// The macro's path in its project, without the file name, gives its package folder; its
		// location on disk becomes the working directory.
		String dir = ResourcesPlugin.getWorkspace().getRoot().getFolder(macro.getPath(macro.getProject()).removeLastSegments(1)).getLocation().toString();
		PacbaseProcessBuilder pb = PacbaseModelService.getInstance().instanciateProcess(new String[] { rpp + "/run.sh" }, Map.of("LC_ALL", "C"), dir);
		// The environment is already filled before start, so the prepared PATH can be printed
		// here.
		System.out.println("Process PATH: " + pb.environment().get("PATH"));
		pb.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(pb.getInputStream()));
		// Only the first line is read, so pdplist is still waiting on its input while it is looked
		// up by name.
		System.out.println("Process output: " + out.readLine());
		System.out.println("Running process pdplist: " + PacbaseModelService.getRunningProcess("pdplist") + " (process started: " + pb.getProcess().pid() + ")");
		// Closing the input ends pdplist's read, and the remaining lines are its listing.
		pb.getProcess().getOutputStream().close();
		for (String line = out.readLine(); line != null; line = out.readLine())
			System.out.println("  " + line);
		pb.waitFor();

		PacbaseLinksEntitiesService links = new PacbaseLinksEntitiesService();
		links.registerReference(program);
		// Turned on after the program, so the map references hold only MAC001 and AMOUNT; the
		// TreeMap prints the keys in sorted order.
		links.setReferencesForMap(true);
		links.registerReference(macro);
		links.registerReference(amount);
		System.out.println("References for the map: " + new TreeMap<String, String>(links.getReferencesResultForMap()));
		links.deleteReference(macro);
		System.out.println("References kept after deleting MAC001: " + new TreeMap<String, String>(links.getReferencesResult()));
		// A failing check is printed with its message instead of ending the run.
		try {
			links.checkValidityVariant(program);
			links.checkValidityType(program);
			System.out.println("Variant and type checks of PGM001: passed");
		} catch (RuntimeException e) {
			System.out.println("Variant and type checks of PGM001: " + e.getMessage());
		}
		// The empty argument is passed as it stands; only the class of the returned element is
		// used for the prototype.
		Class<?> model = MAFModelManager.getServiceInstance().getRadicalElement("Sample", "finance.treasure", "", "PGM001", "pacprogram").getClass();
		System.out.println("Stylesheet prototype of " + model.getName() + ":\n" + new PacXSLSerializer().serialize(model));
	}
}
