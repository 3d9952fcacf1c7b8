/*
 * Keeps a list of product ids in tb_teiban and shows them as products. ListSet reads the ids,
 * loads each Product through ProductDao and replaces the adapter, and it runs after every insert
 * or delete so the screen follows the table. Adding goes through ProductSelectActivity and inserts
 * the returned product. A tap deletes that product after a confirm. Each database method opens its
 * own connection and closes it in finally.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * 定番登録画面のActivity
 * Lists the products kept in tb_teiban. 追加 picks one more with ProductSelectActivity; a tap on a
 * product removes it after a confirm.
 */
public class TeibanListActivity extends Activity {

	private TextView titleView = null;
	private ListView listView = null;
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;

	private CustomDialogFragment mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		// The layout is shared with WordListActivity, so the title and the label of the print
		// button are set here in code.
		titleView.setText("定番登録");

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds Product objects, so the item at the tapped position is that
				// Product; it is final so the dialog callback can still read it later.
				final Product product = (Product) parent.getItemAtPosition(position);
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
						getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							// The delete matches on product_id, so every row for that product is
							// removed at once.
							TeibanDelete(product.getProduct_id());
							Toast.makeText(TeibanListActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
							ListSet();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 追加ボタン
		ButtonAdd = (Button) findViewById(R.id.print);
		ButtonAdd.setText("追加");
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TeibanListActivity.this, ProductSelectActivity.class);
				intent.putExtra("mode", 1);
				// R.id.menu_new serves as the request code, and onActivityResult must test for the
				// same value.
				startActivityForResult(intent, R.id.menu_new);
			}
		});

		ListSet();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code is ignored, and data is read only on RESULT_OK.
		if (requestCode == R.id.menu_new && resultCode == RESULT_OK) {
			Product product = (Product) data.getSerializableExtra("tb_product");
			// Nothing here checks whether the product is already listed before inserting.
			TeibanInsert(product.getProduct_id());
			ListSet();
		}
	}

	/**
	 * Rows appear in product_id order, as TeibanList sorts them. ArrayAdapter shows each Product
	 * by its toString.
	 */
	private void ListSet() {
		List<Product> ProductList = new ArrayList<Product>();
		ProductDao dao = new ProductDao(this);
		for (Long product_id : TeibanList()) {
			ProductList.add(dao.load(product_id));
		}
		listView.setAdapter(new ArrayAdapter<Product>(this, android.R.layout.simple_list_item_1, ProductList));
	}

	private List<Long> TeibanList() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select product_id from tb_teiban order by product_id", null);
			List<Long> list = new ArrayList<Long>();
			// On an empty result the cursor is already after the last row, so the loop never runs
			// and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursor.getLong(0));
				cursor.moveToNext();
			}
			return list;
		} finally {
			// The list is built before the finally block closes the database, so the returned list
			// does not depend on the connection.
			db.close();
		}
	}

	private void TeibanInsert(Long product_id) {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// executeInsert returns the new rowid, which is not used here.
			SQLiteStatement stmt = db.compileStatement("insert into tb_teiban (product_id) values (?);");
			stmt.bindLong(1, product_id);
			stmt.executeInsert();
		} finally {
			db.close();
		}
	}

	private void TeibanDelete(Long product_id) {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			SQLiteStatement stmt = db.compileStatement("delete from tb_teiban where product_id = ?;");
			stmt.bindLong(1, product_id);
			stmt.execute();
		} finally {
			db.close();
		}
	}
}
