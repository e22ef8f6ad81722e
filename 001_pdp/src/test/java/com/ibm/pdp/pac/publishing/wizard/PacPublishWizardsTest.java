/*
 * Exercises the publishing wizards as the explorer's context menu opens them, driving SWT widgets
 * through hand-made events rather than the wizard API. Before all tests the platform starts, the
 * explorer opens, and a log listener counts publishing end or error messages in _published and
 * keeps the last one in _end. Each test sets the output preferences, records the count, runs a
 * wizard, then calls waitPublished for one more. runDialog schedules its steps on a timer before
 * running the action that opens a blocking dialog, so the steps run inside that dialog's event
 * loop. openExplorer and tree are also used by the selection wizard test.
 */
package com.ibm.pdp.pac.publishing.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.pac.program.MacroCall;
import com.ibm.pdp.maf.rpp.pac.program.Program;
import com.ibm.pdp.maf.rpp.pac.volume.Volume;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.action.PacAddToSessionAction;
import com.ibm.pdp.pac.publishing.action.PacDisplayAction;
import com.ibm.pdp.pac.publishing.action.PacPublishAction;
import com.ibm.pdp.pac.publishing.action.PacPublishSessionAction;
import com.ibm.pdp.pac.publishing.action.PacSortAction;
import com.ibm.pdp.pac.publishing.model.PacPublishingManager;
import com.ibm.pdp.pac.publishing.model.PacPublishingSession;
import com.ibm.pdp.pac.publishing.plugin.IPacPublishingPreferences;
import com.ibm.pdp.pac.publishing.tool.PacDocumentComparator;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;

/**
 * The publishing wizards as the explorer's context menu opens them: selection, session, output
 * and order pages.
 */
public class PacPublishWizardsTest implements IPacPublishingPreferences {

	/**
	 * Opened once for the class; action fills this window's context menu for the current
	 * selection.
	 */
	static PTExplorerWindow _explorer;

	/**
	 * Instance-scope node into which the tests write output, sort and display settings before
	 * opening a wizard.
	 */
	static IEclipsePreferences _prefs;

	/** The number of publishing end messages logged, and the last one */
	static int _published;
	/**
	 * waitPublished requires this to be the ended message, so a publication whose last message was
	 * the error fails there.
	 */
	static String _end;

