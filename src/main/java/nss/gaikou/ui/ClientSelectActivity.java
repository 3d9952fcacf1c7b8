/*
 * Lists clients so that one can be picked. Depending on the "mode" extra, the chosen client is
 * either returned to the caller or opened in the registration screen. Both search buttons store a
 * search kind and a keyword in fields and then call ListSet, which queries ClientDao and replaces
 * the list adapter. onResume also calls ListSet, so the list shows every client when the screen
 * first appears. It is rebuilt with the last search whenever the screen comes back from another
 * one.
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
import nss.gaikou.db.ClientDao;

/**
 * 顧客選択画面のActivity
 * mode 1 (or none): the picked client goes back to the caller as "tb_client".
 * mode 2 (顧客登録): a picked client, or 新規, opens ClientRegistActivity.
 */
public class ClientSelectActivity extends Activity {

	/**
	 * Read once from the intent in onCreate; any value other than 2 behaves as 1.
	 */
	private int mode = 1;
	/** 0: all clients, 1: keyword (ClientDao.list1), 2: kana (ClientDao.list2) */
	private int search_kbn = 0;
	/**
	 * Kept between searches so that onResume can repeat the last query unchanged.
	 */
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

		mode = getIntent().getIntExtra("mode", 1);

		titleView = (TextView) findViewById(R.id.title);
		if (mode == 2) {
			titleView.setText("顧客登録");
		} else {
			titleView.setText("顧客選択");
		}

		keywordText = (EditText) findViewById(R.id.keywordText);

		// キーワード検索（氏名・カナ・電話番号）
		ButtonSearch = (Button) findViewById(R.id.ButtonSearch);
		ButtonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_kbn = 1;
				keyword = keywordText.getText().toString();
				ListSet();
			}
		});

		// カナ検索（前方一致）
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
				// ArrayAdapter draws each row from the Client's toString, and the clicked item is
				// the Client object itself.
				Client client = (Client) parent.getItemAtPosition(position);
				if (mode == 2) {
					// In mode 2 this screen stays open, so coming back runs onResume and the
					// edited client appears in the refreshed list.
					Intent intent = new Intent(ClientSelectActivity.this, ClientRegistActivity.class);
					intent.putExtra("tb_client", client);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("tb_client", client);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 新規登録（mode 2のみ）
		ButtonNew = (Button) findViewById(R.id.add);
		// The click listener below is still attached, but a GONE button cannot be tapped.
		if (mode != 2) {
			ButtonNew.setVisibility(View.GONE);
		}
		ButtonNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ClientSelectActivity.this, ClientRegistActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登録画面から戻った時も最新の内容で表示する
		ListSet();
	}

	private void ListSet() {
		ClientDao dao = new ClientDao(this);
		List<Client> ClientList;
		// search_kbn is 0 until a search button is pressed, so the first display passes null to
		// list2 to get every client.
		if (search_kbn == 1) {
			ClientList = dao.list1(keyword);
		} else if (search_kbn == 2) {
			ClientList = dao.list2(keyword);
		} else {
			// カナ指定なしは全件
			ClientList = dao.list2(null);
		}
		listView.setAdapter(new ArrayAdapter<Client>(this, android.R.layout.simple_list_item_1, ClientList));
	}
}
