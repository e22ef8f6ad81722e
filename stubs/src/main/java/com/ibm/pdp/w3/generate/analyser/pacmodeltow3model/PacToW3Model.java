package com.ibm.pdp.w3.generate.analyser.pacmodeltow3model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.PacbaseLinksEntitiesService;
import com.ibm.pdp.pacbase.generate.util.PacbaseModelService;
import com.ibm.pdp.util.Util;

/**
 * Stand-in for the IDE's program analyser. It registers the entities that the program meets (the
 * program, the macro of each CP line, each calling element), which stops on an entity with
 * errors, then writes the program's W3 file, &lt;program&gt;.w3, at the root of the workspace
 * project. W3 line columns: 0-16 program, 17-18 B3, 25-26 line number, 27-41 entity, 42-43 CA, 44-
 * text. Lines: a header (CA "0 ": skeleton language and label), one macro call per CP line (CA
 * "M ", its line number, its CP line identifier) and one data line per calling element (CA "2 ",
 * B3 "S ": name, format, usage).
 */
public class PacToW3Model {

	private final PacbaseLinksEntitiesService _links = new PacbaseLinksEntitiesService();

	private File _w3File;

	public PacToW3Model(String project, PacProgram program) {
		List<String> lines = new ArrayList<String>();
		_links.registerReference(program);
		lines.add(line(program, "  ", 0, "", "0 ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				program.getSkeletonLanguage().getLiteral().substring(1) + " " + values(program).getOrDefault("label", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (PacCPLine cpLine : program.getCPLines()) {
			_links.registerReference(cpLine.getMacro());
			lines.add(line(program, "  ", cpLine.getLineNumber(), cpLine.getMacro().getName(), "M ", //$NON-NLS-1$ //$NON-NLS-2$
					PacbaseModelService.getInstance().getCPLineIdentifier(cpLine)));
			for (PacMacroParameter parameter : cpLine.getParameters()) {
				RadicalEntity element = parameter.getDataAggregate() != null ? parameter.getDataAggregate()
						: parameter.getDataElement() != null ? parameter.getDataElement() : parameter.getDataUnit();
				if (element == null)
					continue;
				_links.registerReference(element);
				String text = element.getName();
				if (element instanceof DataElement) {
					PacDataElementInternalUsageValues usage = PacbaseModelService.GetUsage((DataElement) element);
					text += " " + values(element).getOrDefault("format", "") + " " + (usage == null ? "" : usage.name().split("_")[1]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				}
				lines.add(line(program, "S ", 0, element.getName(), "2 ", text)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getProject(project).getFile(program.getName() + ".w3"); //$NON-NLS-1$
		try {
			byte[] bytes = (String.join("\n", lines) + "\n").getBytes(ResourcesPlugin.getEncoding()); //$NON-NLS-1$ //$NON-NLS-2$
			file.create(new ByteArrayInputStream(bytes), true, null);
		} catch (CoreException | java.io.UnsupportedEncodingException e) {
			Util.rethrow(e);
		}
		_w3File = file.getLocation().toFile();
	}

	private static String line(PacProgram program, String b3, int lineNumber, String entity, String ca, String text) {
		return String.format("%-17.17s%s      %02d%-15.15s%s%s", program.getName(), b3, lineNumber % 100, entity, ca, text); //$NON-NLS-1$
	}

	/** The key=value lines of the entity's design file. */
	private static Map<String, String> values(RadicalEntity entity) {
		return PTStore.read(PTStore.file(entity.getProject(), entity.getPackage(), entity.getName(), entity.eClass().getName().toLowerCase()));
	}

	public File getW3ResultFile() {
		return _w3File;
	}

	public PacbaseLinksEntitiesService getPacLinksEntitiesService() {
		return _links;
	}
}