	/**
	 * A new directory for each test, so every test's output file starts absent.
	 */
	@TempDir
	Path _tempDir;

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		_explorer = openExplorer();
		_prefs = InstanceScope.INSTANCE.getNode("com.ibm.pdp.pac.publishing");
		// Added once for the whole class and not removed here; the counter only grows, so tests
		// compare against a count taken before Finish.
		Platform.addLogListener((ILogListener) (status, plugin) -> {
			String message = status.getMessage();
			if (message.equals(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ENDED))
					|| message.equals(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ERROR_LABEL))) {
				_end = message;
				_published++;
			}
		});
	}

	// ---------------------------------------------------------------- tests

	@Test
	void publishPackageFromExplorerWithoutRemovedElement() throws Exception {
		setOutputPreferences(_tempDir.resolve("package.xml").toString());
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_SORT, 1);
		select(pack("finance.treasure"));
		// Taken before the dialog opens, so waitPublished waits for this test's publication only.
		int published = _published;
		runDialog(action(PacPublishAction.class)::run, PacPublishSelectionWizard.class, dialog -> {
			PacPublishSelectionWizard wizard = (PacPublishSelectionWizard) dialog.getCurrentPage().getWizard();
			Tree tree = find(wizard._selectionPage.getControl(), Tree.class, t -> true);
			assertEquals(List.of("PGM001", "PGM002", "VOL001"), treeElementNames(tree));
			// Finish is expected to stay disabled while the selection page is shown.
			assertFalse(enabled(dialog, IDialogConstants.FINISH_ID));
			tree.setSelection(treeItem(tree, "PGM002"));
			// Removes the selected PGM002 from the tree; the later assertions expect it in neither
			// the published session nor the XML.
			click(wizard._selectionPage.getControl(), PacPublishWizardLabel._REMOVE);
			assertEquals(List.of("PGM001", "VOL001"), treeElementNames(tree));
			press(dialog, IDialogConstants.NEXT_ID);
			assertSame(wizard._outputPage, dialog.getCurrentPage());
			press(dialog, IDialogConstants.NEXT_ID);
			Control page = wizard._orderPage.getControl();
			assertEquals(List.of("PGM001", "VOL001"), tableNames(page));
			// Moved over the removed PGM002, which the session still holds until Finish
			find(page, Table.class, t -> true).setSelection(0);
			click(page, PacPublishWizardLabel._DOWN);
			assertEquals(List.of("VOL001", "PGM001"), tableNames(page));
			press(dialog, IDialogConstants.FINISH_ID);
		});
		// Finish returns before the publication ends, so the test waits for the log message.
		waitPublished(published + 1);
		// The published session is expected first in the history, with the order chosen on the
		// order page.
		assertEquals(List.of("VOL001", "PGM001"), names(PacPublishingManager.getSessions().get(0).getDocuments()));
		// The XML's table of contents must follow the same order.
		assertEquals(List.of("VOL001", "PGM001"), published(_tempDir.resolve("package.xml")));
	}

	@Test
	void addToSessionThenPublishSessionAndHistory() throws Exception {
		setOutputPreferences(_tempDir.resolve("session.xml").toString());
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_SORT, 1);
		// Clears documents that earlier tests may have left in the current session.
		PacPublishingManager.resetSession();
		select(element("MAC001"), element("PGM001"));
		action(PacAddToSessionAction.class).run();
		select(element("TXT001"));
		// The second run adds to the same session, giving MAC001, PGM001, TXT001 in that order.
		action(PacAddToSessionAction.class).run();
		PacPublishingSession session = PacPublishingManager.getSession();
		assertEquals(List.of("MAC001", "PGM001", "TXT001"), names(session.getDocuments()));

		int published = _published;
		runDialog(action(PacPublishSessionAction.class)::run, PacPublishSessionWizard.class, dialog -> {
			PacPublishSessionWizard wizard = (PacPublishSessionWizard) dialog.getCurrentPage().getWizard();
			Control page = wizard._sessionPage.getControl();
			Tree tree = find(page, Tree.class, t -> true);
			// The session page's tree lists them as MAC001, TXT001, PGM001, not in the session's
			// order.
			assertEquals(List.of("MAC001", "TXT001", "PGM001"), treeElementNames(tree));
			tree.setSelection(treeItem(tree, "TXT001"));
			click(page, PacPublishWizardLabel._REMOVE);
			find(page, Text.class, t -> true).setText("Two packages");
			press(dialog, IDialogConstants.NEXT_ID);
			// Two Next presses lead from the session page through the output page to the order
			// page.
			press(dialog, IDialogConstants.NEXT_ID);
			find(wizard._orderPage.getControl(), Table.class, t -> true).setSelection(0);
			// Moving the first row down turns MAC001, PGM001 into PGM001, MAC001, the order
			// asserted after publishing.
			click(wizard._orderPage.getControl(), PacPublishWizardLabel._DOWN);
			press(dialog, IDialogConstants.FINISH_ID);
		});
		waitPublished(published + 1);
		assertEquals(List.of("PGM001", "MAC001"), published(_tempDir.resolve("session.xml")));
		assertTrue(Files.readString(_tempDir.resolve("session.xml")).contains("<rpp:title>Two packages</rpp:title>"));
		assertEquals("Two packages", session.getTitle());
		assertEquals(List.of("PGM001", "MAC001"), names(session.getDocuments()));
		// After Finish the published session is the newest history entry, and the current session
		// is a new, empty one.
		assertSame(session, PacPublishingManager.getSessions().get(0));
		assertTrue(PacPublishingManager.getSession().getDocuments().isEmpty());

		// The session is empty now; a copy of the published one, first in the history, is published again
		int sessions = PacPublishingManager.getSessions().size();
		runDialog(action(PacPublishSessionAction.class)::run, PacPublishSessionWizard.class, dialog -> {
			PacPublishSessionWizard wizard = (PacPublishSessionWizard) dialog.getCurrentPage().getWizard();
			Control page = wizard._sessionPage.getControl();
			// With an empty current session the page shows an error and Next stays disabled until
			// a history entry is chosen.
			assertEquals(PacPublishWizardLabel.getString(PacPublishWizardLabel._EMPTY_SESSION), wizard._sessionPage.getErrorMessage());
			assertFalse(enabled(dialog, IDialogConstants.NEXT_ID));
			Table history = find(page, Table.class, t -> true);
			assertEquals(sessions, history.getItemCount());
			assertTrue(history.getItem(0).getText().startsWith("Two packages ("));
			choose(find(page, Button.class, b -> b.getText().equals(PacPublishWizardLabel.getString(PacPublishWizardLabel._HISTORY))));
			find(page, Text.class, t -> true).setText("Again");
			// Choosing the history and giving a title clears the error, and the page prompts to
			// select a history entry instead.
			assertNull(wizard._sessionPage.getErrorMessage());
			assertEquals(PacPublishWizardLabel.getString(PacPublishWizardLabel._SELECT_HISTORY), wizard._sessionPage.getMessage());
			// The tree now shows the documents of the first history entry.
			assertEquals(List.of("MAC001", "PGM001"), treeElementNames(find(page, Tree.class, t -> true)));
			press(dialog, IDialogConstants.NEXT_ID);
			press(dialog, IDialogConstants.NEXT_ID);
			assertEquals(List.of("PGM001", "MAC001"), tableNames(wizard._orderPage.getControl()));
			press(dialog, IDialogConstants.FINISH_ID);
		});
		waitPublished(published + 2);
		// The new entry titled Again goes first, and the earlier session moves to index 1 with its
		// title kept, so the wizard published a copy.
		assertEquals("Again", PacPublishingManager.getSessions().get(0).getTitle());
		assertSame(session, PacPublishingManager.getSessions().get(1));
		assertEquals("Two packages", session.getTitle());
		assertEquals(sessions + 1, PacPublishingManager.getSessions().size());
	}

	@Test
	void orderPageSortDisplayUpAndDown() throws Exception {
		setOutputPreferences(_tempDir.resolve("order.xml").toString());
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_SORT, 1);
		_prefs.putInt(_PREF_PUBLISH_ORDER_PAGE_DISPLAY, 28);
		// Every document of the location, ordered by PacDocumentComparator, becomes the wizard's
		// input.
		TreeSet<Document> documents = new TreeSet<Document>(new PacDocumentComparator());
		for (PTElement element : location().getElements().values())
			documents.add(element.getDocument());
		PacPublishSelectionWizard wizard = new PacPublishSelectionWizard(documents);
		// Opened without blocking, so the test thread presses the buttons itself and runDialog is
		// not needed.
		WizardDialog dialog = openDialog(wizard);
		press(dialog, IDialogConstants.NEXT_ID);
		press(dialog, IDialogConstants.NEXT_ID);
		Control page = wizard._orderPage.getControl();
		Table table = find(page, Table.class, t -> true);
		List<String> byName = List.of("AMOUNT", "CU00", "CUSNAM", "MAC001", "MACERR", "MONEY", "PGM001", "PGM002", "TXT001", "VOL001");
		assertEquals(byName, tableNames(page));
		// The row text joins name, project, package and label.
		assertEquals("CU00 [Sample] (finance) - Customer record", table.getItem(1).getText());

		// The index counts only the PacSortAction items of the table's menu, not every menu entry;
		// after this action TXT001 moves before PGM001 and PGM002.
		menuAction(table, PacSortAction.class, 1).run();
		assertEquals(List.of("AMOUNT", "CU00", "CUSNAM", "MAC001", "MACERR", "MONEY", "TXT001", "PGM001", "PGM002", "VOL001"),
				tableNames(page));
		// After this sort the stored preference reads 4, and the session's documents follow the
		// table order.
		menuAction(table, PacSortAction.class, 3).run();
		List<String> byFolder = List.of("AMOUNT", "CUSNAM", "MONEY", "MAC001", "MACERR", "PGM001", "PGM002", "CU00", "TXT001", "VOL001");
		assertEquals(byFolder, tableNames(page));
		assertEquals(byFolder, names(wizard.getPublishedSession().getDocuments()));
		assertEquals(4, _prefs.getInt(_PREF_PUBLISH_ORDER_PAGE_SORT, 0));

		menuAction(table, PacDisplayAction.class, 2).run();
		menuAction(table, PacDisplayAction.class, 0).run();
		// After the display actions at index 2 and then 0 the mode is 8, and the rows lose project
		// and label: row 7, which holds CU00 in folder order, reads CU00 (finance).
		assertEquals(8, wizard._orderPage.getDisplayMode());
		assertEquals("CU00 (finance)", table.getItem(7).getText());

		// Down then Up on the first row, Up on it again does nothing
		table.setSelection(0);
		// Down on row 0 swaps the first two rows, AMOUNT and CUSNAM.
		click(page, PacPublishWizardLabel._DOWN);
		assertEquals("CUSNAM", tableNames(page).get(0));
		assertEquals("AMOUNT", tableNames(page).get(1));
		click(page, PacPublishWizardLabel._UP);
		// The first Up restores the folder order; the second, on row 0, changes nothing.
		click(page, PacPublishWizardLabel._UP);
		assertEquals(byFolder, tableNames(page));
		// Up on the last row swaps VOL001 at index 9 with TXT001 at index 8, which is why the
		// expected list swaps 8 and 9.
		table.setSelection(9);
		click(page, PacPublishWizardLabel._UP);
		int published = _published;
		press(dialog, IDialogConstants.FINISH_ID);
		List<String> expected = new ArrayList<String>(byFolder);
		Collections.swap(expected, 8, 9);
		// Checked before waiting: the session is expected in the history as soon as Finish
		// returns.
		assertEquals(expected, names(PacPublishingManager.getSessions().get(0).getDocuments()));
		waitPublished(published + 1);
		assertEquals(expected, published(_tempDir.resolve("order.xml")));
	}

	@Test
	void finishRefusedWhileAnOutputFieldIsEmpty() {
		// An empty external file name, together with the empty local folder set by
		// setOutputPreferences, leaves both targets without a destination.
		setOutputPreferences("");
		select(pack("finance"));
		runDialog(action(PacPublishAction.class)::run, PacPublishSelectionWizard.class, dialog -> {
			PacPublishSelectionWizard wizard = (PacPublishSelectionWizard) dialog.getCurrentPage().getWizard();
			press(dialog, IDialogConstants.NEXT_ID);
			Control page = wizard._outputPage.getControl();
			// The output page opens with the missing-file error, and neither Finish nor Next is
			// enabled.
			assertEquals(PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FILE), wizard._outputPage.getErrorMessage());
			assertFalse(enabled(dialog, IDialogConstants.FINISH_ID));
			assertFalse(enabled(dialog, IDialogConstants.NEXT_ID));
			// In the workspace: the folder is asked for first
			choose(find(page, Button.class, b -> b.getText().equals(PacPublishWizardLabel.getString(PacPublishWizardLabel._LOCAL_OUTPUT)) && b.isVisible()));
			assertEquals(PacPublishWizardLabel.getString(PacPublishWizardLabel._NO_OUTPUT_FOLDER), wizard._outputPage.getErrorMessage());
			assertFalse(enabled(dialog, IDialogConstants.FINISH_ID));
			choose(find(page, Button.class, b -> b.getText().equals(PacPublishWizardLabel.getString(PacPublishWizardLabel._EXTERNAL_FILE_OUTPUT))));
			// find returns the first match in breadth-first order, so the enabled and visible
			// conditions pick the field that the external choice made active.
			find(page, Text.class, t -> t.isEnabled() && t.isVisible()).setText(_tempDir.resolve("out.xml").toString());
			assertNull(wizard._outputPage.getErrorMessage());
			assertTrue(enabled(dialog, IDialogConstants.FINISH_ID));
			// Cancel ends the dialog without publishing, so _published stays unchanged.
			press(dialog, IDialogConstants.CANCEL_ID);
		});
	}

	@Test
	void advancedRestrictsClassesAndFeatures() throws Exception {
		setOutputPreferences(_tempDir.resolve("advanced.xml").toString());
		// The schema wizard then offers only the classes reachable from this one program.
		PacPublishSelectionWizard wizard = new PacPublishSelectionWizard(Set.of(element("PGM001").getDocument()));
		WizardDialog publishDialog = openDialog(wizard);
		press(publishDialog, IDialogConstants.NEXT_ID);
		// Reused for both schema dialogs; the Advanced button opens a blocking dialog, so it has
		// to go through runDialog.
		Runnable advanced = () -> click(wizard._outputPage.getControl(), PacPublishWizardLabel._ADVANCED);
		runDialog(advanced, PacSchemaWizard.class, dialog -> {
			PacSchemaWizard schemaWizard = (PacSchemaWizard) dialog.getCurrentPage().getWizard();
			Control classPage = schemaWizard._schemaClassPage.getControl();
			// With no class checked, neither Next nor Finish is enabled.
			click(classPage, PacPublishWizardLabel._NONE_SELECTED);
			assertFalse(enabled(dialog, IDialogConstants.NEXT_ID));
			assertFalse(enabled(dialog, IDialogConstants.FINISH_ID));
			Table table = find(classPage, Table.class, t -> true);
			for (TableItem item : table.getItems())
				if (item.getText().equals("Program"))
					check(item, true);
			press(dialog, IDialogConstants.NEXT_ID);
			Tree tree = find(schemaWizard._schemaFeaturePage.getControl(), Tree.class, t -> true);
			// One root item, for the one checked class.
			assertEquals(1, tree.getItemCount());
			TreeItem program = tree.getItem(0);
			// expand notifies Expand before opening the item, so children are there to look up.
			expand(program);
			TreeItem macroCalls = featureItem(program, "MacroCalls");
			expand(macroCalls);
			assertTrue(featureItem(macroCalls, "LineNumber").getChecked());
			// Unchecking MacroCalls also unchecks its children, and Program becomes checked and
			// grayed.
			check(macroCalls, false);
			assertFalse(featureItem(macroCalls, "LineNumber").getChecked());
			assertTrue(program.getChecked() && program.getGrayed());
			check(program, false);
			// With Program unchecked no feature is left, and Finish is disabled.
			assertFalse(enabled(dialog, IDialogConstants.FINISH_ID));
			check(program, true);
			check(macroCalls, false);
			press(dialog, IDialogConstants.FINISH_ID);
		});
		PacPublishingSession session = wizard.getPublishedSession();
		assertEquals(Set.of(Program.class.getName()), session.getCheckedClasses());
		// The expected features are keyed by RadicalElement's name, not Program's, and MacroCalls
		// is absent.
		Map<String, Set<String>> features = Map.of(RadicalElement.class.getName(), Set.of("getLabel", "getName", "getPackage", "getProject"));
		assertEquals(features, session.getCheckedFeatures());

		// Restored from the session; Select all checks every class and feature again
		runDialog(advanced, PacSchemaWizard.class, dialog -> {
			PacSchemaWizard schemaWizard = (PacSchemaWizard) dialog.getCurrentPage().getWizard();
			// getCheckedClasses returns an array, hence List.of to compare it.
			assertEquals(List.of(Program.class), List.of(schemaWizard._schemaClassPage.getCheckedClasses()));
			assertEquals(features, schemaWizard._schemaFeaturePage.getCheckedFeatures());
			click(schemaWizard._schemaClassPage.getControl(), PacPublishWizardLabel._NONE_SELECTED);
			// None then All checks every class and feature again, getMacroCalls included.
			click(schemaWizard._schemaClassPage.getControl(), PacPublishWizardLabel._ALL_SELECTED);
			assertTrue(schemaWizard._schemaFeaturePage.getCheckedFeatures().get(Program.class.getName()).contains("getMacroCalls"));
			press(dialog, IDialogConstants.FINISH_ID);
		});
		assertTrue(session.getCheckedClasses().containsAll(Set.of(Program.class.getName(), Volume.class.getName())));
		assertEquals(Set.of("getLineNumber", "getMacro", "getParameters"), session.getCheckedFeatures().get(MacroCall.class.getName()));
		int published = _published;
		// The publish dialog stayed open under both schema dialogs; its Finish now publishes with
		// the restored selection.
		press(publishDialog, IDialogConstants.FINISH_ID);
		waitPublished(published + 1);
		assertTrue(Files.readString(_tempDir.resolve("advanced.xml")).contains("<rpp:program_macrocalls"));
	}

	// ---------------------------------------------------------------- helpers

	static void setOutputPreferences(String externalFile) {
		// Preferences hold enum constant names as strings.
		_prefs.put(_PREF_PUBLISH_FORMAT, "_XML");
		_prefs.put(_PREF_PUBLISH_STRUCTURE, "_FILE");
		_prefs.put(_PREF_PUBLISH_TARGET, "_EXTERNAL");
		_prefs.put(_PREF_PUBLISH_FILE_EXTERNAL_NAME, externalFile);
		// Left empty, which finishRefusedWhileAnOutputFieldIsEmpty relies on for the
		// missing-folder error.
		_prefs.put(_PREF_PUBLISH_FILE_LOCAL_FOLDER, "");
		// Off, so only the selected documents are published.
		_prefs.putBoolean(_PREF_PUBLISH_SERIALIZE_REF, false);
	}

	/** Opens the explorer window, closing those of earlier test classes */
	public static PTExplorerWindow openExplorer() throws Exception {
		// Disposes any explorer window left by another test class before opening a new one.
		for (Shell shell : Display.getDefault().getShells())
			if (shell.getText().startsWith("Design explorer"))
				shell.dispose();
		return PTExplorerWindow.open(Display.getDefault());
	}

	/** The tree of the explorer window */
	public static Tree tree() {
		// The explorer's tree is expected as the shell's first child.
		for (Shell shell : Display.getDefault().getShells())
			if (shell.getText().startsWith("Design explorer"))
				return (Tree) shell.getChildren()[0];
		// JUnit's fail always throws; its generic return type only lets this line compile as a
		// return.
		return fail("no explorer window");
	}

	public static PTLocation location() {
		// The data of the tree's first item is the location.
		return (PTLocation) tree().getItem(0).getData();
	}

	static PTPackage pack(String name) {
		// Searches only the packages of the location's first project.
		for (PTPackage pack : location().getProjects().get(0).getPackages())
			if (pack.getName().equals(name))
				return pack;
		return fail(name);
	}

	public static PTElement element(String name) {
		for (PTElement element : location().getElements().values())
			if (element.getName().equals(name))
				return element;
		return fail(name);
	}

	/** Selects the given objects in the explorer tree, as a user's click does */
	public static void select(Object... selected) {
		List<TreeItem> items = new ArrayList<TreeItem>();
		collect(tree().getItems(), List.of(selected), items);
		// Fails when an object is missing from the tree or sits at more than one item.
		assertEquals(selected.length, items.size());
		tree().setSelection(items.toArray(new TreeItem[0]));
		// Tree.setSelection sends no event, so a Selection event naming the first item is sent by
		// hand for the explorer to update its selection.
		Event event = new Event();
		event.item = items.get(0);
		tree().notifyListeners(SWT.Selection, event);
	}

	/**
	 * Visits items at every depth and collects those whose data is one of the selected objects.
	 */
	static void collect(TreeItem[] items, List<Object> selected, List<TreeItem> found) {
		for (TreeItem item : items) {
			if (selected.contains(item.getData()))
				found.add(item);
			collect(item.getItems(), selected, found);
		}
	}

	/** An action of the explorer's context menu for the current selection */
	static IAction action(Class<? extends IAction> type) {
		// A new menu each time, so the actions match the selection made just before.
		IMenuManager menu = new MenuManager();
		_explorer.fillContextMenu(menu);
		for (IContributionItem item : menu.getItems())
			if (item instanceof ActionContributionItem && type.isInstance(((ActionContributionItem) item).getAction()))
				return ((ActionContributionItem) item).getAction();
		return fail(type.getName());
	}

	/** Runs the action that opens a blocking wizard dialog, and the steps on that dialog */
	static void runDialog(Runnable opener, Class<? extends IWizard> wizardType, Consumer<WizardDialog> steps) {
		Display display = Display.getDefault();
		Throwable[] failure = new Throwable[1];
		// Scheduled before opener runs, because opener blocks in the dialog's event loop; the
		// timer fires inside that loop after 100 ms.
		display.timerExec(100, () -> {
			WizardDialog dialog = findDialog(wizardType);
			try {
				assertNotNull(dialog, wizardType.getName());
				dialog.getShell().forceActive();
				steps.accept(dialog);
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				// Closing the dialog lets opener return, even after a failed step.
				if (dialog != null && dialog.getShell() != null)
					dialog.close();
			}
		});
		opener.run();
		// Errors, JUnit assertions among them, are rethrown as they are; anything else is wrapped
		// in an AssertionError.
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	static WizardDialog findDialog(Class<? extends IWizard> wizardType) {
		// JFace keeps a window on its shell's data, so the dialog is found by the type of its
		// current page's wizard.
		for (Shell shell : Display.getDefault().getShells())
			if (!shell.isDisposed() && shell.getData() instanceof WizardDialog
					&& wizardType.isInstance(((WizardDialog) shell.getData()).getCurrentPage().getWizard()))
				return (WizardDialog) shell.getData();
		return null;
	}

	static WizardDialog openDialog(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(tree().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Making the shell active keeps the dialog in front while its buttons are pressed.
		dialog.getShell().forceActive();
		return dialog;
	}

	/** Waits until the given number of publications have ended */
	static void waitPublished(int count) {
		// Drains all pending UI events, then sleeps 20 ms, for at most 30 seconds.
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 30000;
		while (_published < count && System.currentTimeMillis() < end) {
			while (display.readAndDispatch())
				;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// At least count, so an extra message from an earlier run does not fail the wait.
		assertTrue(_published >= count, "publication not ended");
		assertEquals(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISHING_ENDED), _end);
	}

	static boolean enabled(WizardDialog dialog, int id) {
		// JFace dialog buttons carry their id as data, which is how the Finish, Next or Cancel
		// button is found.
		return find(dialog.getShell(), Button.class, b -> Integer.valueOf(id).equals(b.getData())).isEnabled();
	}

	/** Presses a button of the dialog, which must be enabled */
	static void press(WizardDialog dialog, int id) {
		Button button = find(dialog.getShell(), Button.class, b -> Integer.valueOf(id).equals(b.getData()));
		// notifyListeners reaches a disabled button too, so the check makes the press act like a
		// real click.
		assertTrue(button.isEnabled(), button.getText());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the push button of the given label */
	static void click(Control root, String label) {
		// label is a PacPublishWizardLabel key; the button is matched on its translated text.
		find(root, Button.class, b -> b.getText().equals(PacPublishWizardLabel.getString(label))).notifyListeners(SWT.Selection, new Event());
	}

	/** Selects a radio button, as a click does */
	public static void choose(Button radio) {
		// Button.setSelection neither clears the other radio buttons nor sends an event, so the
		// group is set by hand before the Selection event.
		for (Control sibling : radio.getParent().getChildren())
			if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0)
				((Button) sibling).setSelection(sibling == radio);
		radio.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Breadth-first from root, root included; the first control of the type that passes the
	 * condition wins, and none fails the test.
	 */
	static <T extends Control> T find(Control root, Class<T> type, Predicate<T> condition) {
		List<Control> controls = new ArrayList<Control>(List.of(root));
		while (!controls.isEmpty()) {
			Control control = controls.remove(0);
			if (type.isInstance(control) && condition.test(type.cast(control)))
				return type.cast(control);
			if (control instanceof Composite)
				controls.addAll(List.of(((Composite) control).getChildren()));
		}
		return fail(type.getName());
	}

	/** Checks or unchecks the item of a check box viewer, as a click does */
	static void check(Item item, boolean checked) {
		Event event = new Event();
		event.item = item;
		// CHECK in detail marks the event as a check-box toggle, as the check box viewers expect.
		event.detail = SWT.CHECK;
		if (item instanceof TableItem) {
			((TableItem) item).setChecked(checked);
			((TableItem) item).getParent().notifyListeners(SWT.Selection, event);
		} else {
			((TreeItem) item).setChecked(checked);
			((TreeItem) item).getParent().notifyListeners(SWT.Selection, event);
		}
	}

	static void expand(TreeItem item) {
		Event event = new Event();
		event.item = item;
		item.getParent().notifyListeners(SWT.Expand, event);
		item.setExpanded(true);
	}

	/**
	 * The feature tree's items carry PacSchemaItem data; items are matched by simple name among
	 * direct children only.
	 */
	static TreeItem featureItem(TreeItem parent, String simpleName) {
		for (TreeItem item : parent.getItems())
			if (((PacSchemaItem) item.getData()).getSimpleName().equals(simpleName))
				return item;
		return fail(simpleName);
	}

	/**
	 * Breadth-first over all items, skipping those whose data is not an explorer element.
	 */
	static TreeItem treeItem(Tree tree, String name) {
		List<TreeItem> items = new ArrayList<TreeItem>(List.of(tree.getItems()));
		while (!items.isEmpty()) {
			TreeItem item = items.remove(0);
			if (item.getData() instanceof PTElement && ((PTElement) item.getData()).getName().equals(name))
				return item;
			items.addAll(List.of(item.getItems()));
		}
		return fail(name);
	}

	static List<String> treeElementNames(Tree tree) {
		List<String> names = new ArrayList<String>();
		List<TreeItem> items = new ArrayList<TreeItem>(List.of(tree.getItems()));
		while (!items.isEmpty()) {
			TreeItem item = items.remove(0);
			if (item.getData() instanceof PTElement)
				names.add(((PTElement) item.getData()).getName());
			// Children go to the front of the list, so names come in depth-first display order:
			// [P, Q] with P's children A and B becomes [A, B, Q].
			items.addAll(0, List.of(item.getItems()));
		}
		return names;
	}

	static List<String> tableNames(Control page) {
		List<String> names = new ArrayList<String>();
		for (TableItem item : find(page, Table.class, t -> true).getItems())
			names.add(((Document) item.getData()).getName());
		return names;
	}

	/** The names of the documents in the table of contents of a published XML file */
	static List<String> published(Path file) throws Exception {
		List<String> names = new ArrayList<String>();
		// The greedy prefix runs to the last slash, and the group takes the word before the next
		// dot: idref="Sample/finance/MAC001.Macro" gives MAC001.
		Matcher matcher = Pattern.compile("<rpp:artifact idref=\"[^\"]*/(\\w+)\\.").matcher(Files.readString(file));
		while (matcher.find())
			names.add(matcher.group(1));
		return names;
	}

	static List<String> names(List<Document> documents) {
		List<String> names = new ArrayList<String>();
		for (Document document : documents)
			names.add(document.getName());
		return names;
	}

	/** The index-th action of the given type in the context menu of a control */
	static IAction menuAction(Control control, Class<? extends IAction> type, int index) {
		// JFace keeps the MenuManager on its menu under MANAGER_KEY.
		MenuManager menu = (MenuManager) control.getMenu().getData(MenuManager.MANAGER_KEY);
		List<IAction> actions = new ArrayList<IAction>();
		for (IContributionItem item : menu.getItems())
			if (item instanceof ActionContributionItem && type.isInstance(((ActionContributionItem) item).getAction()))
				actions.add(((ActionContributionItem) item).getAction());
		// index counts only actions of the given type.
		return actions.get(index);
	}
}
