/*
 * Lists send-history records, newest first, and lets the user resend one by long-pressing it. Each
 * onResume starts a DataLoadTask that reads the records on a background thread while a progress
 * dialog is shown, then refills the shared adapter on the UI thread, so the list is reloaded
 * whenever the screen returns to the foreground. A long press on a record with a send date asks
 * for confirmation and then starts AlertDialogReSend with that record. The layout's print button
 * is hidden.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Sendrireki;
import nss.gaikou.db.SendrirekiDao;
import nss.gaikou.ui.adapter.ArrayAdapterSendrireki;
import nss.gaikou.ui.dialog.AlertDialogReSend;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class SendrirekiActivity extends Activity implements AdapterView.OnItemLongClickListener {
	
	private TextView titleView = null;
	private Button ButtonRevert = null; 
	private Button ButtonPrint = null;
	
	private ListView listView = null;
	private CustomDialogFragment mDialog = null;
	
	private ArrayAdapter<Sendrireki> arrayAdapter = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listprint);

        // タイトル情報
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("送信履歴");
        
        // ListToList
        listView = (ListView)findViewById(R.id.list);
        // The adapter starts empty and is filled by DataLoadTask.
        arrayAdapter = new ArrayAdapterSendrireki(this);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemLongClickListener(this);
        
        // 戻るボタン
        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 印刷ボタン
        ButtonPrint = (Button) findViewById(R.id.print);
        // INVISIBLE hides the button while keeping its space in the layout.
        ButtonPrint.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// アラートダイアログ
		final Sendrireki sendrireki = (Sendrireki)parent.getItemAtPosition(position);
		String msg = "";
		// The date is expected as 8 digits and the time as 6, producing "YYYY/MM/DD hh:mm:ss "
		// ahead of the question; records with an empty date get no dialog.
		if(!sendrireki.getSend_date().equals("")){
			msg = sendrireki.getSend_date().substring(0, 4) + "/" +
					sendrireki.getSend_date().substring(4, 6) + "/" +
					sendrireki.getSend_date().substring(6, 8) + " " +
					sendrireki.getSend_time().substring(0, 2) + ":" +
					sendrireki.getSend_time().substring(2, 4) + ":" +
					sendrireki.getSend_time().substring(4, 6) + " ";
			
			mDialog = CustomDialogFragment.newInstance(
					getString(R.string.title_confirm),
					msg+"再送信してよろしいですか？");
        	mDialog.setCallbackListener(
        			new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					if (v.getId() == R.id.positive_button) {
        						Intent intent = new Intent(SendrirekiActivity.this, AlertDialogReSend.class);
        						intent.putExtra("tb_sendrireki", sendrireki);
        				        startActivity(intent);
        					}
        					mDialog.dismiss();
        				}
        			});
        	mDialog.show(getFragmentManager(), "dialog_fragment");
        	
		}
		// Returns false, reporting the long press as not consumed.
		return false;
	}
	
	/**
	 * 画面復帰処理 Sendrireki情報一覧読み込み処理
	 */
    @Override
    protected void onResume() {
        super.onResume();
        
        // データ読み込み予約
        DataLoadTask task = new DataLoadTask();
        // A new task is created on each resume because an AsyncTask instance can be executed only
        // once.
        task.execute();
    }
    
	/**
	 * Sendrireki情報一覧読み込み処理
	 */
	public class DataLoadTask extends
			AsyncTask<Object, Integer, List<Sendrireki>> {
		
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// Sendrireki情報読み込み処理を非同期で実行する
			progressDialog = new ProgressDialog(
					SendrirekiActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<Sendrireki> doInBackground(Object... params) {
			SendrirekiDao dao = new SendrirekiDao(SendrirekiActivity.this);
			// Sorts by date and then by time, both descending.
			return dao.list("send_date desc, send_time desc");
		}

		@Override
		protected void onPostExecute(List<Sendrireki> result) {
			progressDialog.dismiss();

			// The list is cleared before refilling, so a null result leaves it empty.
			arrayAdapter.clear();
			if (result != null) {
				for (Sendrireki tb_sendrireki : result) {
					arrayAdapter.add(tb_sendrireki);
				}
			}
		}
	}
}
