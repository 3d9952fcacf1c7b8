/*
 * Converts full-width and kana text to half-width one character at a time, using arithmetic for
 * contiguous Unicode blocks and parallel lookup strings for katakana.
 */
package nss.gaikou.com;

/**
 * Japanese string conversion.
 */
public class JstrmLib {

	private static final String ZEN_KANA =
			"アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲン"
			+ "ァィゥェォッャュョー。「」、・゛゜";
	/**
	 * Each HAN_ string must keep the same length and order as its ZEN_ partner, since a
	 * character's index in one picks its replacement in the other.
	 */
	private static final String HAN_KANA =
			"ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝ"
			+ "ｧｨｩｪｫｯｬｭｮｰ｡｢｣､･ﾞﾟ";
	/** 濁音: the half-width base letter followed by ﾞ */
	private static final String ZEN_DAKU = "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";
	private static final String HAN_DAKU = "ｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾊﾋﾌﾍﾎｳ";
	/** 半濁音: the half-width base letter followed by ﾟ */
	private static final String ZEN_HANDAKU = "パピプペポ";
	private static final String HAN_HANDAKU = "ﾊﾋﾌﾍﾎ";

	/**
	 * 全角→半角: full-width letters, digits, signs and the ideographic space become ASCII;
	 * katakana (and hiragana, read as katakana) become half-width katakana, with ﾞ/ﾟ after a
	 * voiced letter ("ガッコウ" gives "ｶﾞｯｺｳ"). Anything else is kept.
	 */
	public static String ZenToHan(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// ひらがな→カタカナ
			if (c >= '\u3041' && c <= '\u3096') {
				// Hiragana sits 0x60 below katakana, so ぁ U+3041 becomes ァ U+30A1 and then goes
				// through the katakana tables.
				c = (char) (c + 0x60);
			}
			int k;
			if (c >= '\uFF01' && c <= '\uFF5E') {
				// Full-width ASCII U+FF01 to U+FF5E maps to U+0021 to U+007E by subtracting
				// 0xFEE0: Ａ U+FF21 gives A U+0041.
				sb.append((char) (c - 0xFEE0));
			} else if (c == '\u3000') {
				sb.append(' ');
			} else if ((k = ZEN_KANA.indexOf(c)) >= 0) {
				sb.append(HAN_KANA.charAt(k));
			} else if ((k = ZEN_DAKU.indexOf(c)) >= 0) {
				sb.append(HAN_DAKU.charAt(k)).append('ﾞ');
			} else if ((k = ZEN_HANDAKU.indexOf(c)) >= 0) {
				sb.append(HAN_HANDAKU.charAt(k)).append('ﾟ');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
