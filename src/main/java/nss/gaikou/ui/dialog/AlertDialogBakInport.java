/*
 * Downloads the backup zip from the FTP server into external storage. onCreate loads the server
 * settings and starts a worker thread. run rejects an empty domain, user or password, lists the
 * remote files, and retrieves CleanData<app_no>.zip only if the list names it exactly. Every path
 * through run stores its result in status and err_msg and posts exactly one empty message;
 * handleMessage, on the main thread, maps status to the result text and dismisses the progress
 * dialog.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import nss.gaikou.R;
import nss.gaikou.com.FtpLib;
import nss.gaikou.db.KankyoDao;

public class AlertDialogBakInport extends Activity implements Runnable {

	private ProgressDialog progressDialog;

	private CustomDialogFragment mDialog = null;

	// 環境設定の値
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * Stays 0 on success; run sets 101 to 103 for a missing setting, 201 for an FTP exception and
	 * 1 when the server lacks the zip.
	 */
	private int status = 0;
	private String err_msg = null;

	// ハンドラ
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message;
			switch (status) {
			case 1:
				message = "ホストに受信マスタがありませんでした";
				break;
			case 2:
				message = "ホストで前回の送信データが処理されていません";
				break;
			case 3:
				message = "送信するデータがありますので受信できません";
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
			default:
				message = "データインポートが完了しました";
				break;
			}

			mDialog = CustomDialogFragment.newInstance(
					getString(R.string.title_confirm), message, true);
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

		// 環境設定の取得用DB作成
		KankyoDao dao = new KankyoDao(this);

		domain = dao.getDomain();
		user = dao.getUser();
		password = dao.getPassword();
		ftp_mode = dao.getFtp_mode();

		// プログレスダイアログのセッティング
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("インポート中");
		progressDialog.setMessage("データインポート中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		// Unlike the backup and export screens, this bar can't be cancelled, so it stays until
		// handleMessage dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// スレッドオブジェクトの生成
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		if (domain.length() == 0) {
			status = 101;
			handler.sendEmptyMessage(0);
		} else if (user.length() == 0) {
			status = 102;
			handler.sendEmptyMessage(0);
		} else if (password.length() == 0) {
			status = 103;
			handler.sendEmptyMessage(0);
		} else {
			boolean ftp_flg = true;
			FtpLib ftplib = new FtpLib();

			String[] flist = null;

			try {
				// The listing uses the same host, port 21, credentials and mode as the later
				// download; an exception here ends the run with status 201.
				flist = ftplib.listFile(domain, 21, user, password, ftp_mode);
			} catch (Exception e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				ftp_flg = false;
			}

			if (ftp_flg == false) {
				status = 201;
				handler.sendEmptyMessage(0);
			} else {

				//ファイルの有無確認
				boolean zip_flg = false;
				// A null listing is handled like an empty one: zip_flg stays false and status
				// becomes 1.
				if (null != flist) {
					for (int j = 0; j < flist.length; j++) {
						// The match must be exact, so a remote name that differs only in letter
						// case counts as absent.
						if (flist[j].equals("CleanData" + getString(R.string.app_no) + ".zip")) {
							zip_flg = true;
							break;
						}
					}
				}

				if (ftp_flg == true && zip_flg == false) {
					status = 1;
					handler.sendEmptyMessage(0);
				} else {

					//ダウンロード
					if (ftp_flg == true && zip_flg == true) {
						FtpLib ftplib2 = new FtpLib();

						try {
							// Saves to the storage root under the same name, which is the path
							// AlertDialogBakExport uploads from.
							ftplib2.retrieveFile(domain, 21, user,
									password, ftp_mode, "CleanData"
											+ getString(R.string.app_no)+ ".zip",
									Environment.getExternalStorageDirectory()
											.getPath()
											+ "/"
											+ "CleanData" + getString(R.string.app_no)
											+ ".zip");
						} catch (Exception e) {
							e.printStackTrace();
							err_msg = e.getMessage();
							ftp_flg = false;
						}

						if (ftp_flg == false) {
							status = 201;
							handler.sendEmptyMessage(0);
							// Returning here keeps the success post below from firing too, which
							// would show a second dialog.
							return;
						}
					}

					handler.sendEmptyMessage(0);
				}
			}
		}
	}
}
