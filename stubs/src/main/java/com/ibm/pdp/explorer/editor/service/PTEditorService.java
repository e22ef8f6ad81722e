package com.ibm.pdp.explorer.editor.service;

import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's editor service: the resolving mode and the resolution of shared
 * resources along the design path.
 */
public class PTEditorService {

	private static int _resolvingMode = 0;

	public static int getResolvingMode() {
		return _resolvingMode;
	}

	public static void setResolvingMode(int mode) {
		_resolvingMode = mode;
	}

	public static RadicalEntity resolveSharedResource(String project, String packageName, String name, String type) {
		return (RadicalEntity) PTModelService.resolveResource(project, packageName, name, type);
	}
}
