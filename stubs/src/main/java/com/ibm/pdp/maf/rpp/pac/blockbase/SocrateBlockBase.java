package com.ibm.pdp.maf.rpp.pac.blockbase;

/**
 * Stand-in for the IDE's model access interface SocrateBlockBase.
 */
public interface SocrateBlockBase extends AbstractBlockBase {
}
