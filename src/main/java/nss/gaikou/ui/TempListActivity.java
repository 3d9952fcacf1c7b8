/*
 * Shows the pending lines of one client, passed in as "tb_client", with the total points and
 * amount. DataSet reloads AzuTempList from AzuTempDao and rebuilds the adapter in the same order,
 * so a row position indexes the list directly. A new line goes from the product pick to
 * TempRegistActivity with a precomputed tag number. A tap on a line opens it with that line. Every
 * return from the entry screen reloads the list. A RESULT_OK from the settlement screen ends this
 * screen with RESULT_OK as well.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.db.AzuTemp;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.GaraDao;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;

/**
 * 預り入力画面のActivity
 * The client's pending lines (tb_azutemp) and their total. 追加 picks a product and opens
 * TempRegistActivity for a new line; a tap on a line opens it for change or delete; 精算 opens
 * ResheetActivity, and a saved slip closes this screen with RESULT_OK.
 */
public class TempListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * These request codes tell the three child screens apart in onActivityResult.
	 */
	private static final int REQ_PRODUCT = 1;	// 商品選択
	private static final int REQ_REGIST  = 2;	// 明細入力
	private static final int REQ_RESHEET = 3;	// 精算

	private Client client = null;
	/**
	 * DataSet fills this list, and entry i is row i of the adapter.
	 */
	private List<AzuTemp> AzuTempList = null;

	private TextView titleView = null;
	private TextView totalView = null;
	private ListView listView = null;
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;
	private Button ButtonResheet = null;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templist);

		client = (Client) getIntent().getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		// The client extra must be present, because its name is used right away for the title.
		titleView.setText("預り　" + client.getSimei().trim() + "　様");
		totalView = (TextView) findViewById(R.id.total);

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 追加：商品を選んでから明細入力へ
		ButtonAdd = (Button) findViewById(R.id.add);
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TempListActivity.this, ProductSelectActivity.class);
				intent.putExtra("mode", 1);
				startActivityForResult(intent, REQ_PRODUCT);
			}
		});

		// 精算
		ButtonResheet = (Button) findViewById(R.id.resheet);
		ButtonResheet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TempListActivity.this, ResheetActivity.class);
				intent.putExtra("tb_client", client);
				startActivityForResult(intent, REQ_RESHEET);
			}
		});

		DataSet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into AzuTempList because DataSet adds the adapter rows in
		// list order.
		AzuTemp azutemp = AzuTempList.get(position);
		Intent intent = new Intent(TempListActivity.this, TempRegistActivity.class);
		intent.putExtra("tb_client", client);
		// The product is loaded fresh by the line's product id, not taken from the line itself.
		intent.putExtra("tb_product", new ProductDao(this).load(azutemp.getProduct_id()));
		intent.putExtra("tb_azutemp", azutemp);
		startActivityForResult(intent, REQ_REGIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_PRODUCT:
			// If the product pick is cancelled, no entry screen opens.
			if (resultCode == RESULT_OK) {
				Product product = (Product) data.getSerializableExtra("tb_product");
				Intent intent = new Intent(TempListActivity.this, TempRegistActivity.class);
				intent.putExtra("tb_client", client);
				intent.putExtra("tb_product", product);
				// The new line's tag is worked out from the current lines before the entry screen
				// opens.
				intent.putExtra("next_tag_no", NextTagNo());
				startActivityForResult(intent, REQ_REGIST);
			}
			break;
		case REQ_REGIST:
			// The list is reloaded whatever the result code, since the entry screen may have
			// saved, changed or deleted a line.
			DataSet();
			break;
		case REQ_RESHEET:
			// 保存されたら預り入力も終わる
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			} else {
				// If the settlement screen was left without saving, the list is reloaded and this
				// screen stays open.
				DataSet();
			}
			break;
		}
	}

	/**
	 * The tag a new line will take: the tag counter moved on by the points of the lines before
	 * it, wrapped into min..max as ResheetActivity numbers them on save.
	 */
	private long NextTagNo() {
		KankyoDao kankyodao = new KankyoDao(this);
		long min_tag_no = kankyodao.getMin_tag_no();
		long max_tag_no = kankyodao.getMax_tag_no();
		// A stored bound of 0 counts as unset, giving a default range of 1..9999.
		if (min_tag_no == 0) {
			min_tag_no = 1;
		}
		if (max_tag_no == 0) {
			max_tag_no = 9999;
		}
		// Example with range 1..9999, start 9998 and lines of 3 and 2 points: 9998+3=10001, which
		// is above 9999, so it wraps to 10001-9999=2; then 2+2=4 is returned.
		long tag_no = new NokanriDao(this).load("tag_no").getStart_no();
		for (AzuTemp azutemp : AzuTempList) {
			// A line with 0 points does not move the counter.
			if (azutemp.getTensu() != 0) {
				tag_no += azutemp.getTensu();
				if (tag_no > max_tag_no) {
					// The wrap subtracts one range size per line, so after each step the counter
					// comes back into min..max when one step passes max.
					tag_no -= (max_tag_no - min_tag_no + 1);
				}
			}
		}
		return tag_no;
	}

	private void DataSet() {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		IroDao irodao = new IroDao(this);
		GaraDao garadao = new GaraDao(this);
		long Tensu = 0;
		long Gokei = 0;

		// The list is re-read from the DAO each time, so changes made on child screens show up
		// here.
		AzuTempList = new AzuTempDao(this).list();
		arrayAdapter.clear();
		for (AzuTemp azutemp : AzuTempList) {
			String name = "";
			// A tag of 0 means the line has no tag yet, so no prefix is shown.
			if (azutemp.getTag_no() != 0) {
				// The tag is padded to five digits, the first digit is dropped and the rest is
				// split after the next one: 1234 gives "01234", which shows as "1-234 ".
				String tag_no = String.format("%05d", azutemp.getTag_no());
				name = tag_no.substring(1, 2) + "-" + tag_no.substring(2) + " ";
			}
			name = name + azutemp.getProduct_name();
			// For bunrui 1..3 the color and pattern names are appended, plus "×n" when the
			// quantity is not 1. For 81, 85 and 86 the gara_id is shown as a percent.
			if (azutemp.getBunrui_id() >= 1 && azutemp.getBunrui_id() <= 3) {
				name = (name + " " + irodao.load(azutemp.getIro_id()).getIro_name()
						+ " " + garadao.load(azutemp.getGara_id()).getGara_name()).trim();
				if (azutemp.getSuryo() != 1) {
					name = name + " ×" + azutemp.getSuryo();
				}
			} else if (azutemp.getBunrui_id() == 81 || azutemp.getBunrui_id() == 85
					|| azutemp.getBunrui_id() == 86) {
				name = name + " " + azutemp.getGara_id() + "%";
			}

			ItemBean2 item = new ItemBean2();
			item.setTextView01(name);
			// With tanka_kbn 5 the row shows "未定" in place of the amount, but its kingaku is still
			// added to the total below.
			if (azutemp.getTanka_kbn() == 5) {
				item.setTextView02("未定");
			} else {
				item.setTextView02(formatter.format(azutemp.getKingaku()) + "円");
			}
			arrayAdapter.add(item);

			Tensu += azutemp.getTensu();
			Gokei += azutemp.getKingaku();
		}
		totalView.setText("合計　" + Tensu + "点　" + formatter.format(Gokei) + "円");
	}
}
