/*
 * Shows one payment slip from the "tb_azuhead" intent extra as a three-row list, and offers a
 * receipt reprint and a soft delete, each behind a confirm dialog. Print writes the receipt file
 * with NyukinActivity.PrintJob and then sends it over Bluetooth. Delete marks the slip deleted and
 * lowers the client's payment total in one transaction. Both finish with RESULT_OK, so the caller
 * learns that something was done; the back button finishes without setting a result.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * Inquiry screen for one payment slip (denpyo_kbn 1): shows it, reprints the receipt and
 * soft-deletes it, as AzukariInquiryActivity does for a deposit slip.
 */
public class NyukinInquiryActivity extends Activity {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;

	/**
	 * Set from the intent in onCreate before DataSet runs, and read later by the print and delete
	 * callbacks, so it must not be null once onCreate is done.
	 */
	private AzuHead azuhead = null;

	private ListView listView = null;
	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_print = null;

	private ArrayAdapter<ItemBean2> arrayAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquirydtal);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("入金問合せ");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog_print = CustomDialogFragment.newInstance("領収書", getString(R.string.confirm_print));
				mDialog_print.setCallbackListener(new OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							// The receipt is written under this folder on external storage, and
							// the same Path is handed to BlueToothOut, so the two calls must stay
							// in this order: file first, then send.
							String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
							// A null client name is passed as an empty string.
							NyukinActivity.PrintJob(NyukinInquiryActivity.this, Path, azuhead, azuhead.getSimei() == null ? "" : azuhead.getSimei(), 0, false);
							PrintLib printLib = new PrintLib();
							printLib.BlueToothOut(NyukinInquiryActivity.this, Path);

							Toast.makeText(NyukinInquiryActivity.this, R.string.printed, Toast.LENGTH_SHORT).show();
							setResult(Activity.RESULT_OK);
							finish();
						}
						// Runs for either dialog button, so the negative button just closes the
						// dialog and changes nothing.
						mDialog_print.dismiss();
					}
				});
				mDialog_print.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonSave = (Button) findViewById(R.id.save);
		// Save and cancel have no role on this view-only screen and are hidden; INVISIBLE keeps
		// their space in the layout.
		ButtonSave.setVisibility(View.INVISIBLE);

		ButtonDelete = (Button) findViewById(R.id.delete);
		ButtonDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							NyukinDelete();
							Toast.makeText(NyukinInquiryActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
							setResult(Activity.RESULT_OK);
							finish();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setVisibility(View.INVISIBLE);

		// プリンタ未設定の場合は印刷ボタンを表示しない
		String printer = new KankyoDao(this).getPrinter();
		// A blank printer setting or the literal "プリンタなし" hides the print button, so no receipt
		// can be started without a configured printer.
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
			ButtonPrint.setVisibility(View.INVISIBLE);
		} else {
			ButtonPrint.setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		azuhead = (AzuHead) intent.getSerializableExtra("tb_azuhead");

		// The title starts as "入金問合せ" and is replaced by the client name when one is set.
		if (azuhead.getSimei() != null) {
			titleView.setText(azuhead.getSimei());
		}

		DataSet();
	}

	/**
	 * Rows: date and time, slip number, amount received.
	 */
	private void DataSet() {
		DecimalFormat df = new DecimalFormat("#,##0");
		String date = azuhead.getDen_date();
		String time = azuhead.getDen_time();

		// Clears first so a repeated call does not append a second set of rows.
		arrayAdapter.clear();

		ItemBean2 item = new ItemBean2();
		item.setTextView01("日付");
		// Turns den_date (yyyyMMdd) and den_time (HHmm…) into "yyyy/MM/dd HH:mm"; a date shorter
		// than 8 characters or a time shorter than 4 throws here.
		item.setTextView02(date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8) + " "
				+ time.substring(0, 2) + ":" + time.substring(2, 4));
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("伝票番号");
		item.setTextView02("No." + azuhead.getDen_no());
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("入金");
		// With pattern "#,##0", a nyukin of 12345 shows as "12,345円".
		item.setTextView02(df.format(azuhead.getNyukin()) + "円");
		arrayAdapter.add(item);
	}

	/**
	 * Soft-deletes the slip and takes its payment back out of the client's payments, in one
	 * transaction.
	 */
	private void NyukinDelete() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteStatement stmt;
		// If either update throws, setTransactionSuccessful is skipped and endTransaction rolls
		// both back, so the slip flag and the client total never disagree.
		db.beginTransaction();
		try {
			// Sets del_flg and does not delete the row: the slip stays in tb_azuhead, only
			// flagged.
			stmt = db.compileStatement("update tb_azuhead set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.execute();

			// Subtracts this slip's nyukin from the client's running s_nyukin and stamps the
			// change as yyyyMMdd and HHmmss; for example, with s_nyukin 8000 and a slip of 3000,
			// 5000 remains.
			stmt = db.compileStatement("update tb_client set s_nyukin = s_nyukin - ?, update_date = ?, update_time = ? where client_id = ?;");
			stmt.bindLong(1, azuhead.getNyukin());
			stmt.bindString(2, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			stmt.bindString(3, new SimpleDateFormat("HHmmss").format(new Date()));
			stmt.bindLong(4, azuhead.getClient_id());
			stmt.execute();

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Closing here in finally releases the database on success and on failure alike.
			db.close();
		}
	}
}
