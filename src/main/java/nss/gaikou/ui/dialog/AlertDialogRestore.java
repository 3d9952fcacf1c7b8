/*
 * Restores the database from a backup zip on a worker thread while a horizontal progress dialog is
 * shown. run unzips the archive into CleanData/, imports each table's CSV in the order of tables,
 * and then deletes the CSVs, handing the progress dialog to each delete. The result is left in
 * status and err_msg, and handler turns it into a one-button message whose OK closes the activity.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

import nss.gaikou.R;
import nss.gaikou.com.CsvLib;
import nss.gaikou.com.ZipCompresser;

/**
 * データ復旧: unpacks the backup zip that AlertDialogBackup makes (CleanData<app_no>.zip) into
 * CleanData/, reads each table's CSV back into its table, deletes the CSVs and shows the outcome.
 */
public class AlertDialogRestore extends Activity implements Runnable{

	private ProgressDialog				progressDialog;

	private CustomDialogFragment mDialog = null;

	/** 0 done, 901 no backup zip, 201 the zip or a CSV could not be read. */
	private int status = 0;
	private String err_msg = null;

	// AlertDialogBackup と同じテーブル
	private String tables[] = new String[] {
		"tb_shop",
		"tb_azuhead",
		"tb_azudtal",
		"tb_tagrireki",
		"tb_routemei",
		"tb_route",
		"tb_teiban",
		"tb_client",
		"tb_fuzai",
		"tb_iro",
		"tb_gara",
		"tb_cate",
		"tb_product",
		"tb_tanka",
		"tb_itumono",
		"tb_nokanri",
		"tb_kankyo",
		"tb_word",
		"tb_dengon",
		"tb_sendrireki",
		"tb_clientpos",
		"tb_houmon",
		"tb_sms",
	};

	//ハンドラ
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message;
			switch (status) {
			case 201:
				// For 201, the exception text is added on a new line when there is one.
				message = "データ復旧できませんでした" + (err_msg == null ? "" : "\n" + err_msg);
				break;
			case 901:
				message = "バックアップがされていません";
				break;
			default:
				message = "データ復旧が完了しました";
				break;
			}
			mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), message, true);

			mDialog.setCallbackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					mDialog.dismiss();
				}
			});
			mDialog.show(getFragmentManager(), "dialog_fragment");
			progressDialog.dismiss();
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //プログレスダイアログのセッティング
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("復旧中");
        progressDialog.setMessage("データ復旧中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(0);
        progressDialog.setCancelable(false);
        progressDialog.show();

        //スレッドオブジェクトの生成
		Thread thread = new Thread(this);
   	 	thread.start();
    }

	@Override
	public void run() {
		String Path = Environment.getExternalStorageDirectory().getPath() + "/";
		String zip_path = Path + "CleanData/";
		// The backup name is the storage root plus CleanData, the app_no string and .zip, which
		// sits beside the CleanData/ folder it unpacks into.
		File f = new File(Path + "CleanData" + getString(R.string.app_no) + ".zip");
		if (!f.exists()) {
			status = 901;
		} else {
			try {
				//解凍
				new ZipCompresser(new File(zip_path)).unzip(f.getPath());

				//テーブルごとにCSVを取込
				CsvLib csvlib = new CsvLib(zip_path);
				// An IOException from any table stops the loop, so the tables after it are not
				// imported in this run and the status becomes 201.
				for (int i = 0; i < tables.length; i++) {
					csvlib.Import(this, tables[i]);
				}
			} catch (IOException e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				status = 201;
			}

			//CSVファイルを削除
			for (int i = 0; i < tables.length; i++) {
				new CsvLib(zip_path).Delete(tables[i] + ".csv", progressDialog);
			}
		}
		// Always posted after the deletes, so the progress dialog closes only once cleanup is
		// done.
		handler.sendEmptyMessage( 0 );
	}

}
