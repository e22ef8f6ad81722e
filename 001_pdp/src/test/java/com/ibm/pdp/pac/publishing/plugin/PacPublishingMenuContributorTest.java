package com.ibm.pdp.pac.publishing.plugin;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.view.PTExplorerWindow;

class PacPublishingMenuContributorTest {

	static PTExplorerWindow _explorer;

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		_explorer = PTExplorerWindow.open(Display.getDefault());
	}

	@Test
	void smoke() {
		assertNotNull(PacPublishingPlugin.getDefault());
		MenuManager menu = new MenuManager();
		_explorer.fillContextMenu(menu);
		for (var i : menu.getItems()) System.out.println("ITEM " + i);
	}
}
