/*
 * Checks the reference registry and the validity checks of PacbaseLinksEntitiesService against the
 * Sample project of a started platform. One test registers four entities, turns the map references
 * on before the last one, and checks the keys, a state id, the map subset and a deletion. The
 * other two tests raise error markers or create a program file with a variant error, and expect
 * InterruptedGeneratorException with an exact message. Markers and files that a test creates are
 * removed in finally blocks, so later tests find the workspace as it was.
 */
package com.ibm.pdp.pacbase.generate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.util.PacProgramWrapper;

class PacbaseLinksEntitiesServiceTest {

	/**
	 * Expected keys of the reference results, in the form project|package|name||type; the field
	 * between name and type is empty in every key.
	 */
	static final String PGM001 = "Sample|finance.treasure|PGM001||pacprogram", MAC001 = "Sample|finance|MAC001||pacmacro",
			CUSNAM = "Sample|finance|CUSNAM||dataelement", AMOUNT = "Sample|finance|AMOUNT||dataelement";

	/**
	 * PTPlatform.start only boots Equinox on its first call in the JVM, so each test class can
	 * call it; the explorer window must be open before any entity is resolved.
	 */
	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		PTExplorerWindow.open(Display.getDefault());
	}

	@Test
	void registersAndDeletesReferences() {
		PacbaseLinksEntitiesService links = new PacbaseLinksEntitiesService();
		RadicalEntity program = PacbaseModelServiceTest.entity("finance.treasure", "PGM001", "pacprogram");
		// The program goes in through a PacProgramWrapper, yet its plain key and the program's own
		// state id are still expected in the results.
		links.registerReference(new PacProgramWrapper((PacProgram) program));
		links.registerReference(PacbaseModelServiceTest.entity("finance", "MAC001", "pacmacro"));
		links.registerReference(PacbaseModelServiceTest.entity("finance", "CUSNAM", "dataelement"));
		// Turned on after three registrations, so the map result holds only AMOUNT while the full
		// result holds all four.
		links.setReferencesForMap(true);
		links.registerReference(PacbaseModelServiceTest.entity("finance", "AMOUNT", "dataelement"));
		Map<String, String> references = links.getReferencesResult();
		assertEquals(Set.of(PGM001, MAC001, CUSNAM, AMOUNT), references.keySet());
		assertEquals(program.getStateId(), references.get(PGM001));
		// only what was registered while the map references were on
		assertEquals(Set.of(AMOUNT), links.getReferencesResultForMap().keySet());
		// the results are copies
		references.clear();
		// The earlier clear emptied only a copy, so after CUSNAM is removed the three other keys
		// are still returned.
		links.deleteReference(PacbaseModelServiceTest.entity("finance", "CUSNAM", "dataelement"));
		assertEquals(Set.of(PGM001, MAC001, AMOUNT), links.getReferencesResult().keySet());
	}

	@Test
	void entityWithErrorsStopsTheGeneration() throws Exception {
		// This service has CUSNAM registered, so its own check of CUSNAM is skipped even once the
		// marker becomes an error; fresh services are used where a check must run.
		PacbaseLinksEntitiesService links = new PacbaseLinksEntitiesService();
		// a kernel entity gets its own type label; a warning does not stop; an entity already
		// registered is not checked again; a macro is also checked for the macro editor's markers
		RadicalEntity cusnam = PacbaseModelServiceTest.entity("finance", "CUSNAM", "dataelement");
		RadicalEntity mac001 = PacbaseModelServiceTest.entity("finance", "MAC001", "pacmacro");
		links.registerReference(cusnam);
		IResource cusnamFile = ResourcesPlugin.getWorkspace().getRoot().findMember("Sample/finance/CUSNAM.dataelement");
		IResource mac001File = ResourcesPlugin.getWorkspace().getRoot().findMember("Sample/finance/MAC001.pacmacro");
		// A generic problem marker at warning severity does not stop the generation.
		IMarker warning = cusnamFile.createMarker(IMarker.PROBLEM);
		warning.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		// A marker of the macro editor's own type, at error severity, makes the check of MAC001
		// throw with the label "Macro".
		IMarker macroError = mac001File.createMarker("com.ibm.pdp.pdpeditor.macroeditor.problem_identification_marker");
		macroError.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		try {
			new PacbaseLinksEntitiesService().checkValidityEntity(cusnam);
			InterruptedGeneratorException e = assertThrows(InterruptedGeneratorException.class,
					() -> new PacbaseLinksEntitiesService().checkValidityEntity(mac001));
			assertEquals("The generation is stopped: Macro MAC001 has errors.", e.getMessage());
			// Raised to an error, the same marker now stops a fresh service, with the label "Data
			// Element" for this kernel entity.
			warning.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			links.checkValidityEntity(cusnam);
			e = assertThrows(InterruptedGeneratorException.class, () -> new PacbaseLinksEntitiesService().checkValidityEntity(cusnam));
			assertEquals("The generation is stopped: Data Element CUSNAM has errors.", e.getMessage());
		} finally {
			warning.delete();
			macroError.delete();
		}
	}

	@Test
	void programVariantErrorStopsTheGeneration() throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("Sample/finance/treasure/PGMVAR.pacprogram"));
		// The variantError value becomes the exception text after the "cannot be processed"
		// prefix.
		file.create(new ByteArrayInputStream("label=Variant\nvariantError=No variant for CICS\n".getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			// PGM001 has no variant error, so this check returns normally.
			new PacbaseLinksEntitiesService().checkValidityVariant(PacbaseModelServiceTest.entity("finance.treasure", "PGM001", "pacprogram"));
			RadicalEntity pgmvar = PacbaseModelServiceTest.entity("finance.treasure", "PGMVAR", "pacprogram");
			InterruptedGeneratorException e = assertThrows(InterruptedGeneratorException.class,
					() -> new PacbaseLinksEntitiesService().checkValidityVariant(pgmvar));
			assertEquals("The generation cannot be processed: No variant for CICS", e.getMessage());
		} finally {
			file.delete(true, null);
		}
	}
}
