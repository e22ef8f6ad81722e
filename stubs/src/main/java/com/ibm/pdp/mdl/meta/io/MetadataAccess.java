package com.ibm.pdp.mdl.meta.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Reference;
import com.ibm.pdp.mdl.meta.service.MetadataService;

/**
 * Stand-in for the IDE's metadata access: the references of a document are the "@package/name.type"
 * values of its design file.
 */
public class MetadataAccess {

	private static final MetadataAccess _instance = new MetadataAccess();

	public static MetadataAccess getMetadataAccess() {
		return _instance;
	}

	/**
	 * @param ids the source document ids
	 * @param depth unused: only the direct references are read
	 * @return the references of each readable source document
	 */
	public Map<String, List<Reference>> readReferences(Set<String> ids, int depth) {
		Map<String, List<Reference>> result = new HashMap<String, List<Reference>>();
		for (String id : ids) {
			String[] t = MetadataService.getTokens(id);
			IFile file = PTStore.file(t[0], t[1], t[2], t[4]);
			Map<String, String> values = PTStore.read(file);
			if (values == null)
				continue;
			List<Reference> references = new ArrayList<Reference>();
			for (Document target : PTStore.references(t[0], values))
				references.add(new Reference(target.getId()));
			result.put(id, references);
		}
		return result;
	}
}
