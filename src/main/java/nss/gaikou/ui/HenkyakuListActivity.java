/*
 * Lists returned tag records for the clients on the current route, with one section per client.
 * onCreate reads the route id and the total count, then loads page 0. onScroll loads further pages
 * of MAX_ITEM rows whenever the footer spinner comes into view. Each page is appended to
 * sectionList and rowList, which outlive the pages, and a new SectionListAdapter over both lists
 * replaces the old one. Loading stops, and the spinner is removed, once the pages read cover the
 * count taken at the start.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Tagrireki;
import nss.gaikou.db.TagrirekiDao;
import nss.gaikou.ui.adapter.SectionHeaderData;
import nss.gaikou.ui.adapter.SectionListAdapter;
import nss.gaikou.ui.adapter.SectionRowData;

/**
 * 返却一覧: the returned tags (henkyaku_date set) of the current route's clients, a section per
 * client, loaded 20 rows a page as the list is scrolled to its end, as MihenkyakuListActivity
 * lists the unreturned ones.
 */
public class HenkyakuListActivity extends Activity implements AbsListView.OnScrollListener {

	private static final int MAX_ITEM = 20;
	/**
	 * Shared by the count query and the page query so both see the same rows; a NULL henkyaku_date
	 * fails the comparison, so only tags with a return date are included.
	 */
	private static final String WHERE = " from tb_tagrireki tag, tb_client cli, tb_route rou"
			+ " where tag.client_id = cli.client_id"
			+ "   and rou.client_id = cli.client_id"
			+ "   and rou.route_id = ?"
			+ "   and tag.henkyaku_date >= '00000000'";

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Long route_id = 0L;
	private ListView listView;
	private ProgressBar progress;
	/**
	 * Set while a page load is pending, so repeated scroll events don't start a second load.
	 */
	private boolean isloading = false;
	private boolean isAllLoad = false;
	private int mPage = 0;
	private int mMaxCount = 0;
	/**
	 * Carries the client across pages: if the next page starts with the same client, its rows join
	 * the existing section instead of getting a new header.
	 */
	private Long lastClient_id = -1L;	// client of the last row loaded
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private SectionListAdapter arrayAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		//コースＩＤの取得
		route_id = new NokanriDao(this).load("route_id").getStart_no();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("返却一覧");
		listView = (ListView) findViewById(R.id.list);
		progress = new ProgressBar(this);
		listView.addFooterView(progress);
		// The count is taken only once, so rows added afterwards do not change when loading stops.
		mMaxCount = GetCount();
		addAdapter(mPage);
		listView.setOnScrollListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 一番下（フッター）まで見えたら次のページを読む
		if (!isloading && !isAllLoad && totalItemCount - visibleItemCount == firstVisibleItem) {
			isloading = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						// The one-second pause lets the spinner show; the page itself is then
						// loaded on the UI thread, because addAdapter touches views.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					runOnUiThread(new Runnable() {
						public void run() {
							mPage++;
							addAdapter(mPage);
							isloading = false;
						}
					});
				}
			}).start();
		}
	}

	// Adds one page of rows, under a new header whenever the client changes.
	private void addAdapter(int page) {
		// New rows go into the last section's list, which is already inside rowList, so appending
		// to it extends that section.
		List<SectionRowData> rows = rowList.isEmpty() ? null : rowList.get(rowList.size() - 1);
		Long O_Client_id = lastClient_id;
		// Taken before the adapter is replaced, so that setSelection keeps the view where the new
		// page begins instead of jumping to the top.
		int pos = listView.getCount();
		IroDao iroDao = new IroDao(this);

		for (Tagrireki e : list(page)) {
			// A header is added whenever the client differs from the previous row, so a client
			// whose rows are not adjacent in the query order gets a second section.
			if (O_Client_id.longValue() != e.getClient_id().longValue()) {
				sectionList.add(new SectionHeaderData(e.getClient_name(), "(" + e.getClient_id() + ")", "", ""));
				rows = new ArrayList<SectionRowData>();
				rowList.add(rows);
				O_Client_id = e.getClient_id();
			}

			String tag_noText = "";
			String product_nameText = "";
			if (e.getTag_no() != 0L) {
				String tag_noNo = String.format("%05d", e.getTag_no());
				// The number is padded to five digits and its first digit is dropped: 1234 becomes
				// "01234" and is shown as "1-234".
				tag_noText = tag_noNo.substring(1, 2) + "-" + tag_noNo.substring(2);
				if (e.getProduct_name() != null) {
					Iro iro = iroDao.load(e.getIro_id());
					product_nameText = e.getProduct_name() + iro.getIro_name();
				}
			}
			String den_date = e.getDen_date();
			String henkyaku_date = e.getHenkyaku_date();
			rows.add(new SectionRowData(tag_noText, product_nameText, "",
					den_date.substring(0, 4) + "/" + den_date.substring(4, 6) + "/" + den_date.substring(6, 8) + "預",
					henkyaku_date.substring(4, 6) + "/" + henkyaku_date.substring(6, 8) + "返"));
		}
		lastClient_id = O_Client_id;

		// 全件読んだらフッターを外す
		if (mMaxCount <= (page + 1) * MAX_ITEM) {
			listView.removeFooterView(progress);
			isAllLoad = true;
		}
		arrayAdapter = new SectionListAdapter(this, sectionList, rowList);
		listView.setAdapter(arrayAdapter);
		listView.setSelection(pos);
	}

	// 返却済みの1ページ
	public List<Tagrireki> list(int page) {
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		String sql = "select tag.*, cli.simei" + WHERE
				+ " order by rou.route_jun, den_no, den_gyo, tag_no"
				+ " limit ?, ?";
		try {
			TagrirekiDao dao = new TagrirekiDao(this);
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(route_id),
					String.valueOf(page * MAX_ITEM), String.valueOf(MAX_ITEM) });
			List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				TagrirekiList.add(dao.getTagrireki1(cursor));
			}
			cursor.close();
			return TagrirekiList;
		} finally {
			// A new helper and connection are opened for each page and closed here even if the
			// query throws.
			db.close();
		}
	}

	// 件数
	private int GetCount() {
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		int cnt = 0;
		try {
			Cursor cursor = db.rawQuery("select count(*)" + WHERE, new String[] { String.valueOf(route_id) });
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return cnt;
	}
}
