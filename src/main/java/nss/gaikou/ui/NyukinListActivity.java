/*
 * Picks the processing day once in onCreate, from the settings or else the device date. Every
 * onResume then runs DataLoadTask, which reads all tb_azuhead rows on a background thread and
 * keeps those dated that day with a nonzero payment. On the UI thread the task writes one
 * "No.<den_no> <name>" row per slip and a final 合計 row. date1 is shared between onCreate and the
 * task, so it must be set before the task starts.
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;

/**
 * 入金一覧: the money taken on the day's live slips (payment slips, and deposit slips paid at
 * once), one row per slip and the total last. The day is the input date when input_date_fg is 1,
 * else today.
 */
public class NyukinListActivity extends Activity {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	// 処理日(yyyyMMdd)
	private String date1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		//*** 処理日 ***//
		KankyoDao kankyodao = new KankyoDao(this);
		// Defaults to the device date; it is replaced only when input_date_fg is 1 and input_date
		// is not empty.
		date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (kankyodao.getInput_date_fg() == 1 && !kankyodao.getInput_date().equals("")) {
			date1 = kankyodao.getInput_date();
		}

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("入金一覧");
		// The window title shows the day as yyyy年MM月dd日, taken from the first eight characters of
		// date1.
		setTitle(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		// This list has no printout, so the print button is hidden.
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads each time the screen comes to the front, so the list follows changes made to the
		// slips since it was last shown.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * 処理日の入金のある伝票を読み込み、リストに並べる
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(NyukinListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			List<AzuHead> list = new ArrayList<AzuHead>();
			// Reads every row through AzuHeadDao and filters in memory: slips on other days and
			// slips with no payment are left out.
			for (AzuHead azuhead : new AzuHeadDao(NyukinListActivity.this).list()) {
				// date1 is the receiver of equals, so a slip with a null den_date is skipped and
				// does not throw.
				if (date1.equals(azuhead.getDen_date()) && azuhead.getNyukin() != 0) {
					list.add(azuhead);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {
			DecimalFormat formatter = new DecimalFormat("#,##0");
			// Running total of the listed payments; for example, slips of 3000 and 1500 give a
			// last row of "4,500円".
			Long Gokei = 0L;

			// The dialog from onPreExecute is closed before the adapter is refilled.
			progressDialog.dismiss();

			arrayAdapter.clear();
			for (AzuHead azuhead : result) {
				ItemBean2 item = new ItemBean2();
				item.setTextView01("No." + azuhead.getDen_no() + " " + azuhead.getSimei());
				item.setTextView02(formatter.format(azuhead.getNyukin()) + "円");
				arrayAdapter.add(item);
				Gokei += azuhead.getNyukin();
			}
			// The total row is added even when no slip matched, showing "0円".
			ItemBean2 item = new ItemBean2();
			item.setTextView01("合計");
			item.setTextView02(formatter.format(Gokei) + "円");
			arrayAdapter.add(item);
		}
	}
}
