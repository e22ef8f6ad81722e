package com.ibm.pdp.macro.pacbase.merge;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.ibm.pdp.engine.IGeneratedInfo;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.NodeInformations;
import com.ibm.pdp.pacbase.generate.util.PacbaseLinksEntitiesService;
import com.ibm.pdp.pacbase.util.OverrideProblem;

/**
 * Stand-in for the IDE's macro merge engine. TODO skeleton
 */
public class Merge {

	private String _result = ""; //$NON-NLS-1$

	private final ArrayList<OverrideProblem> _problems = new ArrayList<OverrideProblem>();

	private final List<NodeInformations> _tags = new ArrayList<NodeInformations>();

	public void mergeFromFiles(String cblgenFileName, TreeMap<String, List<String>> paramsTable, String workspacePath, String mode,
			PacProgram program, PacbaseLinksEntitiesService links, String virtualMacroSource) {
	}

	public String getPublicationResult() {
		return _result;
	}

	public IGeneratedInfo getNodeTreeConverter(PacProgram program) {
		return () -> _result;
	}

	public ArrayList<OverrideProblem> getOverridesProblems() {
		return _problems;
	}

	public List<NodeInformations> getNodeTagInformations() {
		return _tags;
	}
}
