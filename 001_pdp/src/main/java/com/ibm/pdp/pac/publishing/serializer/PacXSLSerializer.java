package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.maf.rpp.kernel.Element;
import com.ibm.pdp.util.Util;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The PAC XSL Serializer
 */
public class PacXSLSerializer {
  
  /**
   * The copyright
   */
  public static final String copyright = //
  "Licensed Materials - Property of Examplesoft\n" + 
  "5725-H03\n" +
  "(C) Copyright Examplesoft 2014, 2016.   All rights reserved.\n" + 
  "US Government Users Restricted Rights -" + 
  " Use, duplication or disclosure restricted by" +
  " GSA ADP Schedule Contract with Examplesoft.";
    
  /** Recursive composition*/
  private SortedMap<String, Class<?>> _composition = null;

  /**
   * Check if type is simple or not
   * @param type type to check
   * @return true if type is a simple type
   */
  private static boolean isSimpleType(Class<?> type) {
    // Only String, enums and primitive int count as attributes. Integer, boolean, long and the
    // like fall through to the other categories or are dropped.
    if ((type == String.class)
        || (type.isEnum() )
        || (type == int.class)) {
      return true;
    }
    return false; 
  }
  
  /**
   * Check if aClass is a child of motherClass or not
   * @param aClass class to check
   * @param motherClass class
   * @return true if aClass is a child of motherClass
   */
  private static boolean isChildOf(Class<?> aClass, Class<?> motherClass) {
    // Also true when both classes are the same.
    return motherClass.isAssignableFrom(aClass);
  }
  
  /**
   * Serializes the PAC XSL file
   * @param clazz class to serialize
   * @return the serialized class
   */
  public String serialize(Class<?> clazz) {    
    // A fresh sorted map per call keeps earlier runs' relations out of this one. Because the map
    // is sorted, relation templates come out in alphabetical order of relation name. A relation
    // name found on two classes keeps only the class put last, so one template is written per
    // name.
    _composition = new TreeMap<String, Class<?>>();
    // The composition must be collected before any output, because the relation templates are
    // written after the root templates.
    extractComposition(clazz);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
    try {
      XMLStreamWriter xmlWriter = outputFactory.createXMLStreamWriter(baos);
      serializeHeader(xmlWriter);
      serializeRootTemplate(clazz, xmlWriter);
      serializeRootClassTemplate(clazz, xmlWriter);
      for (Map.Entry<String, Class<?>> entry : _composition.entrySet()) {
        serializeMultipleRelationTemplate(entry, xmlWriter);
      }
      // Closes the xsl:stylesheet element opened in serializeHeader; every other element is closed
      // by its own method.
      xmlWriter.writeEndElement();
      // Close writer and release resources
      xmlWriter.flush();
      xmlWriter.close();
    } catch (XMLStreamException e) {
      Util.rethrow(e);
    }
    return baos.toString();
  }
  
  /**
   * Extract composition from a clazz
   * @param clazz the class to serialize
   */
  private void extractComposition(Class<?> clazz) {
    // A class is read through its first implemented interface, an interface taken from a list
    // through its own methods. A class with no interface adds no relations.
    if (!clazz.isInterface() && clazz.getInterfaces().length==0) {
      return;
    }
    // getMethods also returns methods inherited from super-interfaces, so inherited List getters
    // are collected too.
    Method [] methods = clazz.isInterface() ? clazz.getMethods() : clazz.getInterfaces()[0].getMethods();
    for (Method method : methods) {
      // Only no-argument methods count as getters.
      if (method.getGenericParameterTypes().length > 0) {
        continue; // cope only of getter
      }
      Class<?> returnType = method.getReturnType();
      // Matches List exactly; a getter returning ArrayList or another List subtype is not treated
      // as a relation.
      if (returnType == List.class) {
        // getScreens gives "Screens", used as the map key and, lower-cased, as the XSL element
        // name.
        String relationName = method.getName().replaceFirst("^get", "");       
        Class<?> genericClazz = getGenericClass(method);
        // A raw or wildcard list has no element type to describe, so it gets no template.
        if (genericClazz == null) {
          continue;
        }
        // Descends into the element type, the first time the relation is met, so that nested
        // list relations also get their own templates.
        if (_composition.put(relationName, genericClazz) == null) {
          extractComposition(genericClazz);
        }
      }
    }    
  }
    

