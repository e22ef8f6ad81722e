package com.ibm.pdp.pac.publishing.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;
import com.ibm.pdp.maf.rpp.pac.program.MacroCall;
import com.ibm.pdp.maf.rpp.pac.program.Program;
import com.ibm.pdp.maf.rpp.pac.segment.StandardSegment;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem.SchemaItemKind;

class PacSchemaItemTest {

	static List<String> names(List<PacSchemaItem> items) {
		return items.stream().map(PacSchemaItem::getSimpleName).collect(Collectors.toList());
	}

	@Test
	void schemaTreeOfProgram() {
		PacSchemaItem program = new PacSchemaItem(Program.class);
		List<PacSchemaItem> features = program.getChildren();
		assertEquals(List.of("Label", "MacroCalls", "Name", "Package", "Project"), names(features));
		PacSchemaItem label = features.get(0);
		assertEquals(SchemaItemKind._ATTRIBUTE, label.getKind());
		assertEquals("getLabel", label.getName());
		assertSame(RadicalElement.class, label.getMethod().getDeclaringClass());
		assertTrue(label.getChildren().isEmpty());

		PacSchemaItem macroCalls = features.get(1);
		assertEquals(SchemaItemKind._COMPOSITION, macroCalls.getKind());
		assertSame(MacroCall.class, macroCalls.getClazz());
		assertSame(program, macroCalls.getParent());
		assertEquals(List.of("LineNumber", "Macro", "Parameters"), names(macroCalls.getChildren()));
		PacSchemaItem macro = macroCalls.getChildren().get(1);
		assertEquals(SchemaItemKind._AGGREGATION, macro.getKind());
		assertSame(macroCalls, macro.getParent());
		assertTrue(macro.getChildren().isEmpty());
	}

	@Test
	void kindOfGetters() throws Exception {
		assertEquals(SchemaItemKind._AGGREGATION, PacSchemaItem.getKind(DataElement.class.getMethod("getParent")));
		assertEquals(SchemaItemKind._AGGREGATION, PacSchemaItem.getKind(StandardSegment.class.getMethod("getDataElements")));
		assertEquals(SchemaItemKind._ATTRIBUTE, PacSchemaItem.getKind(MacroCall.class.getMethod("getLineNumber")));
		assertNull(PacSchemaItem.getKind(Object.class.getMethod("hashCode")));
		assertNull(PacSchemaItem.getKind(Object.class.getMethod("notify")));
		assertNull(PacSchemaItem.getKind(Object.class.getMethod("equals", Object.class)));
		assertSame(DataElement.class, PacSchemaItem.getGenericClass(StandardSegment.class.getMethod("getDataElements")));
		assertNull(PacSchemaItem.getGenericClass(DataElement.class.getMethod("getParent")));
	}
}
