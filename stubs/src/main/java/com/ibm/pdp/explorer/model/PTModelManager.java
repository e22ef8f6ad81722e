package com.ibm.pdp.explorer.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.InstanceScope;

import com.ibm.pdp.explorer.nature.PTNature;

/**
 * Stand-in for the IDE's model manager: the preferred facet (instance preference
 * "preferredFacet" of com.ibm.pdp.explorer, "pacbase" by default) and the design locations, read
 * from the design projects of the workspace.
 */
public class PTModelManager {

	private static final PTFacet _PACBASE = new PTFacet( //
			"pacprogram", "Program", "pacmacro", "Macro", "dataelement", "Data Element", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"dataaggregate", "Segment", "dataunit", "Data Structure", "pactext", "Text", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"pacvolume", "Volume", "pacblockbase", "Block Base", "paccopybook", "Copybook", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"pacdialog", "Dialog", "pacscreen", "Screen", "pacdialogserver", "Dialog Server", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"pacserver", "Server", "pacerrorlabel", "Error Label", "pacinputaid", "Input Aid", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"paclibrary", "Library", "pacreport", "Report", "metadataaggregate", "Meta Data Aggregate", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"metaentity", "Meta Entity", "metaentitytype", "Meta Entity Type", "userentity", "User Entity"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public static String getPreferredFacet() {
		return InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer").get("preferredFacet", "pacbase"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static PTFacet getFacet(String name) {
		return "pacbase".equals(name) ? _PACBASE : null; //$NON-NLS-1$
	}

	/** The location as the workspace holds it now: the design files of its projects. */
	public static PTLocation getLocation(String name) {
		PTLocation location = new PTLocation(name);
		location.open(true, false);
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			PTNature nature = PTNature.getNature(project.getName());
			if (nature != null && nature.getLocation().equals(name))
				for (IFile file : PTStore.files(project))
					location.addElement(new PTElement(PTStore.document(file), location));
		}
		return location;
	}
}
