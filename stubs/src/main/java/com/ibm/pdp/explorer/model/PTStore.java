package com.ibm.pdp.explorer.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's design repository: one workspace file per design element,
 * &lt;project&gt;/&lt;package as folders&gt;/&lt;name&gt;.&lt;type&gt;, holding "key=value" lines
 * ("\n" in a value is a line break). A value "@package/name.type" references another element,
 * looked up along the design path of the project. A line that is neither blank, nor a "#"
 * comment, nor "key=value" makes the whole file unreadable.
 */
public final class PTStore {

	private PTStore() {
	}

	public static IFile file(String project, String packageName, String name, String type) {
		String folder = packageName == null || packageName.isEmpty() ? "" : packageName.replace('.', '/') + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		return ResourcesPlugin.getWorkspace().getRoot().getProject(project).getFile(folder + name + "." + type); //$NON-NLS-1$
	}

	/** The first project of the design path of fromProject that holds the element, or null. */
	public static IFile resolve(String fromProject, String packageName, String name, String type) {
		for (String project : PTNature.getPaths(fromProject)) {
			IFile file = file(project, packageName, name, type);
			if (file.exists())
				return file;
		}
		return null;
	}

	/** The values of a design file in file order, or null when it is missing or unreadable. */
	public static Map<String, String> read(IFile file) {
		if (file == null || !file.exists())
			return null;
		Map<String, String> values = new LinkedHashMap<String, String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents(true), StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.isBlank() || line.startsWith("#")) //$NON-NLS-1$
					continue;
				int equal = line.indexOf('=');
				if (equal <= 0)
					return null;
				values.put(line.substring(0, equal).trim(), line.substring(equal + 1).replace("\\n", "\n")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			return null;
		}
		return values;
	}

	public static Document document(IFile file) {
		String path = file.getProjectRelativePath().removeFileExtension().toString();
		int slash = path.lastIndexOf('/');
		String packageName = slash < 0 ? "" : path.substring(0, slash).replace('/', '.'); //$NON-NLS-1$
		return new Document(file.getProject().getName(), packageName, path.substring(slash + 1), "", file.getFileExtension()); //$NON-NLS-1$
	}

	/** The design files of a project, package folders first visited in name order. */
	public static List<IFile> files(IProject project) {
		List<IFile> files = new ArrayList<IFile>();
		collect(project, files);
		return files;
	}

	private static void collect(IContainer container, List<IFile> files) {
		try {
			for (IResource member : container.members()) {
				if (member.getName().startsWith(".")) //$NON-NLS-1$
					continue;
				if (member instanceof IContainer)
					collect((IContainer) member, files);
				else if (member.getFileExtension() != null && member.getParent() instanceof org.eclipse.core.resources.IFolder)
					files.add((IFile) member);
			}
		} catch (CoreException e) {
			// a closed or vanished folder holds no design file
		}
	}

	/** The element that a "@package/name.type" value designates from a project, or null for a plain value. */
	public static Document reference(String fromProject, String value) {
		String v = value.trim();
		int slash = v.lastIndexOf('/');
		int dot = v.lastIndexOf('.');
		if (!v.startsWith("@") || slash < 0 || dot < slash) //$NON-NLS-1$
			return null;
		String packageName = v.substring(1, slash);
		String name = v.substring(slash + 1, dot);
		String type = v.substring(dot + 1);
		IFile file = resolve(fromProject, packageName, name, type);
		return new Document(file == null ? fromProject : file.getProject().getName(), packageName, name, "", type); //$NON-NLS-1$
	}

	/** Every reference among the values, a value holding several parts separated by ";". */
	public static List<Document> references(String fromProject, Map<String, String> values) {
		List<Document> references = new ArrayList<Document>();
		for (String value : values.values()) {
			for (String part : value.split(";")) { //$NON-NLS-1$
				Document target = reference(fromProject, part);
				if (target != null)
					references.add(target);
			}
		}
		return references;
	}
}
