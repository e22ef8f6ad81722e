package com.ibm.pdp.explorer.view.tool;

import org.eclipse.swt.graphics.Image;

import com.ibm.pdp.explorer.model.PTStore;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Stand-in for the IDE's explorer decorator. Labels get, by display mode flag: 4 the project
 * " [project]", 8 the package " (package)", 16 the element's label " - label". Images are left as
 * they are.
 */
public class PTDecorator {

	private static final PTDecorator _instance = new PTDecorator();

	public static PTDecorator getInstance() {
		return _instance;
	}

	public Image decorateImage(Image image, String overlay, int quarter) {
		return image;
	}

	public String decorateLabel(String label, Document document, int displayMode) {
		StringBuilder sb = new StringBuilder(label);
		if ((displayMode & 4) != 0)
			sb.append(" [").append(document.getProject()).append(']'); //$NON-NLS-1$
		if ((displayMode & 8) != 0)
			sb.append(" (").append(document.getPackage()).append(')'); //$NON-NLS-1$
		if ((displayMode & 16) != 0) {
			java.util.Map<String, String> values = PTStore.read(
					PTStore.file(document.getProject(), document.getPackage(), document.getName(), document.getType()));
			if (values != null && values.containsKey("label")) //$NON-NLS-1$
				sb.append(" - ").append(values.get("label")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}
}
