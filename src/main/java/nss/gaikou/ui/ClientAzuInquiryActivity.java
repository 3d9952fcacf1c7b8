/*
 * Lists one client's azu headers and their detail lines as a sectioned list. onCreate reads the
 * Client from the intent extra "tb_client" and titles the window with the earliest and latest slip
 * dates, and each onResume starts DataLoadTask. The task's background step fetches the headers,
 * and onPostExecute loads each header's details through AzuDtalDao.list3, turning each header into
 * a section and each detail into a row. sectionList and rowList are shared, index-aligned and
 * rebuilt from empty on every load.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Gara;
import nss.gaikou.db.GaraDao;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.ui.adapter.SectionHeaderData;
import nss.gaikou.ui.adapter.SectionListAdapter;
import nss.gaikou.ui.adapter.SectionRowData;

//
// 預り一覧（得意先別
//
public class ClientAzuInquiryActivity extends Activity {
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	/**
	 * Must be supplied by the launching intent, because both MinMaxDate and the load task's query
	 * read its client id.
	 */
	private Client client = null;
	/**
	 * date1 and date2 hold the min and max den_date as yyyyMMdd text, or null when nothing
	 * matched; they are used only for the window title.
	 */
	private String date1;
	private String date2;
	private ListView listView = null;
	/**
	 * Kept index-aligned with rowList: entry n of rowList holds the rows shown under header n.
	 */
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private SectionListAdapter arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		client = (Client) getIntent().getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("預り一覧");

		listView = (ListView) findViewById(R.id.list);
		// arrayAdapter is still null at this point; the filled adapter is attached when
		// DataLoadTask finishes.
		listView.setAdapter(arrayAdapter);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		// Runs synchronously on the UI thread. An aggregate query with no matching headers still
		// returns one row of nulls, so the null check is what skips the title, and each date must
		// have at least eight characters for the substrings.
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
	protected void onResume() {
		super.onResume();

		// A new task on every resume, because an AsyncTask instance can execute only once; coming
		// back to this screen reloads the list.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	//
	// 日付の最小値と最大値
	//
	private void MinMaxDate() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reset first so that an empty result leaves both dates null rather than keeping values
		// from an earlier call.
		date1 = null;
		date2 = null;

		try {
			// The range covers this client's non-deleted headers in tb_azuhead.
			String sql = "select min(den_date), max(den_date) from tb_azuhead";
			sql += " where del_flg = 0";
			sql += "   and client_id = ?";

			// The client id is bound as a query argument; moveToFirst positions on the single
			// aggregate row.
			Cursor cursor = db.rawQuery(sql, new String[] { client.getClient_id().toString() });
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				date1 = cursor.getString(0);
				date2 = cursor.getString(1);
			}
			cursor.close();

		} finally {
			db.close();
		}
	}
	//
	// データロードタスクの実行
	//
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ClientAzuInquiryActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {

			// Runs on the worker thread: this client's headers with denpyo_kbn 0 and del_flg 0,
			// joined to tb_client for simei, in den_no order so sections appear by slip number.
			String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";

			sql += " where azu.client_id = cli.client_id";
			sql += "   and denpyo_kbn = 0";
			sql += "   and del_flg = 0";

			sql += "   and azu.client_id = " + client.getClient_id().toString();
			sql += " order by den_no";

			AzuHeadDao dao = new AzuHeadDao(ClientAzuInquiryActivity.this);

			// データリストの取得
			return dao.list(sql);
		}
		//
		// データロード完了処理
		//
		@Override
		protected void onPostExecute(List<AzuHead> result) {
			String left_up = null;
			String right_up = null;
			String left_down = null;
			String right_down = null;
			String tag_noText = null;

			DecimalFormat formatter = new DecimalFormat("#,##0");

			// The lists are cleared before rebuilding so that repeated resumes do not append
			// duplicate sections.
			progressDialog.dismiss();
			sectionList.clear();
			rowList.clear();

			for (AzuHead azuhead : result) {
				// One detail query per header, made on the UI thread after the background step has
				// finished.
				AzuDtalDao dao = new AzuDtalDao(ClientAzuInquiryActivity.this);
				List<AzuDtal> AzuDtalList = dao.list3(azuhead.getDen_no());

				if (azuhead.getDen_date() != null) {
					// The header's top left is den_date as yyyy/MM/dd followed by den_time as
					// HH:mm, so den_time needs at least four characters whenever den_date is set.
					left_up = azuhead.getDen_date().substring(0, 4) + "/"
							+ azuhead.getDen_date().substring(4, 6) + "/"
							+ azuhead.getDen_date().substring(6, 8) + " "
							+ azuhead.getDen_time().substring(0, 2) + ":"
							+ azuhead.getDen_time().substring(2, 4);
				} else {
					left_up = "";
				}

				if (azuhead.getDen_no() != null) {
					right_up = "No." + azuhead.getDen_no().toString();
				} else {
					right_up = "";
				}

				left_down = "";
				right_down = "";

				sectionList.add(new SectionHeaderData(left_up, right_up, left_down, right_down));
				List<SectionRowData> sectionDatalist01 = new ArrayList<SectionRowData>();

				for (AzuDtal azudtal : AzuDtalList) {
					String Str;

					if (azudtal.getProduct_name() != null) {
						Str = azudtal.getProduct_name().trim();

						// For bunrui ids 85 and 86 the gara id value is appended with a percent
						// sign, for 81 to 84 the trimmed product name is left alone, and any other
						// id triggers lookups of the colour and gara names.
						if (azudtal.getBunrui_id() == 85) {
							Str = Str + " " + azudtal.getGara_id() + "%";
						} else if (azudtal.getBunrui_id() == 86) {
							Str = Str + " " + azudtal.getGara_id() + "%";
						} else if (azudtal.getBunrui_id() == 83 ||
								   azudtal.getBunrui_id() == 84 ||
								   azudtal.getBunrui_id() == 81 ||
								   azudtal.getBunrui_id() == 82 ) {
						} else {
							IroDao irodao = new IroDao(ClientAzuInquiryActivity.this);
							Iro iro = irodao.load(azudtal.getIro_id());

							GaraDao garadao = new GaraDao(ClientAzuInquiryActivity.this);
							Gara gara = garadao.load(azudtal.getGara_id());

							// Each looked-up name is appended after a ・ only when it is not blank
							// after trimming.
							if (!iro.getIro_name().trim().equals(""))
								Str = Str + "・" + iro.getIro_name();

							if (!gara.getGara_name().trim().equals(""))
								Str = Str + "・" + gara.getGara_name();
						}
					} else {
						Str = "";
					}

					if (azudtal.getTag_no() != null) {
						String tekiyo = "";

						if (azudtal.getTag_no() != 0) {
							// The tag is padded to five digits and shown as its second digit, a
							// dash and its last three digits: 12345 gives "12345" and displays as
							// "2-345".
							String tag_no = String.format("%05d",  azudtal.getTag_no());
							tekiyo = tag_no.substring(1, 2) + "-" + tag_no.substring(2);

							// For more than one piece the last tag of the range is shown too. With
							// tag 995, tensu 10, max 999 and min 1, the end 995+10-1=1004 exceeds
							// 999, so it becomes 1004-(999-1+1)=5 and displays as "0-005".
							if (azudtal.getTensu() != null && azudtal.getTensu() > 1) {
								Long to_tag_no;

								// タグ番号の上限を超えたら下限から折り返す
								if (azudtal.getTag_no() + azudtal.getTensu() - 1L > azudtal.getMax_tag_no())
									to_tag_no = azudtal.getTag_no() + azudtal.getTensu() - 1L -
											   (azudtal.getMax_tag_no() - azudtal.getMin_tag_no() + 1L);
								else
		                			to_tag_no = azudtal.getTag_no() + azudtal.getTensu() - 1L;

								tag_no = String.format("%05d",  to_tag_no);
	                			tekiyo = tekiyo + "～" + tag_no.substring(1, 2) + "-" + tag_no.substring(2);
							}

					        if (azudtal.getTensu() != null) {
					        	if (azudtal.getTensu() != 0)
					        		tekiyo = tekiyo + "  " + azudtal.getTensu() + "点";
					        }
						} else {
							tekiyo = "";
					        // With tag_no 0 the piece count is shown only when the detail's den_no
					        // is 0.
					        if (azudtal.getTensu() != null && azudtal.getDen_no() == 0) {
					        	if (azudtal.getTensu() != 0)
					        		tekiyo = tekiyo + "  " + azudtal.getTensu() + "点";
							}
						}

						left_down = tekiyo;
					} else {
						left_down = "";
					}

					if (azudtal.getSuryo() != null) {
						right_up = azudtal.getSuryo().toString();
					} else
						right_up = "";

					if (azudtal.getKingaku() != null)   {
						// A tanka_kbn of 5 shows "未定" in place of the amount. Otherwise the amount
						// uses "#,##0", so 12345 becomes "12,345円".
						if (azudtal.getTanka_kbn() == 5) {
							right_down = "未定";
						} else
							right_down = formatter.format(azudtal.getKingaku()) + "円";
					} else
						right_down = "";
					// tag_noText stays null for every row here. right_up, left_down and right_down
					// reuse the header variables but are reassigned for each detail before use.
					sectionDatalist01.add(new SectionRowData(tag_noText, Str, right_up, left_down, right_down));
				}

				rowList.add(sectionDatalist01);
			}

			// A new adapter is built over the shared lists after each load and replaces the
			// previous one.
			arrayAdapter = new SectionListAdapter(ClientAzuInquiryActivity.this, sectionList, rowList);
			listView.setAdapter(arrayAdapter);
		}

	}

}
