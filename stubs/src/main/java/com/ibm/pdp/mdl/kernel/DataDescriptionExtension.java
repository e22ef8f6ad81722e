package com.ibm.pdp.mdl.kernel;

/**
 * Stand-in for the IDE's data description extension.
 */
public abstract class DataDescriptionExtension {
}
