/*
 * Empties chosen groups of tables by dropping and recreating them. onCreate reads the boolean
 * array extra "keys" and starts a worker thread. run opens the database once and rebuilds the
 * tables for each true entry: index 0 rebuilds tb_azuhead, tb_azudtal and tb_azutemp, index 1
 * rebuilds tb_tagrireki, index 2 rebuilds tb_houmon, and any higher index is ignored. After
 * closing the database, the worker posts a message whose handler shows the completion dialog on
 * the main thread.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;

public class AlertDialogClear extends Activity implements Runnable{

	private ProgressDialog				progressDialog;

	private CustomDialogFragment mDialog = null;

    /**
     * Index i stands for one table group in run; the caller must supply this array, because run
     * reads keys.length without a null check.
     */
    private boolean[] keys = null;

	//ハンドラ
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			  mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "データクリアが完了しました",true);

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

        keys = getIntent().getBooleanArrayExtra("keys");
        //プログレスダイアログのセッティング
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("クリア中");
        progressDialog.setMessage("データクリア中・・・");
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
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		// On SQLiteOpenHelper, this normally returns the same writable database as
		// getWritableDatabase, which the drop and create calls need.
		SQLiteDatabase db = helper.getReadableDatabase();
        //選択された項目のテーブルを作り直す
        for(int i = 0; i < keys.length; i++){
        	if(keys[i] == true){
				switch(i){
				case 0:
                    DatabaseOpenHelper databaseopen = new DatabaseOpenHelper(this);
                
			        // The drop is skipped when table_check finds no table, while create runs
			        // either way, so each table in the group ends up existing and empty.
			        if(databaseopen.table_check(db, "tb_azuhead") == true){
			            databaseopen.dropAzuHead(db);
			        }
			        databaseopen.createAzuHead(db);
			        if(databaseopen.table_check(db, "tb_azudtal") == true){
			            databaseopen.dropAzuDtal(db);
			        }
			        databaseopen.createAzuDtal(db);
			        
			        if(databaseopen.table_check(db, "tb_azutemp") == true){
			            databaseopen.dropAzuTemp(db);
			        }
			        databaseopen.createAzuTemp(db);
        		    break;
        		case 1:
                        databaseopen = new DatabaseOpenHelper(this);
			        if(databaseopen.table_check(db, "tb_tagrireki") == true){
			            databaseopen.dropTag(db);
			        }
			        databaseopen.createTagrireki(db);
                    break;
        		case 2:
                        databaseopen = new DatabaseOpenHelper(this);
			        if(databaseopen.table_check(db, "tb_houmon") == true){
			            databaseopen.dropHoumon(db);
			        }
			        databaseopen.createHoumon(db);
        		    break;
        		default:
        		    break;
				}
        	}
        }
		// Closed before posting, so the completion dialog appears only after every selected
		// rebuild has run.
		db.close();
		handler.sendEmptyMessage( 0 );
	}

}
