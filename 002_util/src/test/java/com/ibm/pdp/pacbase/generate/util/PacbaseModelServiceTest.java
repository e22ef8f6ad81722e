package com.ibm.pdp.pacbase.generate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.PTExplorerWindow;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;

class PacbaseModelServiceTest {

	@BeforeAll
	static void start() throws Exception {
		PTPlatform.start();
		PTExplorerWindow.open(Display.getDefault());
	}

	static RadicalEntity entity(String pkg, String name, String type) {
		return (RadicalEntity) PTModelService.resolveResource("Sample", pkg, name, type);
	}

	@Test
	void identifiesAndFormatsCPLines() {
		PacbaseModelService service = PacbaseModelService.getInstance();
		List<PacCPLine> lines = ((PacProgram) entity("finance.treasure", "PGM001", "pacprogram")).getCPLines();
		assertEquals("Sample/finance/MAC00110", service.getCPLineIdentifier(lines.get(0)));
		assertEquals("Sample/finance/MAC00120", service.getCPLineIdentifier(lines.get(1)));
		assertEquals(List.of("CUSNAM", "EUR"), service.formatCallCP(lines.get(0)));
		assertEquals(List.of("AMOUNT", "USD"), service.formatCallCP(lines.get(1)));
		// a one-digit line number is padded, a three-digit one keeps its last two digits; a segment
		// gives its name, an unresolved calling element an empty parameter
		PacMacro macro = (PacMacro) entity("finance", "MAC001", "pacmacro");
		PacCPLine line = new PacCPLine(7, macro, List.of(new PacMacroParameter(null, entity("finance", "CU00", "dataaggregate")),
				new PacMacroParameter(null, null)));
		assertEquals("Sample/finance/MAC00107", service.getCPLineIdentifier(line));
		assertEquals(List.of("CU00", ""), service.formatCallCP(line));
		assertEquals("Sample/finance/MAC00123", service.getCPLineIdentifier(new PacCPLine(123, macro, List.of())));
	}

	@Test
	void searchesFromTheNearestPackageToTheBroadest() {
		PacbaseModelService service = PacbaseModelService.getInstance();
		RadicalEntity macro = service.searchRadicalEntity("Sample", "finance.treasure", " MAC001 ", "pacmacro");
		assertEquals("finance/MAC001", macro.getPackage() + "/" + macro.getName());
		assertEquals("finance.treasure", service.searchRadicalEntity("Sample", "finance.treasure", "PGM002", "pacprogram").getPackage());
		assertNull(service.searchRadicalEntity("Sample", "finance.treasure", "NOTHERE", "pacmacro"));
		RadicalEntity element = PacbaseModelService.SearchRadicalEntityDuringGeneration(entity("finance.treasure", "PGM001", "pacprogram"),
				"CUSNAM", "dataelement");
		assertEquals("finance/CUSNAM", element.getPackage() + "/" + element.getName());
	}

	@Test
	void usageFollowsTheParentOfAnInheritedUsage() {
		assertEquals(PacDataElementInternalUsageValues._PACKED_LITERAL,
				PacbaseModelService.GetUsage((DataElement) entity("finance", "AMOUNT", "dataelement")));
		assertEquals(PacDataElementInternalUsageValues._DISPLAY_LITERAL,
				PacbaseModelService.GetUsage((DataElement) entity("finance", "CUSNAM", "dataelement")));
	}
}
