/*
 * Reads the current route id from tb_nokanri, shows the route name as the title, and lists that
 * route's clients through RouteDao. The list is fetched in one of three ways, chosen by
 * search_kbn: all clients, by keyword, or by kana. A tap returns the chosen Client to the caller
 * with RESULT_OK.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.JstrmLib;
import nss.gaikou.db.Client;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.RouteDao;
import nss.gaikou.db.RoutemeiDao;

/**
 * ルート内の顧客選択画面のActivity
 * Lists the clients of the current route (tb_nokanri "route_id") in route order; the picked client
 * goes back to the caller as "tb_client".
 */
public class RouteSelectActivity extends Activity {

	private Long route_id = 0L;
	/** 0: all clients of the route, 1: keyword (RouteDao.list1), 2: kana (RouteDao.list2) */
	private int search_kbn = 0;
	private String keyword = null;

	private TextView titleView = null;
	private EditText keywordText = null;
	private Button ButtonSearch = null;
	private Button ButtonKana = null;
	private ListView listView = null;
	private Button ButtonRevert = null;
	private Button ButtonNew = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientselect);

		// The route id is kept in the start_no of the tb_nokanri row keyed "route_id".
		route_id = new NokanriDao(this).load("route_id").getStart_no();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(new RoutemeiDao(this).load(route_id).getRoute_name());

		keywordText = (EditText) findViewById(R.id.keywordText);

		ButtonSearch = (Button) findViewById(R.id.ButtonSearch);
		ButtonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// search_kbn and keyword persist, so any later ListSet call reruns the same
				// search.
				search_kbn = 1;
				keyword = keywordText.getText().toString();
				ListSet();
			}
		});

		ButtonKana = (Button) findViewById(R.id.ButtonKana);
		ButtonKana.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_kbn = 2;
				// カナは半角で登録されている（顧客登録のZenToHan）
				keyword = JstrmLib.ZenToHan(keywordText.getText().toString());
				ListSet();
			}
		});

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The selected Client goes back under "tb_client"; the caller reads it in its
				// result handler.
				intent.putExtra("tb_client", (Client) parent.getItemAtPosition(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonNew = (Button) findViewById(R.id.add);
		// GONE removes the add button from the layout, because this picker only selects existing
		// clients.
		ButtonNew.setVisibility(View.GONE);

		ListSet();
	}

	/**
	 * A new adapter is built each time from the current search_kbn and keyword; any value other
	 * than 1 or 2 lists the whole route.
	 */
	private void ListSet() {
		RouteDao dao = new RouteDao(this);
		List<Client> ClientList;
		if (search_kbn == 1) {
			ClientList = dao.list1(route_id, keyword);
		} else if (search_kbn == 2) {
			ClientList = dao.list2(route_id, keyword);
		} else {
			ClientList = dao.list(route_id);
		}
		listView.setAdapter(new ArrayAdapter<Client>(this, android.R.layout.simple_list_item_1, ClientList));
	}
}
