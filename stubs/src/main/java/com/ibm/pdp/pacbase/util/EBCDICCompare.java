package com.ibm.pdp.pacbase.util;

import java.nio.charset.Charset;

/**
 * Stand-in for the IDE's EBCDIC collation: strings are compared byte by byte in the EBCDIC
 * (IBM037) encoding, as the mainframe sort would order them.
 */
public class EBCDICCompare {

	private static final Charset _EBCDIC = Charset.forName("IBM037"); //$NON-NLS-1$

	public static int stringCompare(String s1, String s2) {
		byte[] b1 = s1.getBytes(_EBCDIC);
		byte[] b2 = s2.getBytes(_EBCDIC);
		for (int i = 0; i < Math.min(b1.length, b2.length); i++) {
			int c = (b1[i] & 0xFF) - (b2[i] & 0xFF);
			if (c != 0)
				return c;
		}
		return b1.length - b2.length;
	}
}
