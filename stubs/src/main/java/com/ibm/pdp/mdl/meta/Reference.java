package com.ibm.pdp.mdl.meta;

/**
 * Stand-in for the IDE's metadata reference: the id of the referenced document.
 */
public class Reference {

	private final String _targetId;

	public Reference(String targetId) {
		_targetId = targetId;
	}

	public String getTargetId() {
		return _targetId;
	}
}
