/*
 * Checks that the explorer's context menu offers the three publishing actions when a package is
 * selected, and none once the explorer's preferred facet preference is set to "kernel". The
 * platform and one explorer window are started once for the class. actions() fills a fresh menu on
 * each call and returns the texts of its action items in menu order.
 */
package com.ibm.pdp.pac.publishing.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardsTest;

class PacPublishingMenuContributorTest {

	static PTExplorerWindow _explorer;

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		_explorer = PacPublishWizardsTest.openExplorer();
	}

	/** The explorer's context menu offers the publishing actions with the pacbase facet only. */
	@Test
	void publishingMenuOnlyWithThePacbaseFacet() {
		PacPublishWizardsTest.select(PacPublishWizardsTest.location().getProjects().get(0).getPackages().get(0));
		assertEquals(List.of("Publish...", "Add to session", "Publish session..."), actions());
		// The preference is removed in the finally block, so later tests see the default facet
		// again even when the assertion fails.
		InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer").put("preferredFacet", "kernel");
		try {
			assertEquals(List.of(), actions());
		} finally {
			InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer").remove("preferredFacet");
		}
	}

	static List<String> actions() {
		MenuManager menu = new MenuManager();
		_explorer.fillContextMenu(menu);
		List<String> texts = new ArrayList<String>();
		// Only action items are read; separators and other contribution items are skipped.
		for (IContributionItem item : menu.getItems())
			if (item instanceof ActionContributionItem)
				texts.add(((ActionContributionItem) item).getAction().getText());
		return texts;
	}
}
