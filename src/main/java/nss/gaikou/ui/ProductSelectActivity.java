/*
 * Category and product picker on one ListView. The cate field decides which list is shown and how
 * a tap is handled: while it is null, a tap picks a category and ListSet swaps in that category's
 * products. The back button clears cate to return to the categories, and finishes only from the
 * category list. A product tap either returns the product to the caller or opens the product
 * register screen, depending on the "mode" extra.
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

import nss.gaikou.R;
import nss.gaikou.db.Cate;
import nss.gaikou.db.CateDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;

/**
 * 商品選択画面のActivity
 * First the categories, then the products of the tapped category.
 * mode 1 (or none): the picked product goes back to the caller as "tb_product".
 * mode 2 (商品登録): the picked product opens ProductRegistActivity with "tb_product" and "tb_cate".
 */
public class ProductSelectActivity extends Activity {

	/**
	 * Read from the "mode" extra, default 1; only the value 2 opens the register screen, and every
	 * other value returns the product.
	 */
	private int mode = 1;
	/** The category whose products are listed; null while the categories are listed. */
	private Cate cate = null;

	private TextView titleView = null;
	private ListView listView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		mode = getIntent().getIntExtra("mode", 1);

		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same listener serves both lists; the item cast is valid only because ListSet
				// sets the Cate or Product adapter to match cate.
				if (cate == null) {
					// 分類を選んだら商品一覧へ
					cate = (Cate) parent.getItemAtPosition(position);
					ListSet();
				} else {
					Product product = (Product) parent.getItemAtPosition(position);
					if (mode == 2) {
						Intent intent = new Intent(ProductSelectActivity.this, ProductRegistActivity.class);
						intent.putExtra("tb_product", product);
						intent.putExtra("tb_cate", cate);
						// This screen stays open on the product list, so after registering the
						// user comes back here and can pick another product.
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("tb_product", product);
						// The caller gets the chosen Product under "tb_product" together with
						// RESULT_OK.
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

		// 戻る: 商品一覧からは分類一覧へ、分類一覧からは終了
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From the product list, back returns to the categories instead of closing the
				// screen.
				if (cate != null) {
					cate = null;
					ListSet();
				} else {
					finish();
				}
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		ListSet();
	}

	/**
	 * Builds a new adapter from the DAO on each call, so the list always reflects the current
	 * table; simple_list_item_1 shows each item's toString().
	 */
	private void ListSet() {
		if (cate == null) {
			titleView.setText("分類選択");
			listView.setAdapter(new ArrayAdapter<Cate>(this, android.R.layout.simple_list_item_1,
					new CateDao(this).list()));
		} else {
			titleView.setText(cate.getCate_name());
			listView.setAdapter(new ArrayAdapter<Product>(this, android.R.layout.simple_list_item_1,
					new ProductDao(this).list(cate.getCate_id())));
		}
	}
}
