package com.ibm.pdp.pac.publishing.tool;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.meta.Document;

import java.util.Comparator;
import java.util.Map;

/**
 * The comparator of PAC documents
 */
public class PacDocumentComparator implements Comparator< Object > {
  
  /**
   * The copyright
   */
  public static final String copyright = //
  "Licensed Materials - Property of Examplesoft\n" + 
  "5725-H03\n" +
  "(C) Copyright Examplesoft 2014.   All rights reserved.\n" + 
  "US Government Users Restricted Rights -" + 
  " Use, duplication or disclosure restricted by" +
  " GSA ADP Schedule Contract with Examplesoft.";
  
  /** Map to store folders */
  Map< String, PTFolder > _folders;

  /*
   * (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(Object object1, Object object2) {
    // When either object is not a Document, both criteria stay empty and compare as equal.
    String criteria1 = "";
    String criteria2 = "";
    if (object1 instanceof Document && object2 instanceof Document) {
      criteria1 = getCriteria((Document) object1);
      criteria2 = getCriteria((Document) object2);
    }
    // Plain case-sensitive string order, so the type display name dominates, then meta type, name,
    // project and package.
    return criteria1.compareTo(criteria2);
  }

  /**
   * Builds the sort criteria of a document (type display name, meta type, name, project, package)
   * @param metaDocument the document with all informations
   * @return the criteria
   */
  private String getCriteria(Document metaDocument) {
    // The preferred facet is looked up again on every comparison.
    PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
    String displayName = facet.getTypeDisplayName(metaDocument.getType());
    StringBuilder buffer = new StringBuilder(displayName);
    // An empty or null meta type is left out rather than producing a doubled separator.
    if (metaDocument.getMetaType() != null && metaDocument.getMetaType().length() > 0)
      buffer.append("-").append(metaDocument.getMetaType());
    buffer.append("-").append(metaDocument.getName());
    buffer.append("-").append(metaDocument.getProject());
    buffer.append("-").append(metaDocument.getPackage());
    return buffer.toString();
  }
}
