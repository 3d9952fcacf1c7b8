/*
 * Resends a past upload on a worker thread. onCreate reads the tb_sendrireki row from the intent
 * and the FTP settings from KankyoDao, shows a spinner and starts run. run checks the local copy
 * and the settings, then lists the host over FTP on port 21. It uploads under the fixed name
 * data.zip only when none is there, and records the resend time in the row. The outcome travels
 * only through the status and err_msg fields, which handler reads on the UI thread after run posts
 * its empty message, to show a one-button dialog that closes the activity.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.FtpLib;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Sendrireki;

/**
 * 再送信: uploads again, as data.zip, the copy in CleanBak/ that a tb_sendrireki row names (extra
 * "tb_sendrireki"), unless the host still holds data.zip, and stamps the row with the time of the
 * resend.
 */
public class AlertDialogReSend extends Activity implements Runnable {

	private ProgressDialog progressDialog;

	private CustomDialogFragment mDialog = null;

	private Sendrireki sendrireki = null;

	//環境設定の値
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * 0 is success, 2 the host still holds data.zip, 101 to 103 missing settings, 201 an FTP
	 * failure, 901 no copy of the send.
	 */
	private int status = 0;
	private String err_msg = null;

	//ハンドラ
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message;
			// Maps the status that run left into text; 0, and any code not listed here, reads as
			// success.
			switch (status) {
			case 2:
				message = "ホストで前回の送信データが処理されていません";
				break;
			case 101:
				message = "ドメイン名が設定されていません";
				break;
			case 102:
				message = "ユーザー名が設定されていません";
				break;
			case 103:
				message = "パスワードが設定されていません";
				break;
			case 201:
				if (null == err_msg) {
					message = "ドメインに接続できませんでした";
				} else {
					message = err_msg;
				}
				break;
			case 901:
				message = "送信データがありません";
				break;
			default:
				message = "データ再送信が完了しました";
				break;
			}

			mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), message, true);

			mDialog.setCallbackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK ends the activity, so the caller gets control back only after the user
					// has read the outcome.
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

		sendrireki = (Sendrireki) getIntent().getSerializableExtra("tb_sendrireki");

		//環境設定の取得用DB作成
		KankyoDao dao = new KankyoDao(this);
		domain = dao.getDomain();
		user = dao.getUser();
		password = dao.getPassword();
		ftp_mode = dao.getFtp_mode();

		//プログレスダイアログのセッティング
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("再送信中");
		progressDialog.setMessage("データ再送信中・・・");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		//スレッドオブジェクトの生成
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		String Path = Environment.getExternalStorageDirectory().getPath() + "/";
		File f = new File(Path + "CleanBak/" + sendrireki.getFile_name());
		// The checks run in this order, so a missing copy (901) is reported even when the settings
		// are also blank; each later check is reached only when the earlier ones pass.
		if (!f.exists()) {
			status = 901;
		} else if (domain.length() == 0) {
			status = 101;
		} else if (user.length() == 0) {
			status = 102;
		} else if (password.length() == 0) {
			status = 103;
		} else {
			try {
				FtpLib ftplib = new FtpLib();

				//前回の送信データがホストに残っていれば送信しない
				boolean zip_flg = false;
				String[] flist = ftplib.listFile(domain, 21, user, password, ftp_mode);
				// A null listing counts as no data.zip on the host, so the upload goes ahead.
				if (null != flist) {
					for (int j = 0; j < flist.length; j++) {
						if (flist[j].equals("data.zip")) {
							zip_flg = true;
							break;
						}
					}
				}

				if (zip_flg) {
					status = 2;
				} else {
					// The host-side name is always data.zip, whatever the local file is called,
					// which is why a data.zip still on the host stops the resend at status 2.
					ftplib.sendFile(domain, 21, user, password, ftp_mode, "data.zip", f.getPath());

					//送信履歴に再送信の日時を記録
					Date now = new Date();
					SQLiteDatabase db = new DatabaseOpenHelper(this).getWritableDatabase();
					try {
						// Updates every row with this file_name, writing the date as yyyyMMdd and
						// the time as HHmmss; both come from the same Date, so they cannot
						// straddle midnight.
						db.execSQL("update tb_sendrireki set send_date = ?, send_time = ? where file_name = ?",
								new Object[] { new SimpleDateFormat("yyyyMMdd").format(now),
										new SimpleDateFormat("HHmmss").format(now), sendrireki.getFile_name() });
					} finally {
						db.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				status = 201;
			}
		}
		// Posted on every path, so the progress dialog is always dismissed; status is set before
		// this call.
		handler.sendEmptyMessage(0);
	}
}
