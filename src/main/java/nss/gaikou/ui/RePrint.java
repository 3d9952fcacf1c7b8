/*
 * AzuPrintJob reads the print settings, shop and client, then streams a receipt into one file. The
 * order is printer setup, enlarged title, shop block, client name, date and number, the detail
 * lines, the totals, then the optional visit date, the message and a footer. Every text line goes
 * through Print, which switches kanji mode on and off around it. Line pads two strings to the
 * width held in columns. That field is the only width a subclass changes, so every ruler and
 * padding follows it.
 */
package nss.gaikou.ui;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import nss.gaikou.com.EscP;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.Gara;
import nss.gaikou.db.GaraDao;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;

/**
 * 預り伝票の印刷（58mm）
 * AzuPrintJob writes one slip as ESC/P into Path + "print.txt" (overwritten each time):
 * Denpyo 1 お預り証, 2 お預り証（控え）, 3 納品伝票. The print settings choose the unit price
 * (tanka_disp), inside tax (utizei_disp), balance (zan_disp), every tag on its own line
 * (tag_print), a large client name (client_name_size), amounts as * (kingaku_mark), the slip time
 * (time_print) and the closing message (den_msg).
 */
public class RePrint {

	/** 1行の桁数（半角） 58mm:32 */
	protected int columns = 32;

	/**
	 * Held as a field because Kingaku reads it; AzuPrintJob sets it from the settings at the start
	 * of each job.
	 */
	private int kingaku_mark = 0;
	private DecimalFormat formatter = new DecimalFormat("#,##0");

