package com.ibm.pdp.pac.publishing.tool;

import com.ibm.pdp.maf.rpp.kernel.MetaDataAggregate;
import com.ibm.pdp.maf.rpp.kernel.MetaEntity;
import com.ibm.pdp.maf.rpp.kernel.MetaEntityType;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.kernel.UserEntity;
import com.ibm.pdp.maf.rpp.pac.blockbase.AbstractBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.CodasylBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.HierarchicalBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.RelationalBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.SocrateBlockBase;
import com.ibm.pdp.maf.rpp.pac.copybook.Copybook;
import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;
import com.ibm.pdp.maf.rpp.pac.datastructure.DataStructure;
import com.ibm.pdp.maf.rpp.pac.dialog.Dialog;
import com.ibm.pdp.maf.rpp.pac.dialog.Screen;
import com.ibm.pdp.maf.rpp.pac.dialogserver.DialogServer;
import com.ibm.pdp.maf.rpp.pac.dialogserver.Server;
import com.ibm.pdp.maf.rpp.pac.errorlabel.ErrorLabel;
import com.ibm.pdp.maf.rpp.pac.inputaid.InputAid;
import com.ibm.pdp.maf.rpp.pac.library.Library;
import com.ibm.pdp.maf.rpp.pac.macro.Macro;
import com.ibm.pdp.maf.rpp.pac.program.Program;
import com.ibm.pdp.maf.rpp.pac.report.Report;
import com.ibm.pdp.maf.rpp.pac.segment.AbstractSegment;
import com.ibm.pdp.maf.rpp.pac.segment.LogicalView;
import com.ibm.pdp.maf.rpp.pac.segment.MonoStructureSegment;
import com.ibm.pdp.maf.rpp.pac.segment.StandardSegment;
import com.ibm.pdp.maf.rpp.pac.segment.Table;
import com.ibm.pdp.maf.rpp.pac.text.Text;
import com.ibm.pdp.maf.rpp.pac.volume.Volume;
import com.ibm.pdp.maf.rpp.service.IMAFModelService;
import com.ibm.pdp.maf.rpp.service.impl.MAFModelManager;
import com.ibm.pdp.mdl.meta.Document;

import java.util.Set;

/**
 * The PAC EMF to MAF mapping tool that allows to determine the MAF class corresponding to PAC EMF type
 */
public class PacMappingTool {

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
  
  /** Simple type "_SEGMENT" */
  public static final String _SEGMENT = "Segment"; //$NON-NLS-1$
  
  /** Simple type "_BLOCK_BASE" */
  public static final String _BLOCK_BASE = "BlockBase"; //$NON-NLS-1$
 
  /**
   * @param emfType the EMF type
   * @return the MAF Class corresponding to the EMF type or null if no corresponding type
   */
  public static Class<?> getMAFInterface(String emfType) {
    // Matching is exact and case-sensitive; emfType must not be null. Both aggregate and block
    // base map to abstract classes, which are refined per document below.
    if (emfType.equals("dataaggregate")) { //$NON-NLS-1$
      return AbstractSegment.class;
    }
    if (emfType.equals("dataelement")) { //$NON-NLS-1$
      return DataElement.class;
    }
    if (emfType.equals("dataunit")) { //$NON-NLS-1$
      return DataStructure.class;
    }
    if (emfType.equals("metadataaggregate")) { //$NON-NLS-1$
      return MetaDataAggregate.class;
    }
    if (emfType.equals("metaentity")) { //$NON-NLS-1$
      return MetaEntity.class;
    }
    if (emfType.equals("metaentitytype")) { //$NON-NLS-1$
      return MetaEntityType.class;
    }
    if (emfType.equals("pacblockbase")) { //$NON-NLS-1$
      return AbstractBlockBase.class;
    }
    if (emfType.equals("paccopybook")) { //$NON-NLS-1$
      return Copybook.class;
    }
    if (emfType.equals("pacdialog")) { //$NON-NLS-1$
      return Dialog.class;
    }
    if (emfType.equals("pacdialogserver")) { //$NON-NLS-1$
      return DialogServer.class;
    }
    if (emfType.equals("pacerrorlabel")) { //$NON-NLS-1$
      return ErrorLabel.class;
    }
    if (emfType.equals("pacinputaid")) { //$NON-NLS-1$
      return InputAid.class;
    }
    if (emfType.equals("paclibrary")) { //$NON-NLS-1$
      return Library.class;
    }
    if (emfType.equals("pacmacro")) { //$NON-NLS-1$
      return Macro.class;
    }
    if (emfType.equals("pacprogram")) { //$NON-NLS-1$
      return Program.class;
    }
    if (emfType.equals("pacreport")) { //$NON-NLS-1$
      return Report.class;
    }
    if (emfType.equals("pacscreen")) { //$NON-NLS-1$
      return Screen.class;
    }
    if (emfType.equals("pacserver")) { //$NON-NLS-1$
      return Server.class;
    }
    if (emfType.equals("pactext")) { //$NON-NLS-1$
      return Text.class;
    }
    if (emfType.equals("pacvolume")) { //$NON-NLS-1$
      return Volume.class;
    }
    if (emfType.equals("userentity")) { //$NON-NLS-1$
      return UserEntity.class;
    }
    // Unknown EMF types give null.
    return null; //no interface
  }
  
