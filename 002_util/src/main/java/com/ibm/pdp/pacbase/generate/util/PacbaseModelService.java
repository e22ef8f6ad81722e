package com.ibm.pdp.pacbase.generate.util;

import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.pacbase.generate.Activator;
import com.ibm.pdp.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 *  Pacbase model utilities 
 * 
 */
public class PacbaseModelService
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PacbaseModelService _instance = null;

	/**
	 * Get Singleton Instance
	 * @return Singleton Instance
	 */
	public static PacbaseModelService getInstance() {
		if (_instance == null)
			_instance = new PacbaseModelService();
		return _instance;
	}

	/**
	 * Get Pacbase CP Line Identifier
	 * 
	 * @param cpLine
	 * @return Pacbase CP Line Identifier
	 */
	public String getCPLineIdentifier(PacCPLine cpLine) {
		// Macro path without extension, followed by the last two digits of the line number. Line 7
		// gives "07"; line 123 gives "23".
		StringBuilder sb = new StringBuilder();
		sb.append(cpLine.getMacro().getPath(cpLine.getMacro().getProject()).removeFileExtension().toString());
		String lineNumberString = new StringBuilder("00").append(String.valueOf(cpLine.getLineNumber())).toString(); //$NON-NLS-1$
		String twoDigitLineNumber = lineNumberString.substring(lineNumberString.length()-2);
		sb.append(twoDigitLineNumber);
		return sb.toString();
	}

	/**
	 * Get Running Process
	 * 
	 * @param processName
	 * @return the PID of the first running process whose line contains processName, or null
	 * @throws IOException
	 */
	public static String getRunningProcess(String processName) throws IOException {
		// Relies on Windows tasklist.exe. Example line: "abc.exe","1234","Console","1","5 000 K"
		// yields "1234", the text between the first and second "," delimiters.
		String process = null;
		Process p = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh"); //$NON-NLS-1$
		BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		while ((line = input.readLine()) != null) {
			// Tasklist result format
			// "Image name"	"PID"	"Session name"	"Session #"	"Memory usage"
			// Image name exists also for PID without name (MemoryRun)
			if (line.trim().equals(""))
				continue;
			// Dropping the opening quote lets the first "," delimiter mark the end of the image
			// name.
			line = line.substring(1);
			if (!line.contains(processName)) 
				continue;
			int idx = line.indexOf("\",\"");
			if (idx <= 0)
				continue;
			line = line.substring(idx+3);
			idx = line.indexOf("\",\"");
			if (idx > 0) {
				process = line.substring(0, idx);
				break;
			}
		}
		input.close();
		return process;
	}

	/**
	 * Format a call CP
	 * 
	 * @param cpLine
	 * @return formated string list
	 */
	public List<String> formatCallCP(PacCPLine cpLine) {
		// One string per parameter. An explicit value comes first; otherwise a calling element
		// gives the name of its data aggregate, data element or data unit, in that order. It stays
		// empty if none is set, as it does for a parameter with neither value nor calling element.
		Iterator<?> parameterForLine = cpLine.getParameters().iterator();
		List<String> params = new ArrayList<String>();
		while (parameterForLine.hasNext()) {
			StringBuilder sb = new StringBuilder();
			PacMacroParameter param = (PacMacroParameter) parameterForLine.next();
			if (param.getValue()!=null){
				sb = new StringBuilder(param.getValue());
			} else {
				if (param.isCallingElement()){
					if (param.getDataAggregate()!=null){
						sb.append(param.getDataAggregate().getName());
					} else if (param.getDataElement()!=null){
						sb.append(param.getDataElement().getName());
					} else if (param.getDataUnit()!=null){
						sb.append(param.getDataUnit().getName());
					}
				}
			}
			params.add(sb.toString());
		}
		return params;
	}

	/**
	 * Instanciate a process
	 * 
	 * @param command
	 * @param environment
	 * @param workingDirectory
	 */
	public PacbaseProcessBuilder instanciateProcess(String[] command, Map<String, String> environment, String workingDirectory) throws IOException {

		// Create a process builder with parameters
		PacbaseProcessBuilder processBuilder = instanciateProcess(command);
		// add the other environment variables to the process environment including existing variables
		processBuilder.environment().putAll(environment);
		// set working directory
		processBuilder.directory(new File(workingDirectory));
		// The caller's environment was put after the runtime PATH and NLSPATH were set up, so a
		// PATH key with the same spelling replaces the prepended value.
		return processBuilder;
	}


	/**
	 * Instanciate a process on Linux or Windows
	 * 
	 * @param command
	 */
	public PacbaseProcessBuilder instanciateProcess(String[] command) throws IOException {

		// Only an exact "Linux" os.name takes the shell branch. Every other system runs the
		// command directly.
		boolean isLinux = System.getProperty("os.name").equals("Linux");

		ProcessBuilder pb = null;		
		if (!isLinux)
			pb = new ProcessBuilder(command);
		else {
			// On Linux the command runs through sh, so command[0] must be a script: {"gen.sh","a"}
			// becomes {"sh","gen.sh","a"}.
			String[] linuxCommand = new String[command.length+1];
			System.arraycopy(command, 0, linuxCommand, 1, command.length);
			linuxCommand[0] = "sh";
			pb = new ProcessBuilder(linuxCommand);
		}

		// initialize environment
		Map<String, String> env = pb.environment();

		// get the cobol runtime directory
		String rdzCobolRuntimeDir = getCobolRuntimeFolder();

		String newPath = new StringBuilder(rdzCobolRuntimeDir).append("/bin").toString();
		if (isLinux) {
			env.put("RPP_PATH", newPath);
		}
		boolean pathDone = false;

		String newNlsPath = new StringBuilder(rdzCobolRuntimeDir).append("/messages/%L/%N").toString();
		boolean nlsDone = false;


		// Keys are matched in any case, e.g. "Path". The runtime folder is put first so it wins
		// over existing entries.
		Iterator<String> its = env.keySet().iterator();
		while (its.hasNext()) {
			String tmpKey = its.next();
			// Keys are compared in lower case to match the variables whatever their case
			String tmpKeyToLC = tmpKey.toLowerCase() ;
			String path = null;
			if (tmpKeyToLC.equals("path")) {
				path = env.get(tmpKey);
				if (path != null && path.trim().length()>0)
					path = new StringBuilder(newPath).append(File.pathSeparator).append(path).toString();
				else
					path = newPath;
				// Replacing the value of a key that already exists is not a structural change, so
				// the key iteration goes on undisturbed.
				env.put(tmpKey, path);				
				pathDone = true;
			} else if (tmpKeyToLC.equals("nlspath")) {
				path = env.get(tmpKey);
				if (path != null && path.trim().length()>0)
					path = new StringBuilder(newNlsPath).append(File.pathSeparator).append(path).toString();
				else
					path = newNlsPath;
				env.put(tmpKey, path);				
				nlsDone = true;
			}
		}

		// Added only when no key of any case matched, so two spellings of PATH never coexist.
		if ( !pathDone) {
			env.put("PATH", newPath);
		}
		if ( !nlsDone) {
			env.put("NLSPATH", newNlsPath);
		}



		return new PacbaseProcessBuilder(pb);
	}

	/**
	 * Get the RPP Cobol runtime placed in the Eclipse installation folder or defined by the cobol.runtime property.
	 * @throws IOException 
	 * @return the RPP Cobol runtime folder
	 */
	public static String getCobolRuntimeFolder() throws IOException {
		// Should be optimized through an lazy pattern initialization
		String rppDirectory = null;
		// The cobol.runtime property wins. Otherwise the "rpp" folder sits beside the launcher
		// (/opt/x/eclipse gives /opt/x/rpp) or under the working directory. Nothing is cached; it
		// is recomputed on each call.
		String rdzCobolRuntimeDir = System.getProperty("cobol.runtime");
		if (rdzCobolRuntimeDir == null) {
			String launcher = System.getProperty("eclipse.launcher");
			if (launcher!=null){
				File launcherFile = new File(launcher);
				rppDirectory =  launcherFile.getParentFile().getCanonicalPath();
			} else {
				rppDirectory =  new File(".").getCanonicalPath();
			}
			rdzCobolRuntimeDir = new StringBuilder(rppDirectory).append("/rpp").toString();
		}
		return rdzCobolRuntimeDir;
	}


	public static  RadicalEntity SearchRadicalEntityDuringGeneration(
			RadicalEntity generationEntryPoint, String entityCodeToSearch, String entityTypeToSearch) {
		// Searches from the entry point's own project and package.
		return PacbaseModelService.getInstance().searchRadicalEntity(generationEntryPoint.getProject(), generationEntryPoint.getPackage(),
				entityCodeToSearch, entityTypeToSearch);
	}
	
	public RadicalEntity searchRadicalEntity(String fromProject, String packageName, String entityCodeToSearch, String entityTypeToSearch) {
		// special code to resolve package which must be placed in a stack 
		// to be able to pop package from the nearest to the broadest one.
		Stack<String> packages = new Stack<String>();
		// traverse package name and when encountering a point (i.e. "." char) then add path to
		// the stack. Ex: finance.treasure.bon is creating finance, finance.treasure, finance.treasure.bon
		for (int i = 0 ; i < packageName.length() ; i++) {
			if (packageName.charAt(i) == '.') {
				packages.push(packageName.substring(0,i));
			}
		}
		// The full name is pushed last so it is popped first. "a.b.c" is tried as a.b.c, then a.b,
		// then a. An empty package name tries only "".
		packages.push(packageName);
		RadicalEntity re = null;
		while (!packages.empty()) {
			String pkg = packages.pop();
			// The entity code is trimmed but the package is not. The first level that resolves
			// wins.
			re = PTEditorService.resolveSharedResource(fromProject, pkg , entityCodeToSearch.trim(), entityTypeToSearch);
			if (re!=null) return re;
		}
		return null;		
	}
	

	/**
	 * Create Tmp file for generation
	 * @param fileName
	 * @param extension
	 * @param deleteOnExit
	 * @return new File
	 */
	public File createTmpFileForGeneration(String fileName, String extension, boolean deleteOnExit) {
		File temp = null;
		try
		{
			// File.createTempFile needs a prefix of at least three characters. A null extension
			// gives ".tmp".
			temp =  File.createTempFile(fileName, extension, GetTemporaryDirectory());
			if (deleteOnExit)
				temp.deleteOnExit();
		}
		catch (IOException ioex)
		{
			Util.rethrow(ioex);
		}
		return temp;
	}

	/**
	 * Create Tmp file for generation
	 * @param fileName
	 * @param deleteOnExit
	 * @return new File
	 */
	public File createTmpFileForGeneration(String fileName, boolean deleteOnExit) {
		return createTmpFileForGeneration(fileName, null, deleteOnExit);
	}

	/**
	 * Read once. Later changes to java.io.tmpdir are not seen.
	 */
	private static File tmpDir = null;
	/**
	 * Get temporary Directory
	 * @return The system temporary directory
	 */
	public static File GetTemporaryDirectory()
	{
		if (tmpDir == null) {
			tmpDir = new File(System.getProperty("java.io.tmpdir"));
		}
		return tmpDir;
	}

	/*
	 * hashmap to allow to resolve generation command once
	 */
	private Map<String, File> allGenerators = new HashMap<String, File>();

	/**
	 * Get command file according a file 
	 * @param fileName
	 * @return the resolved command file
	 */
	public File getCommandFileForGeneration(String fileName) {
		// Only non-null results are cached, so a lookup that gave no file is tried again on the
		// next call.
		if (allGenerators.containsKey(fileName))
			return allGenerators.get(fileName);

		IPath path = new Path(fileName);
		URL url = FileLocator.find(Activator.getDefault().getBundle(), path, null);
		File file = null;
		try {
			url = FileLocator.resolve(url);
			file = new File(url.getFile());
		} catch (IOException ioex) {
			Util.rethrow(ioex);
		}
		if (file != null) {
			allGenerators.put(fileName, file);
		}
		return file;
	}

	/**
	 * Uses the first PacDataElementDescription found. An inherited usage is looked up one level
	 * only: the parent's usage is returned as is, even if it is inherited too. Returns null when
	 * there is no description or no parent.
	 */
	public static PacDataElementInternalUsageValues GetUsage(DataElement dataElement) {
		Iterator<DataDescriptionExtension> extensions = dataElement.getDataDescription().getExtensions().iterator();
		PacDataElementDescription pded =  null;
		while (extensions.hasNext() && pded == null ) {
			DataDescriptionExtension dde = extensions.next();
			if (dde instanceof PacDataElementDescription) {
				pded = (PacDataElementDescription) dde;
			}
		}
		if (pded != null) {
			if (!pded.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL))
				return pded.getInternalUsage();
			else {
				DataElement parentDataElement = pded.getParent();
				if (parentDataElement != null) {
					// The parent is looked up again by package and name within this data element's
					// project.
					parentDataElement = (DataElement)PTModelService.resolveResource(dataElement.getProject(), parentDataElement.getPackage(), parentDataElement.getName(), "dataelement"); //$NON-NLS-1$	
					extensions = parentDataElement.getDataDescription().getExtensions().iterator();
					pded =  null;
					while (extensions.hasNext() && pded == null ) {
						DataDescriptionExtension dde = extensions.next();
						if (dde instanceof PacDataElementDescription) {
							pded = (PacDataElementDescription) dde;
						}
					}
					if (pded != null) {
						return pded.getInternalUsage();
					}
				}
			}
		}
		return null;
	}
}
