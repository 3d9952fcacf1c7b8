/*
 * Shows the day's totals and can print them. onCreate settles the day in date1 and runs Syukei,
 * which fills Maisu, Uriage, Nyukin and Henkyaku from one query over tb_azuhead and one over
 * tb_tagrireki. It then lists the four values. The print button, shown only when a printer is set,
 * writes the same four values to print.txt through PrintJob and hands the folder to
 * PrintLib.BlueToothOut. Syukei must run before the list and the print, since both read those
 * fields.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * 日計: the day's slip count, sales (deposit slips' totals), payments and returned tags, with a
 * print when a printer is set. The day is the input date when input_date_fg is 1, else today.
 */
public class NikkeiActivity extends Activity {

	// Widget系
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	// ダイアログ
	private CustomDialogFragment mDialog = null;

	// 処理日(yyyyMMdd)
	private String date1 = null;

	// 集計値
	private Long Maisu = 0L;
	private Long Uriage = 0L;
	private Long Nyukin = 0L;
	private Long Henkyaku = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		//*** 処理日 ***//
		KankyoDao kankyodao = new KankyoDao(this);
		date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// With the flag on but no input date saved, today is kept.
		if (kankyodao.getInput_date_fg() == 1 && !kankyodao.getInput_date().equals("")) {
			date1 = kankyodao.getInput_date();
		}

		//*** ラベルの設定 ***//
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("日計");
		// Shown as yyyy年MM月dd日, cut at characters 0-3, 4-5 and 6-7.
		setTitle(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");

		//*** 集計 ***//
		Syukei();

		// Groups thousands, e.g. 1234567 shows as 1,234,567, and 0 shows as 0.
		DecimalFormat formatter = new DecimalFormat("#,##0");
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		arrayAdapter.add(item("伝票枚数", formatter.format(Maisu) + "枚"));
		arrayAdapter.add(item("売上金額", formatter.format(Uriage) + "円"));
		arrayAdapter.add(item("入金金額", formatter.format(Nyukin) + "円"));
		arrayAdapter.add(item("返却点数", formatter.format(Henkyaku) + "点"));

		//*** ボタンイベントの実装 ***//
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 印刷押下時処理
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(
						getString(R.string.title_confirm),
						getString(R.string.confirm_print));
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						// On the positive button the file is written first, then the folder goes
						// to the printer, and then the screen closes. Any other button only closes
						// the dialog.
						if (v.getId() == R.id.positive_button) {
							//出力先ディレクトリ
							String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
							PrintJob(Path);

							//　アウトプットをプリンタへ送る
							PrintLib printLib = new PrintLib();
							printLib.BlueToothOut(NikkeiActivity.this, Path);

							Toast.makeText(NikkeiActivity.this, R.string.printed, Toast.LENGTH_SHORT).show();
							finish();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		//プリンタ未設定の場合は印刷ボタンを表示しない
		String printer = kankyodao.getPrinter();
		// After trimming, an empty name or プリンタなし means no printer, so the print button is hidden.
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
			ButtonPrint.setVisibility(View.INVISIBLE);
		} else {
			ButtonPrint.setVisibility(View.VISIBLE);
		}
	}

	private ItemBean2 item(String label, String value) {
		ItemBean2 item = new ItemBean2();
		item.setTextView01(label);
		item.setTextView02(value);
		return item;
	}

	/**
	 * 処理日の生きている伝票の枚数、預り伝票の合計、入金額、その日に返却されたタグの数
	 */
	private void Syukei() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Counts the day's slips with del_flg 0 of every kind, but sums gokei only for
			// denpyo_kbn 0 and nyukin over all of them. A payment slip therefore adds to the count
			// and the payment total but not to sales. ifnull turns the sums of an empty day into
			// 0.
			String sql = "select count(*),"
					+ " ifnull(sum(case when denpyo_kbn = 0 then gokei else 0 end), 0),"
					+ " ifnull(sum(nyukin), 0)"
					+ " from tb_azuhead where del_flg = 0 and den_date = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { date1 });
			cursor.moveToFirst();
			Maisu = cursor.getLong(0);
			Uriage = cursor.getLong(1);
			Nyukin = cursor.getLong(2);
			cursor.close();

