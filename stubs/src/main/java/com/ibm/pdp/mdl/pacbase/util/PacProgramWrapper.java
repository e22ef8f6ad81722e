package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacProgram;

/**
 * Stand-in for the IDE's program wrapper: the stand-in model has no program variants, so the
 * wrapped program is both the referenced and the header entity.
 */
public class PacProgramWrapper extends PacProgram implements RadicalEntityWrapper {

	private final PacProgram _program;

	public PacProgramWrapper(PacProgram program) {
		super(program);
		_program = program;
	}

	@Override
	public RadicalEntity getReferencedRadicalEntity() {
		return _program;
	}

	@Override
	public RadicalEntity getHeaderRadicalEntity() {
		return _program;
	}
}
