/*
 * Tests volume generation end to end on the Sample workspace. The explorer's context menu must
 * offer the volume action only for a single selected volume. The wizard's output page must refuse
 * an empty file name and reopen with the last choices. The job must write the expected XML or
 * HTML. All tests share one explorer, one display and a log listener that collects every platform
 * status; waitForEnd treats a generation as finished once it finds the end or error message among
 * them. Helpers find wizard controls by walking the SWT widget tree, and content turns the XML
 * output into one "tag text" string per root child.
 */
package com.ibm.pdp.pac.volume;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.ibm.pdp.pac.publishing.wizard.PacPublishWizardsTest.element;
import static com.ibm.pdp.pac.publishing.wizard.PacPublishWizardsTest.select;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.pac.publishing.serializer.IPacPublishingTags;
import com.ibm.pdp.pac.publishing.serializer.PacPublishSerializerLabel;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardsTest;
import com.ibm.pdp.pac.volume.action.PacVolumeGenerationAction;
import com.ibm.pdp.pac.volume.pattern.PacVolumePattern;
import com.ibm.pdp.pac.volume.serializer.PacVolumeSerializer;
import com.ibm.pdp.pac.volume.wizard.PacVolumeGenerationWizard;
import com.ibm.pdp.pac.volume.wizard.PacVolumeWizardLabel;
import com.ibm.pdp.pac.volume.wizard.page.PacVolumeOutputWizardPage;

/** Volume generation: Generate > Volume... in the explorer, the wizard, the job and the files it writes. */
class PacVolumeGenerationTest {

	/**
	 * Opened once in start; volumeAction asks it to fill a context menu for the current selection.
	 */
	static PTExplorerWindow _explorer;

	static Display _display;

	/**
	 * Statuses logged on the platform since the last clear. The listener appends to it and
	 * waitForEnd reads it, both while holding the list's lock.
	 */
	static final List<IStatus> _logged = new ArrayList<IStatus>();

	/**
	 * Records every status from any plug-in, so the job's end and error messages land in _logged.
	 */
	static final ILogListener _listener = (status, plugin) -> {
		synchronized (_logged) {
			_logged.add(status);
		}
	};

	/** The sample volume's content, in line order: tag, then name or text. */
	static final List<String> _SAMPLE = List.of("title Customer domain handbook", "line Customer domain handbook",
			"text TXT001 Customer domain overview", "line The customer update program:", "program PGM001 Customer update",
			"standardsegment CU00 Customer record");

