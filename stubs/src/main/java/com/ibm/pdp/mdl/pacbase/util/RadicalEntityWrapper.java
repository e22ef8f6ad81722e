package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's entity wrapper: an entity that stands for a referenced entity, seen
 * through a header entity.
 */
public interface RadicalEntityWrapper {

	RadicalEntity getReferencedRadicalEntity();

	RadicalEntity getHeaderRadicalEntity();
}
