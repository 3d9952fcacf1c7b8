/*
 * Runs the data-exchange screen. The send and receive buttons each ask for confirmation, and then
 * Start loads the FTP settings from KankyoDao, shows a horizontal progress dialog and runs
 * DataSend or MasterRecv on a new thread. The worker writes its outcome into the shared status and
 * err_msg fields and then posts an empty message. The handler, created on the UI thread, maps
 * status to text, shows it in a dialog and dismisses the progress. Start has to run before each
 * job, because it resets status, err_msg and complete_msg. The history button only opens
 * SendrirekiActivity.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.R;
import nss.gaikou.com.CsvLib;
import nss.gaikou.com.ExportLib;
import nss.gaikou.com.FtpLib;
import nss.gaikou.com.ZipCompresser;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * データ交換 menu: データ送信 (the transaction tables as CSVs in CleanData/data/, zipped to data.zip
 * and sent to the FTP host, a copy kept in CleanBak/ and recorded in tb_sendrireki), マスタ受信
 * (master.zip fetched from the host, unzipped in CleanData/master/ and each table's CSV read in),
 * and 送信履歴.
 */
public class MenuExchangeActivity extends Activity {
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Button ButtonDataSend = null;
	private Button ButtonMasterRecv = null;
	private Button ButtonSendrireki = null;
	private CustomDialogFragment mDialog = null;

	private ProgressDialog progressDialog;

	// 送信するテーブル
	private String tables[] = new String[] {
		"tb_azuhead",
		"tb_azudtal",
		"tb_tagrireki",
		"tb_client",
		"tb_houmon",
	};

	//環境設定の値
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * 0 is done (complete_msg), 1 no master.zip on the host, 2 the host still holds data.zip,
	 * 101 to 103 missing settings, 201 an FTP or file failure.
	 */
	private int status = 0;
	private String err_msg = null;
	private String complete_msg = null;

