package com.rendavik.app.tools;

/**
 * Blank checks and lenient number parsing for text from the server and from input fields.
 */
public class StringUtils {

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static int toInt(String str, int defValue) {
		try {
			// Null, blank or non-numeric text, and values outside the int range, all give
			// defValue. Surrounding blanks are allowed.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static double toDouble(String str) {
		try {
			// Null or unreadable text gives 0, which cannot be told apart from a real 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
