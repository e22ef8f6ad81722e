package com.ibm.pdp.pacbase.generate.util;

import com.ibm.pdp.engine.IGeneratedInfo;
import com.ibm.pdp.pacbase.util.OverrideProblem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The results of a Pacbase generation
 * 
 */
public interface IPacbaseGeneration {

	/**
	 * @return the generated source and its node tree
	 */
	public IGeneratedInfo getGeneratedInfo();

	/**
	 * @return the design id and state id of each entity met during the generation
	 */
	public Map<String, String> getReferencesResult();

	/**
	 * @return the references of the generated map, or null
	 */
	public Map<String, String> getReferencesResultForMap();

	/**
	 * @return true when a map is generated too
	 */
	public boolean getOptionForGeneratedMap();

	/**
	 * @return the name of the generated map file, or null
	 */
	public String getBmsFileName();

	/**
	 * @return the problems found by the macro merge
	 */
	public ArrayList<OverrideProblem> getGenericProblems();

	/**
	 * @return the node tags of the generated source
	 */
	public List<NodeInformations> getNodeTagsInformations();
}
