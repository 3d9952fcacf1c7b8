/*
 * Writes raw printer command bytes to an open print-file stream, choosing the byte sequence by
 * printer type where the two command sets differ. For the built-in printer it keeps the last GS !
 * size byte, because width and height share that one byte and changing one must resend the other.
 * Every ESC @ reset clears the kept value too, so it matches the printer.
 */
package nss.gaikou.com;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ESC/P commands for the slip printers, written to the print file. escp_fg 0 is a Bluetooth
 * ESC/P printer; 1 is the built-in printer ("InnerPrinter"), an ESC/POS printer, which takes its
 * character size from GS ! and its font from ESC M. Every other command is the same for both.
 */
public class EscP {

	private static final int ESC = 0x1B;
	private static final int FS = 0x1C;
	private static final int GS = 0x1D;

	/** プリンタ種類: 0 ESC/P, 1 内蔵プリンタ */
	private int escp_fg = 0;
	/** 出力先フォルダ */
	public String Path = null;

	/** 内蔵プリンタの文字サイズ (GS ! n) */
	private int size = 0;

	public EscP(int escp_fg) {
		this.escp_fg = escp_fg;
	}

	/** イニシャライズ (ESC @) */
	public void EscpInitial(FileOutputStream out) throws IOException {
		out.write(new byte[] { ESC, '@' });
		size = 0;
	}

	/** イニシャライズ2: the Japanese character set (ESC R 8), so that 0x5C prints as the yen sign */
	public void EscpInitial2(FileOutputStream out) throws IOException {
		out.write(new byte[] { ESC, 'R', 8 });
	}

	/** 文字テーブル選択: katakana (ESC t 1) */
	public void EscpMojiTbl(FileOutputStream out) throws IOException {
		out.write(new byte[] { ESC, 't', 1 });
	}

	/** ANKピッチ: right-side space of half-width characters, in dots (ESC SP n) */
	public void EscpAnkPitch(FileOutputStream out, int n) throws IOException {
		// The int arguments are cast to byte, so only their low eight bits are sent.
		out.write(new byte[] { ESC, ' ', (byte) n });
	}

	/** 漢字ピッチ: left and right space of kanji, in dots (FS S n1 n2) */
	public void EscpKanjiPitch(FileOutputStream out, int n1, int n2) throws IOException {
		out.write(new byte[] { FS, 'S', (byte) n1, (byte) n2 });
	}

	/** 漢字モード (FS &) */
	public void EscpKanjiMode(FileOutputStream out) throws IOException {
		out.write(new byte[] { FS, '&' });
	}

	/** 漢字モード解除 (FS .) */
	public void EscpKanjiOff(FileOutputStream out) throws IOException {
		out.write(new byte[] { FS, '.' });
	}

	/** ４倍角: double width and height, 1 on, 0 off (FS W n; built-in: GS !) */
	public void Escp4TimesSet(FileOutputStream out, int n) throws IOException {
		if (escp_fg == 1) {
			// 0x11 sets the width bit 0x10 and the height bit 0x01 together.
			size = (n == 1) ? 0x11 : 0x00;
			out.write(new byte[] { GS, '!', (byte) size });
		} else {
			out.write(new byte[] { FS, 'W', (byte) n });
		}
	}

	/** 倍角: double width, 1 on, 0 off (ESC W n; built-in: GS !, keeping the height) */
	public void EscpWide(FileOutputStream out, int n) throws IOException {
		if (escp_fg == 1) {
			// Turning width on ORs in 0x10; turning it off keeps only the height bit. After
			// Escp4TimesSet(out, 1) the size is 0x11, and EscpWide(out, 0) leaves 0x01, double
			// height only.
			size = (n == 1) ? (size | 0x10) : (size & 0x01);
			out.write(new byte[] { GS, '!', (byte) size });
		} else {
			out.write(new byte[] { ESC, 'W', (byte) n });
		}
	}

	/**
	 * 水平タブ位置設定 (ESC D): only the command; the caller writes the tab columns and the closing
	 * 0x00, then moves to them with HT (0x09).
	 */
	public void EscpHoriPos(FileOutputStream out) throws IOException {
		out.write(new byte[] { ESC, 'D' });
	}

	/** フォント選択 (ESC k n; built-in: ESC M n) */
	public void EscpFont(FileOutputStream out, int n) throws IOException {
		if (escp_fg == 1) {
			out.write(new byte[] { ESC, 'M', (byte) n });
		} else {
			out.write(new byte[] { ESC, 'k', (byte) n });
		}
	}

	/** モード: back to the power-on settings (ESC @), at the end of a job */
	public void EscpMode(FileOutputStream out) throws IOException {
		out.write(new byte[] { ESC, '@' });
		size = 0;
	}

	/** 文字列出力: the text in Shift_JIS, without a line feed */
	public void UTF8ToSJIS(FileOutputStream out, String s) throws IOException {
		// Shift_JIS gives two bytes per full-width character and one per ASCII or half-width kana
		// character. Characters it cannot encode become '?', and an unsupported charset raises
		// UnsupportedEncodingException, an IOException.
		out.write(s.getBytes("Shift_JIS"));
	}
}
