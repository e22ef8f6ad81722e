package com.ibm.pdp.pac.volume.serializer;

import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.pac.volume.pattern.PacVolumePattern;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * TODO skeleton
 */
public class PacVolumeSerializer {

	private PacVolumePattern _pattern;

	public PacVolumeSerializer(PacVolumePattern pattern) {
		_pattern = pattern;
	}

	public List<IStatus> serialize(PacVolume volume, IProgressMonitor monitor) {
		return new ArrayList<IStatus>();
	}
}
