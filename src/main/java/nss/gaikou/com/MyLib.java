/*
 * Pads strings to a fixed width by repeating a pad string on one side.
 */
package nss.gaikou.com;

/**
 * String padding for printed and listed amounts.
 */
public class MyLib {

	/**
	 * Left-pads s with pad up to width characters ("1,200", 9, " " gives "    1,200"). A longer s
	 * comes back as it is.
	 */
	public static String lpad(String s, int width, String pad) {
		return fillString(s, "L", width, pad);
	}

	/**
	 * Pads src with padChar up to length characters, on the left for side "L" and on the right
	 * otherwise. ("", "L", 4, "*") gives "****".
	 */
	public static String fillString(String src, String side, int length, String padChar) {
		StringBuilder sb = new StringBuilder();
		// The pad is repeated only while the combined length is short, so a src already at or past
		// length gets none: ("12345", "L", 3, "0") returns "12345".
		while (sb.length() + src.length() < length) {
			sb.append(padChar);
		}
		if (side.equals("L")) {
			return sb.toString() + src;
		}
		return src + sb.toString();
	}
}
