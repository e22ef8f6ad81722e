package com.ibm.pdp.explorer.launcher;

import java.net.URL;
import java.security.CodeSource;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Stand-in launcher part: FrameworkUtil.getBundle(Class) for classes of the application class
 * loader: a class of a part folder gives the directory bundle of its package, a class of a jar
 * the bundle installed from that jar.
 */
public class PTFrameworkUtilHelper implements FrameworkUtilHelper {

	@Override
	public Optional<Bundle> getBundle(Class<?> c) {
		Bundle b = PTPlatform.BY_PACKAGE.get(c.getPackageName());
		if (b != null)
			return Optional.of(b);
		CodeSource cs = c.getProtectionDomain().getCodeSource();
		URL u = cs == null ? null : cs.getLocation();
		try {
			return u == null ? Optional.empty() : Optional.ofNullable(PTPlatform.BY_LOCATION.get(u.toURI().toString()));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
