/*
 * Treats a null or zero-length character sequence as empty; whitespace counts as content.
 */
package com.minovex.library.base;

public class TextUtil {

	public static boolean isEmpty(CharSequence str) {
		return (str == null || str.length() == 0);
	}
}
