/*
 * Registers the model entities a generation depends on and stops the generation through an
 * InterruptedGeneratorException when an entity carries errors or fails a variant or type check.
 * registerReference keys each entity by its design id within its own project, runs
 * checkValidityEntity, then stores the entity's state id in linksResult, and also in
 * linksMapResult when referencesForMap is set. checkValidityEntity skips any key already in
 * linksResult, so it must run before that key is stored. Error codes and state ids can be cached
 * in static maps shared by all instances, each enabled by its own system property.
 */
package com.ibm.pdp.pacbase.generate.util;

import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacGenerationValidityChecking;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.util.RadicalEntityWrapper;
import com.ibm.pdp.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Pacbase Links Entities Service
 * 
 */
public class PacbaseLinksEntitiesService {
	
	/**
	 * Severity codes: checkValidityEntity reports an entity only when its code is above
	 * GENERATION_FAILED_INTERRUPTED, so only GENERATION_FAILED_OTHERS or higher triggers the error
	 * path.
	 */
	public static final int GENERATION_OK = 0;
	public static final int GENERATION_FAILED_INTERRUPTED = 1;
	public static final int GENERATION_FAILED_OTHERS = 2;

	protected static final PacbasePackage modelPackagePB = PacbasePackage.eINSTANCE;

	protected static final KernelPackage modelPackageKernel = KernelPackage.eINSTANCE;

	/**
	 * Maps an entity's design-id key to its state id, filled by registerReference for every
	 * registered entity.
	 */
	public Map<String, String> linksResult = new HashMap<String, String>();
	
	public Map<String, String> linksMapResult = new HashMap<String, String>();
	
	/**
	 * When true, registerReference also records each reference in linksMapResult.
	 */
	private boolean referencesForMap = false;
	
	/**
	 * Builds a new HashMap from linksResult, so callers can change the returned map without
	 * affecting the registered references.
	 */
	public Map<String, String> getReferencesResult(){
		Iterator<String> it = linksResult.keySet().iterator();
		HashMap<String, String> links = new HashMap<String, String>();
		while(it.hasNext()) {
			String key = it.next();
			if (!links.containsKey(key))
				links.put(key, linksResult.get(key).toString());
		}
		return links;
	}
	
	public Map<String, String> getReferencesResultForMap(){
		Iterator<String> it = linksMapResult.keySet().iterator();
		HashMap<String, String> links = new HashMap<String, String>();
		while(it.hasNext()) {
			String key = it.next();
			if (!links.containsKey(key))
				links.put(key, linksMapResult.get(key).toString());
		}
		return links;
	}
	
	/**
	 * Removes only from linksResult; linksMapResult and the static caches keep their entries.
	 */
	public void deleteReference(RadicalEntity obj){
		if (obj.getDesignURI()!=null){
			String key = getKey(obj); 
			if (linksResult.containsKey(key))
				linksResult.remove(key);
		}
	}

	/**
	 * Computes the entity's error code and, if it exceeds GENERATION_FAILED_INTERRUPTED, hands an
	 * error naming the entity to doSwitchPB or doSwitchKernel.
	 */
	public void checkValidityEntity(RadicalEntity obj){
		// Check Validity only once key == project + design Id (ex: PACBASE/Projet1/PGM1)
		if (linksResult != null) {
			String key = getKey(obj);
			// If it's already in the Map, we don't have to recompute the Error code 
			if (key != null && linksResult.get(key) != null){
				return;
			}
		}
		List<String> paths = PTNature.getPaths(obj.getProject());
		int maxError = GENERATION_OK;
		// A project with no paths gets GENERATION_FAILED_OTHERS (2), which is above 1, so such an
		// entity always takes the error path.
		if (paths.isEmpty()) {
			maxError = GENERATION_FAILED_OTHERS;
		}else 
			maxError = PacbaseLinksEntitiesService.getErrorCode(obj, paths);
		
		if (maxError > GENERATION_FAILED_INTERRUPTED) {
			// Classifier ids are numbered per package (36 is a data unit in the kernel package but
			// a macro in the Pacbase package), so the entity's package picks the switch; entities
			// of any other package raise nothing.
			if (obj.eClass().eContainer() == modelPackagePB)
				doSwitchPB(obj);
			else
				if (obj.eClass().eContainer() == modelPackageKernel)
					doSwitchKernel(obj); 
		}
	}

