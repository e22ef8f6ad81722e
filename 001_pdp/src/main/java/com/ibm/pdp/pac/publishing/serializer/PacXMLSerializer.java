package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.maf.rpp.kernel.Element;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.service.IMAFModelService;
import com.ibm.pdp.maf.rpp.service.impl.MAFModelManager;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Description of the Interface MAF model serializer
 * 
 */
public class PacXMLSerializer extends PacAbstractSerializer implements IPacPublishingTags {

	/** the license */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Constructor
	 * 
	 * @param checkedClasses
	 *            the interfaces to use
	 * @param checkedFeatures
	 *            the features to use
	 */
	public PacXMLSerializer(Set<String> checkedClasses, Map<String, Set<String>> checkedFeatures) {
		_checkedClasses = checkedClasses;
		_allCheckedFeatures = checkedFeatures;
	}

	/**
	 * Serialize a table of contents tag
	 * 
	 * @param metaDocuments
	 *            the provider
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	public void serializeTableContents(List<Document> metaDocuments, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// One empty artifact entry per document, in list order. Its idref uses the document
		// identifier so that it points at the id written for the matching element.
		xmlWriter.writeStartElement(_RPP_PREFIX + _TAG_TABLE_OF_CONTENTS);
		for (Document metaDocument : metaDocuments) {
			xmlWriter.writeStartElement(_RPP_PREFIX + _TAG_ARTIFACT);
			xmlWriter.writeAttribute("idref", getId(metaDocument));
			xmlWriter.writeEndElement();
		}
		xmlWriter.writeEndElement();
	}

	/**
	 * Serialize a document
	 * 
	 * @param metaDocument
	 *            the provider
	 * @param xmlWriter
	 *            the writer
	 * @return an error status, or null
	 * @throws XMLStreamException
	 *             when thrown
	 */
	public IStatus serialize(Document metaDocument, XMLStreamWriter xmlWriter) throws XMLStreamException {
		IMAFModelService mafService = MAFModelManager.getServiceInstance();
		String projectName = metaDocument.getProject();
		String packageName = metaDocument.getPackage();
		String metaType = metaDocument.getMetaType();
		String name = metaDocument.getName();
		String type = metaDocument.getType();
		RadicalElement radicalElement = mafService.getRadicalElement(projectName, packageName, metaType, name, type);
		// When the element cannot be loaded, nothing is written and an error status is returned.
		// Null means success.
		if (radicalElement == null) {
			String[] array = { metaDocument.getId() };
			String msg = PacPublishSerializerLabel.getString(PacPublishSerializerLabel._LOAD_ARTIFACT, array);
			return new Status(IStatus.ERROR, "org.eclipse.ui", IStatus.OK, msg, null);
		}
		serialize(radicalElement, xmlWriter);
		return null;
	}

	/**
	 * Serialize a radical element based on an existing writer
	 * 
	 * @param xmlWriter
	 *            the writer
	 * @param radicalElement
	 *            the radical element
	 * @throws XMLStreamException
	 *             when thrown
	 */
	public void serialize(XMLStreamWriter xmlWriter, RadicalElement radicalElement) throws XMLStreamException {
		serialize(radicalElement, xmlWriter);
	}

	/**
	 * Serialize a radical element
	 * 
	 * @param radicalElement
	 *            the radical element
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             when thrown
	 */
	public void serialize(RadicalElement radicalElement, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// The tag is the prefix plus the lower-cased simple class name. For example, a class named
		// Program gives "rpp:program".
		xmlWriter.writeStartElement(new StringBuilder()//
				.append(_RPP_PREFIX)//
				.append(radicalElement.getClass().getSimpleName().toLowerCase())//
				.toString());
		// The id must precede the composition, because the stream writer accepts attributes only
		// before any child is written.
		xmlWriter.writeAttribute("id", getId(radicalElement));
		serializeComposition(radicalElement, xmlWriter);
		xmlWriter.writeEndElement();
	}

