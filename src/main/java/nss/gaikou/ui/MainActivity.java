/*
 * Serves as the home screen. On creation it warns when external storage has less than 16MB free
 * and offers to close. It then adds any missing tables and columns to the local SQLite database,
 * seeds default tag-number bounds in the settings store, creates two data folders and wires six
 * menu buttons to their screens. When the settings call for manual date entry and the stored date
 * is not today, it opens a calendar dialog with request code 0, and onActivityResult saves the
 * chosen date back to the settings store.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.SizeLib;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogCalendar;

public class MainActivity extends Activity {
	/**
	 * Menu buttons are looked up from the home layout after setContentView, and each listener only
	 * starts the matching activity.
	 */
	private Button ButtonEntry = null;
	private Button ButtonInquiry = null;
	private Button ButtonDaily = null;
	private Button ButtonReady = null;
	private Button ButtonMainte = null;
	private Button ButtonOther = null;
	/**
	 * Holds the storage warning dialog as a field so its click listener can reach it and dismiss
	 * it.
	 */
	private CustomDialogFragment mDialog = null;

	/**
	 * Copied from settings in onCreate; a value of 1 means the user enters the working date, and
	 * together with input_date it decides whether the calendar dialog opens.
	 */
	private int input_date_fg = 0;
	/**
	 * Working date as yyyyMMdd text, set to today when the stored value is null or empty.
	 */
	private String input_date = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 空き容量が16MB未満の場合は警告して終了させる
		long TotalSize = SizeLib.getTotalSize(Environment.getExternalStorageDirectory().getPath());
		long AvailableSize = SizeLib.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
		long maxSize = 16;
		// The threshold is 16 × 1024 × 1024 = 16,777,216 bytes. The check does not return, so the
		// rest of onCreate still runs and the screen is built behind the dialog.
		if (AvailableSize < (maxSize * 1024 * 1024)) {

			String strTotal = "";
			// Scales the byte count to B, KB, MB or GB by range and prints two decimals; for
			// example 524,288,000 bytes falls in the MB branch and becomes 500.00MB.
			if (TotalSize >= 0 && TotalSize < 1024 ){
				double dSize = (double) TotalSize;
				strTotal = String.format("%1$.2f", dSize) + "B";
			} else if (TotalSize > 1024 && TotalSize < (1024 * 1024)){
				double dSize = (double) TotalSize / (double) 1024;
				strTotal = String.format("%1$.2f", dSize) + "KB";
			}else if (TotalSize > (1024 * 1024) && TotalSize < (1024 * 1024 * 1024)){
				double dSize = (double) TotalSize / (double) (1024 * 1024);
				strTotal = String.format("%1$.2f", dSize) + "MB";
			}else {
				double dSize = (double) TotalSize / (double) (1024 * 1024 * 1024);
				strTotal = String.format("%1$.2f", dSize) + "GB";
			}
			String strAvailable = "";
			// Same scaling as the total, applied to the free space shown in the message.
			if (AvailableSize >= 0 && AvailableSize < 1024 ){
				double dSize = (double) AvailableSize;
				strAvailable = String.format("%1$.2f", dSize) + "B";
			} else if (AvailableSize > 1024 && AvailableSize < (1024 * 1024)){
				double dSize = (double) AvailableSize / (double) 1024;
				strAvailable = String.format("%1$.2f", dSize) + "KB";
			}else if (AvailableSize > (1024 * 1024) && AvailableSize < (1024 * 1024 * 1024)){
				double dSize = (double) AvailableSize / (double) (1024 * 1024);
				strAvailable = String.format("%1$.2f", dSize) + "MB";
			}else {
				double dSize = (double) AvailableSize / (double) (1024 * 1024 * 1024);
				strAvailable = String.format("%1$.2f", dSize) + "GB";
			}

			mDialog = CustomDialogFragment.newInstance(
					"空き容量チェック",
					"空き容量が不足しています。\n\n" +
							"総容量　(" + strTotal + ")\n" +
							"空き容量(" + strAvailable + ")\n\n" +
							String.valueOf(maxSize) + "MB以上の容量を確保してください。",
					true);
			// The listener ends the activity, so the warning acts as a forced exit rather than a
			// notice that can be passed over.
			mDialog.setCallbackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					mDialog.dismiss();
				}
			});
			mDialog.show(getFragmentManager(), "dialog_fragment");
		}

		Context context = getBaseContext();
		// Opens one readable handle for all the schema checks. A second helper built on the
		// activity runs the checks and changes against that same handle, which is closed once
		// every check is done.
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		DatabaseOpenHelper databaseopen = new DatabaseOpenHelper(this);

		boolean ret;

		// Each table is created only when table_check reports it absent, so tables that already
		// exist keep their rows.
		ret = databaseopen.table_check(db,"tb_word");
		if(!ret) {
			databaseopen.createWord(db);
		}


		//--------------------------------------------------------------------------
		ret = databaseopen.table_check(db,"tb_dengon");
		if(!ret){
			databaseopen.createDengon(db);

		}

		ret = databaseopen.table_check(db,"wk_route");
		if(!ret){
			databaseopen.createWkRoute(db);
		}

		ret = databaseopen.table_check(db,"tb_sendrireki");
		if(!ret){
			databaseopen.createSendrireki(db);
		}

		// Columns are added with type integer only when column_check finds them absent, which
		// extends the tb_azuhead and tb_tagrireki tables in place.
		ret = databaseopen.column_check(db,"tb_azuhead", "crejit");
		if(!ret){
			databaseopen.column_add(db,"tb_azuhead", "crejit", "integer");
		}

		ret = databaseopen.column_check(db,"tb_tagrireki", "kingaku");
		if(!ret){
			databaseopen.column_add(db,"tb_tagrireki", "kingaku", "integer");
		}
		ret = databaseopen.column_check(db,"tb_tagrireki", "syukin_flg");
		if(!ret){
			databaseopen.column_add(db,"tb_tagrireki", "syukin_flg", "integer");
		}

		ret = databaseopen.table_check(db,"tb_clientpos");
		if(!ret) {
			databaseopen.createClientPos(db);
		}

		ret = databaseopen.table_check(db,"tb_houmon");
		if(!ret) {
			databaseopen.createHoumon(db);
		}

		ret = databaseopen.table_check(db,"tb_sms");
		if(!ret) {
			databaseopen.createSms(db);
		}
		// The handle is closed before the settings work below, which goes through its own
		// KankyoDao instances.
		db.close();

		Kankyo kankyo = new Kankyo();
		KankyoDao kankyodao = new KankyoDao(this);

		//最大タグ番号
		kankyo = kankyodao.load("max_tag_no");
		// An item_val of 0 is taken to mean the setting was never saved, so the default upper tag
		// bound of 9999 is written; a stored nonzero value is kept.
		if (kankyo.getItem_val() == 0){
			kankyo.setItem_id("max_tag_no");
			kankyo.setItem_val(9999L);
			kankyo.setNaiyo1("");
			kankyo.setNaiyo2("");
			kankyodao.Save(kankyo);
		}

		kankyo = kankyodao.load("min_tag_no");
		// Same seeding for the lower bound with a default of 1, so a fresh install starts with the
		// tag range 1 to 9999.
		if (kankyo.getItem_val() == 0){
			kankyo.setItem_id("min_tag_no");
			kankyo.setItem_val(1L);
			kankyo.setNaiyo1("");
			kankyo.setNaiyo2("");
			kankyodao.Save(kankyo);
		}

		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.activity_home);

		/// 初回起動のみ
		// データ格納先フォルダ生成
		String Path = Environment.getExternalStorageDirectory().getPath() +
				"/CleanData/";

		// Each folder sits at the root of external storage and is created only when missing.
		File dir = new File(Path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 送信バックアップ
		// データ格納先フォルダ生成
		Path = Environment.getExternalStorageDirectory().getPath() +
				"/CleanBak/";

		dir = new File(Path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		//クラス変数に値を取っておく
		kankyodao = new KankyoDao(this);
		input_date_fg = kankyodao.getInput_date_fg();
		input_date = kankyodao.getInput_date();

		// Falling back to today also means the calendar check below is skipped, because the date
		// then equals today.
		if (input_date == null || input_date.equals("")){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			input_date = sdf.format(new Date());
		}

		//年月日入力区分が１（＝入力する)で本日以外の場合、表示する。
		if ((input_date_fg == 1 ) && (!input_date.equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))))
		{
			//日付入力ダイアログ表示
			Intent intent = new Intent(MainActivity.this, DialogCalendar.class);

			// The calendar gets a title and the stored date as its starting value; request code 0
			// routes its result to onActivityResult.
			intent.putExtra("TITLE", "入力日");
			intent.putExtra("DATE", input_date);

			startActivityForResult(intent, 0);

		}


		//--------------------------------------------------------------------------

		// 集荷・入力終了ボタンイベント
		ButtonEntry = (Button)findViewById(R.id.home_entry);
		// Every menu button follows the same pattern: a click starts the named screen on top of
		// this one, and the home screen stays on the back stack.
		ButtonEntry.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, EntryActivity.class);
				startActivity(intent);
			}});

		// 照会ボタンイベント
		ButtonInquiry = (Button)findViewById(R.id.home_inquiry);
		ButtonInquiry.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MenuInquiryActivity.class);
				startActivity(intent);
			}});

		// 日次報告ボタンイベント
		ButtonDaily = (Button)findViewById(R.id.home_daily);
		ButtonDaily.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MenuDailyActivity.class);
				startActivity(intent);
			}});

		// 集荷準備ボタンイベント
		ButtonReady = (Button)findViewById(R.id.home_ready);
		ButtonReady.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ReadyActivity.class);
				startActivity(intent);
			}});

		// データ取扱ボタンイベント
		ButtonMainte = (Button)findViewById(R.id.home_mainte);
		ButtonMainte.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MenuMainteActivity.class);
				startActivity(intent);
			}});

		// その他ボタンイベント
		ButtonOther = (Button)findViewById(R.id.home_other);
		ButtonOther.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MenuOtherActivity.class);
				startActivity(intent);
			}});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, the calendar started from onCreate, is handled; any other code is
		// ignored.
		switch(requestCode) {
			// 0 に対する処理⇒　日付入力・確定
			case 0:
				// A cancelled calendar leaves the stored date unchanged. The input_date field is
				// not updated here in either case, so it keeps the value read in onCreate.
				if (resultCode == RESULT_OK) {
					String date_ = data.getStringExtra("DATE");

					//ＤＢに保存
					Kankyo kankyo = new Kankyo();
					// The date goes into naiyo1 of the input_date record with item_val 0, and Save
					// writes the whole record.
					kankyo.setItem_id("input_date");
					kankyo.setItem_val(0L);
					kankyo.setNaiyo1(date_);
					kankyo.setNaiyo2("");
					KankyoDao kankyodao = new KankyoDao(this);
					kankyodao.Save(kankyo);
				}
				break;
		}
	}

}
