package com.ibm.pdp.w3.generate.analyser.pacmodeltow3model;

import com.ibm.pdp.engine.IGeneratedInfo;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.framework.util.CharsetUtil;
import com.ibm.pdp.macro.pacbase.merge.Merge;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.util.PacProgramWrapper;
import com.ibm.pdp.pacbase.generate.util.IPacbaseGeneration;
import com.ibm.pdp.pacbase.generate.util.NodeInformations;
import com.ibm.pdp.pacbase.generate.util.PacbaseModelService;
import com.ibm.pdp.pacbase.generate.util.PacbaseProcessBuilder;
import com.ibm.pdp.pacbase.util.EBCDICCompare;
import com.ibm.pdp.pacbase.util.OverrideProblem;
import com.ibm.pdp.trace.PTTraceManager;
import com.ibm.pdp.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * 
 * PacbaseGeneration read, process and rewrite the W3 file. It execute the
 * generator.
 */
public class PacbaseGeneration implements IPacbaseGeneration {

  public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
      + "5725-H03\n" //$NON-NLS-1$
      + "(C) Copyright IBM Corp. 2010, 2016.    All rights reserved.\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  static final String _BLANCS = "                                                  "; //$NON-NLS-1$

  private static boolean _trace = false;

  private PacProgram program;
  private String destination;
  private PacToW3Model p2w3model = null;
  private String w1SortedFileName = ""; //$NON-NLS-1$
  private String w2SortedFileName = ""; //$NON-NLS-1$
  private String cblgenFileName = ""; //$NON-NLS-1$

  private static String w3SubDirectory = "/data/generator"; //$NON-NLS-1$
  private static boolean isLinux = System.getProperty("os.name").equals("Linux"); //$NON-NLS-1$
  /**
   * On Linux the script lies two directory levels above the generator directory.
   */
  private static String w3CmdFile = isLinux ? "/../../script_linux/ScriptGprt35.sh" : "/ScriptGprt35.cmd"; //$NON-NLS-1$ //$NON-NLS-2$

  private static String _CBLGENFILE_EXTENSION = ".cblgen"; //$NON-NLS-1$
  private static String _CBLFILE_EXTENSION = ".cbl"; //$NON-NLS-1$

  public static String _W3FILE_EXTENSION = ".w3"; //$NON-NLS-1$
  public static String _W1FILE_EXTENSION = ".w1"; //$NON-NLS-1$
  public static String _W2FILE_EXTENSION = ".w2"; //$NON-NLS-1$

  // Struture ArrayList<StringBuffer>

  private ArrayList<StringBuffer> W3LinesToWrite = new ArrayList<StringBuffer>();

  // Table of parameters
  TreeMap<String, List<String>> paramsTable;

  public ArrayList<OverrideProblem> genericProblems;

  // published informations and map references
  private IGeneratedInfo genInfo;
  // si Macro virtuelles
  private String virtualMacroSource = null;

  /**
   * This drains one output stream of the generator process. Lines are echoed only in trace mode.
   */
  class Threader implements Runnable {

    BufferedReader br;
    String streamName;

    Threader(InputStream is, String streamName) {
      this.streamName = streamName;
      br = new BufferedReader(new InputStreamReader(is));

    }

