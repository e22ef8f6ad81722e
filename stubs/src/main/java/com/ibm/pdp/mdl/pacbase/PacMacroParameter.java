package com.ibm.pdp.mdl.pacbase;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Stand-in for the IDE's macro parameter: a literal value, or a calling element (data
 * aggregate, data element or data unit).
 */
public class PacMacroParameter {

	private final String _value;

	private final RadicalEntity _callingElement;

	public PacMacroParameter(String value, RadicalEntity callingElement) {
		_value = value;
		_callingElement = callingElement;
	}

	public String getValue() {
		return _value;
	}

	public boolean isCallingElement() {
		return _value == null;
	}

	public DataAggregate getDataAggregate() {
		return _callingElement instanceof DataAggregate ? (DataAggregate) _callingElement : null;
	}

	public DataElement getDataElement() {
		return _callingElement instanceof DataElement ? (DataElement) _callingElement : null;
	}

	public DataUnit getDataUnit() {
		return _callingElement instanceof DataUnit ? (DataUnit) _callingElement : null;
	}
}
