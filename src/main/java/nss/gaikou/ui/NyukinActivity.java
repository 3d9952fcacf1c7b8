/*
 * Takes a payment from one client. onCreate reads the client from the "tb_client" intent extra,
 * loads settings from KankyoDao, computes the balance and prepares an AzuHead payment slip with
 * every amount zero. Tapping the payment row opens DialogCalculator, and its result becomes the
 * slip's nyukin and redraws the list through DataSet. Saving runs NyukinSave in one transaction,
 * then, when a printer is set, offers the receipt through the static PrintJob and
 * PrintLib.BlueToothOut. A save always ends with RESULT_OK, while Cancel finishes without setting
 * a result.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogCalculator;

/**
 * 入金画面: the client's balance and the amount received, saved as a payment slip (denpyo_kbn 1),
 * then a receipt printed when a printer is set.
 */
public class NyukinActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Arrives as the "tb_client" extra; its s_zenkai, s_nyukin, client_id, simebi and simei are
	 * read.
	 */
	private Client client = null;
	/**
	 * Built once in onCreate and handed to NyukinSave and PrintJob. Only nyukin changes on this
	 * screen; den_no and den_time are set at save time.
	 */
	private AzuHead azuhead = null;

	private ListView listView = null;
	private Button ButtonSave = null;
	private Button ButtonCancel = null;

	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_print = null;
	private CustomDialogFragment mDialog_msg = null;

	private long Zandaka = 0;			//残高（前回残 - 入金済）
	private int input_date_fg = 0;
	private String input_date = null;
	private int nyukin_utiwake_print = 0;	//領収書の内訳（1:印刷）
	/**
	 * 1 when a printer name is set, which decides whether the receipt dialog follows the save.
	 */
	private int printer_fg = 0;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);
		setTitle("入金");

		client = (Client) getIntent().getSerializableExtra("tb_client");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only zero is refused. Any other amount from the calculator, negative included,
				// goes on to the confirm dialog.
				if (azuhead.getNyukin() == 0) {
					mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力されていません", true);
					mDialog_msg.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mDialog_msg.dismiss();
						}
					});
					mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				} else {
					mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
					mDialog.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								// The save runs before the toast and the print offer, so the
								// receipt prints a slip already written.
								NyukinSave();

								Toast toast = Toast.makeText(NyukinActivity.this, R.string.saved, Toast.LENGTH_SHORT);
								toast.show();

								// Without a printer the screen closes at once with RESULT_OK.
								if (printer_fg == 1) {
									mDialog_print = CustomDialogFragment.newInstance("領収書", getString(R.string.confirm_print));
									mDialog_print.setCallbackListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (v.getId() == R.id.positive_button) {
												String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
												// The balance passed is the one before this payment;
												// PrintJob subtracts the payment itself for the
												// after-balance line.
												PrintJob(NyukinActivity.this, Path, azuhead, client.getSimei(), Zandaka, nyukin_utiwake_print == 1);
												PrintLib printLib = new PrintLib();
												printLib.BlueToothOut(NyukinActivity.this, Path);
											}
											// Both answers to the print question set RESULT_OK and
											// close, since the payment is already saved.
											setResult(RESULT_OK);
											finish();
											mDialog_print.dismiss();
										}
									});
									mDialog_print.show(getFragmentManager(), "dialog_fragment");
								} else {
									setResult(RESULT_OK);
									finish();
								}
							}
							// The confirm dialog is dismissed after any print dialog is shown; the
							// negative button only closes it.
							mDialog.dismiss();
						}
					});
					mDialog.show(getFragmentManager(), "dialog_fragment");
				}
			}
		});

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		KankyoDao kankyodao = new KankyoDao(this);
		input_date_fg = kankyodao.getInput_date_fg();
		input_date = kankyodao.getInput_date();
		// An empty or missing input date falls back to today, so input_date_fg 1 without a saved
		// date still dates the slip today.
		if (input_date == null || input_date.equals("")) {
			input_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		}
		nyukin_utiwake_print = kankyodao.getNyukin_utiwake_print();
		String printer = kankyodao.getPrinter();
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
			printer_fg = 0;
		} else {
			printer_fg = 1;
		}

		// For example, s_zenkai 10,000 and s_nyukin 3,000 give a balance of 7,000, and a payment
		// of 2,000 then shows 5,000 as 差引残高.
		Zandaka = client.getS_zenkai() - client.getS_nyukin();

		azuhead = new AzuHead();
		if (input_date_fg == 1) {
			azuhead.setDen_date(input_date);
		} else {
			azuhead.setDen_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		}
		// Kind 1 marks a payment slip, which NikkeiActivity counts among the day's slips and
		// payments but not its sales.
		azuhead.setDenpyo_kbn(1);
		azuhead.setClient_id(client.getClient_id());
		azuhead.setSimebi(client.getSimebi());
		// Every amount starts at zero, so the insert has a value to bind for each column; only
		// nyukin is set later.
		azuhead.setSuryo(0L);
		azuhead.setTensu(0L);
		azuhead.setSyokei(0L);
		azuhead.setUtizei(0L);
		azuhead.setSotozei(0L);
		azuhead.setWaribiki_ritu(0L);
		azuhead.setWaribiki(0L);
		azuhead.setNebiki(0L);
		azuhead.setGokei(0L);
		azuhead.setNyukin_nebiki(0L);
		azuhead.setPoint_nebiki(0L);
		azuhead.setNyukin(0L);
		azuhead.setAzukari(0L);
		azuhead.setDel_flg(0);
		azuhead.setCrejit(0L);

		DataSet();
	}

	/**
	 * Rows: 0 client, 1 balance, 2 payment (tap to key in), 3 balance after the payment.
	 */
	private void DataSet() {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		ItemBean2 item;

		// The list is rebuilt from scratch on every call, so row positions stay fixed and
		// onItemClick can rely on position 2.
		arrayAdapter.clear();

		item = new ItemBean2();
		item.setTextView01("顧客");
		item.setTextView02(client.getSimei());
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("残高");
		item.setTextView02(formatter.format(Zandaka) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("入金");
		item.setTextView02(formatter.format(azuhead.getNyukin()) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("差引残高");
		item.setTextView02(formatter.format(Zandaka - azuhead.getNyukin()) + "円");
		arrayAdapter.add(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the payment row opens the calculator. The position doubles as the request code,
		// which is why onActivityResult tests for 2.
		if (position == 2) {
			Intent intent = new Intent(NyukinActivity.this, DialogCalculator.class);
			intent.putExtra("TITLE", "入金");
			intent.putExtra("VAL", azuhead.getNyukin());
			startActivityForResult(intent, position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// A missing VAL reads as 0, which the save button then refuses.
			azuhead.setNyukin(data.getLongExtra("VAL", 0L));
			DataSet();
		}
	}

	/**
	 * One transaction: the slip under the next slip number, the counter moved on, the client's
	 * payments, and the visit's 入金 stamp.
	 */
	private void NyukinSave() {
		NokanriDao nokanridao = new NokanriDao(this);
		// The slip number is the den_no counter's start_no, read before the transaction opens.
		azuhead.setDen_no(nokanridao.load("den_no").getStart_no());
		// Stamped here so that the slip, the visit row and the receipt share one time.
		azuhead.setDen_time(new SimpleDateFormat("HHmmss").format(new Date()));

		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		// If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every write, the counter included.
		db.beginTransaction();
		try {
			// A positional insert, so the 21 bindings must follow tb_azuhead's column order.
			SQLiteStatement stmt = db.compileStatement("insert into tb_azuhead "
					+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.bindString(2, azuhead.getDen_date());
			stmt.bindString(3, azuhead.getDen_time());
			stmt.bindLong(4, azuhead.getDenpyo_kbn());
			stmt.bindLong(5, azuhead.getClient_id());
			stmt.bindLong(6, azuhead.getSimebi());
			stmt.bindLong(7, azuhead.getSuryo());
			stmt.bindLong(8, azuhead.getTensu());
			stmt.bindLong(9, azuhead.getSyokei());
			stmt.bindLong(10, azuhead.getUtizei());
			stmt.bindLong(11, azuhead.getSotozei());
			stmt.bindLong(12, azuhead.getWaribiki_ritu());
			stmt.bindLong(13, azuhead.getWaribiki());
			stmt.bindLong(14, azuhead.getNebiki());
			stmt.bindLong(15, azuhead.getGokei());
			stmt.bindLong(16, azuhead.getNyukin_nebiki());
			stmt.bindLong(17, azuhead.getPoint_nebiki());
			stmt.bindLong(18, azuhead.getNyukin());
			stmt.bindLong(19, azuhead.getAzukari());
			stmt.bindLong(20, azuhead.getDel_flg());
			stmt.bindLong(21, azuhead.getCrejit());
			stmt.executeInsert();

			stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'den_no';");
			// Slip 105, for example, moves the counter to 106.
			stmt.bindLong(1, azuhead.getDen_no() + 1);
			stmt.execute();

			// Adds the payment to s_nyukin, so the next balance computed for this client already
			// subtracts it. The update stamp uses the current clock, not den_date.
			stmt = db.compileStatement("update tb_client set s_nyukin = s_nyukin + ?, update_date = ?, update_time = ? where client_id = ?;");
			stmt.bindLong(1, azuhead.getNyukin());
			stmt.bindString(2, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			stmt.bindString(3, new SimpleDateFormat("HHmmss").format(new Date()));
			stmt.bindLong(4, azuhead.getClient_id());
			stmt.execute();

			long count = 0;
			// Whether the client already has a tb_houmon row decides between insert and update.
			Cursor cursor = db.rawQuery("select count(*) from tb_houmon where client_id = ?;",
					new String[] { String.valueOf(azuhead.getClient_id()) });
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				count = cursor.getLong(0);
			}
			cursor.close();
			if (count == 0) {
				// For a new row, den_date and den_time go into positions 2-3 and 6-7, and every
				// other text column is empty.
				stmt = db.compileStatement("insert into tb_houmon values (?,?,?,?,?,?,?,?,?,?,?);");
				stmt.bindLong(1, azuhead.getClient_id());
				stmt.bindString(2, azuhead.getDen_date());
				stmt.bindString(3, azuhead.getDen_time());
				stmt.bindString(4, "");
				stmt.bindString(5, "");
				stmt.bindString(6, azuhead.getDen_date());
				stmt.bindString(7, azuhead.getDen_time());
				stmt.bindString(8, "");
				stmt.bindString(9, "");
				stmt.bindString(10, "");
				stmt.bindString(11, "");
				stmt.executeInsert();
			} else {
				// For an existing row, both the hmn and nyu date and time are set to this slip's.
				stmt = db.compileStatement("update tb_houmon set hmn_date = ?, hmn_time = ?, nyu_date = ?, nyu_time = ? where client_id = ?;");
				stmt.bindString(1, azuhead.getDen_date());
				stmt.bindString(2, azuhead.getDen_time());
				stmt.bindString(3, azuhead.getDen_date());
				stmt.bindString(4, azuhead.getDen_time());
				stmt.bindLong(5, azuhead.getClient_id());
				stmt.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 領収書: writes Path + "print.txt" (ESC/P). With utiwake_print (nyukin_utiwake_print on), the balance
	 * before, the payment and the balance after follow the amount. NyukinInquiryActivity reprints it.
	 */
	static void PrintJob(Context context, String Path, AzuHead azuhead, String simei, long Zandaka, boolean utiwake_print) {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		// den_date needs 8 characters and den_time at least 4; they print as yyyy年MM月dd日 HH:mm.
		String today = azuhead.getDen_date();
		String jikan = azuhead.getDen_time();

		ShopDao shopdao = new ShopDao(context);
		Shop shop = shopdao.load();

		String printer = new KankyoDao(context).getPrinter();
		int escp_fg = 0;
		// Compared ignoring case; only innerprinter selects EscP mode 1.
		if (printer.toLowerCase().equals("innerprinter"))
			escp_fg = 1;

		EscP P = new EscP(escp_fg);
		P.Path = Path;

		FileOutputStream out = null;
		try {
			StringBuilder sb = new StringBuilder(72);
			// false means print.txt in Path is overwritten by this receipt.
			out = new FileOutputStream(Path + "print.txt", false);

			P.EscpMode(out);
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);
			P.EscpAnkPitch(out, 0);
			P.EscpKanjiPitch(out, 0, 0);
			P.EscpKanjiMode(out);

			// The heading is four-times and wide, and both are turned off again before the line
			// feed.
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out, 1);
			sb.setLength(0);
			sb.append("　　領収書");
			P.UTF8ToSJIS(out, sb.toString());
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);

			// The shop name, two address lines and the phone number each take a line; an empty one
			// still prints as a blank line.
			String[] lines = { shop.getShop_name().trim(), shop.getAddr1().trim(), shop.getAddr2().trim(), shop.getTel().trim() };
			for (String line : lines) {
				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, line);
				P.EscpKanjiOff(out);
				out.write(0x0A);
			}
			out.write(0x0A);

			//顧客氏名
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, simei.trim() + "　様");
			P.EscpKanjiOff(out);
			out.write(0x0A);

			// 日付・時間
			sb.setLength(0);
			sb.append(today.substring(0, 4) + "年" + today.substring(4, 6) + "月" + today.substring(6, 8) + "日 ");
			sb.append(jikan.substring(0, 2) + ":" + jikan.substring(2, 4));
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);

			P.UTF8ToSJIS(out, "--------------------------------");
			out.write(0x0A);

			//金額（倍角）
			P.EscpKanjiMode(out);
			P.EscpWide(out, 1);
			// Printed double width; a payment of 2000 shows as 金額 ￥2,000−.
			P.UTF8ToSJIS(out, "金額 ￥" + formatter.format(azuhead.getNyukin()) + "−");
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			out.write(0x0A);

			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, "上記正に領収いたしました");
			P.EscpKanjiOff(out);
			out.write(0x0A);

			//内訳
			if (utiwake_print) {
				P.UTF8ToSJIS(out, "--------------------------------");
				out.write(0x0A);
				String[][] utiwake = {
						{ "前回残高", formatter.format(Zandaka) },
						{ "今回入金", formatter.format(azuhead.getNyukin()) },
						{ "差引残高", formatter.format(Zandaka - azuhead.getNyukin()) } };
				for (String[] row : utiwake) {
					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, "              " + row[0] + " " + MyLib.lpad(row[1], 9, " "));
					P.EscpKanjiOff(out);
					out.write(0x0A);
				}
			}

			P.UTF8ToSJIS(out, "--------------------------------");
			out.write(0x0A);

			//担当
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, "担当：" + shop.getTanto_name());
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			// Four line feeds and then a form feed, 0x0C, end the page.
			out.write(0x0C);

			// The stream is closed here on success and in the catch on failure.
			out.close();
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
				}
			}
		}
	}
}