    public void run() {
      String line;
      try {
        while ((line = br.readLine()) != null) {
            if (_trace) {
              System.out.println(streamName + "\t" + line); // $NON-NLS-1$
            }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Constructor of the class.
   * 
   * @param pgm The program to generate.
   * @param dest The workspace name.
   */
  public PacbaseGeneration(PacProgram pgm, String dest, String macroSource) {
    super();
    program = new PacProgramWrapper(pgm);
    destination = dest;
    this.virtualMacroSource = macroSource;
    int resolMode = PTEditorService.getResolvingMode();
    // Init runs with resolving mode 3. The caller's mode is saved first and put back once init
    // returns or throws.
    PTEditorService.setResolvingMode(3);
    try {
      init();
    }
    finally {
      PTEditorService.setResolvingMode(resolMode);
    }
  
  }

  /**
   * Initialization of the program
   */
  private void init() {

    // Test du mode trace

    String parm = System.getProperty("trace"); //$NON-NLS-1$
    if (null != parm) {
      _trace = true;
    }

    // This must run before vapCobolGeneration, because it sets w1SortedFileName and
    // w2SortedFileName, which become command[6] and command[7] of the generator call.
    findAndGetW3File();

    // This runs the external generator and sets cblgenFileName, which the merge below reads, so it
    // must stay ahead of the merge.
    vapCobolGeneration();

    // Construction de la table des parametres

    paramsTable = new TreeMap<String, List<String>>();
    // Entries that are not PacCPLine are skipped. If two lines share an identifier, the later call
    // replaces the earlier one.
    Iterator<?> cpLinesIterator = program.getCPLines().iterator();
    while (cpLinesIterator.hasNext()) {
      Object obj = cpLinesIterator.next();
      if (obj instanceof PacCPLine) {
        PacCPLine cpLine = (PacCPLine) obj;
        paramsTable.put(PacbaseModelService.getInstance().getCPLineIdentifier(cpLine),
            PacbaseModelService.getInstance().formatCallCP(cpLine));
      }
    }

    if (_trace) {
      System.out.println("VERIFY paramsTable"); //$NON-NLS-1$
      System.out.println("cblgenFileNAme:" + cblgenFileName); //$NON-NLS-1$
      System.out.println("destination:" + destination); //$NON-NLS-1$
      System.out.println("package:" + this.program.getPackage()); //$NON-NLS-1$
    }

    // Appel au merger

    String path = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
    Merge merge = new Merge();
    merge.mergeFromFiles(cblgenFileName, paramsTable, path, "batch", this.program, p2w3model //$NON-NLS-1$
        .getPacLinksEntitiesService(), virtualMacroSource);
    // With pac tracing on, the .cblgen file is overwritten with the merge result so it can be
    // inspected.
    if (PTTraceManager.getInstance().getTraceLevel("com.ibm.pdp.pac") > 0) { //$NON-NLS-1$
      writeClbgenAfterMacroCalls(merge.getPublicationResult());
    }
    genInfo = merge.getNodeTreeConverter(this.program);
    setGenericProblems(merge.getOverridesProblems());
    // for Tags generation
    ntiList = merge.getNodeTagInformations();
    // File generated returned
    p2w3model.getW3ResultFile().deleteOnExit();

  }

  private void vapCobolGeneration() {

    long start = System.currentTimeMillis();
    try {

      String[] command = getCommandLineForgenerator();
      PacbaseProcessBuilder pb = null;
      // In direct mode BVPACBW.EXE is started itself, and files are passed through PAC7
      // environment variables instead of script arguments. Work files are named after command[2]
      // in the temp directory, e.g. program.W1.
      if (isDirectExecCommand) {
        Map<String, String> env = new HashMap<String, String>();
        env.put("COBPATH", "."); // $NON-NLS-1$$NON-NLS-2$
        // command[8] is the skeleton language without its first character, prefixed here with SC.
        env.put("PAC7SC", "SC" + command[8]); // $NON-NLS-1$$NON-NLS-2$
        env.put("PAC7GP", command[4]); // $NON-NLS-1$
        env.put("PAC7W5", command[6]); // $NON-NLS-1$
        env.put("PAC7W6", command[7]); // $NON-NLS-1$
        env.put("PAC7TA", command[3] + "\\" + command[2] + ".TA"); // $NON-NLS-1$
        env.put("PAC7W1", command[3] + "\\" + command[2] + ".W1"); // $NON-NLS-1$
        env.put("PAC7W2", command[3] + "\\" + command[2] + ".W2"); // $NON-NLS-1$
        env.put("PAC7WC", command[3] + "\\" + command[2] + ".WC"); // $NON-NLS-1$
        env.put("PAC7W4", "PAC7W4"); // $NON-NLS-1$
        env.put("PAC7WB", command[3] + "\\" + command[2] + ".WB"); // $NON-NLS-1$
        env.put("PAC7AT", command[5]); // $NON-NLS-1$
        env.put("PAC7EP", command[3] + "\\" + command[2] + ".EP"); // $NON-NLS-1$
        env.put("PAC7CR", command[3] + "\\" + command[2] + ".CR"); // $NON-NLS-1$
        String[] exeCommand = new String[] { command[1] + "/" + "BVPACBW.EXE" };// $NON-NLS-1$ //$NON-NLS-2$

        pb = PacbaseModelService.getInstance().instanciateProcess(exeCommand, env, command[1]);
      }
      else {
        pb = PacbaseModelService.getInstance().instanciateProcess(command);
      }
      pb.start();
      // Both streams are drained on their own threads before waitFor, so a generator that writes a
      // lot of output cannot stall on a full pipe.
      Thread out = new Thread(new Threader(pb.getInputStream(), "output stream ")); // $NON-NLS-1$
      Thread err = new Thread(new Threader(pb.getErrorStream(), "error stream ")); // $NON-NLS-1$
      if (_trace) {
        System.out.println("Process says"); //$NON-NLS-1$;
      }
      out.start();
      err.start();

      // This blocks until the generator ends. The .cblgen file it writes is read by the merge
      // afterwards.
      pb.waitFor();
      if (_trace) {
        System.out.println("Took " + (System.currentTimeMillis() - start)); //$NON-NLS-1$
      }
      // Work files of direct mode are kept until the JVM exits.
      if (isDirectExecCommand) {
        new File(command[3] + "/" + command[2] + ".CR").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".TA").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".W1").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".W2").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".WC").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".WB").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
        new File(command[3] + "/" + command[2] + ".EP").deleteOnExit(); //$NON-NLS-1$ $NON-NLS-2$
      }

    }
    catch (Exception ex) {
      // A generator that cannot run stops the generation before the merge.
      Util.rethrow(ex);
    }
  }

  /**
   * Execute command for W3Gen tool in PC
   * 
   * @return Return the command for execution
   */
  private String[] getCommandLineForgenerator() {
    // Positions are: 0 script, 1 generator directory, 2 program name, 3 temp directory, 4 .cbl
    // file, 5 .cblgen file, 6 W1, 7 W2, 8 language, 9 the first two characters of the generator
    // directory (e.g. C: from C:\gen).
    String[] cmd = new String[] { "", "", "", "", "", "", "", "", "", "" };
    String generatorDir = PacbaseModelService.getInstance().getCommandFileForGeneration(w3SubDirectory).getAbsolutePath();
    cmd[0] =generatorDir + File.separator+ w3CmdFile;//$NON-NLS-1$
    cmd[1] = generatorDir; // generator path
    cmd[2] = "program"; // program name
    String tempdir = System.getProperty("java.io.tmpdir");//$NON-NLS-1$
    int end = tempdir.length();
    String s;
    if (isLinux) {
      s = tempdir;
    }
    else {
      // Outside Linux the last character of java.io.tmpdir is always dropped, e.g. C:\Temp\
      // becomes C:\Temp. Paths are later built as command[3] plus a separator, so this expects
      // tmpdir to end with one.
      end = end - 1;
      s = tempdir.substring(0, end);
    }
    cmd[3] = s;
    String cblFileName = PacbaseModelService.getInstance().createTmpFileForGeneration(
        "program", _CBLFILE_EXTENSION, true).getAbsolutePath();
    cmd[4] = cblFileName;
    cblgenFileName = PacbaseModelService.getInstance().createTmpFileForGeneration("program",
        _CBLGENFILE_EXTENSION, true).getAbsolutePath();
    cmd[5] = cblgenFileName;
    cmd[6] = w1SortedFileName; // w1 file
    cmd[7] = w2SortedFileName; // w2 file
    cmd[8] = program.getSkeletonLanguage().getLiteral().substring(1); // language
    cmd[9] = generatorDir.substring(0,2);   
    return cmd;

  }

  /**
   * GetGeneratedInfo
   * @return IGeneratedInfo
   */
  public IGeneratedInfo getGeneratedInfo() {

    return genInfo;

  }

  /**
   * GetProgram
   * @return PacProgram
   */
  public PacProgram getProgram() {
    return program;
  }

  /**
   * GetProject
   * @return String
   */
  private String getProject() {
    return destination;
  }

  /**
   * GetReferencesResult
   * @return Map
   */
  public Map<String, String> getReferencesResult() {

    return p2w3model.getPacLinksEntitiesService().getReferencesResult();
  }

  /**
   * Find the w3 file generated by the analyser, read it, reorder its contents and write final file.
   */
  private void findAndGetW3File() {
    try {
      // get p2W3Model of program
      p2w3model = new PacToW3Model(getProject(), getProgram());

      readW3File(p2w3model);
      sortW3File(p2w3model);
      writeW3File(p2w3model);
    }
    catch (Exception ex) {
      Util.rethrow(ex);
    }
    finally {
      // The workspace copy of the W3 result is removed even when reading, sorting or writing
      // failed.
      if (p2w3model != null) {
        String realFileName = p2w3model.getW3ResultFile().getName();
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IPath path = new Path(destination + "/" + realFileName);
        IResource fToDel = root.findMember(path);
        try {
          fToDel.delete(true, new NullProgressMonitor());
        }
        catch (CoreException ce) {
          Util.rethrow(ce);
        }
      }
    }

  }

  /**
   * Read the W3 file.
   * 
   * @param p2w3
   */
  private void readW3File(PacToW3Model p2w3) {
    String result = null;
    try (BufferedReader dataInStream = CharsetUtil.getWorkspaceCharsetBufferedReader(p2w3.getW3ResultFile())) {
      while ((result = dataInStream.readLine()) != null) {
        // Empty lines are dropped, and each kept line is converted from the workspace charset.
        if (result.length() != 0) {
          W3LinesToWrite.add(new StringBuffer(CharsetUtil.transformToJavaCharset(result)));
        }

      }

    }
    catch (Exception e) {
      Util.rethrow(e);
    }
  }

  // SORT W3 FILE with a COMPARATOR //

  final Comparator<StringBuffer> epCmp = new Comparator<StringBuffer>() {
    public int compare(StringBuffer o1, StringBuffer o2) {
      // sort on the EP key nbcb, tag, bvts, bloc
      String st1 = o1.substring(0, 44);
      String st2 = o2.substring(0, 44);
      return EBCDICCompare.stringCompare(st1, st2);
    }
  };

  /**
   * Reorder the contents of the W3 file on its EP key.
   * 
   * @param p2w3
   */
  private void sortW3File(PacToW3Model p2w3) {
    // The sort is stable: lines with the same 44-character key are all kept, in their read order.
    List<StringBuffer> li = new ArrayList<StringBuffer>(W3LinesToWrite);
    li.sort(epCmp);
    Object[] epArray = li.toArray();
    W3LinesToWrite.clear();
    StringBuffer ep;
    try {
      for (int j = 0; j < epArray.length; j++) {
        ep = (StringBuffer) epArray[j];
        W3LinesToWrite.add(ep);
      }
    }
    catch (Exception e) {
      System.out.println("Problem on the sort");
      return;
    }
  }

  /**
   * Write the _cblgen file to the file system
   * 
   * @param result
   */

  private void writeClbgenAfterMacroCalls(String result) {
    try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(this.cblgenFileName))) {
      osw.write(result);

    }
    catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace(System.err);

    }
    catch (IOException ioex) {
      ioex.printStackTrace(System.err);
    }
  }

  /**
   * Write the reorder w3 file.
   * <ul>
   * <li>CA = 0 : write in W1 and W2
   * <li>CA = R : write in W2
   * <li>CA = M and line number 00 : write in W2
   * <li>CA = 1 and B3 = R,X,1 : write in W2
   * <li>CA = 2 and B3 = S,U : write in W2
   * <li>CA = 7 and B3 = R,X,W : write in W2
   * <li>otherwise : write in W1
   * </ul>
   * 
   * @param p2w3
   */
  private void writeW3File(PacToW3Model p2w3) {

    // Write W1
    File file = PacbaseModelService.getInstance().createTmpFileForGeneration("program", true); //$NON-NLS-1$

    w1SortedFileName = file.getAbsolutePath();

    File file2 = PacbaseModelService.getInstance().createTmpFileForGeneration("program", true); //$NON-NLS-1$

    w2SortedFileName = file2.getAbsolutePath();

    try {

      FileWriter fileOutStream1 = new FileWriter(file);
      PrintWriter w1OutStream = new PrintWriter(fileOutStream1);
      FileWriter fileOutStream2 = new FileWriter(file2);
      PrintWriter w2OutStream = new PrintWriter(fileOutStream2);
      if (_trace) {
        System.out.println("\t\tDEBUT Ecriture des enregistrements"); //$NON-NLS-1$
      }
      StringBuffer linePrior = new StringBuffer();
      for (int i = 0; i < W3LinesToWrite.size(); i++) {
        StringBuffer line = W3LinesToWrite.get(i);
        // After the sort, a line identical to the one before it is written only once.
        if (!line.toString().equals(linePrior.toString())) {
          // These are fixed columns: B3 at 17-18, line number at 25-26, and CA at 42-43, the last
          // two characters of the sort key.
          String B3 = line.substring(17, 19);
          String coca = line.substring(42, 44);
          String nulim = line.substring(25, 27); // RW
          linePrior = line;
          // Codes are compared with their trailing blank. For example, CA "0 " goes to both files,
          // CA "1 " with B3 "X " goes to W2 only, and CA "1 " with B3 "A " goes to W1 only.
          if (coca.equals("0 ") || // regular
              coca.equals("R ") || // regular and blank replace
              (coca.equals("M ") && nulim.trim().equals("00")) || // macro-call on MSM part
              (coca.equals("1 ") && (B3.equals("R ") || B3.equals("X ") || B3.equals("1 "))) || // field and line
              // substitutions
              (coca.equals("2 ") && (B3.equals("S ") || B3.equals("U "))) || // data substitutions
              (coca.equals("7 ") && (B3.equals("R ") || B3.equals("X ") || B3.equals("W ")))) // bloc
                                                                              // replace
          // or
          // remove
          {
            w2OutStream.write(line + System.getProperty("line.separator")); //$NON-NLS-1$
            if (coca.equals("0 ")) // W1 adds CA 0
            {
              w1OutStream.write(line + System.getProperty("line.separator")); //$NON-NLS-1$
            }
          }
          else {
            w1OutStream.write(line + System.getProperty("line.separator")); //$NON-NLS-1$
          }

        }

      }
      if (_trace) {
        System.out.println("\t\tFIN\tEcriture des enregistrements"); //$NON-NLS-1$
      }
      w1OutStream.close();
      w2OutStream.close();

      // By Junit
      if (System.getProperty("ProgramGeneration.W1.junit.process") != null) {
        File jUnitFileW1 = PacbaseModelService.getInstance().createTmpFileForGeneration("program", true); //$NON-NLS-1$
        System.setProperty("ProgramGeneration.W1.junit.process", jUnitFileW1.getCanonicalPath()); //$NON-NLS-1$
        System.out.println("Junit W1: " + jUnitFileW1.getCanonicalPath()); //$NON-NLS-1$
        copy(file, jUnitFileW1);
        // write W2
        File jUnitFileW2 = PacbaseModelService.getInstance().createTmpFileForGeneration("program", true); //$NON-NLS-1$
        System.setProperty("ProgramGeneration.W2.junit.process", jUnitFileW2.getCanonicalPath()); //$NON-NLS-1$
        System.out.println("Junit W2: " + jUnitFileW2.getCanonicalPath()); //$NON-NLS-1$
        copy(file2, jUnitFileW2);
      }
      // END by Junit
    }
    catch (Exception e) {
      System.out.println("Erreur r\u00e9-\u00e9criture fichier " + file.getPath()); //$NON-NLS-1$
      e.printStackTrace();
    }
  }

  static boolean isTrace() {
    return _trace;
  }

  /**
   * For MapGeneration , @return String
   */
  public String getBmsFileName() {
    return null;
  }

  /**
   * GetGenericsProblems , @return
   */
  public ArrayList<OverrideProblem> getGenericProblems() {
    return this.genericProblems;
  }

  /**
   * SetGenericProblems.
   * @param mp
   */
  public void setGenericProblems(ArrayList<OverrideProblem> mp) {
    this.genericProblems = mp;
  }

  private static void copy(File source, File target) throws IOException {
    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
      // The file is copied in 1024-byte chunks until read returns no more data.
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.pacbase.generate.util.IPacbaseGeneration#getReferencesResultForMap()
   */
  public Map<String, String> getReferencesResultForMap() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.pacbase.generate.util.IPacbaseGeneration#getOptionForGeneratedMap()
   */
  public boolean getOptionForGeneratedMap() {
    return false;
  }

  private static boolean isDirectExecCommand = true;

  static {
    // Direct execution is never used on Linux. Elsewhere it is used only when the system property
    // is exactly "true". It relies on isLinux, which is initialised earlier in textual order.
    isDirectExecCommand = (!isLinux && "true".equals(System.getProperty("isDirectExecCommand")));
  }
  private List<NodeInformations> ntiList = null;

  /**
   * Get NodeTag Informations for Tags generation
   */
  public List<NodeInformations> getNodeTagsInformations() {
    return ntiList;
  }

}