	/**
	 * The platform must be started before the display and explorer are used. The listener is added
	 * last, so statuses logged while the explorer opens are also collected.
	 */
	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		_display = Display.getDefault();
		_explorer = PacPublishWizardsTest.openExplorer();
		Platform.addLogListener(_listener);
	}

	/**
	 * Removing the listener stops later test classes from appending to _logged.
	 */
	@AfterAll
	static void stop() {
		Platform.removeLogListener(_listener);
	}

	@Test
	void generateOnTheSampleVolumeWritesItsLinesAndIncludedElements(@TempDir java.nio.file.Path dir) throws Exception {
		java.nio.file.Path out = dir.resolve("handbook.xml");
		select(element("VOL001"));
		PacVolumeGenerationAction action = volumeAction();
		assertNotNull(action, "Generate > Volume... offered on the volume");

		// run() blocks in the wizard dialog: the user's choices are made from its event loop
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The runnable reaches itself through this reference so it can reschedule itself. Every 50
		// ms it looks for the wizard dialog until the dialog appears or 20 seconds pass.
		AtomicReference<Runnable> drive = new AtomicReference<Runnable>();
		long end = System.currentTimeMillis() + 20000;
		drive.set(() -> {
			WizardDialog dialog = openWizardDialog();
			if (dialog == null) {
				if (System.currentTimeMillis() < end)
					_display.timerExec(50, drive.get());
				return;
			}
			// On any failure, closing the dialog lets the blocked action.run() return so the
			// failure can be rethrown on the test thread.
			try {
				choose(dialog, PacVolumeWizardLabel._OUTPUT_XML, PacVolumeWizardLabel._EXTERNAL_FILE_OUTPUT, null, null, out.toString());
				finish(dialog);
			} catch (Throwable t) {
				failure.set(t);
				dialog.close();
			}
		});
		// Scheduled before run() because run() does not return until the dialog is closed.
		_display.timerExec(50, drive.get());
		// Cleared so that waitForEnd only sees messages of this generation.
		_logged.clear();
		action.run();
		if (failure.get() != null)
			throw new AssertionError(failure.get());

		assertEquals(PacVolumeWizardLabel._VOLUME_GENERATION_ENDED, waitForEnd().getMessage());
		// The XML must match _SAMPLE child by child and in order.
		assertEquals(_SAMPLE, content(Files.readAllBytes(out)));
	}

	@Test
	void htmlToAWorkspaceFolderWritesTheCssBesideAndIsRememberedByTheNextWizard() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Both workspace files are deleted in the finally block so later tests start without them.
		IFile html = root.getFile(new org.eclipse.core.runtime.Path("Output/publications/handbook.html"));
		IFile css = root.getFile(new org.eclipse.core.runtime.Path("Output/publications/rpp.css"));
		try {
			WizardDialog dialog = openWizard();
			choose(dialog, PacVolumeWizardLabel._OUTPUT_HTML, PacVolumeWizardLabel._LOCAL_OUTPUT, "Output/publications", "handbook.html", null);
			_logged.clear();
			finish(dialog);
			assertEquals(PacVolumeWizardLabel._VOLUME_GENERATION_ENDED, waitForEnd().getMessage());

			assertTrue(css.exists(), "rpp.css beside the HTML file");
			String text = new String(html.getContents().readAllBytes(), StandardCharsets.UTF_8);
			// Each expected string is searched from the end of the previous match, so order is
			// checked too. For example, "TXT001" must appear after the 24 characters of "Customer
			// domain handbook".
			int at = 0;
			for (String expected : List.of("Customer domain handbook", "TXT001", "The customer update program:", "PGM001", "CU00")) {
				int found = text.indexOf(expected, at);
				assertTrue(found >= 0, expected + " after position " + at + " in " + text);
				at = found + expected.length();
			}

			// the next wizard starts with the choices of the last generation
			WizardDialog next = openWizard();
			try {
				assertTrue(button(next, PacVolumeWizardLabel._OUTPUT_HTML).getSelection());
				assertFalse(button(next, PacVolumeWizardLabel._OUTPUT_XML).getSelection());
				assertTrue(button(next, PacVolumeWizardLabel._LOCAL_OUTPUT).getSelection());
				List<Text> texts = texts(next);
				// texts returns the page's Text controls in widget-tree order: local folder first,
				// then local file name.
				assertEquals("Output/publications", texts.get(0).getText());
				assertEquals("handbook.html", texts.get(1).getText());
				assertTrue(next.getCurrentPage().getWizard().canFinish());
			} finally {
				next.close();
			}
		} finally {
			html.delete(true, null);
			css.delete(true, null);
		}
	}

	@Test
	void anEmptyFileNameIsRefusedForBothTargets() {
		// The same dialog is reused for both targets, so the second choose must replace the folder
		// and name left by the first.
		WizardDialog dialog = openWizard();
		try {
			PacVolumeOutputWizardPage page = (PacVolumeOutputWizardPage) dialog.getCurrentPage();
			choose(dialog, PacVolumeWizardLabel._OUTPUT_XML, PacVolumeWizardLabel._EXTERNAL_FILE_OUTPUT, null, null, "");
			assertEquals(PacVolumeWizardLabel._NO_OUTPUT_FILE, page.getErrorMessage());
			assertFalse(page.getWizard().canFinish());
			assertFalse(button(dialog, IDialogConstants.FINISH_LABEL).isEnabled());

			// A folder without a file name must give the same error as an empty external file
			// name.
			choose(dialog, PacVolumeWizardLabel._OUTPUT_XML, PacVolumeWizardLabel._LOCAL_OUTPUT, "Output/publications", "", null);
			assertEquals(PacVolumeWizardLabel._NO_OUTPUT_FILE, page.getErrorMessage());
			assertFalse(page.getWizard().canFinish());
			assertFalse(button(dialog, IDialogConstants.FINISH_LABEL).isEnabled());
		} finally {
			dialog.close();
		}
	}

	@Test
	void generateVolumeIsNotOfferedOnANonVolumeNorOnTwoElements() {
		// A program alone and a volume with a text each give a null action.
		select(element("PGM001"));
		assertNull(volumeAction());
		select(element("VOL001"), element("TXT001"));
		assertNull(volumeAction());
	}

	@Test
	void anUnloadableIncludeOrAnUnwritableFileGivesAnErrorStatus(@TempDir java.nio.file.Path dir) throws Exception {
		// A design file whose line.20 includes an element that cannot be loaded, between lines
		// that can be written.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path("Sample/finance/treasure/VOLBAD.pacvolume"));
		String lines = "line.10=Before\nline.20=@finance/NOPE.pactext\nline.30=@finance/TXT001.pactext\nline.40=After\n";
		file.create(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			PacVolume volume = (PacVolume) PTModelService.resolveResource("Sample", "finance.treasure", "VOLBAD", "pacvolume");
			PacVolumePattern pattern = new PacVolumePattern();
			pattern._outputFormat = PacVolumePattern.OutputFormat._XML;
			pattern._outputTarget = PacVolumePattern.OutputTarget._EXTERNAL;
			pattern._fileExternalName = dir.resolve("bad.xml").toString();
			// Drives the serializer directly with a pattern instead of through the wizard.
			List<IStatus> statuses = new PacVolumeSerializer(pattern).serialize(volume, new NullProgressMonitor());
			assertEquals(1, statuses.size());
			assertEquals(IStatus.ERROR, statuses.get(0).getSeverity());
			// The load error names the line key "20", and the other lines are still written.
			assertEquals(NLS.bind(PacPublishSerializerLabel._LOAD_ARTIFACT, "20"), statuses.get(0).getMessage());
			// no label in the design file: the title is the volume's name
			assertEquals(List.of("title VOLBAD", "line Before", "text TXT001 Customer domain overview", "line After"),
					content(Files.readAllBytes(dir.resolve("bad.xml"))));

			// A file in a folder that does not exist cannot be opened. The result has two
			// statuses, and the access error is the second.
			pattern._fileExternalName = dir.resolve("missing").resolve("bad.xml").toString();
			statuses = new PacVolumeSerializer(pattern).serialize(volume, new NullProgressMonitor());
			assertEquals(2, statuses.size());
			assertEquals(NLS.bind(PacPublishSerializerLabel._FILE_ACCESS, pattern._fileExternalName), statuses.get(1).getMessage());
		} finally {
			file.delete(true, null);
		}
	}

	/** The volume action of the Generate sub-menu of the explorer's context menu, or null. */
	static PacVolumeGenerationAction volumeAction() {
		// A fresh MenuManager is filled for the current selection. Only the "Generate" sub-menu is
		// searched, and the first PacVolumeGenerationAction found there is returned.
		MenuManager menu = new MenuManager();
		_explorer.fillContextMenu(menu);
		for (IContributionItem item : menu.getItems())
			if (item instanceof IMenuManager && "Generate".equals(((MenuManager) item).getMenuText()))
				for (IContributionItem sub : ((IMenuManager) item).getItems())
					if (sub instanceof ActionContributionItem && ((ActionContributionItem) sub).getAction() instanceof PacVolumeGenerationAction)
						return (PacVolumeGenerationAction) ((ActionContributionItem) sub).getAction();
		return null;
	}

	/** A non-blocking wizard dialog on the sample volume. */
	static WizardDialog openWizard() {
		// Builds the wizard directly on VOL001, without the action, with the explorer tree's shell
		// as parent.
		PacVolume volume = (PacVolume) PTModelService.resolveResource("Sample", "finance.treasure", "VOL001", "pacvolume");
		WizardDialog dialog = new WizardDialog(PacPublishWizardsTest.tree().getShell(), new PacVolumeGenerationWizard(volume));
		// Not blocking, so the test can drive the dialog after open() returns.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Finds the dialog that action.run() opened by scanning the display's shells for one whose
	 * data is a WizardDialog; returns null while it is not yet open.
	 */
	static WizardDialog openWizardDialog() {
		for (Shell shell : _display.getShells())
			if (!shell.isDisposed() && shell.getData() instanceof WizardDialog)
				return (WizardDialog) shell.getData();
		return null;
	}

	/** Makes the user's choices on the output page; a null text is left as it is. */
	static void choose(WizardDialog dialog, String format, String target, String folder, String name, String external) {
		PacPublishWizardsTest.choose(button(dialog, format));
		PacPublishWizardsTest.choose(button(dialog, target));
		List<Text> texts = texts(dialog);
		// Indexes match the order of texts: 0 local folder, 1 local file name, 2 external file.
		String[] values = { folder, name, external };
		for (int i = 0; i < values.length; i++)
			if (values[i] != null)
				texts.get(i).setText(values[i]);
	}

	/** Presses Finish as the user does. */
	static void finish(WizardDialog dialog) {
		// The assertion makes a page in error fail the test here instead of sending a selection to
		// a disabled button.
		Button finish = button(dialog, IDialogConstants.FINISH_LABEL);
		assertTrue(finish.isEnabled(), "Finish enabled");
		finish.notifyListeners(SWT.Selection, new Event());
	}

	static Button button(WizardDialog dialog, String label) {
		// The first Button whose text equals the label. get(0) throws if no such button exists.
		return controls(dialog.getShell(), Button.class, c -> label.equals(c.getText())).get(0);
	}

	/** The page's texts: local folder, local file name, external file. */
	static List<Text> texts(WizardDialog dialog) {
		// Every Text of the current page, in depth-first order, as collected by controls.
		return controls((Composite) dialog.getCurrentPage().getControl(), Text.class, c -> true);
	}

	static <T extends Control> List<T> controls(Composite parent, Class<T> type, Predicate<T> filter) {
		List<T> found = new ArrayList<T>();
		collect(parent, type, filter, found::add);
		return found;
	}

	/**
	 * Visits children in pre-order. A matching Composite is both accepted and searched further.
	 */
	static <T extends Control> void collect(Composite parent, Class<T> type, Predicate<T> filter, Consumer<T> found) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control) && filter.test(type.cast(control)))
				found.accept(type.cast(control));
			if (control instanceof Composite)
				collect((Composite) control, type, filter, found);
		}
	}

	/** Waits for the end message of the job, and closes the message dialog it opened. */
	static IStatus waitForEnd() throws InterruptedException {
		// Polls for up to 30 seconds. Each round dispatches pending UI events so the job's UI work
		// and message dialog can run, then scans _logged and sleeps 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			while (_display.readAndDispatch())
				;
			synchronized (_logged) {
				for (IStatus status : _logged) {
					if (status.getMessage().equals(PacVolumeWizardLabel._VOLUME_GENERATION_ENDED)
							|| status.getMessage().equals(PacVolumeWizardLabel._VOLUME_ERROR_LABEL)) {
						// Closes every open Window, including the message dialog the job opened,
						// so no dialog stays up for the next test.
						for (Shell shell : _display.getShells())
							if (!shell.isDisposed() && shell.getData() instanceof Window)
								((Window) shell.getData()).close();
						return status;
					}
				}
			}
			Thread.sleep(20);
		}
		// Reports the statuses that were logged, to show what the job did instead.
		throw new AssertionError("no end message of the volume job; logged: " + _logged);
	}

	/** The children of the volume document's root: tag, then name and label, or text. */
	static List<String> content(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI and getLocalName return null and the
		// namespace checks would fail.
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		assertEquals(IPacPublishingTags._RPP_NS, root.getNamespaceURI());
		assertEquals("publishing", root.getLocalName());
		List<String> children = new ArrayList<String>();
		// Only element children are kept; whitespace and other nodes between them are skipped.
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				assertEquals(IPacPublishingTags._RPP_NS, child.getNamespaceURI());
				// An element with a name attribute gives tag, name and label, e.g. "program PGM001
				// Customer update"; any other gives tag and text, e.g. "line Before".
				children.add(child.getLocalName() + " "
						+ (child.hasAttribute("name") ? child.getAttribute("name") + " " + child.getAttribute("label") : child.getTextContent()));
			}
		}
		return children;
	}
}
