/*
 * Tests Pacbase generation of Sample programs: the generated text, the node tags of macro
 * expansions, the references and the stop on a macro with errors. The PacbaseGeneration
 * constructor runs the generation, since the error test expects the exception from it. Its getters
 * then give the text, tags, problems and references. The platform and explorer are started once
 * before all tests. Resources created by a test are deleted in its finally block.
 */
package com.ibm.pdp.w3.generate.analyser.pacmodeltow3model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.InterruptedGeneratorException;
import com.ibm.pdp.pacbase.generate.util.NodeInformations;

class PacbaseGenerationTest {

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		PTExplorerWindow.open(Display.getDefault());
	}

	/**
	 * Resolves a program of package finance.treasure in the Sample project.
	 */
	private static PacProgram program(String name) {
		return (PacProgram) PTModelService.resolveResource("Sample", "finance.treasure", name, "pacprogram");
	}

	@Test
	void generatesTheSampleProgramAsTheExplorerDoes() {
		PacbaseGeneration generation = new PacbaseGeneration(program("PGM001"), "Sample", null);
		String text = generation.getGeneratedInfo().getText();
		// Split on "\n", so a tag's one-based line number n is at lines[n - 1].
		String[] lines = text.split("\n");
		assertTrue(text.contains("PROGRAM-ID. PGM001."), text);
		// the data lines, with AMOUNT's usage inherited from MONEY
		assertTrue(text.contains("01  AMOUNT PIC S9(11)V99 COMP-3.\n       01  CUSNAM PIC X(30).\n"), text);
		assertFalse(text.contains("*!MACRO") || text.contains("$1") || text.contains("$2"), text);
		// one expansion per CP line, in line order, each with its own parameters
		List<NodeInformations> tags = generation.getNodeTagsInformations();
		// One tag per CP line, and each tag's suffix follows the macro name with the CP line's
		// number.
		assertEquals(2, tags.size());
		assertEquals("Sample/finance/MAC00110", tags.get(0).getTag());
		assertEquals("Sample/finance/MAC00120", tags.get(1).getTag());
		String[][] expected = { { "CUSNAM", "EUR" }, { "AMOUNT", "USD" } };
		for (int i = 0; i < 2; i++) {
			NodeInformations tag = tags.get(i);
			// Begin and end lines are inclusive, so 4 lines run from begin to begin + 3.
			// lines[begin - 1] is the comment line, lines[begin] the key move, and lines[end - 1]
			// the currency move.
			assertEquals(4, tag.getEndLine() - tag.getBeginLine() + 1);
			assertEquals("      * READ CUSTOMER " + expected[i][0], lines[tag.getBeginLine() - 1]);
			assertEquals("           MOVE " + expected[i][0] + " TO WS-KEY.", lines[tag.getBeginLine()]);
			assertEquals("           MOVE '" + expected[i][1] + "' TO WS-CURRENCY.", lines[tag.getEndLine() - 1]);
		}
		assertEquals("           STOP RUN.", lines[lines.length - 1]);
		assertTrue(generation.getGenericProblems().isEmpty(), generation.getGenericProblems().toString());
		Map<String, String> references = generation.getReferencesResult();
		// Exactly four references, keyed by project, package, name, an empty field and type: the
		// program, its macro and the two data elements.
		assertEquals(4, references.size(), references.toString());
		for (String id : new String[] { "Sample|finance.treasure|PGM001||pacprogram", "Sample|finance|MAC001||pacmacro",
				"Sample|finance|CUSNAM||dataelement", "Sample|finance|AMOUNT||dataelement" })
			assertNotNull(references.get(id), id);
		// the W3 file of the analyser is gone from the project
		assertNull(ResourcesPlugin.getWorkspace().getRoot().findMember("Sample/PGM001.w3"));
	}

	@Test
	void linesOfTheSameSortKeyAreAllKept() throws Exception {
		// two data elements of one name, in two packages: their W3 lines share the sort key
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// CUSNAM is created in finance.treasure next to the one in finance, and PGM003 references
		// both from its two CP lines.
		IFile element = root.getFile(new Path("Sample/finance/treasure/CUSNAM.dataelement"));
		IFile program = root.getFile(new Path("Sample/finance/treasure/PGM003.pacprogram"));
		element.create(new ByteArrayInputStream("format=X(8)\nusage=DISPLAY\n".getBytes(StandardCharsets.UTF_8)), true, null);
		program.create(new ByteArrayInputStream(("cpline.10=@finance/MAC001.pacmacro;@finance/CUSNAM.dataelement;EUR\n"
				+ "cpline.20=@finance/MAC001.pacmacro;@finance.treasure/CUSNAM.dataelement;USD\n").getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			String text = new PacbaseGeneration(program("PGM003"), "Sample", null).getGeneratedInfo().getText();
			// Both declarations must be present; losing one of the lines with equal sort keys
			// would drop a CUSNAM.
			assertTrue(text.contains("01  CUSNAM PIC X(30).") && text.contains("01  CUSNAM PIC X(8)."), text);
		} finally {
			element.delete(true, null);
			program.delete(true, null);
		}
	}

	@Test
	void programWhoseMacroHasErrorsStops() {
		// The exception comes from the constructor itself.
		InterruptedGeneratorException e = assertThrows(InterruptedGeneratorException.class,
				() -> new PacbaseGeneration(program("PGM002"), "Sample", null));
		assertEquals("The generation is stopped: Macro MACERR has errors.", e.getMessage());
		// stopped before any W3 file was written
		assertNull(ResourcesPlugin.getWorkspace().getRoot().findMember("Sample/PGM002.w3"));
	}
}
