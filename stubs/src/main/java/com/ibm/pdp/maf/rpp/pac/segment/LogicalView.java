package com.ibm.pdp.maf.rpp.pac.segment;

/**
 * Stand-in for the IDE's model access interface LogicalView.
 */
public interface LogicalView extends AbstractSegment {
}
