/*
 * Drives the publish selection wizard end to end without a user and checks the XML it writes. The
 * @BeforeAll method starts the platform and opens the explorer window, whose shell parents every
 * dialog opened here. publish opens a non-blocking wizard dialog on a set of documents, lets the
 * test set the output through the wizard's session, and presses Finish. It then pumps the display
 * until a log listener sees the publishing end or error message. The tests read the result, once
 * from a workspace file and once from an external file in a temporary directory, and look for
 * titles, labels, ids and idrefs.
 */
package com.ibm.pdp.pac.publishing.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;
import com.ibm.pdp.maf.rpp.pac.program.Program;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputFormat;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputStructure;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputTarget;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;

class PacPublishSelectionWizardTest {

	/**
	 * Shared by both tests; its name PGM001 is what the XML assertions look for as a name and as
	 * an id.
	 */
	static final Document PGM001 = new Document("Sample", "finance.treasure", "PGM001", "", "pacprogram");

	/**
	 * JUnit gives each test a new temporary directory; only referencesAndClassFilter writes into
	 * it.
	 */
	@TempDir
	Path _dir;

	@BeforeAll
	static void start() throws Exception {
		// The platform has to run before the explorer opens, and publish needs the explorer's tree
		// for the dialog's parent shell.
		PTPlatform.start();
		PacPublishWizardsTest.openExplorer();
	}

	/** A wizard dialog whose Finish button a test can press */
	static class TestDialog extends WizardDialog {
		TestDialog(Shell shell, IWizard wizard) {
			super(shell, wizard);
		}

		void finish() {
			buttonPressed(IDialogConstants.FINISH_ID);
		}
	}

	/**
	 * Opens the wizard on documents, shows the output page, sets the output, presses Finish and
	 * waits for the status the publishing job reports at its end.
	 */
	static IStatus publish(Set<Document> documents, Consumer<PacPublishingSession> output) throws Exception {
		Display display = Display.getDefault();
		PacPublishSelectionWizard wizard = new PacPublishSelectionWizard(documents);
		TestDialog dialog = new TestDialog(PacPublishWizardsTest.tree().getShell(), wizard);
		// Without this, open would run the dialog's own event loop and return only once the dialog
		// closed, so the test thread could not go on to drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Goes straight to the output page by its page id, skipping the selection page.
		dialog.showPage(wizard.getPage("outputPage_ID"));
		// The caller edits the wizard's session directly rather than the page's widgets.
		output.accept(wizard.getPublishedSession());
		String ended = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ENDED);
		String failed = PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ERROR_LABEL);
		// A one-element array, because the listener lambda can only capture effectively final
		// locals but has to hand the status back.
		IStatus[] reported = new IStatus[1];
		ILogListener listener = (status, plugin) -> {
			// The error message also ends the wait, so a failed publication shows up in the
			// caller's severity assertion instead of as a timeout; other log entries are ignored.
			if (status.getMessage().equals(ended) || status.getMessage().equals(failed)) {
				reported[0] = status;
			}
		};
		// Added before Finish so that an end message logged at once is not missed.
		Platform.addLogListener(listener);
		try {
			dialog.finish();
			// Waits at most 30 seconds; the loop dispatches pending UI events on this thread and
			// sleeps 20 ms only when the queue is empty.
			long end = System.currentTimeMillis() + 30000;
			while (reported[0] == null && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(20);
				}
			}
		} finally {
			// Runs even when the wait fails: the listener goes away, and every dialog shell still
			// open, this wizard included, is closed so that later tests start without stray
			// windows.
			Platform.removeLogListener(listener);
			for (Shell shell : display.getShells()) {
				if (!shell.isDisposed() && shell.getData() instanceof Dialog) {
					shell.close();
				}
			}
		}
		// Still null here only when the 30 seconds ran out with neither message logged.
		assertNotNull(reported[0], "no end of publishing reported");
		return reported[0];
	}

	@Test
	void publishSelectionToWorkspaceFile() throws Exception {
		Set<Document> documents = new LinkedHashSet<Document>(List.of(PGM001, new Document("Sample", "finance", "CU00", "", "dataaggregate"),
				new Document("Sample", "finance", "MAC001", "", "pacmacro")));
		IStatus status = publish(documents, session -> {
			session.setTitle("Finance");
			session.setOutputFormat(OutputFormat._XML);
			session.setOutputStructure(OutputStructure._FILE);
			session.setOutputTarget(OutputTarget._LOCAL);
			session.setFileLocalFolder("Output/publications");
			session.setFileLocalName("wizard.xml");
		});
		// A successful publication is expected to report INFO; the status text becomes the failure
		// message.
		assertEquals(IStatus.INFO, status.getSeverity(), status.toString());
		// The local folder and file name set in the session combine into this workspace-relative
		// path.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path("Output/publications/wizard.xml"));
		String xml = new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<rpp:title>Finance</rpp:title>"), xml);
		assertTrue(xml.contains("name=\"PGM001\"") && xml.contains("label=\"Customer update\""), xml);
		assertTrue(xml.contains("<rpp:macrocall_macro idref=\"Sample/finance/MAC001.Macro\">"), xml);
		assertTrue(xml.contains("<rpp:standardsegment id=\"Sample/finance/CU00.Segment\"") && xml.contains("label=\"Customer record\""), xml);
		assertTrue(xml.contains("<rpp:standardsegment_dataelements idref=\"Sample/finance/CUSNAM.DataElement\">"), xml);
		assertTrue(xml.contains("<rpp:macro id=\"Sample/finance/MAC001.Macro\""), xml);
	}

	@Test
	void referencesAndClassFilter() throws Exception {
		Path output = _dir.resolve("references.xml");
		IStatus status = publish(Set.of(PGM001), session -> {
			session.setTitle("References");
			session.setSerializeRef(true);
			// Only Program and DataElement are checked, and references are serialized.
			session.getCheckedClasses().addAll(Set.of(Program.class.getName(), DataElement.class.getName()));
			session.setOutputFormat(OutputFormat._XML);
			session.setOutputStructure(OutputStructure._FILE);
			session.setOutputTarget(OutputTarget._EXTERNAL);
			session.setFileExternalName(output.toString());
		});
		assertEquals(IStatus.INFO, status.getSeverity(), status.toString());
		String xml = Files.readString(output);
		// the referenced data elements, MONEY through AMOUNT, are published; the macro, not checked, is only referenced
		for (String id : List.of("finance/treasure/PGM001.Program", "finance/CUSNAM.DataElement", "finance/AMOUNT.DataElement", "finance/MONEY.DataElement")) {
			// The leading space and the equals sign match an id attribute, which marks a published
			// element, and not an idref, which only points to one.
			assertTrue(xml.contains(" id=\"Sample/" + id + "\""), id + " in " + xml);
		}
		assertTrue(xml.contains("label=\"Amount of money\""), xml);
		assertFalse(xml.contains(" id=\"Sample/finance/MAC001.Macro\""), xml);
		assertTrue(xml.contains("idref=\"Sample/finance/MAC001.Macro\""), xml);
	}
}
