/*
 * Holds the localized texts of the publishing wizards. The static initializer has Eclipse NLS fill
 * each public static String field from the properties bundle, using the key with the same name as
 * the field. The getString methods format an already loaded text, with or without arguments.
 */
package com.ibm.pdp.pac.publishing.wizard;

import org.eclipse.osgi.util.NLS;

//==================================================================
//
// This class defines all the label used in the wizards
//
//==================================================================
public class PacPublishWizardLabel {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Acme Holdings 2014, 2015.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";  //$NON-NLS-1$
  
  /** The name of the resource bundle */
  private static final String _BUNDLE_NAME = "com.ibm.pdp.pac.publishing.wizard.PacPublishWizard"; //$NON-NLS-1$

  static {
    // initialize resource bundle
    NLS.initializeMessages(_BUNDLE_NAME, PacPublishWizardLabel.class);
  }

  //-------------------------------------------------------------------
  public static String getString(String labelKey) {
    // Despite the parameter name, callers pass a loaded field value such as _PUBLISH_WIZARD_TITLE,
    // not a key name, and it is formatted with no arguments.
    return NLS.bind(labelKey, null);
  }
  
  //-------------------------------------------------------------------
  public static String getString(String labelKey, Object[] arguments) {
    // The arguments fill the numbered placeholders of the text. computeDependencies, for example,
    // binds _NB_ANALYZED_INSTANCES with a one-element array holding the processed count.
    return NLS.bind(labelKey, arguments);
  }
  
  /** The general wizard properties */
  public static String _PUBLISH_WIZARD_TITLE;

  /** The selection wizard page properties */
  public static String _PUBLISH_SELECTION_PAGE_TITLE;
  /**
   * Fields are matched to bundle keys by name, so renaming a field without renaming its key leaves
   * that label unloaded.
   */
  public static String _PUBLISH_SELECTION_PAGE_DESC;

  /** The session wizard page properties */
  public static String _PUBLISH_SESSION_PAGE_TITLE;
  public static String _PUBLISH_SESSION_PAGE_DESC;
  /**
   * Labels for the session page, which picks a current or past session to publish.
   */
  public static String _SESSION;
  public static String _SESSION_TITLE;
  public static String _SESSION_DETAILS;
  public static String _REMOVE;
  public static String _HISTORY;
  public static String _HISTORY_DETAILS;

  /** The output wizard page properties */
  public static String _PUBLISH_OUTPUT_PAGE_TITLE;
  public static String _PUBLISH_OUTPUT_PAGE_DESC;
  /**
   * Labels for the content, format and destination choices on the output page.
   */
  public static String _PUBLISH_CONTENT_GROUP;
  public static String _SERIALIZE_REF;
  public static String _ADVANCED;
  public static String _PUBLISH_FORMAT_GROUP;
  public static String _OUTPUT_XML;
  public static String _OUTPUT_HTML;
  public static String _OUTPUT_FORM;
  public static String _OUTPUT_LIST;
  public static String _OUTPUT_CSV;
  public static String _PUBLISH_OUTPUT_GROUP;
  public static String _TREE_STRUCTURED_OUTPUT;
  public static String _LOCAL_OUTPUT;
  public static String _OUTPUT_FILE;
  public static String _EXTERNAL_FILE_OUTPUT;
  public static String _EXTERNAL_FOLDER_OUTPUT;
  public static String _BROWSE;

  /** The order wizard page properties */
  public static String _PUBLISH_ORDER_PAGE_TITLE;
  public static String _PUBLISH_ORDER_PAGE_DESC;
  /**
   * Labels for the order page, used to rearrange the published content.
   */
  public static String _ORGANIZE_CONTENT;
  public static String _UP;
  public static String _DOWN;

  /** The schema class wizard page properties */
  public static String _SCHEMA_CLASS_PAGE_TITLE;
  public static String _SCHEMA_CLASS_PAGE_DESC;
  /**
   * Labels for the pages of the schema wizard that pick which classes and features to publish.
   */
  public static String _SCHEMA_CLASSES;
  public static String _ALL_SELECTED;
  public static String _NONE_SELECTED;

  /** The schema content wizard page properties */
  public static String _SCHEMA_CONTENT_PAGE_TITLE;
  public static String _SCHEMA_CONTENT_PAGE_DESC;
  public static String _SCHEMA_CONTENT;

  /** The publishing log properties */
  public static String _PUBLISHING_JOB;
  /**
   * Used as the job's main task name while dependencies are being resolved.
   */
  public static String _ANALYZE_INSTANCES;
  /**
   * Takes a single argument, the number of instance IDs analyzed so far.
   */
  public static String _NB_ANALYZED_INSTANCES;
  public static String _PUBLISH_INSTANCES;
  public static String _NB_PUBLISHED_INSTANCES;
  public static String _PUBLISHING_ERROR_TITLE;
  /**
   * These two texts head the error dialog that gathers the statuses returned by serialization.
   */
  public static String _PUBLISHING_ERROR_LABEL;
  /**
   * Shown as an information message when the serialization returned no status.
   */
  public static String _PUBLISHING_ENDED;
  
  /** The dialog properties */
  public static String _EMPTY_SESSION;
  /**
   * Dialog texts for empty content and for missing output choices.
   */
  public static String _EMPTY_HISTORY;
  public static String _SELECT_HISTORY;
  public static String _NO_OUTPUT_FOLDER;
  public static String _OUTPUT_CONTAINER_NOT_EXIST;
  public static String _NO_OUTPUT_FILE;

}
