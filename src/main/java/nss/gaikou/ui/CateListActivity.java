/*
 * Totals the points and amounts of live lines on live slips, grouped by a key, and lists one row
 * per group. list assembles the SQL from the protected fields title, nameSql and groupKey. A
 * subclass that replaces those fields gets a different grouping on the same screen. Each onResume
 * runs list on a background thread and refills the adapter on the main thread.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;

/**
 * 分類別集計: per category, the points and the amount of the lines of the live slips.
 * ProductSyukeiActivity lists the same per product.
 */
public class CateListActivity extends Activity {

	/** The title, the name column, its join and the grouping key. */
	protected String title = "分類別集計";
	/**
	 * coalesce substitutes AzuDtalDao.ADJUST_NAME for a missing category name. That covers lines
	 * whose cate_id is null or has no tb_cate row, and the left outer join keeps those lines in
	 * the totals.
	 */
	protected String nameSql = "select coalesce(cat.cate_name, " + AzuDtalDao.ADJUST_NAME + "),"
			+ " sum(dtl.tensu), sum(dtl.kingaku) from tb_azudtal dtl"
			+ " left outer join tb_cate cat on dtl.cate_id = cat.cate_id";
	/**
	 * groupKey is used in both group by and order by, so groups come out in key order. A null key
	 * comes first, because SQLite sorts NULL lowest.
	 */
	protected String groupKey = "dtl.cate_id";

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CateListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return list();
		}

		@Override
		protected void onPostExecute(List<ItemBean2> result) {
			progressDialog.dismiss();
			// The adapter is cleared before refilling, so a reload on resume replaces the rows
			// instead of appending to them.
			arrayAdapter.clear();
			for (ItemBean2 item : result) {
				arrayAdapter.add(item);
			}
		}
	}

	/**
	 * One row per category (or product): its name, the sum of tensu (points) and the sum of kingaku.
	 * The 割引 and 値引 lines of settling, which have neither, get a row each under that name.
	 */
	public List<ItemBean2> list() {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		// A separate helper is opened from the base context on the background thread, and its
		// database is closed in finally.
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();

		String sql = nameSql;
		// A line counts only when both the line and its slip header have del_flg 0.
		sql += " where dtl.den_no in (select den_no from tb_azuhead where del_flg = 0)";
		sql += "   and dtl.del_flg = 0";
		// Grouping also by column 1, the displayed name, gives a separate row for each distinct
		// name within one key value.
		sql += " group by " + groupKey + ", 1";
		sql += " order by " + groupKey + ", 1";

		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<ItemBean2> list = new ArrayList<ItemBean2>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				ItemBean2 item = new ItemBean2();
				// A NULL name is shown as an empty string.
				item.setTextView01(cursor.isNull(0) ? "" : cursor.getString(0));
				// Each row reads like "1,234点  56,780円", with two spaces between the points and
				// the amount.
				item.setTextView02(formatter.format(cursor.getLong(1)) + "点  " + formatter.format(cursor.getLong(2)) + "円");
				list.add(item);
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}
}
