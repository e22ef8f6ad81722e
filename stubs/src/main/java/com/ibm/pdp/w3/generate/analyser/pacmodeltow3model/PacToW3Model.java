package com.ibm.pdp.w3.generate.analyser.pacmodeltow3model;

import java.io.File;

import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.PacbaseLinksEntitiesService;

/**
 * Stand-in for the IDE's program analyser. TODO skeleton
 */
public class PacToW3Model {

	private final PacbaseLinksEntitiesService _links = new PacbaseLinksEntitiesService();

	private File _w3File;

	public PacToW3Model(String project, PacProgram program) {
	}

	public File getW3ResultFile() {
		return _w3File;
	}

	public PacbaseLinksEntitiesService getPacLinksEntitiesService() {
		return _links;
	}
}
