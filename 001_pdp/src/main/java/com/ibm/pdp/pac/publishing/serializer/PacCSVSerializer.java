/*
 * Writes documents as CSV rows, one row per document. retrieveColumns runs first: it gathers
 * attribute getters from each document's mapped interface, filtered by the inherited feature check
 * and deduplicated in first-seen order. serialize then resolves each document to its model element
 * and writes the element's class name followed by one cell per column. Passing the same column
 * list to every serialize call keeps all rows the same width.
 */
package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.service.IMAFModelService;
import com.ibm.pdp.maf.rpp.service.impl.MAFModelManager;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.tool.PacMappingTool;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;
import com.ibm.pdp.util.csv.CsvWriter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Description of the Interface MAF model serializer
 * 
 */
public class PacCSVSerializer extends PacAbstractSerializer implements IPacPublishingTags {

	/** the license */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Constructor
	 * 
	 * @param checkedClasses
	 *            the classes to use
	 * @param checkedFeatures
	 *            the features to use
	 */
	public PacCSVSerializer(Set<String> checkedClasses, Map<String, Set<String>> checkedFeatures) {
		_checkedClasses = checkedClasses;
		// A null or empty feature map lets every feature through isFeatureChecked, while a
		// non-empty map excludes any interface it has no key for.
		_allCheckedFeatures = checkedFeatures;
	}

	/**
	 * Retrieve the columns
	 * 
	 * @param metaDocuments
	 *            the list of documents
	 * @return the methods to apply
	 */
	public List<Method> retrieveColumns(List<Document> metaDocuments) {
		// The set skips duplicate interfaces and the list keeps first-seen order, so two documents
		// of one interface add its getters once.
		Set<Class<?>> keyedInterfaces = new HashSet<>();
		List<Class<?>> mafInterfaces = new ArrayList<>();
		for (Document metaDocument : metaDocuments) {
			Class<?> mafInterface = PacMappingTool.getMAFInterface(metaDocument);
			if (mafInterface != null && mafInterface.isInterface() && !keyedInterfaces.contains(mafInterface)) {
				keyedInterfaces.add(mafInterface);
				mafInterfaces.add(mafInterface);
			}
		}
		Set<Method> keyedMethods = new HashSet<>();
		List<Method> columns = new ArrayList<>();
		for (Class<?> mafInterface : mafInterfaces) {
			Method[] methods = mafInterface.getMethods();
			// Class.getMethods gives no guaranteed order, so column order comes from this reverse
			// walk over whatever array is returned.
			for (int i = methods.length - 1; i >= 0; i--) {
				Method method = methods[i];
				if (method != null) {
					PacSchemaItem.SchemaItemKind kind = PacSchemaItem.getKind(method);
					if (kind == PacSchemaItem.SchemaItemKind._ATTRIBUTE) {
						// The filter uses the declaring interface, so an inherited getter is
						// checked against its parent interface's entry.
						boolean isFeatureChecked = isFeatureChecked(method.getDeclaringClass().getName(), method.getName());
						// A getter inherited by two collected interfaces is the same Method and
						// becomes one column.
						if (isFeatureChecked && !keyedMethods.contains(method)) {
							keyedMethods.add(method);
							columns.add(method);
						}
					}
				}
			}
		}
		return columns;
	}

	/**
	 * Serialize a document
	 * 
	 * @param metaDocument
	 *            the provider
	 * @param columns
	 *            the columns to apply
	 * @param csvWriter
	 *            the writer
	 * @return an error message
	 */
	public IStatus serialize(Document metaDocument, List<Method> columns, CsvWriter csvWriter) {
		IMAFModelService mafService = MAFModelManager.getServiceInstance();
		String projectName = metaDocument.getProject();
		String packageName = metaDocument.getPackage();
		String metaType = metaDocument.getMetaType();
		String name = metaDocument.getName();
		String type = metaDocument.getType();
		RadicalElement radicalElement = mafService.getRadicalElement(projectName, packageName, metaType, name, type);
		// A failed lookup writes no row and returns an ERROR status quoting the document id;
		// success returns null.
		if (radicalElement == null) {
			String[] array = { metaDocument.getId() };
			String msg = PacPublishSerializerLabel.getString(PacPublishSerializerLabel._LOAD_ARTIFACT, array);
			return new Status(IStatus.ERROR, "org.eclipse.ui", IStatus.OK, msg, null);
		}
		serialize(radicalElement, columns, csvWriter);
		return null;
	}

	/**
	 * Serialize document artifact informations
	 * 
	 * @param radicalElement
	 *            the radical element
	 * @param columns
	 *            the columns to apply
	 * @param csvWriter
	 *            the writer
	 */
	private void serialize(RadicalElement radicalElement, List<Method> columns, CsvWriter csvWriter) {
		csvWriter.addCell(radicalElement.getClass().getSimpleName());
		for (Method method : columns) {
			Object attValue = null;
			try {
				// A column taken from another document's interface throws IllegalArgumentException
				// here when the element does not implement it, so that cell becomes "-".
				attValue = method.invoke(radicalElement);
			} catch (Exception exception) {
				attValue = "-";
			}
			// A null value is written as the text "null", which keeps it apart from "-" for a
			// failed call.
			if (attValue == null) {
				attValue = "null";
			}
			csvWriter.addCell(attValue.toString());
		}
		// Each call ends exactly one row.
		csvWriter.endOfRow();
	}

}
