/*
 * Lists the lines of one deposit slip and rebuilds the list on every resume. DataSet reads the
 * slip's lines through AzuDtalDao and skips deleted ones. It fills two lists kept in step:
 * AzuDtalList holds the beans and the adapter holds their display rows. Because of that, a tapped
 * position indexes straight into AzuDtalList to find the line to open.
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
import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.AzuHead;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;

/**
 * 預り明細: the lines of one deposit slip ("tb_azuhead"). A tap opens the line in
 * DtalRegistActivity.
 */
public class AzukariDtalActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	private AzuHead azuhead = null;
	/**
	 * Holds exactly the lines that are shown, in the same order as the adapter rows. Both lists
	 * are cleared together before each reload.
	 */
	private List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();

	private ListView listView = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// The starting Intent must carry an AzuHead under "tb_azuhead"; DataSet uses its den_no to
		// select the lines.
		azuhead = (AzuHead) getIntent().getSerializableExtra("tb_azuhead");

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("預り明細");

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
		ButtonPrint = (Button) findViewById(R.id.print);
		// The shared layout includes a print button, which this screen hides.
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 明細画面から戻った時も読み直す
		DataSet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DtalRegistActivity.class);
		// The position is valid for AzuDtalList only because DataSet adds to it and to the adapter
		// in the same loop.
		intent.putExtra("tb_azudtal", AzuDtalList.get(position));
		startActivity(intent);
	}

	/**
	 * One row per live line: tag and product on the left, the amount on the right.
	 */
	private void DataSet() {
		DecimalFormat formatter = new DecimalFormat("#,##0");

		AzuDtalList.clear();
		arrayAdapter.clear();

		AzuDtalDao dao = new AzuDtalDao(this);
		for (AzuDtal azudtal : dao.list(azuhead.getDen_no())) {
			// Lines with a non-zero del_flg are left out of both lists, which keeps the two sets
			// of positions aligned.
			if (azudtal.getDel_flg() != 0) {
				continue;
			}
			AzuDtalList.add(azudtal);

			String name = azudtal.getProduct_name() == null ? "" : azudtal.getProduct_name();
			if (azudtal.getTag_no() != 0) {
				// The tag is zero-padded to five digits and its first digit dropped. For example,
				// 1234 becomes "01234" and shows as "1-234", and 12345 shows as "2-345". A tag_no
				// of 0 shows only the product name.
				String tag_no = String.format("%05d", azudtal.getTag_no());
				name = tag_no.substring(1, 2) + "-" + tag_no.substring(2) + " " + name;
			}

			ItemBean2 item = new ItemBean2();
			item.setTextView01(name);
			// A tanka_kbn of 5 shows 未定 in place of an amount. Other lines show kingaku with
			// thousands separators, such as "1,500円".
			if (azudtal.getTanka_kbn() == 5) {
				item.setTextView02("未定");
			} else {
				item.setTextView02(formatter.format(azudtal.getKingaku()) + "円");
			}
			arrayAdapter.add(item);
		}
	}
}
