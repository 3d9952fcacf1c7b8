/*
 * Uploads the storage-root file CleanData<app_no>.zip over FTP. onCreate reads the server settings
 * from KankyoDao and starts a worker thread. run checks, in order, that the local zip exists and
 * that domain, user and password are non-empty, and then sends the file to port 21. The worker
 * records the outcome in status, and any exception text in err_msg, before posting an empty
 * message; handleMessage, on the main thread, turns status into the text of the result dialog.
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

import nss.gaikou.R;
import nss.gaikou.com.FtpLib;
import nss.gaikou.db.KankyoDao;

public class AlertDialogBakExport extends Activity implements Runnable{
	private static final String TAG = "AlertDialogBakExport";
	
	private ProgressDialog		progressDialog;

	private CustomDialogFragment mDialog = null;

	//環境設定の値
	private Long shop_id = null;
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * 0 means success; on failure run sets 901, 101, 102, 103 or 201 before posting, because
	 * handleMessage reads it only after the post arrives.
	 */
	private int status = 0;
	private String err_msg = null;

    //ハンドラ
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	String message;
        	// The message's what is always 0; status alone selects the text, and any unlisted
        	// value, including 0, shows the completion message.
        	switch (status) {
            case 1:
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
            	// A failed upload shows the exception's own message when it has one, and the
            	// generic connection text otherwise.
            	if (null == err_msg) {
            		message = "ドメインに接続できませんでした";
            	} else {
            		message = err_msg;
            	}
            	break;
            case 901:
            	message = "パックアップがされていません";
            	break;
            default:
            	message = "データエクスポートが完了しました";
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

        //環境設定の取得用DB作成
    	KankyoDao dao = new KankyoDao(this);

    	shop_id = dao.getShop_id();
    	domain = dao.getDomain();
    	user = dao.getUser();
    	password = dao.getPassword();
    	ftp_mode = dao.getFtp_mode();

    	//プログレスダイアログのセッティング
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("エクスポート中");
        progressDialog.setMessage("データエクスポート中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(0);
        progressDialog.setCancelable(true);
        progressDialog.show();

        //スレッドオブジェクトの生成
		Thread thread = new Thread(this);
   	 	thread.start();
    }

	@Override
	public void run() {
        //圧縮ファイルの有無確認
        String Path = Environment.getExternalStorageDirectory().getPath() + "/";
        File f = new File(Path + "CleanData" + getString(R.string.app_no) + ".zip");
		// Only the first failing check is reported: for example, a missing zip yields 901 even
		// when the domain is also empty.
		if(!f.exists()){
			status = 901;
			handler.sendEmptyMessage(0);
		} else if (domain.length() == 0) {
			status = 101;
			handler.sendEmptyMessage(0);
		} else if (user.length() == 0) {
			status = 102;
			handler.sendEmptyMessage(0);
		} else if (password.length() == 0) {
			status = 103;
			handler.sendEmptyMessage(0);
		} else {
			// The upload reports no progress, so the bar switches to indeterminate, on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setIndeterminate(true);
				}
			});

			boolean ftp_flg = true;
			FtpLib ftplib = new FtpLib();

			try{
				String.format("%1$02d", shop_id);
				// The remote file gets the same name as the local one; any exception thrown by
				// sendFile lands in the catch below and becomes status 201.
				ftplib.sendFile(domain,21,user,password, ftp_mode, "CleanData"+getString(R.string.app_no)+".zip", Path + "CleanData" + getString(R.string.app_no) + ".zip" );

			} catch (Exception e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				ftp_flg = false;
			}
			

			// Both branches post 0; only status differs, and it stays 0 on success so the
			// completion text appears.
			if(ftp_flg == false){
				status = 201;
				handler.sendEmptyMessage( 0 );
			} else {
				handler.sendEmptyMessage( 0 );
			}
		}
	}

}