  /**
   * @param emfType the EMF type
   * @return the MAF Type corresponding to the EMF type or "" if no corresponding type
   */
  public static String getMAFType(String emfType) {
    // Handled before the general lookup so that "Segment" and "BlockBase" are returned instead of
    // the abstract class names AbstractSegment and AbstractBlockBase.
    if (emfType.equals("dataaggregate")) { //$NON-NLS-1$
      return _SEGMENT;
    }
    if (emfType.equals("pacblockbase")) { //$NON-NLS-1$
      return _BLOCK_BASE;
    }

    Class<?> mafClass = getMAFInterface(emfType);
    if (mafClass != null) {
      // For example, "pacprogram" gives "Program".
      return mafClass.getSimpleName();     
    }
    return ""; //no interface
  }
  
  /**
   * @param metaDocument the document
   * @return the MAF class corresponding to the document EMF type as a Class object or null if no corresponding type
   */
  public static Class<?> getMAFInterface(Document metaDocument) {
    Class<?> mafInterface = getMAFInterface(metaDocument.getType());
    // For the two abstract kinds, the concrete element is loaded to find its specific interface.
    // When the lookup gives null or the element has no interface, the abstract class is returned.
    if (mafInterface == AbstractSegment.class || mafInterface == AbstractBlockBase.class) {
      IMAFModelService mafService = MAFModelManager.getServiceInstance();
      String projectName = metaDocument.getProject();
      String packageName = metaDocument.getPackage();
      String metaType = metaDocument.getMetaType();
      String name = metaDocument.getName();
      String type = metaDocument.getType();
      RadicalElement radicalElement = mafService.getRadicalElement(projectName, packageName, metaType, name, type);
      if (radicalElement != null && radicalElement.getClass().getInterfaces().length > 0) {
        // Takes the first interface implemented by the runtime class of the element.
        return radicalElement.getClass().getInterfaces()[0];
      }
    }
    return mafInterface;
  }
  
  /**
   * @param metaDocument the document
   * @return the MAF type corresponding to the document EMF type as a String or "" if no corresponding type
   */
  public static String getMAFType(Document metaDocument) {
    String mafType = getMAFType(metaDocument.getType());
    // For segments and block bases, the concrete element is loaded to return a more specific type.
    if (mafType.equals(_SEGMENT) || mafType.equals(_BLOCK_BASE)) {
      IMAFModelService mafService = MAFModelManager.getServiceInstance();
      String projectName = metaDocument.getProject();
      String packageName = metaDocument.getPackage();
      String metaType = metaDocument.getMetaType();
      String name = metaDocument.getName();
      String type = metaDocument.getType();
      RadicalElement radicalElement = mafService.getRadicalElement(projectName, packageName, metaType, name, type);
      if (radicalElement != null && radicalElement.getClass().getInterfaces().length > 0) {
        // This is the simple name of the first interface of the element's runtime class, as
        // getMAFInterface gives it. When no element is found, "Segment" or "BlockBase" is kept.
        return radicalElement.getClass().getInterfaces()[0].getSimpleName();
      }
    }
    return mafType;
  }
  
  /**
   * Says if the document is checked in PAC filter or not
   * 
   * @param mafCheckedClasses checked classes by user
   * @param metaDocument the document to check
   * @return true if document can be checked, false if not (thanks to user filter)
   */
  public static boolean isDocumentTypeChecked(Set<String> mafCheckedClasses, Document metaDocument) {
    // A null or empty filter means no filtering: every document passes.
    if (mafCheckedClasses == null || mafCheckedClasses.size() == 0) {
      return true;
    }
    String emfType = metaDocument.getType();
    if (emfType.equals("dataaggregate")) { //$NON-NLS-1$
      // A segment passes when any of the four concrete segment kinds is checked. Checked entries
      // are fully qualified class names.
      if (mafCheckedClasses.contains(StandardSegment.class.getName()) || 
          mafCheckedClasses.contains(Table.class.getName()) ||
          mafCheckedClasses.contains(MonoStructureSegment.class.getName()) ||
          mafCheckedClasses.contains(LogicalView.class.getName())) {
        return true;
      } else {
        return false;
      }
    }
    if (emfType.equals("pacblockbase")) { //$NON-NLS-1$
      // A block base passes when any of the four concrete block base kinds is checked.
      if (mafCheckedClasses.contains(RelationalBlockBase.class.getName()) || 
          mafCheckedClasses.contains(HierarchicalBlockBase.class.getName()) ||
          mafCheckedClasses.contains(CodasylBlockBase.class.getName()) ||
          mafCheckedClasses.contains(SocrateBlockBase.class.getName())) {
        return true;
      } else {
        return false;
      }
    }
    Class<?> mafClass = getMAFInterface(emfType);
    if (mafClass != null) {
      // Compared by fully qualified interface name, matching the entries of the checked set.
      return mafCheckedClasses.contains(mafClass.getName());     
    }
    // With an active filter, types that have no mapped interface are always excluded.
    return false;
  }

}
