/*
 * Shows the day's deposit slips as sections. Each section is headed by the time, slip number,
 * customer name and total, with the slip's lines below. onCreate fixes the processing date, and
 * each onResume starts a DataLoadTask. The task filters the slip headers in the background, then
 * in onPostExecute builds sectionList and rowList in parallel, one row list per header, and hands
 * both to a new SectionListAdapter.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.SectionHeaderData;
import nss.gaikou.ui.adapter.SectionListAdapter;
import nss.gaikou.ui.adapter.SectionRowData;

/**
 * 預り一覧: the day's live deposit slips, each with the articles taken in (tag, product,
 * quantity, points, amount). The day is the input date when input_date_fg is 1, else today.
 */
public class AzukariListActivity extends Activity {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();

	// 処理日(yyyyMMdd)
	private String date1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		//*** 処理日 ***//
		KankyoDao kankyodao = new KankyoDao(this);
		// date1 is always an eight-character yyyyMMdd string, and both the window title and the
		// header filter rely on that.
		date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// An empty stored input date falls back to today, even when input_date_fg is 1.
		if (kankyodao.getInput_date_fg() == 1 && !kankyodao.getInput_date().equals("")) {
			date1 = kankyodao.getInput_date();
		}

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("預り一覧");
		// The window title is built from characters 0-4, 4-6 and 6-8 of date1, followed by 年, 月
		// and 日.
		setTitle(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");

		listView = (ListView) findViewById(R.id.list);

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
	protected void onResume() {
		super.onResume();

		// An AsyncTask can run only once, so a new task is created on every resume.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * 処理日の預り伝票を読み込み、伝票ごとに明細を並べる
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AzukariListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			List<AzuHead> list = new ArrayList<AzuHead>();
			for (AzuHead azuhead : new AzuHeadDao(AzukariListActivity.this).list()) {
				// Only headers dated date1 with denpyo_kbn 0 are kept. date1 is on the left of
				// equals, so a null den_date simply fails to match.
				if (date1.equals(azuhead.getDen_date()) && azuhead.getDenpyo_kbn() == 0) {
					list.add(azuhead);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {
			DecimalFormat formatter = new DecimalFormat("#,##0");

			progressDialog.dismiss();
			// Both lists are cleared first, so a reload on resume replaces the previous sections
			// instead of adding to them.
			sectionList.clear();
			rowList.clear();

			// Each pass adds one header and exactly one row list, so sectionList index i and
			// rowList index i describe the same slip. The header time takes the first four
			// characters of den_time, so 1405 shows as 14:05.
			for (AzuHead azuhead : result) {
				// 見出し：時刻、伝票番号、顧客名、合計
				sectionList.add(new SectionHeaderData(
						azuhead.getDen_time().substring(0, 2) + ":" + azuhead.getDen_time().substring(2, 4),
						"No." + azuhead.getDen_no(),
						azuhead.getSimei(),
						formatter.format(azuhead.getGokei()) + "円"));

				// 明細：タグ番号、商品名、数量、点数、金額
				List<SectionRowData> rows = new ArrayList<SectionRowData>();
				// list3 runs here in onPostExecute, which is on the main thread, once per slip.
				for (AzuDtal azudtal : new AzuDtalDao(AzukariListActivity.this).list3(azuhead.getDen_no())) {
					String tag = "";
					// Tags use the same display as the detail screen: 1234 is padded to "01234"
					// and shows as "1-234". A tag_no of 0 leaves the column blank.
					if (azudtal.getTag_no() != 0) {
						String tag_no = String.format("%05d", azudtal.getTag_no());
						tag = tag_no.substring(1, 2) + "-" + tag_no.substring(2);
					}
					String tensu = "";
					// A tensu of zero leaves the points column blank instead of showing 0点.
					if (azudtal.getTensu() != 0) {
						tensu = azudtal.getTensu() + "点";
					}
					String kingaku;
					// A tanka_kbn of 5 shows 未定 instead of the amount.
					if (azudtal.getTanka_kbn() == 5) {
						kingaku = "未定";
					} else {
						kingaku = formatter.format(azudtal.getKingaku()) + "円";
					}
					rows.add(new SectionRowData(tag, azudtal.getProduct_name(),
							azudtal.getSuryo().toString(), tensu, kingaku));
				}
				rowList.add(rows);
			}

			// A new adapter is set after each load rather than notifying the old one.
			listView.setAdapter(new SectionListAdapter(AzukariListActivity.this, sectionList, rowList));
		}
	}
}
