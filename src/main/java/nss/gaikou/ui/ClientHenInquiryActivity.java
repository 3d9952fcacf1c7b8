/*
 * Lists one client's tag history from tb_tagrireki as sections grouped by den_no. onCreate reads
 * the Client from the intent extra "tb_client" and titles the window with the earliest and latest
 * den_date, and each onResume starts DataLoadTask. Its background step calls list(), and
 * onPostExecute walks the ordered rows, opening a section whenever den_no changes and adding one
 * row per record beneath it. sectionList and rowList are shared, index-aligned and cleared at the
 * start of each load.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.Tagrireki;
import nss.gaikou.db.TagrirekiDao;
import nss.gaikou.ui.adapter.SectionHeaderData;
import nss.gaikou.ui.adapter.SectionListAdapter;
import nss.gaikou.ui.adapter.SectionRowData;

//
// 返却一覧（得意先別
//
public class ClientHenInquiryActivity extends Activity implements
ListView.OnItemClickListener {
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Client client = null;
	private String date1;
	private String date2;
	private ListView listView = null;
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private SectionListAdapter arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		client = (Client) getIntent().getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("返却一覧");

		listView = (ListView) findViewById(R.id.list);
		// Item taps are delivered to onItemClick in this class.
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		MinMaxDate();
    	if (date1 != null && date2 != null)
    		setTitle(date1.substring(0, 4) + "年"
               		   	+ date1.substring(4, 6) + "月"
           			+ date1.substring(6, 8) + "日～"
           			+ date2.substring(0, 4) + "年"
           			+ date2.substring(4, 6) + "月"
           			+ date2.substring(6, 8) + "日");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	//
	// ロード開始
	//
	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	//
	// タグ履歴データのロード
	//
	public List<Tagrireki> list() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		// Called from the task's worker thread. Each cursor row, which carries tag.* plus simei,
		// becomes a Tagrireki through getTagrireki1.
		String sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli";
		sql += " where tag.client_id = cli.client_id";
		sql += "   and tag.client_id = " + client.getClient_id().toString();

		// The grouping depends on this order: onPostExecute opens a section only when den_no
		// differs from the previous row, so rows of one slip must be adjacent.
		sql += " order by den_no, den_gyo, tag_no";

		try {
			TagrirekiDao tagrirekidao = new TagrirekiDao(this);

			Cursor cursor = db.rawQuery(sql, null);

			List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				TagrirekiList.add(tagrirekidao.getTagrireki1(cursor));
				cursor.moveToNext();
			}
			// The cursor is read to the end and closed before the finally block closes the database.
			cursor.close();
			return TagrirekiList;
		} finally {
			db.close();
		}
	}
	//
	// 日付の最小値と最大値
	//
	private void MinMaxDate() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		date1 = null;
		date2 = null;

		try {
			// The range covers every history row of this client, with no deletion filter.
			String sql = "select min(den_date), max(den_date) from tb_tagrireki tag, tb_client cli";
			sql += " where tag.client_id = cli.client_id";
			sql += "   and tag.client_id = " + client.getClient_id().toString();

			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			// The aggregate returns one row even when there is no history, with nulls in both
			// columns, and onCreate's null check then skips the title.
			if (!cursor.isAfterLast()) {
				date1 = cursor.getString(0);
				date2 = cursor.getString(1);
			}

		} finally {
			db.close();
		}
	}

	//
	// データロードタスクの実行
	//
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ClientHenInquiryActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<Tagrireki> doInBackground(Object... params) {
			// データリストの取得
			return list();
		}
		//
		// データロード完了処理
		//
		@Override
		protected void onPostExecute(List<Tagrireki> result) {
			String left_up = null;
			String right_up = null;
			String left_down = null;
			String right_down = null;
			String tag_noText = null;
			List<SectionRowData> sectionDatalist01 = null;
			Long den_no;
			// The -1 start makes the first record open a section. For example, den_no 10, 10, 12
			// gives two sections holding two rows and one row.
			Long O_den_no = -1L;

			progressDialog.dismiss();
			sectionList.clear();
			rowList.clear();

			for (Tagrireki tagrireki : result) {
				den_no = tagrireki.getDen_no();

				// 伝票番号が変わったら見出しを追加
				if (O_den_no.longValue() != den_no.longValue()) {
					O_den_no = den_no;

					// Section headers show only the date as yyyy/MM/dd; den_date must have at
					// least eight characters.
					left_up = tagrireki.getDen_date().substring(0, 4) + "/"
							+ tagrireki.getDen_date().substring(4, 6) + "/"
							+ tagrireki.getDen_date().substring(6, 8);

					right_up = "No." + tagrireki.getDen_no().toString();

					left_down =  "";
					right_down = "";

					sectionList.add(new SectionHeaderData(left_up, right_up, left_down, right_down));

					sectionDatalist01 = new ArrayList<SectionRowData>();
					rowList.add(sectionDatalist01);
				}

				// One colour lookup per record, made on the UI thread.
				IroDao irodao = new IroDao(ClientHenInquiryActivity.this);
				Iro iro = irodao.load(tagrireki.getIro_id());

				String Str01 = "";
				left_up = "";
				right_up = "";
				left_down = "";
				tag_noText = "";

				// Tag 0 leaves both the tag text and the description empty. Otherwise 1234 pads to
				// "01234" and shows "1-234", and the colour name is joined directly to the product
				// name.
				if (tagrireki.getTag_no() != 0) {
					String tag_no = String.format("%05d",  tagrireki.getTag_no());
					tag_noText = tag_no.substring(1, 2) + "-" + tag_no.substring(2);

					if (tagrireki.getProduct_name() != null)
						Str01 = tagrireki.getProduct_name() + iro.getIro_name();
				}
				left_up = Str01;

				// The return date takes precedence and is shown as MM/dd followed by 返; otherwise
				// the scheduled date is shown with 入. An empty string means the date is not set.
				if (!tagrireki.getHenkyaku_date().equals("")) {
					right_down = tagrireki.getHenkyaku_date().substring(4, 6) + "/"
							   + tagrireki.getHenkyaku_date().substring(6, 8) + "返";
				} else if (!tagrireki.getYotei_date().equals("")) {
					right_down = tagrireki.getYotei_date().substring(4, 6) + "/"
							   + tagrireki.getYotei_date().substring(6, 8) + "入";
				} else
					right_down = "";

				// right_up and left_down are always empty for history rows.
				sectionDatalist01.add(new SectionRowData(tag_noText, left_up, right_up, left_down, right_down));
			}

			arrayAdapter = new SectionListAdapter(ClientHenInquiryActivity.this, sectionList, rowList);
			listView.setAdapter(arrayAdapter);
		}

	}

}