			// Counts tags whose henkyaku_date equals the day.
			cursor = db.rawQuery("select count(*) from tb_tagrireki where henkyaku_date = ?", new String[] { date1 });
			cursor.moveToFirst();
			Henkyaku = cursor.getLong(0);
			cursor.close();
		} finally {
			// Closes the database even when a query throws.
			db.close();
		}
	}

	/**
	 * 日計表を印刷用ファイルに出力する。
	 *
	 * @param Path 出力先ディレクトリ
	 */
	public void PrintJob(String Path) {

		DecimalFormat formatter = new DecimalFormat("#,##0");

		Shop shop = new ShopDao(this).load();

		//プリンタ設定
		String printer = new KankyoDao(this).getPrinter();
		int escp_fg = 0;
		// Compared ignoring case; only the exact name innerprinter switches EscP to mode 1.
		if (printer.toLowerCase().equals("innerprinter")) {
			escp_fg = 1;
		}

		EscP P = new EscP(escp_fg);
		P.Path = Path;

		FileOutputStream out = null;
		StringBuilder sb = new StringBuilder(72);

		try {
			// false means the file is overwritten, so print.txt holds only this report.
			out = new FileOutputStream(Path + "print.txt", false);

			// The setup calls run before any text, so the character table, pitches and kanji mode
			// are in force for everything that follows.
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);             //文字テーブル指定
			P.EscpAnkPitch(out, 0);         //ANKピッチ指定
			P.EscpKanjiPitch(out, 0, 0);    //漢字ピッチ設定
			P.EscpKanjiMode(out);           //漢字モード

			//4倍指定
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out, 1);
			P.UTF8ToSJIS(out, "　日計表");
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			// 0x0a is a line feed; the two leave a blank line after the heading.
			out.write(0x0a);
			out.write(0x0a);

			sb.setLength(0);
			sb.append(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");
			sb.append("  担当：" + shop.getTanto_name().trim());
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0a);

			P.UTF8ToSJIS(out, "--------------------------------");
			out.write(0x0a);

			// Each value is passed to MyLib.lpad with width 10 and a space before PrintLine writes
			// it after its label.
			PrintLine(P, out, "伝票枚数", MyLib.lpad(formatter.format(Maisu) + "枚", 10, " "));
			// "\\" is a single backslash character placed before the amount.
			PrintLine(P, out, "売上金額", MyLib.lpad("\\" + formatter.format(Uriage), 10, " "));
			PrintLine(P, out, "入金金額", MyLib.lpad("\\" + formatter.format(Nyukin), 10, " "));
			PrintLine(P, out, "返却点数", MyLib.lpad(formatter.format(Henkyaku) + "点", 10, " "));

			P.UTF8ToSJIS(out, "--------------------------------");
			out.write(0x0a);

			P.EscpFont(out, 0);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			// Four line feeds are followed by a form feed, 0x0c, to end the page.
			out.write(0x0c);

			P.EscpMode(out);
			out.flush();

		} catch (IOException e) {
			// An IOException is only logged, and the caller still sends whatever was written.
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

	// 項目名、タブ、値の1行
	private void PrintLine(EscP P, FileOutputStream out, String label, String value) throws IOException {
		// Label and value are each wrapped in kanji mode on and off, so the position and tab bytes
		// between them go out with kanji mode off.
		P.EscpKanjiMode(out);
		P.UTF8ToSJIS(out, label);
		P.EscpKanjiOff(out);

		P.EscpHoriPos(out);
		out.write(0x15);
		out.write(0);

		out.write(0x09);
		P.EscpKanjiMode(out);
		P.UTF8ToSJIS(out, value);
		P.EscpKanjiOff(out);
		out.write(0x0a);
	}
}
