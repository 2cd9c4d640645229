/*
 * One helper: a null-or-empty test for strings.
 */
package com.ta.utdid2.a.a;

public class StringUtils
{
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
