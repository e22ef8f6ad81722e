package com.ibm.pdp.explorer.view.service;

import com.ibm.pdp.explorer.model.service.IPTLocation;

/**
 * Stand-in for the IDE's view service: the location of the explorer's current selection.
 */
public class PTViewService {

	private static IPTLocation _selectedLocation;

	public static IPTLocation getSelectedLocation() {
		return _selectedLocation;
	}

	public static void setSelectedLocation(IPTLocation location) {
		_selectedLocation = location;
	}
}