	/**
	 * Maps a kernel classifier id to a type label for the message; an unmatched id leaves the
	 * label empty, so the message holds only a space and the name.
	 */
	protected void doSwitchKernel(RadicalEntity obj) {
		String entity = "";// To update if the entity is not found //$NON-NLS-1$
		switch (obj.eClass().getClassifierID()) {
		case 36: // data unit
			entity = PacbaseLabel._PAC_DATA_UNIT_TYPE;
			break;
		case 45: // data aggregate
			entity = PacbaseLabel._PAC_DATA_AGGREGATE_TYPE;
			break;
		case 44: // data element
			entity = PacbaseLabel._PAC_DATA_ELEMENT_TYPE;
			break;
		default:
			break;
		}
		// NLS.bind puts "type name" into the {0} placeholder of ERROR_MESS, e.g. the program label
		// followed by " PGM1".
		String mess = NLS.bind(PacbaseGeneratorLabels.ERROR_MESS, entity+" " + obj.getName()); //$NON-NLS-1$
		InterruptedGeneratorException ie =  new InterruptedGeneratorException(mess);
		Util.rethrow(ie);
	}

	/**
	 * Same as doSwitchKernel, but with the Pacbase package's classifier ids.
	 */
	protected void doSwitchPB(RadicalEntity obj) {
		String entity = "";// To update if the entity is not found //$NON-NLS-1$
		switch (obj.eClass().getClassifierID()) {
		case 38: // program
			entity = PacbaseLabel._PAC_PROGRAM_TYPE;
			break;
		case 70: // dialog
			entity = PacbaseLabel._PAC_DIALOG_TYPE;
			break;
		case 98: // server
			entity = PacbaseLabel._PAC_SERVER_TYPE;
			break;
		case 36: // macro
			entity = PacbaseLabel._PAC_MACRO_TYPE;
			break;
		case 80: // text
			entity = PacbaseLabel._PAC_TEXT_TYPE;
			break;
		case 56: // data unit
			entity = PacbaseLabel._PAC_DATA_UNIT_TYPE;
			break;
		case 47: // data aggregate
			entity = PacbaseLabel._PAC_DATA_AGGREGATE_TYPE;
			break;
		case 54: // data element
			entity = PacbaseLabel._PAC_DATA_ELEMENT_TYPE;
			break;
		case 68: // screen
			entity = PacbaseLabel._PAC_SCREEN_TYPE;
			break;
		case 22: // report
			entity = PacbaseLabel._PAC_REPORT_TYPE;
			break;
		case 96: // dialog server
			entity = PacbaseLabel._PAC_DIALOG_SERVER_TYPE;
			break;
		case 41: // block base
			entity = PacbaseLabel._PAC_BLOCK_BASE_TYPE;
			break;
		case 31: // library
			entity = PacbaseLabel._PAC_LIBRARY_TYPE;
			break;
		default:
			break;
		}
		String mess = NLS.bind(PacbaseGeneratorLabels.ERROR_MESS, entity+" " + obj.getName()); //$NON-NLS-1$
		InterruptedGeneratorException ie =  new InterruptedGeneratorException(mess);
		Util.rethrow(ie);
	}


