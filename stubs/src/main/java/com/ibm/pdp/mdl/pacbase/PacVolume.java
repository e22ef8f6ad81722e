package com.ibm.pdp.mdl.pacbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's Pacbase volume: its lines, one "line.&lt;number&gt;=" value each, either
 * a text or "@package/name.type", which includes that element.
 */
public class PacVolume extends RadicalEntity {

	public PacVolume(IFile file, Map<String, String> values) {
		super(PacbasePackage.eINSTANCE, "PacVolume", file, values); //$NON-NLS-1$
	}

	/** The lines in line number order. */
	public List<PacVolumeLine> getLines() {
		List<PacVolumeLine> lines = new ArrayList<PacVolumeLine>();
		for (Map.Entry<String, String> entry : _values.entrySet()) {
			if (!entry.getKey().startsWith("line.")) //$NON-NLS-1$
				continue;
			int number = Integer.parseInt(entry.getKey().substring(5).trim());
			boolean include = PTStore.reference(getProject(), entry.getValue()) != null;
			lines.add(new PacVolumeLine(number, include ? null : entry.getValue(), include ? resolve(entry.getValue()) : null));
		}
		lines.sort((l1, l2) -> l1.getLineNumber() - l2.getLineNumber());
		return lines;
	}
}
