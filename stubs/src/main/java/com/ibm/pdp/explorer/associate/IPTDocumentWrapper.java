package com.ibm.pdp.explorer.associate;

import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's document wrapper: an explorer node that stands for a design document.
 */
public interface IPTDocumentWrapper {

	Document getDocument();
}