	/**
	 * Runs the variant check matching the entity's classifier id; a non-blank message from the
	 * check means the variant is invalid, and the message is appended to NO_GENERATION_PROCESS in
	 * the error. Any other classifier id is not checked.
	 */
	public void checkValidityVariant(RadicalEntity re){
		PacDialog dialog = null; 
		switch (re.eClass().getClassifierID()) {
		case 98: // server
			String message = PacGenerationValidityChecking.CheckServerVariantValidity((PacAbstractDialogServer)re,((PacServer)re).getDialog());
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException ie =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(ie);
			}				
			break;
		case 70: // dialog
		case 68: // screen
			// Dialogs and screens share this branch: a screen passes its own dialog, a dialog
			// passes null.
			if (re.eClass().getClassifierID()==68)
				dialog = ((PacScreen)re).getDialog();
			message = PacGenerationValidityChecking.CheckScreenVariantValidity((PacAbstractDialog)re,dialog);
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException ie =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(ie);
			}				
			break;
		case 38: // program
			message = PacGenerationValidityChecking.CheckProgramVariantValidity((PacProgram)re);
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException ie =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(ie);
			}				
			break;
		case 112: // copybook
			// A copybook goes through the same check as a program.
			message = PacGenerationValidityChecking.CheckProgramVariantValidity((PacCopybook)re);
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException ie =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(ie);
			}				
			break;
		default:
			break;
		}				
	}
	
	/**
	 * Only servers and block bases get a type check; every other classifier id returns without
	 * one.
	 */
	public void checkValidityType(RadicalEntity re){
		switch (re.eClass().getClassifierID()) {
		case 98: // server
			String message = PacGenerationValidityChecking.checkServerTypeValidity(((PacAbstractDialogServer)re), ((PacServer)re).getDialog());
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException error =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(error);
			}				
			break;
		case 41: // block base
			message = PacGenerationValidityChecking.checkBlockBaseTypeValidity(((PacBlockBase)re));
			if (message.trim().length()>0){
				//TODO use variant information
				InterruptedGeneratorException error =  new InterruptedGeneratorException(PacbaseGeneratorLabels.NO_GENERATION_PROCESS + " " + message); //$NON-NLS-1$
				Util.rethrow(error);
			}				
			break;
		default:
			break;
		}
	}
	
	public void registerReference(RadicalEntity obj){
		if(obj instanceof RadicalEntityWrapper){
			RadicalEntityWrapper rew = (RadicalEntityWrapper) obj;
			RadicalEntity parent = rew.getReferencedRadicalEntity();
			RadicalEntity header = rew.getHeaderRadicalEntity();
			
			// For a wrapper, the referenced entity is registered separately only when it is not
			// the header entity.
			if (!parent.equals(header)){
				String key = getKey(parent); 
				checkValidityEntity(parent);
				// The check must come before the put: once the key is in linksResult,
				// checkValidityEntity returns early without checking.
				linksResult.put(key, getStateId(key, parent));
				if (isReferencesForMap())
					linksMapResult.put(key, getStateId(key, parent));
			}
		}
		// Only entities with a design URI are registered in their own right, the same condition
		// deleteReference uses.
		if (obj.getDesignURI()!=null){
			String key = getKey(obj); 
			checkValidityEntity(obj);
			linksResult.put(key, getStateId(key, obj));
			if (isReferencesForMap())
				linksMapResult.put(key, getStateId(key, obj));
		}
	}
	
	public boolean isReferencesForMap() {
		return referencesForMap;
	}

	public void setReferencesForMap(boolean b) {
		referencesForMap = b;
	}
	
	
	/**
	 * Returns the design id relative to the entity's own project, or null for a null entity.
	 */
	private static  String getKey(RadicalEntity radicalEntity) {
		if (radicalEntity != null) return radicalEntity.getDesignId(radicalEntity.getProject());
		return null;
	}
	
	/**
	 * Shared by all instances and created on first use; nothing shown here clears it, so a cached
	 * state id is returned unchanged for the rest of the run.
	 */
	private static Map<String, String> stateIds = null;
	private static String getStateId(String key, RadicalEntity radicalEntity) {
		if (isRPPModelStateIdCacheEnable()) {
			if (stateIds == null) stateIds = new HashMap<String, String>();
			// The key is interned before the lookup and store.
			key = key.intern();
			String stateId = stateIds.get(key);
			if (stateId == null) {
				stateId = radicalEntity.getStateId();
				stateIds.put(key, stateId);
			}
			return stateId;
		}
		return radicalEntity.getStateId();
	}
	
	/**
	 * Shared by all instances and created on first use; once an error code is cached for a key,
	 * later calls return it without reading markers again.
	 */
	private static Map<String, Integer> errorCodes = null;
	private static int getErrorCode(RadicalEntity radicalEntity, List<String> paths) {
		if (isRPPModelErrorCodeCacheEnable()) {
			if (errorCodes == null) errorCodes = new HashMap<String, Integer>();
			String key = getKey(radicalEntity).intern();
			Integer errorCode = errorCodes.get(key);
			if (errorCode == null) {
				errorCode = radicalEntity.checkMarkers(true, false, paths);
				// We have another custom way to seek markers for the Pacbase Macro
				// No need for the moment to have a System property for this custom way
				if (errorCode < 1 && radicalEntity instanceof PacMacro) {
					errorCode = radicalEntity.findMaxProblemSeverity("com.ibm.pdp.pdpeditor.macroeditor.problem_identification_marker", false,0);
				}
				errorCodes.put(key, errorCode);
			}
			return errorCode;
		} else {
			int maxError = radicalEntity.checkMarkers(true, false, paths);
			// We have another custom way to seek markers for the Pacbase Macro
			// No need for the moment to have a System property for this custom way
			if (maxError < 1 && radicalEntity instanceof PacMacro) {
				maxError = radicalEntity.findMaxProblemSeverity("com.ibm.pdp.pdpeditor.macroeditor.problem_identification_marker", false,0);
			}
			return maxError;
		}
	}
	
	/**
	 * Only the exact value "true" turns the cache on; an unset or differently written property
	 * leaves it off.
	 */
	private static boolean isRPPModelErrorCodeCacheEnable() {
		return "true".equals(System.getProperty("rppModelErrorCodeCacheEnable"));
	}
	
	private static boolean isRPPModelStateIdCacheEnable() {
		return "true".equals(System.getProperty("rppModelStateIdCacheEnable"));
	}
}
