package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.pac.blockbase.AbstractBlockBase;
import com.ibm.pdp.maf.rpp.pac.segment.AbstractSegment;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.tool.PacMappingTool;

import java.util.Map;
import java.util.Set;

/**
 * Description of the Interface MAF model serializer
 * 
 */
public abstract class PacAbstractSerializer implements IPacPublishingTags {

	/** the license */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** The featured interface names */
	protected Set<String> _checkedClasses = null;

	/** The checked features */
	protected Map<String, Set<String>> _allCheckedFeatures = null;

	/**
	 * Gets the identifier of a radical element
	 * 
	 * @param radicalElement
	 *            the radical element
	 * @return the identifier
	 */
	protected static String getId(RadicalElement radicalElement) {
		// Builds "project[/package path]/name.type". For example, project "P", package "a.b", name
		// "N" and a segment give "P/a/b/N.Segment".
		StringBuilder buffer = new StringBuilder(radicalElement.getProject());
		if (radicalElement.getPackage() != null && radicalElement.getPackage().length() > 0) {
			buffer//
					.append("/")//
					.append(radicalElement.getPackage().replace('.', '/'));
		}
		buffer//
				.append("/")//
				.append(radicalElement.getName());
		buffer//
				.append(".")//
				.append(getRadicalType(radicalElement));
		return buffer.toString();
	}

	/**
	 * Gets the identifier of a document
	 * 
	 * @param metaDocument
	 *            the document
	 * @return the identifier
	 */
	protected static String getId(Document metaDocument) {
		// Same layout as the element identifier, with the meta type inserted when it is non-empty.
		// Dots in the package become slashes, so package "a.b" yields "P/a/b/N...".
		StringBuilder buffer = new StringBuilder(metaDocument.getProject());
		if (metaDocument.getPackage() != null && metaDocument.getPackage().length() > 0) {
			buffer//
					.append("/")//
					.append(metaDocument.getPackage().replace('.', '/'));
		}
		buffer//
				.append("/")//
				.append(metaDocument.getName());
		if (metaDocument.getMetaType() != null && metaDocument.getMetaType().length() > 0) {
			buffer//
					.append(".")//
					.append(metaDocument.getMetaType());
		}
		buffer//
				.append(".")//
				.append(PacMappingTool.getMAFType(metaDocument.getType()));
		return buffer.toString();
	}

	/**
	 * Gets the getRadicalType
	 * 
	 * @param radicalElement
	 *            the radical element
	 * @return the getRadicalType
	 */
	protected static String getRadicalType(RadicalElement radicalElement) {
		// Every subclass of these two bases shares one type name. Any other element uses its own
		// simple class name.
		if (radicalElement instanceof AbstractSegment) {
			return "Segment";
		}
		if (radicalElement instanceof AbstractBlockBase) {
			return "Blockbase";
		}
		return radicalElement.getClass().getSimpleName();
	}

	/**
	 * Do we have to use this feature ?
	 * 
	 * @param className
	 *            the interface name
	 * @param featureName
	 *            the feature name
	 * @return the answer
	 */
	protected boolean isFeatureChecked(String className, String featureName) {
		// A null or empty map selects every feature. A class absent from a non-empty map selects
		// none. A class mapped to null selects all of its features. Otherwise only the listed
		// feature names are selected.
		if (_allCheckedFeatures != null && _allCheckedFeatures.size() != 0) {
			if (_allCheckedFeatures.containsKey(className)) {
				Set<String> checkedFeatures = _allCheckedFeatures.get(className);
				if (checkedFeatures != null && !checkedFeatures.contains(featureName)) {
					return false;
				}
				return true;
			}
			return false;
		}
		return true;
	}

}
