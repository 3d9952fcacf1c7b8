/*
 * Runs the master clean-up on a background thread behind a progress dialog that cannot be
 * cancelled. run deletes dependent rows whose client is gone and renumbers route order, all in one
 * transaction, then posts to the handler. handleMessage, on the thread that made the handler,
 * shows the completion dialog and closes the progress. The completion dialog's button finishes the
 * activity.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;

/**
 * マスタ整理: removes the rows that name a client no longer in tb_client, then numbers each
 * route's clients 1, 2, 3... again in their order.
 */
public class AlertDialogMasterSorting extends Activity implements Runnable{

	private ProgressDialog				progressDialog;

	private CustomDialogFragment mDialog = null;

	// 顧客を参照するテーブル
	private String tables[] = new String[] {
		"tb_route",
		"tb_tanka",
		"tb_itumono",
		"tb_dengon",
		"tb_clientpos",
		"tb_houmon",
	};

	//ハンドラ
	private Handler handler = new Handler() {
		// The handler is built while the activity is created, so this runs on the main thread and
		// may touch the dialogs.
		public void handleMessage(Message msg) {
			  mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "マスタ整理が完了しました",true);

			  mDialog.setCallbackListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  // Closing the completion dialog also ends the activity, which returns the
					  // user to the screen that started it.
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
        progressDialog.setTitle("整理中");
        progressDialog.setMessage("マスタ整理中・・・");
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
		SQLiteDatabase db = helper.getWritableDatabase();
		// If anything throws before setTransactionSuccessful, endTransaction rolls back both the
		// deletes and the renumbering together.
		db.beginTransaction();
		try {
			//顧客マスタにない顧客の行を削除
			for(int i = 0; i < tables.length; i++){
				// Deletes run before renumbering, so routes are renumbered without the removed
				// clients: route jun 2, 7, 9 left for one route become 1, 2, 3.
				db.execSQL("delete from " + tables[i] + " where client_id not in (select client_id from tb_client)");
			}

			//ルート順を振り直す
			Cursor c = db.rawQuery("select rowid, route_id from tb_route order by route_id, route_jun", null);
			// Starting at -1 makes the first row begin a new group, unless a route_id is itself
			// -1.
			long route_id = -1;
			long route_jun = 0;
			while (c.moveToNext()) {
				if (c.getLong(1) != route_id) {
					route_id = c.getLong(1);
					route_jun = 0;
				}
				route_jun++;
				db.execSQL("update tb_route set route_jun = ? where rowid = ?", new Object[] {route_jun, c.getLong(0)});
			}
			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		// The message is sent only after the transaction has ended and the database is closed.
		handler.sendEmptyMessage( 0 );
	}

}
