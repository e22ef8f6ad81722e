package com.ibm.pdp.framework.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Stand-in for the IDE's charset helpers: files are read in the workspace encoding, and the lines
 * read are already Java strings.
 */
public class CharsetUtil {

	public static BufferedReader getWorkspaceCharsetBufferedReader(File file) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(file), ResourcesPlugin.getEncoding()));
	}

	public static String transformToJavaCharset(String line) {
		return line;
	}
}
