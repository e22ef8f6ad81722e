package com.ibm.pdp.explorer.plugin;

import java.util.List;

import org.eclipse.jface.action.Action;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's extension point com.ibm.pdp.explorer.generate: the Generate actions
 * offered for the selected documents (null for none).
 */
public interface IPTGenerate {

	List<Action> getGenerateWizardActions(List<Document> metaDocuments);
}
