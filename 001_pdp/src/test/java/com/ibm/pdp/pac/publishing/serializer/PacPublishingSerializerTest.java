/*
 * Publishes sample design elements through the publishing serializer in each format, structure and
 * target. It then reads the written files back and checks their content, the CSS beside HTML
 * output and the returned statuses. It also covers the feature filter, a relative external file
 * name, a broken design file beside an unwritable path, and XSL prototypes built from model
 * classes. The platform and an explorer window are started once. pattern() builds each request,
 * and publish() runs it with a monitor that is never cancelled, so an empty status list means
 * success.
 */
package com.ibm.pdp.pac.publishing.serializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.maf.rpp.kernel.Element;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputFormat;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputStructure;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputTarget;

class PacPublishingSerializerTest {

	/**
	 * PGM001 lies in the subpackage finance.treasure, so in tree outputs it gets a deeper folder
	 * than the elements of finance.
	 */
	static final Document PGM001 = new Document("Sample", "finance.treasure", "PGM001", "", "pacprogram");
	static final Document CU00 = new Document("Sample", "finance", "CU00", "", "dataaggregate");
	static final Document MAC001 = new Document("Sample", "finance", "MAC001", "", "pacmacro");
	static final Document AMOUNT = new Document("Sample", "finance", "AMOUNT", "", "dataelement");
	static final Document CUSNAM = new Document("Sample", "finance", "CUSNAM", "", "dataelement");