  /**
   * @param xmlWriter the writer
   * @throws XMLStreamException if the header content cannot be serialized
   */
  private void serializeHeader(XMLStreamWriter xmlWriter) throws XMLStreamException {
    // write the tag
    xmlWriter.writeStartElement("xsl:stylesheet");
    // xsl namespace
    xmlWriter.writeNamespace("xsl", "http://www.w3.org/1999/XSL/Transform"); //$NON-NLS-1$ //$NON-NLS-2$
    // xsi namespace
    xmlWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
    // rpp namespace
    xmlWriter.writeNamespace("p", "https://com.ibm.pdp.pac.publishing"); //$NON-NLS-1$ //$NON-NLS-2$
    // The attribute belongs to xsl:stylesheet, so it must be written while that start tag is still
    // open, before any child element.
    xmlWriter.writeAttribute("version", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * @param clazz class to serialize
   * @param xmlWriter the writer
   * @throws XMLStreamException if the header content cannot be serialized
   */
  private void serializeRootTemplate(Class<?> clazz, XMLStreamWriter xmlWriter) throws XMLStreamException {
    // write the tag
    xmlWriter.writeStartElement("xsl:template");
    // The p prefix used here is the one declared in serializeHeader.
    xmlWriter.writeAttribute("match", "p:rpp"); //$NON-NLS-1$ //$NON-NLS-2$
    
    xmlWriter.writeStartElement("html"); //$NON-NLS-1$
      xmlWriter.writeStartElement("head"); //$NON-NLS-1$
        xmlWriter.writeStartElement("title"); //$NON-NLS-1$
        xmlWriter.writeCharacters("Prototype"); //$NON-NLS-1$
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("meta");
        xmlWriter.writeAttribute("http-equiv", "Content-Type");
        xmlWriter.writeAttribute("content", "text/html; charset=ISO-8859-1");
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("link");
        xmlWriter.writeAttribute("rel", "stylesheet");
        xmlWriter.writeAttribute("href", "rpp.css");
        xmlWriter.writeAttribute("type", "text/css");
        xmlWriter.writeEndElement();
      xmlWriter.writeEndElement();
      xmlWriter.writeStartElement("body");
        xmlWriter.writeStartElement("xsl:apply-templates");
        // Must equal the match written in serializeRootClassTemplate, e.g. DataElement gives
        // p:dataelement.
        xmlWriter.writeAttribute("select", "p:" + clazz.getSimpleName().toLowerCase());
      // The four closes end apply-templates, body, html and xsl:template, in that order.
      xmlWriter.writeEndElement();
    xmlWriter.writeEndElement();
	  xmlWriter.writeEndElement();
    xmlWriter.writeEndElement();
  }
  
  /**
   * @param clazz class to serialize
   * @param xmlWriter the writer
   * @throws XMLStreamException if the header content cannot be serialized
   */
  private void serializeRootClassTemplate(Class<?> clazz, XMLStreamWriter xmlWriter) throws XMLStreamException {
    // write the tag
    xmlWriter.writeStartElement("xsl:template");
    xmlWriter.writeAttribute("match", "p:" + clazz.getSimpleName().toLowerCase());
    
    xmlWriter.writeStartElement("h1"); //$NON-NLS-1$
    serializeClassName(clazz, xmlWriter);
    xmlWriter.writeEndElement();
    
    serializeClassComposition(clazz, xmlWriter);

    // </xsl:template>
    xmlWriter.writeEndElement();
  }
  
  /**
   * Serializes a class name
   * @param clazz the class to serialize
   * @param xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeClassName(Class<?> clazz, XMLStreamWriter xmlWriter) throws XMLStreamException {
    // <name>
    xmlWriter.writeCharacters(clazz.getSimpleName());
    // <xsl:value>
    xmlWriter.writeStartElement("xsl:value-of");
    // The h1 shows the class simple name followed by the matched element's name attribute.
    xmlWriter.writeAttribute("select", "@name");
    // </xsl:value
    xmlWriter.writeEndElement();
  }
  
  /**
   * Serializes class composition
   * @param clazz the class to serialize
   * @param xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeClassComposition(Class<?> clazz, XMLStreamWriter xmlWriter) throws XMLStreamException {
    // Stays empty for a class with no interface, giving two empty tables and no relations.
    Method [] methods = new Method[0];   
    // A class is described through its first interface; an interface taken from the composition
    // map is described through its own methods.
    if (!clazz.isInterface()) {
      if  (clazz.getInterfaces().length > 0) {
        methods = clazz.getInterfaces()[0].getMethods();
      }
    } else {
      methods = clazz.getMethods();
    }
    List <Method> attributeMethods = new ArrayList<Method>();
    List <Method> unaryRelationMethods = new ArrayList<Method>();
    List <Method> multipleRelationMethods = new ArrayList<Method>();
    for (Method method : methods) {
      if (method.getGenericParameterTypes().length > 0) {
        continue; // cope only of getter
      }
      Class<?> returnType = method.getReturnType();
      // Checks run in order: simple type, then Element subtype, then exact List. Any other return
      // type is ignored.
      if (isSimpleType(returnType)) {
        attributeMethods.add(method);
      } else if (isChildOf(returnType, Element.class)) {
        unaryRelationMethods.add(method);
      } else if (returnType == List.class) {      
        multipleRelationMethods.add(method);
      }     
    }    
    // <table>
    xmlWriter.writeStartElement("table"); 
    for (Method method : attributeMethods) {
      // The name already appears in the h1, and the package is left out of the table.
      if (method.getName().equals("getName") || method.getName().equals("getPackage")) {
        continue; // skip the name and package attributes
      }
      serializeAttribute(method, xmlWriter); 
    }
    // </table>
    xmlWriter.writeEndElement();
   
    // <table>
    xmlWriter.writeStartElement("table"); 
    for (Method method : unaryRelationMethods) {
      serializeUnaryRelation(method, xmlWriter); 
    }
    // </table>
    xmlWriter.writeEndElement();
    
    for (Method method : multipleRelationMethods) {
      serializeMultipleRelation(method, xmlWriter);
    }
  }
  
  /**
   * Serializes an attribute
   * @param method the method that load the attribute
   * @param xmlWriter xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeAttribute(Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
    // getCode gives the label "Code" and the select expression @code.
    String attName = method.getName().replaceFirst("^get", "");
    // <tr>
    xmlWriter.writeStartElement("tr");
    // <td>
    xmlWriter.writeStartElement("td"); 
    xmlWriter.writeAttribute("width", "140"); 
    xmlWriter.writeCharacters(attName); 
    // </td>
    xmlWriter.writeEndElement();
    // <td>
    xmlWriter.writeStartElement("td");
    xmlWriter.writeAttribute("width", "140");
    // <xsl:value-of>
    xmlWriter.writeStartElement("xsl:value-of"); 
    xmlWriter.writeAttribute("select", "@" + attName.toLowerCase()); 
    // </xsl:value-of>
    xmlWriter.writeEndElement();
    // </td>
    xmlWriter.writeEndElement();
    // </tr>
    xmlWriter.writeEndElement();
  }
  
  /**
   * Serializes a relation
   * @param method the method that load the relation
   * @param xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeUnaryRelation(Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
    String relationName = method.getName().replaceFirst("^get", "");
    // <tr>
    xmlWriter.writeStartElement("tr"); 
    // <td>
    xmlWriter.writeStartElement("td");
    xmlWriter.writeAttribute("width", "140");
    xmlWriter.writeCharacters(relationName);
    // </td>
    xmlWriter.writeEndElement();
    // <td> 
    xmlWriter.writeStartElement("td");
    xmlWriter.writeAttribute("width", "140");
    // <a>
    xmlWriter.writeStartElement("a"); 
    xmlWriter.writeAttribute("hRef", "temporary");
    // <xsl:value-of>
    xmlWriter.writeStartElement("xsl:value-of");
    // getSegment selects p:segment/@idref, the idref of the related element.
    xmlWriter.writeAttribute("select", "p:" + relationName.toLowerCase() + "/@idref");
    // </xsl:value-of>
    xmlWriter.writeEndElement();   
    // </a>
    xmlWriter.writeEndElement();
    // </td>
    xmlWriter.writeEndElement();
    // </tr>
    xmlWriter.writeEndElement();
  }
  
  /**
   * Serializes a relation
   * @param method the method that load the relation
   * @param xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeMultipleRelation(Method method, XMLStreamWriter xmlWriter) throws XMLStreamException {
    String relationName = method.getName().replaceFirst("^get", "");
    // <xsl:apply-templates>
    xmlWriter.writeStartElement("xsl:apply-templates");
    // Relies on the template written in serializeMultipleRelationTemplate with the same
    // lower-cased name.
    xmlWriter.writeAttribute("select", "p:" + relationName.toLowerCase());
    // </xsl:apply-templates>
    xmlWriter.writeEndElement();   
  }
  
  /**
   * Serializes the template of a multiple relation
   * @param entry the relation entry to serialize (key -> relationName, value -> class)
   * @param xmlWriter the writer
   * @throws XMLStreamException if the entity cannot be serialized
   */
  private void serializeMultipleRelationTemplate(Map.Entry<String, Class<?>> entry, XMLStreamWriter xmlWriter) throws XMLStreamException {
    String relationName = entry.getKey();
    Class<?> clazz = entry.getValue();
    
    // <xsl:template>
    xmlWriter.writeStartElement("xsl:template"); 
    xmlWriter.writeAttribute("match", "p:" + relationName.toLowerCase()); 
    
    // <xsl:variable>
    xmlWriter.writeStartElement("xsl:variable"); 
    xmlWriter.writeAttribute("name", "position"); 
    // position() is the node's index among the nodes selected by the matching apply-templates. It
    // is captured so the heading below is written once per list.
    xmlWriter.writeAttribute("select", "position()"); 
    // </xsl:variable>
    xmlWriter.writeEndElement();
    
    // <xsl:if>
    xmlWriter.writeStartElement("xsl:if"); 
    // Only the first element of a relation list gets the h3 heading.
    xmlWriter.writeAttribute("test", "$position=1"); 
    
    // <h3>
    xmlWriter.writeStartElement("h3");     
    xmlWriter.writeCharacters(relationName);
    // </h3>
    xmlWriter.writeEndElement();
    
    // </xsl:if>
    xmlWriter.writeEndElement();
    
    // <ul>
    xmlWriter.writeStartElement("ul");
    // <li>
    xmlWriter.writeStartElement("li");
      // <p>
      xmlWriter.writeStartElement("p");
        // <xsl:value-of>
        xmlWriter.writeStartElement("xsl:value-of");
        // Each list item is labelled with the element's xsi:type.
        xmlWriter.writeAttribute("select", "@xsi:type");
        // </xsl:value-of>
        xmlWriter.writeEndElement();
      // </p>
      xmlWriter.writeEndElement();      
      // Nested attributes and relations are written inside the li. Nested lists only produce
      // apply-templates here; their templates come from the composition map.
      serializeClassComposition(clazz, xmlWriter);
    // </li>
    xmlWriter.writeEndElement();
    
    // </ul>
    xmlWriter.writeEndElement();    
    
    // </xsl:template>
    xmlWriter.writeEndElement();        
  }
   
  /**
   * Gets the class used as type argument of the method return type
   * @param method one of the getter of the type specified as method return type
   * @return
   *    the class corresponding to method parameterized type or null
   *    if method references no parameterized type.
   * 
   */
  private Class<?> getGenericClass(Method method) {
    Class<?> clazz = null;
    Type genericType = method.getGenericReturnType();
    if (genericType instanceof ParameterizedType) {
      ParameterizedType parameterizedType = (ParameterizedType) genericType;
      Type[] arguments = parameterizedType.getActualTypeArguments();
      // Only a single concrete class argument is accepted. For example, List<Screen> gives Screen,
      // while wildcards or type variables give null.
      if (arguments.length == 1 && arguments[0] instanceof Class) {
        clazz = (Class<?>) arguments[0];
      }
    }
    return clazz;
  }
}
