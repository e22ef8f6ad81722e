package com.ibm.pdp.maf.rpp.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in: the model access program read from its design file; its macro calls are its
 * "cpline.&lt;line number&gt;" values.
 */
public class Program extends RadicalElementImpl implements com.ibm.pdp.maf.rpp.pac.program.Program {

	public Program(Document document, Map<String, String> values) {
		super(document, values);
	}

	@Override
	public List<com.ibm.pdp.maf.rpp.pac.program.MacroCall> getMacroCalls() {
		List<com.ibm.pdp.maf.rpp.pac.program.MacroCall> calls = new ArrayList<com.ibm.pdp.maf.rpp.pac.program.MacroCall>();
		for (Map.Entry<String, String> entry : _values.entrySet())
			if (entry.getKey().startsWith("cpline.")) //$NON-NLS-1$
				calls.add(new MacroCall(getProject(), Integer.parseInt(entry.getKey().substring(7).trim()), entry.getValue()));
		calls.sort((c1, c2) -> c1.getLineNumber() - c2.getLineNumber());
		return calls;
	}
}
