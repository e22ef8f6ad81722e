package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.pac.publishing.model.PacPublishingPattern;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * TODO skeleton
 */
public class PacPublishingSerializer {

	private PacPublishingPattern _pattern;

	public PacPublishingSerializer(PacPublishingPattern pattern) {
		_pattern = pattern;
	}

	public List<IStatus> serialize(IProgressMonitor monitor) {
		return new ArrayList<IStatus>();
	}
}
