package com.ibm.pdp.mdl.pacbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's Pacbase program: its "skeletonLanguage" (E or F) and its CP lines, one
 * "cpline.&lt;line number&gt;=@&lt;macro&gt;;&lt;parameter&gt;;..." value each, a parameter being
 * a literal value or a "@package/name.type" calling element.
 */
public class PacProgram extends RadicalEntity {

	public PacProgram(IFile file, Map<String, String> values) {
		super(PacbasePackage.eINSTANCE, "PacProgram", file, values); //$NON-NLS-1$
	}

	protected PacProgram(PacProgram program) {
		super(program);
	}

	public PacSkeletonLanguageValues getSkeletonLanguage() {
		return PacSkeletonLanguageValues.valueOf("_" + _values.getOrDefault("skeletonLanguage", "E").trim() + "_LITERAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** The CP lines in line number order. */
	public List<PacCPLine> getCPLines() {
		List<PacCPLine> lines = new ArrayList<PacCPLine>();
		for (Map.Entry<String, String> entry : _values.entrySet()) {
			if (!entry.getKey().startsWith("cpline.")) //$NON-NLS-1$
				continue;
			String[] parts = entry.getValue().split(";"); //$NON-NLS-1$
			List<PacMacroParameter> parameters = new ArrayList<PacMacroParameter>();
			for (int i = 1; i < parts.length; i++)
				parameters.add(parts[i].trim().startsWith("@") ? new PacMacroParameter(null, resolve(parts[i])) //$NON-NLS-1$
						: new PacMacroParameter(parts[i].trim(), null));
			lines.add(new PacCPLine(Integer.parseInt(entry.getKey().substring(7).trim()), (PacMacro) resolve(parts[0]), parameters));
		}
		lines.sort((l1, l2) -> l1.getLineNumber() - l2.getLineNumber());
		return lines;
	}
}
