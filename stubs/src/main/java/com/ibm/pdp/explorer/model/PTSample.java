package com.ibm.pdp.explorer.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import com.ibm.pdp.explorer.nature.PTNature;

/**
 * Stand-in for the IDE's workspace set-up: on first start, the sample design project (from
 * stubs/sample under pdp.home) and a plain "Output" project for publications; at every start, the
 * design projects refreshed from disk (files added while the program was closed) and the problem
 * markers of the design files, one per "error=" value (as the IDE's builders would leave them).
 */
public final class PTSample {

	private PTSample() {
	}

	public static void install() throws CoreException, IOException {
		Path samples = Paths.get(System.getProperty("pdp.home", "."), "stubs", "sample"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		try (Stream<Path> projects = Files.list(samples)) {
			for (Path source : projects.collect(Collectors.toList())) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(source.getFileName().toString());
				if (!project.exists())
					copy(source, project);
			}
		}
		IProject output = ResourcesPlugin.getWorkspace().getRoot().getProject("Output"); //$NON-NLS-1$
		if (!output.exists()) {
			output.create(null);
			output.open(null);
			output.getFolder("publications").create(true, true, null); //$NON-NLS-1$
		}
		markProblems();
	}

	private static void copy(Path source, IProject project) throws CoreException, IOException {
		project.create(null);
		project.open(null);
		try (Stream<Path> files = Files.walk(source)) {
			for (Path path : files.sorted().collect(Collectors.toList())) {
				String relative = source.relativize(path).toString();
				if (relative.isEmpty())
					continue;
				if (Files.isDirectory(path)) {
					IFolder folder = project.getFolder(relative);
					folder.create(true, true, null);
				} else {
					try (InputStream in = Files.newInputStream(path)) {
						project.getFile(relative).create(in, true, null);
					}
				}
			}
		}
	}

	/** Refreshes the design projects from disk and replaces the problem markers of every design file by those of its "error=" values. */
	public static void markProblems() throws CoreException {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (PTNature.getNature(project.getName()) == null)
				continue;
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			List<IFile> files = PTStore.files(project);
			for (IFile file : files) {
				file.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
				Map<String, String> values = PTStore.read(file);
				if (values != null && values.containsKey("error")) { //$NON-NLS-1$
					IMarker marker = file.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.MESSAGE, values.get("error")); //$NON-NLS-1$
				}
			}
		}
	}
}