	/**
	 * A fresh temporary folder is injected for each test, so external outputs of one test never
	 * meet those of another.
	 */
	@TempDir
	Path _dir;

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		PTExplorerWindow.open(Display.getDefault());
	}

	static PacPublishingPattern pattern(OutputFormat format, OutputStructure structure, OutputTarget target, Document... documents) {
		PacPublishingPattern pattern = new PacPublishingPattern();
		pattern._title = "Finance";
		// Copied into an ArrayList, so the pattern holds a resizable list instead of the
		// fixed-size view that Arrays.asList returns.
		pattern._metaDocuments = new ArrayList<Document>(Arrays.asList(documents));
		pattern._outputFormat = format;
		pattern._outputStructure = structure;
		pattern._outputTarget = target;
		return pattern;
	}

	static List<IStatus> publish(PacPublishingPattern pattern) {
		return new PacPublishingSerializer(pattern).serialize(new NullProgressMonitor());
	}

	/**
	 * Asserts that the workspace file exists before reading it as UTF-8, so a missing output fails
	 * with its path as the message.
	 */
	static String read(String workspacePath) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(workspacePath));
		assertTrue(file.exists(), workspacePath);
		return new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void oneFileFormats() throws Exception {
		// HTML form, external file in a folder still to create
		PacPublishingPattern form = pattern(OutputFormat._HTML_FORM, OutputStructure._FILE, OutputTarget._EXTERNAL, PGM001, CU00, MAC001);
		form._fileExternalName = _dir.resolve("form/publication.html").toString();
		assertEquals(List.of(), publish(form));
		String html = Files.readString(_dir.resolve("form/publication.html"));
		assertTrue(html.contains("<h1>Finance</h1>"), html);
		// Ids take the form project/package folders/name.Type, and a link points to such an id as
		// an anchor in the same file.
		assertTrue(html.contains("href=\"#Sample/finance/treasure/PGM001.Program\""), html);
		assertTrue(html.contains("id=\"Sample/finance/CU00.Segment\""), html);
		assertTrue(html.contains("standardsegment CU00") && html.contains("Customer record"), html);
		assertTrue(html.contains("<a href=\"#Sample/finance/CUSNAM.DataElement\">"), html);
		assertTrue(html.contains("<th>linenumber</th>") && html.contains("<td>@finance/CUSNAM.dataelement;EUR</td>"), html);
		assertTrue(Files.exists(_dir.resolve("form/rpp.css")));

		// HTML list, in the workspace: one file even with the tree structure asked
		PacPublishingPattern list = pattern(OutputFormat._HTML_LIST, OutputStructure._FOLDER, OutputTarget._LOCAL, PGM001, CU00, MAC001);
		list._fileLocalFolder = "Output/publications";
		list._fileLocalName = "list.html";
		list._folderLocalName = "Output/publications/listtree";
		assertEquals(List.of(), publish(list));
		html = read("Output/publications/list.html");
		assertTrue(html.contains("<h2>program</h2>") && html.contains("<h2>standardsegment</h2>") && html.contains("<h2>macro</h2>"), html);
		assertTrue(html.contains("<th>label</th>") && html.contains("<td>Customer update</td>"), html);
		assertTrue(html.contains("<a href=\"#Sample/finance/MAC001.Macro\">"), html);
		read("Output/publications/rpp.css");
		// The folder named in _folderLocalName is never created.
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getFolder(new org.eclipse.core.runtime.Path("Output/publications/listtree")).exists());

		// CSV, external: one file even with the tree structure asked
		PacPublishingPattern csv = pattern(OutputFormat._CSV, OutputStructure._FOLDER, OutputTarget._EXTERNAL, PGM001, CU00, MAC001);
		csv._fileExternalName = _dir.resolve("publication.csv").toString();
		csv._folderExternalName = _dir.resolve("csvtree").toString();
		assertEquals(List.of(), publish(csv));
		List<String> lines = Files.readAllLines(_dir.resolve("publication.csv"));
		List<String> header = Arrays.asList(lines.get(0).split(";"));
		assertEquals("Type", header.get(0));
		assertTrue(header.containsAll(List.of("Name", "Label", "Source")), header.toString());
		assertTrue(lines.get(1).startsWith("Program;") && lines.get(1).contains("Customer update"), lines.get(1));
		assertTrue(lines.get(2).startsWith("StandardSegment;") && lines.get(2).contains("CU00"), lines.get(2));
		assertFalse(Files.exists(_dir.resolve("csvtree")));
	}

	@Test
	void treeOfFiles() throws Exception {
		// XML, in the workspace: one complete document per element, in folders to create
		PacPublishingPattern xml = pattern(OutputFormat._XML, OutputStructure._FOLDER, OutputTarget._LOCAL, PGM001, AMOUNT);
		xml._folderLocalName = "Output/publications/tree";
		assertEquals(List.of(), publish(xml));
		// Each element's file path is its project, its package as folders, then name.Type plus the
		// format's extension, so PGM001 in finance.treasure gives
		// Sample/finance/treasure/PGM001.Program.xml.
		String program = read("Output/publications/tree/Sample/finance/treasure/PGM001.Program.xml");
		assertTrue(program.contains("<rpp:title>Finance</rpp:title>"), program);
		// The table of contents of each file lists only its own element, and the next assertion
		// checks that the other element is absent.
		assertTrue(program.contains("<rpp:tablecontents><rpp:artifact idref=\"Sample/finance/treasure/PGM001.Program\"></rpp:artifact></rpp:tablecontents>"), program);
		assertTrue(program.contains("<rpp:program id=\"Sample/finance/treasure/PGM001.Program\""), program);
		assertFalse(program.contains("AMOUNT.DataElement"), program);
		String amount = read("Output/publications/tree/Sample/finance/AMOUNT.DataElement.xml");
		// The reference to MONEY is written as an idref even though MONEY is not among the
		// published documents.
		assertTrue(amount.contains("label=\"Invoice amount\"") && amount.contains("idref=\"Sample/finance/MONEY.DataElement\""), amount);

		// HTML form, external: the CSS beside every HTML file
		PacPublishingPattern html = pattern(OutputFormat._HTML_FORM, OutputStructure._FOLDER, OutputTarget._EXTERNAL, PGM001, AMOUNT);
		html._folderExternalName = _dir.toString();
		assertEquals(List.of(), publish(html));
		assertTrue(Files.readString(_dir.resolve("Sample/finance/treasure/PGM001.Program.html")).contains("program PGM001"));
		assertTrue(Files.readString(_dir.resolve("Sample/finance/AMOUNT.DataElement.html")).contains("Invoice amount"));
		// One CSS file is written in each folder that holds an HTML file, here both
		// finance/treasure and finance.
		assertTrue(Files.exists(_dir.resolve("Sample/finance/treasure/rpp.css")) && Files.exists(_dir.resolve("Sample/finance/rpp.css")));

		// Cancelled: nothing is written
		NullProgressMonitor monitor = new NullProgressMonitor();
		// The monitor is cancelled before serialize starts, so the target folder must stay absent.
		monitor.setCanceled(true);
		html._folderExternalName = _dir.resolve("cancelled").toString();
		new PacPublishingSerializer(html).serialize(monitor);
		assertFalse(Files.exists(_dir.resolve("cancelled")));
	}

	@Test
	void featureFilter() throws Exception {
		Map<String, Set<String>> features = new HashMap<String, Set<String>>();
		// Keys are declaring class names and values are getter names, the form the feature page
		// builds. The RadicalElement getters apply to every element, and getFormat applies to data
		// elements only.
		features.put(RadicalElement.class.getName(), Set.of("getName", "getLabel"));
		features.put(DataElement.class.getName(), Set.of("getFormat"));

		PacPublishingPattern xml = pattern(OutputFormat._XML, OutputStructure._FILE, OutputTarget._EXTERNAL, AMOUNT, PGM001);
		xml._checkedFeatures = features;
		xml._fileExternalName = _dir.resolve("filtered.xml").toString();
		assertEquals(List.of(), publish(xml));
		String content = Files.readString(_dir.resolve("filtered.xml"));
		// "Customer update" is PGM001's label, so the RadicalElement features reach the program
		// too. Project, data element parent and macro call features are left out.
		assertTrue(content.contains("name=\"AMOUNT\"") && content.contains("format=\"S9(11)V99\"") && content.contains("label=\"Customer update\""), content);
		assertFalse(content.contains("project=") || content.contains("dataelement_parent") || content.contains("program_macrocalls"), content);

		PacPublishingPattern csv = pattern(OutputFormat._CSV, OutputStructure._FILE, OutputTarget._EXTERNAL, AMOUNT, PGM001);
		csv._checkedFeatures = features;
		csv._fileExternalName = _dir.resolve("filtered.csv").toString();
		assertEquals(List.of(), publish(csv));
		String header = Files.readAllLines(_dir.resolve("filtered.csv")).get(0);
		// The header is compared as a set, so column order does not matter: Type plus one column
		// for each checked feature.
		assertEquals(Set.of("Type", "Name", "Label", "Format"), Set.of(header.split(";")));
	}

	@Test
	void externalFileWithoutFolder() throws Exception {
		// written in the working folder
		PacPublishingPattern xml = pattern(OutputFormat._XML, OutputStructure._FILE, OutputTarget._EXTERNAL, AMOUNT);
		// A relative name resolves against the working directory, outside the temporary folder, so
		// the finally block deletes the file itself.
		xml._fileExternalName = "relative.xml";
		try {
			assertEquals(List.of(), publish(xml));
			assertTrue(Files.readString(Path.of("relative.xml")).contains("name=\"AMOUNT\""));
		} finally {
			Files.deleteIfExists(Path.of("relative.xml"));
		}
	}

	@Test
	void brokenDesignFileAndUnwritableFile() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile broken = root.getFile(new org.eclipse.core.runtime.Path("Sample/finance/BROKEN.dataelement"));
		// A design file the model cannot load, so publishing BROKEN must yield an error and no
		// output file.
		broken.create(new ByteArrayInputStream("label=Broken\nno separator\n".getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			// a plain file where the program's folder should be
			Files.createDirectories(_dir.resolve("Sample/finance"));
			// A plain file stands where PGM001's folder must be created, so writing PGM001 fails
			// with a file access error.
			Files.writeString(_dir.resolve("Sample/finance/treasure"), "");
			Document brokenDocument = new Document("Sample", "finance", "BROKEN", "", "dataelement");
			PacPublishingPattern xml = pattern(OutputFormat._XML, OutputStructure._FOLDER, OutputTarget._EXTERNAL, CUSNAM, brokenDocument, PGM001);
			xml._folderExternalName = _dir.toString();
			List<IStatus> statuses = publish(xml);
			// Errors come in document order: BROKEN fails to load and PGM001 fails to write.
			// CUSNAM is still written, so one failing element does not stop the others.
			assertEquals(2, statuses.size(), statuses.toString());
			assertTrue(statuses.stream().allMatch(status -> status.getSeverity() == IStatus.ERROR));
			assertTrue(statuses.get(0).getMessage().contains("BROKEN"), statuses.get(0).getMessage());
			assertTrue(statuses.get(1).getMessage().contains("PGM001.Program.xml"), statuses.get(1).getMessage());
			assertTrue(Files.readString(_dir.resolve("Sample/finance/CUSNAM.DataElement.xml")).contains("label=\"Customer name\""));
			assertFalse(Files.exists(_dir.resolve("Sample/finance/BROKEN.DataElement.xml")));
		} finally {
			// Deleted in finally, so the workspace is left as before even when an assertion fails.
			broken.delete(true, null);
		}
	}

	@Test
	void xslPrototypeOfModelClass() throws Exception {
		// The prototype gives a template for the class's element tag, an h3-headed template for
		// each list feature, and the list element's features as attributes, such as the macro
		// idref.
		String xsl = new PacXSLSerializer().serialize(com.ibm.pdp.maf.rpp.service.impl.Program.class);
		assertTrue(xsl.contains("<xsl:template match=\"p:program\">"), xsl);
		assertTrue(xsl.contains("<xsl:apply-templates select=\"p:macrocalls\">"), xsl);
		assertTrue(xsl.contains("<xsl:template match=\"p:macrocalls\">") && xsl.contains("<h3>MacroCalls</h3>"), xsl);
		assertTrue(xsl.contains("LineNumber") && xsl.contains("p:macro/@idref"), xsl);
		// newTemplates throws when the style sheet does not compile, so this line checks that the
		// prototype is usable XSL.
		TransformerFactory.newInstance().newTemplates(new StreamSource(new java.io.StringReader(xsl)));
	}

	/**
	 * Plan, Line and Leaf nest two list levels. Plan also has a raw list and a plain string
	 * feature.
	 */
	interface Leaf extends Element {
		String getBudget();
	}

	interface Line extends Element {
		List<Leaf> getLeaves();
	}

	interface Plan extends Element {
		List<Line> getLines();

		@SuppressWarnings("rawtypes")
		List getNotes();

		String getTarget();
	}

	/**
	 * An abstract class implementing Plan is passed like the Program implementation above; no
	 * instance is created.
	 */
	abstract static class PlanImpl implements Plan {
	}

	@Test
	void xslPrototypeOfNestedAndRawLists() {
		String xsl = new PacXSLSerializer().serialize(PlanImpl.class);
		// the lists of a list's element type get their template too; a raw list gets none
		assertTrue(xsl.contains("<xsl:template match=\"p:lines\">") && xsl.contains("<xsl:template match=\"p:leaves\">"), xsl);
		assertFalse(xsl.contains("<xsl:template match=\"p:notes\">"), xsl);
		// only the prefix leaves the getter name
		assertTrue(xsl.contains(">Target</td>") && xsl.contains("\"@target\"") && xsl.contains("\"@budget\""), xsl);
	}
}
