/*
 * Checks PacbaseModelService's search for an entity, which starts in the given package and moves
 * to broader ones, and supplies the entity helper that the other test classes use.
 */
package com.ibm.pdp.pacbase.generate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

class PacbaseModelServiceTest {

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		PTExplorerWindow.open(Display.getDefault());
	}

	/**
	 * Direct resolution in the Sample project, with no search; the result is cast to
	 * RadicalEntity.
	 */
	static RadicalEntity entity(String pkg, String name, String type) {
		return (RadicalEntity) PTModelService.resolveResource("Sample", pkg, name, type);
	}

	@Test
	void searchesFromTheNearestPackageToTheBroadest() {
		PacbaseModelService service = PacbaseModelService.getInstance();
		// The name is passed with spaces, and MAC001 is found in the parent package finance when
		// searched from finance.treasure.
		RadicalEntity macro = service.searchRadicalEntity("Sample", "finance.treasure", " MAC001 ", "pacmacro");
		assertEquals("finance/MAC001", macro.getPackage() + "/" + macro.getName());
		assertEquals("finance.treasure", service.searchRadicalEntity("Sample", "finance.treasure", "PGM002", "pacprogram").getPackage());
		// Null when no package along the path holds the entity.
		assertNull(service.searchRadicalEntity("Sample", "finance.treasure", "NOTHERE", "pacmacro"));
		// During generation, the search starts from the package of the given program.
		RadicalEntity element = PacbaseModelService.SearchRadicalEntityDuringGeneration(entity("finance.treasure", "PGM001", "pacprogram"),
				"CUSNAM", "dataelement");
		assertEquals("finance/CUSNAM", element.getPackage() + "/" + element.getName());
	}
}
