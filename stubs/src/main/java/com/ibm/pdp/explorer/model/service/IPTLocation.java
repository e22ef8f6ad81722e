package com.ibm.pdp.explorer.model.service;

/**
 * Stand-in for the IDE's design location: the root of the design explorer's tree.
 */
public interface IPTLocation {
}
