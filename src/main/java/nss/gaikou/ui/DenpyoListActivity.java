/*
 * Shows the slips whose den_date equals the processing day, a yyyyMMdd string chosen in onCreate
 * from the environment settings. Each onResume starts a DataLoadTask. The task reads every AzuHead
 * row in the background, keeps those of that day and refills the single adapter created in
 * onCreate, so the list is refreshed whenever the screen returns to the front.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterDenpyoList;

/**
 * 伝票一覧: the live slips (deposits and payments) of the day, by slip number. The day is the
 * input date when input_date_fg is 1, else today.
 */
public class DenpyoListActivity extends Activity {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	private ArrayAdapter<AzuHead> arrayAdapter = null;

	// 処理日(yyyyMMdd)
	private String date1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		//*** 処理日 ***//
		KankyoDao kankyodao = new KankyoDao(this);
		// Today in yyyyMMdd form is the default; a stored input date replaces it only when
		// input_date_fg is 1 and that date is not empty.
		date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (kankyodao.getInput_date_fg() == 1 && !kankyodao.getInput_date().equals("")) {
			date1 = kankyodao.getInput_date();
		}

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("伝票一覧");
		// The title is cut at fixed offsets, so date1 must have at least 8 characters; yyyyMMdd
		// becomes yyyy年MM月dd日.
		setTitle(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterDenpyoList(this);
		listView.setAdapter(arrayAdapter);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		// The shared layout has a print button that this screen does not use.
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * 処理日の伝票を読み込み、リストに並べる
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DenpyoListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			List<AzuHead> list = new ArrayList<AzuHead>();
			// Filters in memory by exact string match on den_date, so rows stored in any other
			// date format are left out.
			for (AzuHead azuhead : new AzuHeadDao(DenpyoListActivity.this).list()) {
				if (date1.equals(azuhead.getDen_date())) {
					list.add(azuhead);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {
			// Runs on the UI thread, which is why the adapter is changed here and not in
			// doInBackground.
			progressDialog.dismiss();

			// Cleared first so that repeated onResume loads replace the rows instead of appending
			// them.
			arrayAdapter.clear();
			for (AzuHead azuhead : result) {
				arrayAdapter.add(azuhead);
			}
		}
	}
}
