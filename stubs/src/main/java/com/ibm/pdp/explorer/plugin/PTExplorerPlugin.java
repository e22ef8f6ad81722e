package com.ibm.pdp.explorer.plugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Stand-in for the IDE's explorer plug-in activator: its images are the icons/&lt;key&gt;.gif of
 * the stubs bundle.
 */
public class PTExplorerPlugin extends AbstractUIPlugin {

	public static final String _ID = "com.ibm.pdp.explorer"; //$NON-NLS-1$

	private static PTExplorerPlugin _plugin;

	public PTExplorerPlugin() {
		_plugin = this;
	}

	public static PTExplorerPlugin getDefault() {
		return _plugin;
	}

	public Image getImage(String key) {
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(key) == null) {
			ImageDescriptor descriptor = imageDescriptorFromPlugin(_ID, "icons/" + key + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
			registry.put(key, descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor());
		}
		return registry.get(key);
	}
}
