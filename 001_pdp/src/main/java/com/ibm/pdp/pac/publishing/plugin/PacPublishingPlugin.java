package com.ibm.pdp.pac.publishing.plugin;

import com.ibm.pdp.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class PacPublishingPlugin extends AbstractUIPlugin {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	// The plug-in ID
	public static final String _ID = "com.ibm.pdp.pac.publishing";
	public static final String _HELP_PLUGIN = "com.ibm.pdp.doc.cshelp";
	
	// The shared instance
	private static PacPublishingPlugin _plugin;
	
    //-----------------------
    // Manage icons caching
    //-----------------------
    private static URL _folderURL;
    private Map<String, Image> _images = new HashMap<String, Image>();
    private Map<String, ImageDescriptor> _descriptors = new HashMap<String, ImageDescriptor>();

	/**
	 * The constructor
	 */
	public PacPublishingPlugin() {
		// Set when the platform instantiates the activator. getDefault returns null before that.
		_plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static PacPublishingPlugin getDefault() {
		return _plugin;
	}


    public static URL getFolderURL() {
        if (_folderURL == null) {
            // Requires the plugin instance to exist. The bundle root URL is cached statically and
            // resolved only once.
            _folderURL = getDefault().getBundle().getEntry("/");
        }
        return _folderURL;
    }


    public Image getImage(String key) {
        // Images are cached per key, so repeated calls return the same Image instance.
        Image image = _images.get(key);
        if (image == null) {
            ImageDescriptor descriptor = getImageDescriptor(key);
            image = descriptor.createImage();
            _images.put(key, image);
        }
        return image;
    }


    public ImageDescriptor getImageDescriptor(String key) {
        ImageDescriptor imgDescriptor = _descriptors.get(key);
        if (imgDescriptor == null) {
	        try {
	            // The key is a base name without an extension. For example, "publish" resolves to
	            // icons/publish.gif under the bundle root.
	            URL gifImageURL = new URL(getFolderURL(), "icons/" + key + ".gif");
	            imgDescriptor = ImageDescriptor.createFromURL(gifImageURL);
	            _descriptors.put(key, imgDescriptor);
	        } catch (MalformedURLException e) {
	            // The exception is rethrown unchecked, since this method declares no checked
	            // exceptions.
	            throw Util.rethrow(e);
	        }
        }
        return imgDescriptor;
    }
 	

	/**
	 * Gets the CSS used for publication
	 * 
	 * @return the CSS input stream
	 */
	public InputStream getCSSInputStream() {
        try {
            URL url = new URL(getFolderURL(), "styleSheets/rpp.css");
            // A new stream is opened on each call and is not closed here, so the caller owns it.
            // 10000 is the buffer size in bytes.
            return new BufferedInputStream(url.openStream(), 10000);
        } catch (IOException e) {
            throw Util.rethrow(e);
        }
	}
	

	/**
	 * Gets the XSL Stylesheet used in Form format for publication
	 * 
	 * @return the XSL input stream
	 */
	public InputStream getXSLFormInputStream(String fileName) {
		InputStream xslInputStream = null;
	    try {
			// fileName is resolved under styleSheets/form/ in the bundle. A missing file surfaces
			// as an unchecked exception.
			URL url = new URL(getFolderURL(), "styleSheets/form/" + fileName);
			xslInputStream = new BufferedInputStream(url.openStream(), 10000);
		} catch (IOException e) {
            throw Util.rethrow(e);
		}
        return xslInputStream;
	}


	/**
	 * Gets the XSL Stylesheet used in List format for publication
	 * 
	 * @return the XSL input stream
	 */
	public InputStream getXSLListInputStream(String fileName) {
		InputStream xslInputStream = null;
	    try {
			URL url = new URL(getFolderURL(), "styleSheets/list/" + fileName);
			xslInputStream = new BufferedInputStream(url.openStream(), 10000);
		} catch (IOException e) {
            throw Util.rethrow(e);
		}
        return xslInputStream;
	}


	/**
	 * Gets the XSL Stylesheet used for volume generation, defaulting to the ones used for 
	 * publication in Form format, if not found.
	 * 
	 * @param fileName the name of the volume stylesheet 
	 * @return the XSL input stream
	 */
	public InputStream getXSLVolumeInputStream(String fileName) {
		InputStream xslInputStream = null;
	    try {
			// First, try in sub-folder 'volume'
			URL url = new URL(getFolderURL(), "styleSheets/volume/" + fileName);
			// Any IOException here, including a missing file, falls back to the form folder. Only
			// the second failure is rethrown, and the exception from the first attempt is
			// discarded.
			xslInputStream = new BufferedInputStream(url.openStream(), 10000);
		} catch (IOException e1) {
			try {
				// If not found try in sub-folder 'form'
				URL url2 = new URL(getFolderURL(), "styleSheets/form/" + fileName);
				xslInputStream = new BufferedInputStream(url2.openStream(), 10000);
			} catch (IOException e2) {
	            throw Util.rethrow(e2);
			} 
		} 
        return xslInputStream;
	}
	
}
