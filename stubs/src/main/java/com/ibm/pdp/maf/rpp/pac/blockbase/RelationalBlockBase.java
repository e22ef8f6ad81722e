package com.ibm.pdp.maf.rpp.pac.blockbase;

/**
 * Stand-in for the IDE's model access interface RelationalBlockBase.
 */
public interface RelationalBlockBase extends AbstractBlockBase {
}