	/**
	 * Serialize the composition of aspects
	 * 
	 * @param element
	 *            the element to analyze
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	private void serializeComposition(Element element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// Precondition: the element's class implements at least one interface. Only the methods of
		// its first interface are serialized.
		Method[] methods = element.getClass().getInterfaces()[0].getMethods();
		// The three passes run in a fixed order: attributes, then single relations, then list
		// relations. Attributes must be written before any child element. Nulling a handled entry
		// keeps later passes from writing it again.
		for (int i = methods.length - 1; i >= 0; i--) {
			Method method = methods[i];
			if (method != null) {
				PacSchemaItem.SchemaItemKind kind = PacSchemaItem.getKind(method);
				if (kind == PacSchemaItem.SchemaItemKind._ATTRIBUTE) {
					boolean isFeatureChecked = isFeatureChecked(method.getDeclaringClass().getName(), method.getName());
					if (isFeatureChecked) {
						serializeAttribute(element, method, xmlWriter);
						methods[i] = null;
					}
				}
			}
		}
		// Each single-valued getter returning an Element becomes at most one child element.
		for (int i = methods.length - 1; i >= 0; i--) {
			Method method = methods[i];
			if (method != null) {
				if (!PacSchemaItem.isMultiple(method)) {
					if (PacSchemaItem.isChildOf(method.getReturnType(), Element.class)) {
						boolean isFeatureChecked = isFeatureChecked(method.getDeclaringClass().getName(), method.getName());
						if (isFeatureChecked) {
							serializeUnaryRelation(element, method, xmlWriter);
							methods[i] = null;
						}
					}
				}
			}
		}
		// A list getter whose item type is an Element gives one child per item.
		for (int i = methods.length - 1; i >= 0; i--) {
			Method method = methods[i];
			if (method != null) {
				if (PacSchemaItem.isMultiple(method)) {
					if (PacSchemaItem.isChildOf(PacSchemaItem.getGenericClass(method), Element.class)) {
						boolean isFeatureChecked = isFeatureChecked(method.getDeclaringClass().getName(), method.getName());
						if (isFeatureChecked) {
							serializeMultipleRelation(element, method, xmlWriter);
							methods[i] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Serialize a bean attribute
	 * 
	 * @param element
	 *            the element
	 * @param method
	 *            the method
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	private void serializeAttribute(Element element, Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// The name is the getter name without its "get" prefix, lower-cased; "getShortName"
		// gives "shortname". A failing getter, a null value or a blank value writes no attribute.
		String attName = method.getName().replaceFirst("^get", "").toLowerCase();
		Object attValue = null;
		try {
			attValue = method.invoke(element);
		} catch (Exception exception) {
		}
		if (attValue != null) {
			if (attValue.toString().trim().length() > 0) {
				xmlWriter.writeAttribute(attName, attValue.toString());
			}
		}
	}

	/**
	 * Serialize a bean unary relation
	 * 
	 * @param element
	 *            the element
	 * @param method
	 *            the method
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	private void serializeUnaryRelation(Element element, Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// The tag is the prefix, the lower-cased declaring interface name, "_" and the relation
		// name. A getParent declared in Program gives "rpp:program_parent".
		String relationName = method.getName().replaceFirst("^get", "").toLowerCase();
		Element value = null;
		try {
			value = (Element) method.invoke(element);
		} catch (Exception exception) {
		}
		// A null result or a failing getter writes no child.
		if (value instanceof Element) {
			StringBuilder buffer = new StringBuilder(_RPP_PREFIX);
			String declaringClassName = method.getDeclaringClass().getSimpleName().toLowerCase();
			buffer.append(declaringClassName)//
					.append(_SEPARATOR)//
					.append(relationName);
			xmlWriter.writeStartElement(buffer.toString());
			serializeObject(value, xmlWriter);
			xmlWriter.writeEndElement();
		}
	}

	/**
	 * Serialize a bean multiple relation
	 * 
	 * @param element
	 *            the element
	 * @param method
	 *            the method
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	private void serializeMultipleRelation(Element element, Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// A null or empty list, or a failing getter, writes nothing.
		String relationName = method.getName().replaceFirst("^get", "").toLowerCase();
		List<?> values = null;
		try {
			values = (List<?>) method.invoke(element);
		} catch (Exception exception) {
		}
		if (values != null) {
			if (values.size() > 0) {
				for (Object value : values) {
					// Items that are not Elements are skipped. Every item that is an Element gets
					// its own child with the same tag.
					if (value instanceof Element) {
						StringBuilder buffer = new StringBuilder(_RPP_PREFIX);
						String declaringClassName = method.getDeclaringClass().getSimpleName().toLowerCase();
						buffer.append(declaringClassName)//
								.append(_SEPARATOR)//
								.append(relationName);
						xmlWriter.writeStartElement(buffer.toString());
						serializeObject(value, xmlWriter);
						xmlWriter.writeEndElement();
					}
				}
			}
		}
	}

	/**
	 * Serialize an object
	 * 
	 * @param object
	 *            the object to analyze
	 * @param xmlWriter
	 *            the writer
	 * @throws XMLStreamException
	 *             the exception
	 */
	private void serializeObject(Object object, XMLStreamWriter xmlWriter) throws XMLStreamException {
		// A radical element is written only as an idref, never nested, so links between artifacts
		// do not recurse into them.
		if (object instanceof RadicalElement) {
			RadicalElement radicalElement = (RadicalElement) object;
			xmlWriter.writeAttribute("idref", getId(radicalElement));
		} else if (object instanceof Element) {
			Element element = (Element) object;
			// Other elements carry their first interface's full name as the type, then their own
			// attributes and relations, recursively. The "xsi" prefix must already be declared on
			// the document.
			xmlWriter.writeAttribute(_XSI + ":" + "type", element.getClass().getInterfaces()[0].getName());
			serializeComposition(element, xmlWriter);
		}
	}

}
