package com.ibm.pdp.explorer.model.service;

import com.ibm.pdp.explorer.associate.IPTDocumentWrapper;

/**
 * Stand-in for the IDE's explorer element: a design element of a location.
 */
public interface IPTElement extends IPTDocumentWrapper {
}
