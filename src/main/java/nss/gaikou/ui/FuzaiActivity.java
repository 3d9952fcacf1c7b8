/*
 * Shows one stored absence-notice text for the client passed in the Intent, lets the user pick
 * among the first four notices, edit the shown one, or print it. The selected id lives in fuzai_id
 * and is also kept as start_no of the "fuzai_id" row in tb_nokanri, so each selection button
 * writes it back there and reloads the record. onResume reloads by that id, which is how text
 * edited in FuzaiRegistActivity (opened by a long press on the text) appears on return. Printing
 * first records the visit with HoumonSave, then PrintJob builds an ESC/P file that PrintLib sends
 * over Bluetooth, and the screen finishes with RESULT_OK.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.MyFilter;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Fuzai;
import nss.gaikou.db.FuzaiDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class FuzaiActivity extends Activity implements View.OnLongClickListener {

	private Client client = null;
	private Fuzai fuzai = null;
	private Nokanri nokanri = null;
	/**
	 * Id of the notice on screen; set from tb_nokanri in onCreate, changed by the four selection
	 * buttons, and read by onResume and the title text.
	 */
	private Long fuzai_id = 0L;

	private InputFilter[] filters = new InputFilter[] { new MyFilter() };
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private TextView fuzai_nameText = null;
	private CustomDialogFragment mDialog = null;

	private Button Button01;
	private Button Button02;
	private Button Button03;
	private Button Button04;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fuzaishow);

		final Intent intent = getIntent();

		// HoumonSave and PrintJob both read this client's id and name, so the caller must put a
		// Client under "tb_client".
		client = (Client) intent.getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		fuzai_nameText = (TextView) findViewById(R.id.fuzai_nameText);

		NokanriDao nokdao = new NokanriDao(this);
		// The last chosen notice is remembered as start_no of the tb_nokanri row keyed "fuzai_id";
		// the selection buttons overwrite that value, so the choice carries over to the next time
		// this screen opens.
		nokanri = nokdao.load("fuzai_id");
		fuzai_id = nokanri.getStart_no();
		titleView.setText("不在票" + fuzai_id.toString());

		FuzaiDao fuzaidao = new FuzaiDao(this);
		fuzai = fuzaidao.load(fuzai_id);
		updateView();

		fuzai_nameText.setOnLongClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_print));
				mDialog.setCallbackListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							// The visit is recorded before the print file is built and sent.
							// When the file cannot be written, nothing is sent and the screen
							// stays.
							HoumonSave();
							// PrintJob writes print.txt into this CleanData directory, and
							// BlueToothOut is given the same directory, so both calls must use one
							// Path.
							String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
							// HoumonSave has already committed by this point, so a failed write
							// still leaves the visit recorded.
							if (!PrintJob(Path)) {
								mDialog.dismiss();
								return;
							}
							PrintLib printLib = new PrintLib();
							printLib.BlueToothOut(FuzaiActivity.this, Path);

							Toast toast = Toast.makeText(FuzaiActivity.this, R.string.printed, Toast.LENGTH_SHORT);
							toast.show();
							// RESULT_OK is set only on this printed path; the revert button and
							// Back finish without it.
							setResult(Activity.RESULT_OK);
							finish();
						}
						// Runs for every dialog button, so the dialog is also dismissed after
						// finish on the positive path.
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");

			}
		});

		final FuzaiDao dao = new FuzaiDao(this);
		// The list is read once here and only its size is used, as the count that decides which
		// selection buttons act; notices saved later while this screen stays open are not counted.
		final List<Fuzai> FuzaiList = dao.list();

		Button01 = (Button) findViewById(R.id.Button01);
		Button02 = (Button) findViewById(R.id.Button02);
		Button03 = (Button) findViewById(R.id.Button03);
		Button04 = (Button) findViewById(R.id.Button04);

		Button01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Button n selects the id equal to n, not the nth list element, and only when at
				// least n notices exist; with three notices, Button04 does nothing. The id is
				// stored in tb_nokanri before the record is loaded, so onResume and later launches
				// use it.
				if (FuzaiList.size() >= 1) {
					fuzai_id = 1L;
					titleView.setText("不在票" + fuzai_id.toString());
					DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
					SQLiteDatabase db = dbHelper.getReadableDatabase();

					SQLiteStatement stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
					stmt.bindLong(1, fuzai_id);
					stmt.execute();
					stmt.close();
					db.close();

					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);
					updateView();
				}
			}
		});
		Button02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps as Button01 with id 2, acting only when two or more notices exist.
				if (FuzaiList.size() >= 2) {
					fuzai_id = 2L;
					titleView.setText("不在票" + fuzai_id.toString());
					DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
					SQLiteDatabase db = dbHelper.getReadableDatabase();

					SQLiteStatement stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
					stmt.bindLong(1, fuzai_id);
					stmt.execute();
					stmt.close();
					db.close();
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);
					updateView();
				}
			}
		});
		Button03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps with id 3, acting only when three or more notices exist.
				if (FuzaiList.size() >= 3) {
					fuzai_id = 3L;
					titleView.setText("不在票" + fuzai_id.toString());
					DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
					SQLiteDatabase db = dbHelper.getReadableDatabase();

					SQLiteStatement stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
					stmt.bindLong(1, fuzai_id);
					stmt.execute();
					stmt.close();
					db.close();
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);
					updateView();
				}
			}
		});
		Button04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps with id 4, acting only when four or more notices exist.
				if (FuzaiList.size() >= 4) {
					fuzai_id = 4L;
					titleView.setText("不在票" + fuzai_id.toString());
					DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
					SQLiteDatabase db = dbHelper.getReadableDatabase();

					SQLiteStatement stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
					stmt.bindLong(1, fuzai_id);
					stmt.execute();
					stmt.close();
					db.close();
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);
					updateView();

				}
			}
		});

		KankyoDao kankyodao = new KankyoDao(this);
		String printer = kankyodao.getPrinter();
		// The print button is hidden when the printer setting is blank or is the "no printer"
		// value; any other name shows it.
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
			ButtonPrint.setVisibility(View.INVISIBLE);
		} else {
			ButtonPrint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the notice text is refreshed here; the title is set separately wherever fuzai_id
	 * changes.
	 */
	private void updateView() {
		fuzai_nameText.setText(fuzai.getFuzai_name());
	}

	@Override
	public boolean onLongClick(View v) {
		Intent registIntent = new Intent(this, FuzaiRegistActivity.class);
		registIntent.putExtra("tb_fuzai", fuzai);
		startActivity(registIntent);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FuzaiDao fuzaidao = new FuzaiDao(this);
		fuzai = fuzaidao.load(fuzai_id);
		updateView();
	}

	/**
	 * Writes the notice as an ESC/P byte stream to Path + "print.txt" and overwrites any earlier
	 * file. Layout order: enlarged title, shop name, address lines and phone, client name, date
	 * and time, template text between rules, staff name, then feeds. Returns false when the file
	 * could not be written.
	 */
	public boolean PrintJob(String Path) {
		// today is yyyyMMdd and jikan is HHmmss, taken from two separate Date objects and sliced
		// by position further down.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String jikan = new SimpleDateFormat("HHmmss").format(new Date());
		ShopDao shopdao = new ShopDao(this);
		Shop shop = shopdao.load();

		KankyoDao kankyodao = new KankyoDao(this);
		String printer = kankyodao.getPrinter();
		int escp_fg = 0;
		// Only a printer named innerprinter, in any letter case, puts EscP in mode 1; every other
		// name uses mode 0.
		if (printer.toLowerCase().equals("innerprinter")) {
			// 内蔵プリンタ
			escp_fg = 1;
		}

		// One builder is reused for every printed line, cleared with setLength(0) before each
		// append.
		StringBuilder sb = new StringBuilder(72);

		EscP P = new EscP(escp_fg);
		P.Path = Path;

		FileOutputStream printOut = null;
		try {
			printOut = new FileOutputStream(Path + "print.txt", false);

			// Setup order is reset, second reset, character table, then ANK and kanji pitch and
			// kanji mode, all before any text is written.
			P.EscpInitial(printOut); // イニシャライズ
			P.EscpInitial2(printOut); // イニシャライズ2
			P.EscpMojiTbl(printOut); // 文字テーブル選択

			P.EscpAnkPitch(printOut, 0);
			P.EscpKanjiPitch(printOut, 0, 0); // 漢字ピッチ指定
			P.EscpKanjiMode(printOut); // 漢字モードセット

			// The title is printed at quadruple and double width; both are switched off again
			// right after it so the later lines print at normal size.
			P.Escp4TimesSet(printOut, 1); // ４倍角
			P.EscpWide(printOut, 1); // 倍角
			sb.setLength(0);
			sb.append("　　不在票");
			P.UTF8ToSJIS(printOut, sb.toString());
			P.Escp4TimesSet(printOut, 0); // ４倍角
			P.EscpWide(printOut, 0); // 倍角
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			// 0x0A is a line feed; two in a row leave a blank line under the title.
			printOut.write(0x0A);
			printOut.write(0x0A);

			sb.setLength(0);
			sb.append(shop.getShop_name().trim());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);

			sb.setLength(0);
			sb.append(shop.getAddr1().trim());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ
			printOut.write(0x0A);

			sb.setLength(0);
			sb.append(shop.getAddr2().trim());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ
			printOut.write(0x0A);

			sb.setLength(0);
			sb.append(shop.getTel().trim());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);
			printOut.write(0x0A);

			sb.setLength(0);
			// An empty client name prints an empty line instead of the honorific alone.
			if (!(client.getSimei().trim().equals(""))) {
				sb.append(client.getSimei().trim() + "　様");
			} else {
				sb.append("");
			}
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);

			sb.setLength(0);
			// Slicing yyyyMMdd at 4, 6 and 8 gives year, month and day with kanji units; from
			// HHmmss only hours and minutes are kept, so seconds are not printed.
			sb.append(today.substring(0, 4) + "年" + today.substring(4, 6) + "月" + today.substring(6, 8) + "日 ");
			sb.append(jikan.substring(0, 2) + ":" + jikan.substring(2, 4));
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);
			sb.setLength(0);
			// The 32-dash rule is sent without kanji mode, unlike the text lines around it.
			sb.append("--------------------------------");
			P.UTF8ToSJIS(printOut, sb.toString());
			printOut.write(0x0A);

			sb.setLength(0);
			// The notice text is printed as stored, without trim, unlike the shop and client
			// fields.
			sb.append(fuzai.getFuzai_name());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);

			sb.setLength(0);
			sb.append("--------------------------------");
			P.UTF8ToSJIS(printOut, sb.toString());
			printOut.write(0x0A);

			sb.setLength(0);
			sb.append("担当：" + shop.getTanto_name());
			P.EscpKanjiMode(printOut); // 漢字モードセット
			P.UTF8ToSJIS(printOut, sb.toString());
			P.EscpKanjiOff(printOut); // 漢字モードオフ

			printOut.write(0x0A);

			printOut.write(0x0A);
			printOut.write(0x0A);
			printOut.write(0x0A);
			printOut.write(0x0A);
			// Four more line feeds then a form feed (0x0C) advance the paper past the printed
			// notice.
			printOut.write(0x0C);

			P.EscpMode(printOut);
			printOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// Only IOException is turned into false; the stream is still closed in finally, and a
			// failure to close is only logged and does not change the result.
			return false;
		} finally {
			try {
				if (printOut != null) {
					printOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Records the visit in tb_houmon inside one transaction: it inserts a row when the client has
	 * none and otherwise updates every row with that client_id. Both writes use the same current
	 * date and time for the visit and absence fields. The insert is positional, so tb_houmon must
	 * have exactly eleven columns in this order, with six empty strings between the two date and
	 * time pairs.
	 */
	private void HoumonSave() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String jikan = new SimpleDateFormat("HHmmss").format(new Date());

		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		db.beginTransaction();
		try {
			long houmon_count = 0;
			String sql = "select count(*) from tb_houmon";
			sql = sql + " where client_id = " + this.client.getClient_id();
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// A count query returns one row; the isAfterLast check keeps 0 if it does not.
			if (!(cursor.isAfterLast())) {
				houmon_count = cursor.getLong(0);
			}
			cursor.close();

			SQLiteStatement sqlStatement;
			if (houmon_count == 0) {
				sqlStatement = db.compileStatement("insert into tb_houmon values (?,?,?,?,?,?,?,?,?,?,?);");
				sqlStatement.bindLong(1, client.getClient_id());
				sqlStatement.bindString(2, today);
				sqlStatement.bindString(3, jikan);
				sqlStatement.bindString(4, "");
				sqlStatement.bindString(5, "");
				sqlStatement.bindString(6, "");
				sqlStatement.bindString(7, "");
				sqlStatement.bindString(8, "");
				sqlStatement.bindString(9, "");
				sqlStatement.bindString(10, today);
				sqlStatement.bindString(11, jikan);
				sqlStatement.executeInsert();
			} else {
				sqlStatement = db.compileStatement("update tb_houmon set hmn_date = ?, hmn_time = ?, fuz_date = ?, fuz_time = ? where client_id = ?;");
				sqlStatement.bindString(1, today);
				sqlStatement.bindString(2, jikan);
				sqlStatement.bindString(3, today);
				sqlStatement.bindString(4, jikan);
				sqlStatement.bindLong(5, client.getClient_id());
				// executeInsert also runs this update statement; its return value is ignored.
				sqlStatement.executeInsert();
			}

			// An exception before this line skips it, so endTransaction rolls back and the
			// exception reaches the print dialog handler.
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			db.close();
		}

	}

}