	//＜プリントジョブ＞
	public void AzuPrintJob(Context context, int Denpyo, String Path, AzuHead azuhead, List<AzuDtal> AzuDtalList) {

		//環境マスタ
		KankyoDao kankyodao = new KankyoDao(context);
		int tanka_disp = kankyodao.getTanka_disp();
		int utizei_disp = kankyodao.getUtizei_disp();
		int zan_disp = kankyodao.getZan_disp();
		int tag_print = kankyodao.getTag_print();
		int client_name_size = kankyodao.getClient_name_size();
		int time_print = kankyodao.getTime_print();
		String den_msg = kankyodao.getDen_msg();
		kingaku_mark = kankyodao.getKingaku_mark();
		// タグ番号の範囲（未設定なら1～9999）
		long min_tag_no = kankyodao.getMin_tag_no();
		long max_tag_no = kankyodao.getMax_tag_no();
		// An unset range (0) becomes 1 to 9999; Wrap uses these bounds for tag runs that pass the
		// top.
		if (min_tag_no == 0) {
			min_tag_no = 1;
		}
		if (max_tag_no == 0) {
			max_tag_no = 9999;
		}

		//店舗マスタ・顧客マスタ
		Shop shop = new ShopDao(context).load();
		Client client = new ClientDao(context).load(azuhead.getClient_id());

		//プリンター
		int escp_fg = 0;
		// Only a printer named "innerprinter", in any letter case, gets escp_fg 1 when EscP is
		// built.
		if (kankyodao.getPrinter().toLowerCase().equals("innerprinter")) {
			escp_fg = 1;
		}
		EscP P = new EscP(escp_fg);
		P.Path = Path;

		// A row of columns dashes, so it spans the full line on both paper widths.
		String rule = "";
		for (int i = 0; i < columns; i++) {
			rule = rule + "-";
		}

		FileOutputStream out = null;
		try {
			// false truncates, so each job replaces the previous print.txt.
			out = new FileOutputStream(Path + "print.txt", false);

			// The printer is reset and its character table and pitches are set before any text is
			// written.
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);
			P.EscpAnkPitch(out, 0);
			P.EscpKanjiPitch(out, 0, 0);

			//タイトル（４倍角）
			P.EscpKanjiMode(out);
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out, 1);
			// Any Denpyo other than 1 or 2 prints 納品伝票.
			if (Denpyo == 1) {
				P.UTF8ToSJIS(out, "　お預り証");
			} else if (Denpyo == 2) {
				P.UTF8ToSJIS(out, "お預り証（控え）");
			} else {
				P.UTF8ToSJIS(out, "　納品伝票");
			}
			// Enlargement is switched off before the shop lines so only the title is printed
			// large.
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);

			//店名・住所・TEL
			Print(P, out, shop.getShop_name().trim());
			Print(P, out, shop.getAddr1().trim());
			Print(P, out, shop.getAddr2().trim());
			Print(P, out, shop.getTel().trim());
			out.write(0x0A);

			//顧客氏名（設定により４倍角）
			P.EscpKanjiMode(out);
			// With client_name_size 1 the name is printed at four times the size, and normal size
			// is restored right after.
			if (client_name_size == 1) {
				P.Escp4TimesSet(out, 1);
				P.EscpWide(out, 1);
			}
			P.UTF8ToSJIS(out, client.getSimei().trim() + "　様");
			if (client_name_size == 1) {
				P.Escp4TimesSet(out, 0);
				P.EscpWide(out, 0);
			}
			P.EscpKanjiOff(out);
			out.write(0x0A);

			//日付（時間）・伝票番号
			String date = azuhead.getDen_date();
			String s = date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
			// With time_print 1 the first four characters of den_time are added as HH:mm.
			if (time_print == 1) {
				s = s + " " + azuhead.getDen_time().substring(0, 2) + ":" + azuhead.getDen_time().substring(2, 4);
			}
			Print(P, out, Line(s, "No." + azuhead.getDen_no()));

			P.UTF8ToSJIS(out, rule);
			out.write(0x0A);

			//明細
			IroDao irodao = new IroDao(context);
			GaraDao garadao = new GaraDao(context);
			for (AzuDtal azudtal : AzuDtalList) {
				int bunrui_id = azudtal.getBunrui_id().intValue();
				String name = azudtal.getProduct_name() == null ? "" : azudtal.getProduct_name().trim();

				// Bunrui 1 to 3 are item lines with colour, pattern, tag and quantity; every other
				// bunrui prints as one name-and-amount line.
				if (bunrui_id >= 1 && bunrui_id <= 3) {
					Iro iro = irodao.load(azudtal.getIro_id());
					Gara gara = garadao.load(azudtal.getGara_id());
					// Empty colour and pattern names add nothing, so no stray "・" is printed.
					if (!iro.getIro_name().trim().equals("")) {
						name = name + "・" + iro.getIro_name().trim();
					}
					if (!gara.getGara_name().trim().equals("")) {
						name = name + "・" + gara.getGara_name().trim();
					}

					//タグ
					String tag = "";
					// A tag_no of 0 means the line has no tag, and no tag text is printed.
					if (azudtal.getTag_no() != 0) {
						tag = TagNo(azudtal.getTag_no());
						if (tag_print == 0 && azudtal.getTensu() > 1) {
							// Range form: tag 1234 with tensu 3 gives "1-234〜1-236"; from 9998
							// with tensu 3 the end wraps to 1, giving "9-998〜0-001".
							tag = tag + "\u301C" + TagNo(Wrap(azudtal.getTag_no() + azudtal.getTensu() - 1, min_tag_no, max_tag_no));
						}
						tag = tag + " ";
					}
					Print(P, out, tag + name);
					// タグを個々に
					if (tag_print == 1 && azudtal.getTag_no() != 0) {
						// With tag_print 1 the first tag is on the name line and each further tag
						// gets its own line: tensu 3 from 1234 adds 1-235 and 1-236.
						for (long i = 1; i < azudtal.getTensu(); i++) {
							Print(P, out, TagNo(Wrap(azudtal.getTag_no() + i, min_tag_no, max_tag_no)));
						}
					}

					//数量・単価・金額
					String left = "  数量 " + azudtal.getSuryo();
					// tanka_kbn 5 never shows a unit price and prints 未定 in place of the amount.
					if (tanka_disp == 1 && azudtal.getTanka_kbn() != 5) {
						left = "  " + Kingaku(azudtal.getTanka()) + " × " + azudtal.getSuryo();
					}
					if (azudtal.getTanka_kbn() == 5) {
						Print(P, out, Line(left, "未定"));
					} else {
						Print(P, out, Line(left, Kingaku(azudtal.getKingaku())));
					}
				} else {
					// 割引・割増率は率も
					if (bunrui_id == 81 || bunrui_id == 85 || bunrui_id == 86) {
						// For bunrui 81, 85 and 86 the rate is held in gara_id and printed as a
						// percent after the name.
						name = name + " " + azudtal.getGara_id() + "%";
					}
					Print(P, out, Line(name, Kingaku(azudtal.getKingaku())));
				}
			}

			P.UTF8ToSJIS(out, rule);
			out.write(0x0A);

			//合計エリア
			Print(P, out, Line("点数", azuhead.getTensu() + "点"));
			// The subtotal and outside-tax lines appear only when there is outside tax; the
			// subtotal is gokei minus sotozei.
			if (azuhead.getSotozei() != 0) {
				Print(P, out, Line("小計", Kingaku(azuhead.getGokei() - azuhead.getSotozei())));
				Print(P, out, Line("外税", Kingaku(azuhead.getSotozei())));
			}
			Print(P, out, Line("合計", Kingaku(azuhead.getGokei())));
			if (utizei_disp == 1 && azuhead.getUtizei() != 0) {
				Print(P, out, Line("（内消費税）", Kingaku(azuhead.getUtizei())));
			}
			if (azuhead.getCrejit() != 0) {
				Print(P, out, Line("クレジット", Kingaku(azuhead.getCrejit())));
			}
			Print(P, out, Line("お預り", Kingaku(azuhead.getAzukari())));
			// Change is deposit plus credit minus payment; for example, 5000 + 0 − 3000 prints
			// 2,000.
			Print(P, out, Line("お釣り", Kingaku(azuhead.getAzukari() + azuhead.getCrejit() - azuhead.getNyukin())));
			//残高
			if (zan_disp == 1) {
				// The balance comes from the client's totals: carried over plus sales minus
				// payments.
				Print(P, out, Line("残高", Kingaku(client.getS_zenkai() + client.getS_uriage() - client.getS_nyukin())));
			}

			//訪問予定
			if (azuhead.getYotei_date() != null && !azuhead.getYotei_date().equals("")) {
				String yotei = azuhead.getYotei_date();
				s = "次回 " + yotei.substring(0, 4) + "年" + yotei.substring(4, 6) + "月" + yotei.substring(6, 8) + "日";
				if (azuhead.getYotei_time() != null) {
					s = s + " " + azuhead.getYotei_time();
				}
				Print(P, out, s);
			}

			//伝票メッセージ
			if (den_msg != null && !den_msg.trim().equals("")) {
				P.UTF8ToSJIS(out, rule);
				out.write(0x0A);
				// Each line of the message prints as its own receipt line.
				for (String msg : den_msg.split("\n")) {
					Print(P, out, msg);
				}
			}

			P.UTF8ToSJIS(out, rule);
			out.write(0x0A);

			//担当
			Print(P, out, "担当：" + shop.getTanto_name());
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			// Four blank lines feed the paper past the cutter, then 0x0C ends the page.
			out.write(0x0C);

			P.EscpMode(out);
			out.flush();
		} catch (IOException e) {
			// An I/O error is only logged, so print.txt may be left partly written; the finally
			// block still closes it.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 1行（漢字モード）と改行 */
	private void Print(EscP P, FileOutputStream out, String s) throws IOException {
		P.EscpKanjiMode(out);
		P.UTF8ToSJIS(out, s);
		P.EscpKanjiOff(out);
		out.write(0x0A);
	}

	/** left と right を行の両端に（全角は2桁） */
	private String Line(String left, String right) {
		// Fills the gap with spaces, at least one; at 32 columns "点数" (4) and "5点" (3) get 25
		// spaces, and a pair wider than the line gets one space and overruns it.
		int space = columns - Haba(left) - Haba(right);
		StringBuilder sb = new StringBuilder(left);
		for (int i = 0; i < space || i < 1; i++) {
			sb.append(" ");
		}
		return sb.append(right).toString();
	}

	private int Haba(String s) {
		int n = 0;
		for (char c : s.toCharArray()) {
			// ASCII and half-width katakana (U+FF61 to U+FF9F) count as 1 column, all other
			// characters as 2.
			n += (c < 0x80 || (c >= 0xFF61 && c <= 0xFF9F)) ? 1 : 2;
		}
		return n;
	}

	/** 金額（金額を＊印の設定では同じ桁数の＊） */
	private String Kingaku(long kingaku) {
		String s = formatter.format(kingaku);
		if (kingaku_mark == 1) {
			// Every character of the formatted amount, commas included, becomes *, so 12,345
			// prints as ******.
			s = s.replaceAll(".", "*");
		}
		return s;
	}

	/** タグ番号 1234 → "1-234" */
	private String TagNo(long tag_no) {
		// The number is zero-padded to five digits and its last four are split after the first, so
		// 56 becomes "0-056".
		String s = String.format("%05d", tag_no);
		return s.substring(1, 2) + "-" + s.substring(2);
	}

	/** タグ番号の上限を超えたら下限から折り返す */
	private long Wrap(long tag_no, long min_tag_no, long max_tag_no) {
		// The range size is subtracted once: with bounds 1 and 9999, 10001 becomes 2.
		if (tag_no > max_tag_no) {
			tag_no -= (max_tag_no - min_tag_no + 1);
		}
		return tag_no;
	}
}