	//ハンドラ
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
				// err_msg comes from the caught exception's getMessage, which can be null, hence
				// the fallback text.
				if (null == err_msg) {
					message = "ドメインに接続できませんでした";
				} else {
					message = err_msg;
				}
				break;
			// Status 0 lands here and shows the completion text passed to Start, e.g.
			// "データ送信が完了しました".
			default:
				message = complete_msg;
				break;
			}

			mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), message, true);
			mDialog.setCallbackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show(getFragmentManager(), "dialog_fragment");
			// The progress is dismissed only here, so every path of a job has to end with a
			// message to this handler, or the non-cancelable progress stays on screen.
			progressDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menuexchange);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("データ交換");

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		// The print button is not used on this screen and is hidden.
		ButtonPrint.setVisibility(View.INVISIBLE);

		ButtonDataSend = (Button) findViewById(R.id.dialog_datasend);
		ButtonDataSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(
						getString(R.string.title_confirm)
						, "データ送信を実行してよろしいですか？"
				);
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only the positive button starts the job; any button closes the
						// confirmation.
						if (v.getId() == R.id.positive_button) {
							Start("送信中", "データ送信中・・・", "データ送信が完了しました", new Runnable() {
								public void run() {
									DataSend();
								}
							});
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonMasterRecv = (Button) findViewById(R.id.dialog_masterrecv);
		ButtonMasterRecv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(
						getString(R.string.title_confirm)
						, "マスタ受信を実行してよろしいですか？"
				);
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							Start("受信中", "マスタ受信中・・・", "マスタ受信が完了しました", new Runnable() {
								public void run() {
									MasterRecv();
								}
							});
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonSendrireki = (Button) findViewById(R.id.activity_sendrireki);
		ButtonSendrireki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MenuExchangeActivity.this, SendrirekiActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the host settings, shows the progress and runs job on a worker thread; the job ends
	 * with a message to the handler.
	 */
	private void Start(String title, String message, String complete, Runnable job) {
		KankyoDao dao = new KankyoDao(this);
		domain = dao.getDomain();
		user = dao.getUser();
		password = dao.getPassword();
		ftp_mode = dao.getFtp_mode();
		// The job fields are reset before the thread starts, so a status or error left by an
		// earlier run can't leak into this run's message.
		status = 0;
		err_msg = null;
		complete_msg = complete;

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The job runs off the UI thread because the FTP and file work blocks. It reports back
		// only through the handler.
		new Thread(job).start();
	}

	/** The first missing host setting as its status (101-103), or 0. */
	private int CheckSetting() {
		// Settings are checked in the order domain, user, password, and only the first empty one
		// is reported; for example an empty user and an empty password give 102.
		if (domain.length() == 0) {
			return 101;
		} else if (user.length() == 0) {
			return 102;
		} else if (password.length() == 0) {
			return 103;
		}
		return 0;
	}

	/** Whether the host's folder holds a file of this name. */
	private boolean HostHas(String name) throws IOException {
		// Lists the host folder on port 21 in the configured ftp_mode. A null listing counts as
		// not found, and names must match exactly, case included.
		String[] flist = new FtpLib().listFile(domain, 21, user, password, ftp_mode);
		if (null != flist) {
			for (int j = 0; j < flist.length; j++) {
				if (flist[j].equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * データ送信
	 */
	private void DataSend() {
		String Path = Environment.getExternalStorageDirectory().getPath() + "/";
		String data_path = Path + "CleanData/data/";

		status = CheckSetting();
		if (status == 0) {
			try {
				//前回の送信データがホストに残っていれば送信しない
				if (HostHas("data.zip")) {
					// Status 2 ends the send before anything is exported, so the tables and the
					// CSV folder are left untouched.
					status = 2;
				} else {
					//CSV出力と圧縮
					ExportLib exportlib = new ExportLib();
					for (int i = 0; i < tables.length; i++) {
						// Each table is written as its CSV into CleanData/data/, with the progress
						// dialog passed in for updates.
						exportlib.Export(this, tables[i], data_path, progressDialog);
					}
					// Zips the data folder; the send below reads the archive from
					// CleanData/data.zip.
					new ZipCompresser(new File(data_path)).archive();
					CsvLib csvlib = new CsvLib(data_path);
					for (int i = 0; i < tables.length; i++) {
						// The CSVs are removed once zipped, so the folder holds no stale export
						// for the next run.
						csvlib.Delete(tables[i] + ".csv", progressDialog);
					}

					//送信
					new FtpLib().sendFile(domain, 21, user, password, ftp_mode, "data.zip", Path + "CleanData/data.zip");

					//控えを残して送信履歴に記録
					Date now = new Date();
					// Date and time come from one Date, so the backup name and the history row
					// agree; a send at 09:05:07 gives the time part 090507 and a name of the form
					// data<yyyyMMdd>090507.zip.
					String send_date = new SimpleDateFormat("yyyyMMdd").format(now);
					String send_time = new SimpleDateFormat("HHmmss").format(now);
					String file_name = "data" + send_date + send_time + ".zip";
					// The copy goes to CleanBak/ under that timestamped name, so each send keeps
					// its own backup.
					csvlib.copyTransfer(Path + "CleanData/data.zip", Path + "CleanBak/" + file_name);

					SQLiteDatabase db = new DatabaseOpenHelper(this).getWritableDatabase();
					try {
						db.execSQL("insert into tb_sendrireki (send_date, send_time, file_name) values (?, ?, ?)",
								new Object[] { send_date, send_time, file_name });
					} finally {
						// The database is closed even when the insert fails, and the exception
						// still reaches the catch below.
						db.close();
					}
				}
			} catch (Exception e) {
				// Any failure in listing, exporting, sending, copying or recording ends as status
				// 201. A failure after sendFile has succeeded leaves data.zip on the host, so the
				// next send stops with status 2.
				e.printStackTrace();
				err_msg = e.getMessage();
				status = 201;
			}
		}
		// Sent on every path, settings errors included, so the handler always closes the progress.
		handler.sendEmptyMessage(0);
	}

	/**
	 * マスタ受信
	 */
	private void MasterRecv() {
		String Path = Environment.getExternalStorageDirectory().getPath() + "/";
		String master_path = Path + "CleanData/master/";

		status = CheckSetting();
		if (status == 0) {
			try {
				if (!HostHas("master.zip")) {
					status = 1;
				} else {
					//受信と解凍
					new FtpLib().retrieveFile(domain, 21, user, password, ftp_mode, "master.zip", Path + "CleanData/master.zip");
					// The archive is fetched to CleanData/master.zip and unpacked into
					// CleanData/master/, where the import loop reads it.
					new ZipCompresser(new File(master_path)).unzip(Path + "CleanData/master.zip");

					//<テーブル>.csv ごとに取込み
					CsvLib csvlib = new CsvLib(master_path);
					// Every .csv in the folder is imported into the table named by the file name
					// without its four-character extension, e.g. tb_client.csv into tb_client, and
					// then deleted. Other files stay.
					for (File f : new File(master_path).listFiles()) {
						if (f.getName().endsWith(".csv")) {
							String table = f.getName().substring(0, f.getName().length() - 4);
							csvlib.Import(this, table);
							csvlib.Delete(f.getName(), progressDialog);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				status = 201;
			}
		}
		handler.sendEmptyMessage(0);
	}
}
