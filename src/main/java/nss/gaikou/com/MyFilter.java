/*
 * Strips commas and line breaks from text as it is typed or pasted.
 */
package nss.gaikou.com;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops commas and line breaks from typed text, so that a saved name stays on one
 * CSV field.
 */
public class MyFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String s = source.subSequence(start, end).toString();
		String t = s.replaceAll("[,\\r\\n]", "");
		// Returning null tells Android to keep the typed text as is; a string replaces it, so
		// pasting "a,b" inserts "ab".
		if (t.equals(s)) {
			// 変更なし
			return null;
		}
		return t;
	}
}
