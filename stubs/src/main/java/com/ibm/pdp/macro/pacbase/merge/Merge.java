package com.ibm.pdp.macro.pacbase.merge;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.pdp.engine.IGeneratedInfo;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.NodeInformations;
import com.ibm.pdp.pacbase.generate.util.PacbaseLinksEntitiesService;
import com.ibm.pdp.pacbase.generate.util.PacbaseModelService;
import com.ibm.pdp.pacbase.util.OverrideProblem;
import com.ibm.pdp.util.Util;

/**
 * Stand-in for the IDE's macro merge engine. Each macro call line of the generated source,
 * "*!MACRO &lt;CP line identifier&gt;", is replaced by the source of the CP line's macro (or by the
 * virtual macro source when given), $1, $2 ... standing for the parameters of the identifier in
 * the parameters table. Each expansion gets a node tag (the identifier, its first and last lines,
 * from 1); a call with no parameters in the table, or with another number of parameters than its
 * macro uses, gets a problem.
 */
public class Merge {

	private static final String _CALL = "*!MACRO "; //$NON-NLS-1$

	private static final Pattern _PARAMETER = Pattern.compile("\\$(\\d+)"); //$NON-NLS-1$

	private String _result = ""; //$NON-NLS-1$

	private final ArrayList<OverrideProblem> _problems = new ArrayList<OverrideProblem>();

	private final List<NodeInformations> _tags = new ArrayList<NodeInformations>();

	public void mergeFromFiles(String cblgenFileName, TreeMap<String, List<String>> paramsTable, String workspacePath, String mode,
			PacProgram program, PacbaseLinksEntitiesService links, String virtualMacroSource) {
		List<String> out = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(Paths.get(cblgenFileName), Charset.defaultCharset())) {
				if (!line.trim().startsWith(_CALL)) {
					out.add(line);
					continue;
				}
				String id = line.trim().substring(_CALL.length()).trim();
				List<String> parameters = paramsTable.get(id);
				String source = virtualMacroSource != null ? virtualMacroSource : macroSource(program, id);
				if (parameters == null || source == null) {
					_problems.add(new OverrideProblem(out.size() + 1, "No parameters for the macro call " + id)); //$NON-NLS-1$
					out.add(line);
					continue;
				}
				int begin = out.size() + 1;
				int used = 0;
				for (String sourceLine : source.split("\n")) { //$NON-NLS-1$
					Matcher matcher = _PARAMETER.matcher(sourceLine);
					StringBuffer sb = new StringBuffer();
					while (matcher.find()) {
						int index = Integer.parseInt(matcher.group(1));
						used = Math.max(used, index);
						matcher.appendReplacement(sb, Matcher.quoteReplacement(index <= parameters.size() ? parameters.get(index - 1) : matcher.group()));
					}
					matcher.appendTail(sb);
					out.add(sb.toString());
				}
				if (used != parameters.size())
					_problems.add(new OverrideProblem(begin, "The macro call " + id + " passes " + parameters.size() //$NON-NLS-1$ //$NON-NLS-2$
							+ " parameters, its macro uses " + used)); //$NON-NLS-1$
				_tags.add(new NodeInformations(id, begin, out.size()));
			}
		} catch (IOException e) {
			Util.rethrow(e);
		}
		_result = String.join("\n", out) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The source of the macro of the program's CP line with this identifier, or null. */
	private static String macroSource(PacProgram program, String id) {
		for (PacCPLine cpLine : program.getCPLines())
			if (PacbaseModelService.getInstance().getCPLineIdentifier(cpLine).equals(id))
				return cpLine.getMacro().getSource();
		return null;
	}

	public String getPublicationResult() {
		return _result;
	}

	public IGeneratedInfo getNodeTreeConverter(PacProgram program) {
		return () -> _result;
	}

	public ArrayList<OverrideProblem> getOverridesProblems() {
		return _problems;
	}

	public List<NodeInformations> getNodeTagInformations() {
		return _tags;
	}
}
