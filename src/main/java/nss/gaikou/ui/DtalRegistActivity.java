/*
 * Edits one receipt-slip detail line (tb_azudtal). The line comes from the intent extra
 * "tb_azudtal", or is built fresh from the den_no and tag_no counters when the extra is absent.
 * onCreate loads the line, its product and the client's contract price, then DataSet rebuilds the
 * list rows. Each row position maps to a handler in onItemClick and onItemLongClick. Editor
 * activities reply through onActivityResult, using the row position as the request code. Edits
 * change only the in-memory line and redraw it; Save writes through AzukariSave and Delete through
 * AzukariDelete, each inside one transaction.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyLib;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuTemp;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Gara;
import nss.gaikou.db.GaraDao;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.db.Tanka;
import nss.gaikou.db.TankaDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogCalculator;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class DtalRegistActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Product product = null;
	private AzuDtal azudtal = null;
	private Nokanri nokanri = null;
	private Iro iro = null;
	private Gara gara = null;
	private Tanka tanka = null;

	private ListView listView = null;
	private Button ButtonCancel = null;
	private Button ButtonDelete = null;
	private Button ButtonSave = null;

	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_msg = null;
	private SingleDialog2Fragment mDialog_sgl = null;

	private Long Last_tag_no = null;

	/**
	 * Set to 1 while the colour selector is open and to 2 while the pattern selector is open. Both
	 * selectors use request code 0, so onActivityResult reads this value to know whether to take
	 * "tb_iro" or "tb_gara".
	 */
	private int iro_gara = 0;
	/**
	 * When 1, a new line takes the configured input_date as its slip date instead of today's date.
	 */
	private int input_date_fg = 0;
	private String input_date = null;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	/**
	 * Row index equals the tanka_kbn value 0 to 5, and column 2 is the label shown in the
	 * price-kind dialog. The dialog's chosen index is written back as the same tanka_kbn.
	 */
	private String[][] tanka_kbn_datas = { 
		{ "tanka_kbn", "0", "標準単価" },
		{ "tanka_kbn", "1", "単価１" },
		{ "tanka_kbn", "2", "単価２" },
		{ "tanka_kbn", "3", "単価３" },
		{ "tanka_kbn", "4", "契約単価" },
		{ "tanka_kbn", "5", "単価未定" } };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tempregist);

		// リストのアダプター作成
		listView = (ListView) this.findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// ボタンの設定
		this.ButtonCancel = (Button) findViewById(R.id.ButtonCancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel also reports RESULT_OK, but writes nothing to the database.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		this.ButtonDelete = (Button) findViewById(R.id.ButtonDelete);
		ButtonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only the positive button deletes and closes the screen; any button
						// dismisses the dialog.
						if (v.getId() == R.id.positive_button) {
							AzukariDelete();
							Toast toast = Toast.makeText(DtalRegistActivity.this, R.string.deleted, Toast.LENGTH_SHORT);
							toast.show();
							setResult(Activity.RESULT_OK);
							finish();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});
		this.ButtonSave = (Button) findViewById(R.id.ButtonInput);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The line is written only on the positive button; the screen then closes
						// with RESULT_OK.
						if (v.getId() == R.id.positive_button) {
							AzukariSave();
							setResult(Activity.RESULT_OK);
							finish();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		// The configured date is read before the line is built because a new line may need it. A
		// missing or empty date falls back to today's date as yyyyMMdd.
		KankyoDao kankyodao = new KankyoDao(this);
		this.input_date_fg = kankyodao.getInput_date_fg();
		this.input_date = kankyodao.getInput_date();
		if (this.input_date == null || this.input_date.equals("")) {
			this.input_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		}

		// データの取得
		this.azudtal = (AzuDtal) getIntent().getSerializableExtra("tb_azudtal");
		// A new line takes the first numbers of the den_no and tag_no counters plus defaults:
		// quantity 1, all flags 0, empty schedule, not deleted. The nokanri field is still null at
		// this point, so the counter branch is entered every time.
		if (this.azudtal == null) {
			this.azudtal = new AzuDtal();
			if (this.nokanri == null) {
				
				NokanriDao nokanridao = new NokanriDao(this);

				this.nokanri = nokanridao.load("den_no");
				this.azudtal.setDen_no(this.nokanri.getStart_no());

				// nokanri is reused, so after this line it holds the tag_no counter, not the
				// den_no counter.
				this.nokanri = nokanridao.load("tag_no");
				this.Last_tag_no = this.nokanri.getStart_no();
				this.azudtal.setTag_no(Last_tag_no);
			}

			if (this.input_date_fg == 1) {
				this.azudtal.setDen_date(this.input_date);
			} else {
				this.azudtal.setDen_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			}
			this.azudtal.setDen_time(new SimpleDateFormat("HHmmss").format(new Date()));
			this.azudtal.setDenpyo_kbn(0);
			this.azudtal.setSuryo(1L);
			this.azudtal.setSikyu(0);
			this.azudtal.setKizu(0);
			this.azudtal.setSimi(0);
			this.azudtal.setBotan(0);
			this.azudtal.setYotei_date("");
			this.azudtal.setYotei_time("");
			this.azudtal.setDel_flg(0);
		}

		// product supplies the price choices 0 to 3 and the 再洗い reset price. tanka holds this
		// client's contract price for the product, which is offered as kind 4.
		if (this.product == null) {
			ProductDao productdao = new ProductDao(this);
			this.product = productdao.load(this.azudtal.getProduct_id());
		}
		// These are placeholders only; DataSet reloads both from the line's iro_id and gara_id
		// before any name is shown.
		if (this.iro == null) {
			this.iro = new Iro();
			this.iro.setIro_name("");
		}
		if (this.gara == null) {
			this.gara = new Gara();
			this.gara.setGara_name("");
		}
		if (this.tanka == null) {
			TankaDao tankadao = new TankaDao(this);
			this.tanka = tankadao.load(this.azudtal.getClient_id(),
					this.azudtal.getProduct_id());
		}

		DataSet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item1;
		Integer kubun = 0;
		// Positions follow DataSet's row order: 0 name, 1 点数, 2 数量, 3 単価, 4 金額, 5 to 9 flags. Rows
		// 5 to 9 exist only when bunrui_id is outside 81 to 86.
		switch (position) {
		case 0:
			// 色
			this.iro_gara = 1;
			Intent intent = new Intent(this, IroGaraSelectActivity.class);
			intent.putExtra("tb_iro", this.iro);
			intent.putExtra("iro_gara", this.iro_gara);
			// Request code 0 is shared with the pattern selector opened by a long press on the
			// same row.
			startActivityForResult(intent, position);
			break;
		case 1:
			// 点数
			break;
		case 2:
			// 数量
			Intent intent_suryo = new Intent(this, DialogCalculator.class);
			intent_suryo.putExtra("TITLE", "数量");
			intent_suryo.putExtra("VAL", this.azudtal.getSuryo());
			startActivityForResult(intent_suryo, position);
			break;
		case 3:
			// 単価
			switch (this.azudtal.getBunrui_id().intValue()) {
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
				break;
			default:
				DecimalFormat formatter = new DecimalFormat("#,##0");
				message_list.clear();
				// Each kind label is paired with its price, grouped with commas and left-padded to
				// 9 characters. Kind 5 (単価未定) shows no amount.
				for (int i = 0; i < this.tanka_kbn_datas.length; i++) {
					switch (i) {
					case 0:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", MyLib.lpad(formatter.format(product.getTanka()), 9, " "));
						message_list.add(item1);
						break;
					case 1:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", MyLib.lpad(formatter.format(product.getTanka1()), 9, " "));
						message_list.add(item1);
						break;
					case 2:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", MyLib.lpad(formatter.format(product.getTanka2()), 9, " "));
						message_list.add(item1);
						break;
					case 3:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", MyLib.lpad(formatter.format(product.getTanka3()), 9, " "));
						message_list.add(item1);
						break;
					case 4:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", MyLib.lpad(formatter.format(tanka.getTanka()), 9, " "));
						message_list.add(item1);
						break;
					case 5:
						item1 = new HashMap<String, String>();
						item1.put("name", this.tanka_kbn_datas[i][2]);
						item1.put("value", "");
						message_list.add(item1);
						break;
					}
				}
				// Preselects the line's current kind. A tanka_kbn outside 0 to 5, such as 6 for
				// 再洗い, leaves entry 0 preselected.
				for (int i = 0; i < this.tanka_kbn_datas.length; i++) {
					if (this.azudtal.getTanka_kbn().intValue() == i) {
						kubun = i;
						break;
					}
				}

				this.mDialog_sgl = SingleDialog2Fragment.newInstance("単価", message_list, kubun);
				mDialog_sgl.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							// The chosen row is read from the dialog class's static item field,
							// not from the view.
							int item = SingleDialog2Fragment.item;
							switch (item) {
							case 0:
								azudtal.setTanka_kbn(0);
								azudtal.setTanka(product.getTanka());
								break;
							case 1:
								azudtal.setTanka_kbn(1);
								azudtal.setTanka(product.getTanka1());
								break;
							case 2:
								azudtal.setTanka_kbn(2);
								azudtal.setTanka(product.getTanka2());
								break;
							case 3:
								azudtal.setTanka_kbn(3);
								azudtal.setTanka(product.getTanka3());
								break;
							case 4:
								azudtal.setTanka_kbn(4);
								azudtal.setTanka(tanka.getTanka());
								break;
							case 5:
								azudtal.setTanka_kbn(5);
								azudtal.setTanka(0L);
								break;
							}
							// The amount follows quantity times the chosen price. For example,
							// quantity 3 at a 単価１ of 400 gives 1200; kind 5 sets the price to 0,
							// so the amount becomes 0.
							azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
							DataSet();
						}
						mDialog_sgl.dismiss();
					}
				});
				mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
				break;
			}
			break;
		case 4:
			// 金額
			Intent intent_kingaku = new Intent(this, DialogCalculator.class);
			intent_kingaku.putExtra("TITLE", "金額");
			intent_kingaku.putExtra("VAL", this.azudtal.getKingaku());
			startActivityForResult(intent_kingaku, position);
			break;
		case 5:
			// 急ぎ
			this.azudtal.setSikyu(1 - this.azudtal.getSikyu());
			this.DataSet();
			break;
		case 6:
			// 再洗い
			if (this.azudtal.getTanka_kbn() != 6) {
				this.azudtal.setTanka_kbn(6);
				this.azudtal.setTanka(0L);
				this.azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
			} else {
				this.azudtal.setTanka_kbn(0);
				this.azudtal.setTanka(product.getTanka());
				this.azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
			}
			this.DataSet();
			break;
		case 7:
			// キズ
			this.azudtal.setKizu(1 - this.azudtal.getKizu());
			this.DataSet();
			break;
		case 8:
			// シミ
			this.azudtal.setSimi(1 - this.azudtal.getSimi());
			this.DataSet();
			break;
		case 9:
			// ボタン
			this.azudtal.setBotan(1 - this.azudtal.getBotan());
			this.DataSet();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Long val = 0L;
		Long waribiki = 0L;
		// Request codes are the row positions that launched the editor: 0 selector, 2 quantity, 3
		// price, 4 amount.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (this.iro_gara == 1) {
					this.iro = (Iro) data.getSerializableExtra("tb_iro");
					this.azudtal.setIro_id(this.iro.getIro_id());
				} else if (this.iro_gara == 2) {
					this.gara = (Gara) data.getSerializableExtra("tb_gara");
					this.azudtal.setGara_id(this.gara.getGara_id());
				}
				DataSet();
			}
			break;
		case 2:
			// 数量
			if (resultCode == Activity.RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				// A value outside ±99999 only shows a message; the line keeps its previous
				// quantity.
				if (val < -99999 || val > 99999) {
					this.mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
					this.mDialog_msg.setCallbackListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog_msg.dismiss();
						}
					});
					this.mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				} else {
					this.azudtal.setSuryo(val);
					// Points are quantity times tags per item; for example, quantity 2 with
					// tag_siyo 3 gives 6.
					this.azudtal.setTensu(this.azudtal.getSuryo() * this.azudtal.getTag_siyo());

					// 単価・金額の設定（区分によって変わる）
					switch (this.azudtal.getBunrui_id().intValue()) {
					case 81:
						// 割引
						waribiki = Waribiki_Keisan(this.azudtal.getGara_id()); // Gara_id:割引率
						// For example, quantity 2 with a per-unit discount of 108 gives kingaku
						// -216.
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki * -1);
						break;
					case 82:
					case 83:
						this.azudtal.setKingaku(this.azudtal.getSuryo() * this.azudtal.getTanka() * -1);
						break;
					case 84:
						this.azudtal.setKingaku(this.azudtal.getSuryo() * this.azudtal.getTanka());
						break;
					case 85:
						// 割引
						waribiki = Waribiki_Keisan(this.azudtal.getGara_id());// Gara_id:割引率
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki * -1);
						break;
					case 86:
						// 割り増し
						waribiki = Waribiki_Keisan(this.azudtal.getGara_id());// Gara_id:割増率
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki);
						break;
					default:
						this.azudtal.setKingaku(this.azudtal.getSuryo() * this.azudtal.getTanka());
						break;
					}
					this.DataSet();
				}
			}
			break;
		case 3:
			// 単価
			if (resultCode == Activity.RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				// The price allows a wider range than the quantity, ±999999.
				if (val < -999999 || val > 999999) {
					this.mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
					this.mDialog_msg.setCallbackListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog_msg.dismiss();
						}
					});
					this.mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				} else {
					switch (this.azudtal.getBunrui_id().intValue()) {
					// For rate kinds the entered value is a percent stored in gara_id rather than
					// in tanka, and the kind is reset to 0.
					case 81:
						// 割引
						waribiki = Waribiki_Keisan(val);// val:割引率
						this.azudtal.setGara_id(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki * -1);
						this.azudtal.setTanka_kbn(0);
						break;
					case 82:
					case 83:
						this.azudtal.setTanka(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo()
								* this.azudtal.getTanka() * -1);
						this.azudtal.setTanka_kbn(0);
						break;
					case 84:
						this.azudtal.setTanka(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo() * this.azudtal.getTanka());
						this.azudtal.setTanka_kbn(0);
						break;
					case 85:
						// 割引
						waribiki = Waribiki_Keisan(val);// val:割引率
						this.azudtal.setGara_id(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki * -1);
						this.azudtal.setTanka_kbn(0);
						break;
					case 86:
						// 割り増し
						waribiki = Waribiki_Keisan(val);// val:割増率
						this.azudtal.setGara_id(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo() * waribiki);
						this.azudtal.setTanka_kbn(0);
						break;
					default:
						// An ordinary line takes the value as its unit price; for example,
						// quantity 2 at 1500 gives an amount of 3000.
						this.azudtal.setTanka(val);
						this.azudtal.setKingaku(this.azudtal.getSuryo() * this.azudtal.getTanka());
						if (this.azudtal.getTanka() != this.product.getTanka()) {
							this.azudtal.setTanka_kbn(4);
						}
						break;
					}
					this.DataSet();
				}
			}
			break;
		case 4:
			// 金額
			if (resultCode == Activity.RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				if (val < -999999 || val > 999999) {
					this.mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
					this.mDialog_msg.setCallbackListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog_msg.dismiss();
						}
					});
					this.mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				} else {
					// The amount is overwritten directly while tanka and suryo stay unchanged. The
					// two can therefore disagree until a later quantity or price edit recomputes
					// the amount.
					this.azudtal.setKingaku(val);
					this.DataSet();
				}
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 opens the pattern selector and row 3 opens a price calculator; returning false for
		// other rows lets their tap handling proceed.
		switch (position) {
		case 0:
			// 柄
			this.iro_gara = 2;
			Intent intent = new Intent(this, IroGaraSelectActivity.class);
			intent.putExtra("tb_gara", this.gara);
			intent.putExtra("iro_gara", this.iro_gara);
			startActivityForResult(intent, position);
			// Consumed, so the row's click (the colour selector) does not follow.
			return true;
		case 3:
			// 単価
			Intent intent_suryo = new Intent(this, DialogCalculator.class);
			intent_suryo.putExtra("TITLE", "単価");
			intent_suryo.putExtra("VAL", this.azudtal.getTanka());
			startActivityForResult(intent_suryo, position);
			// This is the only way to enter a price or rate for bunrui_id 81 to 86. The result
			// arrives under request code 3, the same as a tapped price.
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	    DataLoadTask task = new DataLoadTask();
	    task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
		
	}

	/**
	 * Rebuilds every row from azudtal, so it runs after each edit. Row count and order must match
	 * the positions used in onItemClick, onItemLongClick and onActivityResult. That is why hidden
	 * fields still add blank rows at positions 1 and 3.
	 */
	private void DataSet() {
		ItemBean2 item = null;
		String tag_no;
		DecimalFormat formatter = new DecimalFormat("#,##0");

		this.arrayAdapter.clear();

		IroDao irodao = new IroDao(this);
		// Colour and pattern names are reloaded by id on each redraw, so a selection shows as soon
		// as its id is set on the line.
		this.iro = irodao.load(this.azudtal.getIro_id());
		GaraDao garadao = new GaraDao(this);
		this.gara = garadao.load(this.azudtal.getGara_id());
		item = new ItemBean2();
		if (this.azudtal.getTag_no() == 0) {
			item.setTextView01("");
		} else {
			// Shows digits 2 to 5 of the zero-padded number split after the second digit; for
			// example, 1234 becomes "01234" and is shown as "1-234".
			tag_no = String.format("%05d", this.azudtal.getTag_no());
			item.setTextView01(tag_no.substring(1, 2) + "-" + tag_no.substring(2));
		}
		item.setTextView02(this.azudtal.getProduct_name() + this.iro.getIro_name() + this.gara.getGara_name());
		arrayAdapter.add(item);

		item = new ItemBean2();
		// For bunrui_id 81 to 86 this row stays blank but is still added to keep row positions
		// fixed.
		switch (azudtal.getBunrui_id().intValue()) {
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
			item.setTextView01("");
			item.setTextView02("");
			break;
		default:
			item.setTextView01("点数");
			if (azudtal.getTensu() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02(azudtal.getTensu().toString() + "点");
			}
			break;
		}
		arrayAdapter.add(item);

		ItemBean2 item1 = new ItemBean2();
		item1.setTextView01("数量");
		item1.setTextView02(this.azudtal.getSuryo().toString());
		arrayAdapter.add(item1);

		item = new ItemBean2();
		switch (azudtal.getBunrui_id().intValue()) {
		// The rate is the percent held in gara_id; for example, gara_id 10 is shown as "10%".
		case 81:
			// 割引
			item.setTextView01("割引率");
			item.setTextView02(formatter.format(this.azudtal.getGara_id()) + "%");
			break;
		case 82:
		case 83:
		case 84:
			item.setTextView01("");
			item.setTextView02("");
			break;
		case 85:
		case 86:
			// 割引・割増
			if (this.azudtal.getBunrui_id() == 85) {
				item.setTextView01("割引率");
			} else {
				item.setTextView01("割増率");
			}
			item.setTextView02(formatter.format(this.azudtal.getGara_id()) + "%");
			break;
		default:
			item.setTextView01("単価");
			// Kind 5 shows 未定 regardless of price; a zero price on any other kind shows blank.
			if (this.azudtal.getTanka_kbn() == 5) {
				item.setTextView02("未定");
			} else if (this.azudtal.getTanka() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02(formatter.format(this.azudtal.getTanka()) + "円");
			}
			break;
		}
		arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("金額");
		if (this.azudtal.getKingaku() == 0) {
			item.setTextView02("");
		} else {
			item.setTextView02(formatter.format(this.azudtal.getKingaku()) + "円");
		}
		arrayAdapter.add(item);

		// The flag rows at positions 5 to 9 are added only for ordinary lines, which are the only
		// lines whose taps reach cases 5 to 9.
		switch (azudtal.getBunrui_id().intValue()) {
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
			break;
		default:
			item = new ItemBean2();
			item.setTextView01("急ぎ");
			if (this.azudtal.getSikyu() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02("★★");
			}
			arrayAdapter.add(item);

			item = new ItemBean2();
			item.setTextView01("再洗い");
			if (this.azudtal.getTanka_kbn() != 6) {
				item.setTextView02("");
			} else {
				item.setTextView02("★★");
			}
			arrayAdapter.add(item);

			item = new ItemBean2();
			item.setTextView01("キズ");
			if (this.azudtal.getKizu() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02("あり");
			}
			arrayAdapter.add(item);

			item = new ItemBean2();
			item.setTextView01("シミ");
			if (azudtal.getSimi() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02("あり");
			}
			arrayAdapter.add(item);

			item = new ItemBean2();
			item.setTextView01("ボタン");
			if (azudtal.getBotan() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02("なし");
			}
			arrayAdapter.add(item);
			break;
		}
	}

	
	
	/**
	 * Marks the whole slip deleted by setting del_flg to 1 on its head and on every detail line
	 * sharing den_no. No row is removed, and the two updates commit together or not at all.
	 */
	private void AzukariDelete() {
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();

		db.beginTransaction();
		try {
			// SQLiteStatement を使えば、バインド変数でできる
			SQLiteStatement stmt;

			stmt = db.compileStatement("update tb_azuhead set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azudtal.getDen_no());
			stmt.execute();

			stmt = db.compileStatement("update tb_azudtal set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azudtal.getDen_no());
			stmt.execute();

			db.setTransactionSuccessful();
		} finally {
			// トランザクション処理終了
			db.endTransaction();
		}
	}

	/**
	 * Writes the edited line back to its row of tb_azudtal. The slip's head and the client's sales
	 * take the line's change in the same transaction: on the slip's own 割引 (81) and 値引 (82)
	 * lines, which ResheetActivity writes with no product and a negated amount, that figure moves
	 * instead of 小計.
	 */
	private void AzukariSave() {
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getWritableDatabase();
		db.beginTransaction();
		try {
			// The stored values must be read before the update at the end, because the slip and
			// client totals move by the difference. Reading after the update would make every
			// difference 0.
			Cursor cursor = db.rawQuery("select suryo, tensu, kingaku from tb_azudtal where den_no = ? and den_gyo = ?;",
					new String[] { String.valueOf(azudtal.getDen_no()), String.valueOf(azudtal.getDen_gyo()) });
			cursor.moveToFirst();
			long suryo = azudtal.getSuryo() - cursor.getLong(0);
			long tensu = azudtal.getTensu() - cursor.getLong(1);
			// For example, stored quantity 1 and amount 1000 edited to quantity 2 and amount 2000
			// add 1 to the head's suryo and 1000 to syokei and gokei.
			long kingaku = azudtal.getKingaku() - cursor.getLong(2);
			cursor.close();
			// For example, a slip discount line edited from -100 to -150 gives kingaku -50. The
			// head's waribiki then grows by 50, syokei is unchanged and gokei falls by 50.
			long waribiki = azudtal.getProduct_id() == 0 && azudtal.getBunrui_id() == 81 ? kingaku : 0;
			long nebiki = azudtal.getProduct_id() == 0 && azudtal.getBunrui_id() == 82 ? kingaku : 0;
			db.execSQL("update tb_azuhead set suryo = suryo + ?, tensu = tensu + ?, syokei = syokei + ?,"
					+ " waribiki = waribiki - ?, nebiki = nebiki - ?, gokei = gokei + ? where den_no = ?;",
					new Object[] { suryo, tensu, kingaku - waribiki - nebiki, waribiki, nebiki, kingaku, azudtal.getDen_no() });
			// The client's s_uriage moves by the same amount difference as the slip's gokei.
			db.execSQL("update tb_client set s_uriage = s_uriage + ? where client_id = ?;",
					new Object[] { kingaku, azudtal.getClient_id() });
			db.execSQL("update tb_azudtal set iro_id = ?, gara_id = ?, tanka_kbn = ?, tanka = ?, suryo = ?, tensu = ?,"
					+ " kingaku = ?, sikyu = ?, kizu = ?, simi = ?, botan = ? where den_no = ? and den_gyo = ?;",
					new Object[] { azudtal.getIro_id(), azudtal.getGara_id(), azudtal.getTanka_kbn(), azudtal.getTanka(),
							azudtal.getSuryo(), azudtal.getTensu(), azudtal.getKingaku(), azudtal.getSikyu(), azudtal.getKizu(),
							azudtal.getSimi(), azudtal.getBotan(), azudtal.getDen_no(), azudtal.getDen_gyo() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns the per-unit discount for a percent rate, based on the price of the nearest earlier
	 * live line of this slip with bunrui_id up to 3. That base counts only when the line's product
	 * has waribiki_kbn 1. Otherwise the base is 0 and the result is 0.
	 */
	public Long Waribiki_Keisan(Long waribiki_ritu) {
		// Only live lines of bunrui_id 3 or lower on the same slip are considered as the discount
		// base.
		String sql = "select * from tb_azudtal";
		sql += " where bunrui_id <= 3";
		sql += "   and den_no = ? and del_flg = 0";
		// With no den_gyo yet, every qualifying line of the slip is a candidate. The descending
		// order puts the latest one first.
		if (azudtal.getDen_gyo() != null) {
			sql += "   and den_gyo < " + azudtal.getDen_gyo();
		}
		sql += " order by den_gyo desc";

		// 最後の値段の取得
		long Taisyo = 0; // 対象
		long Waribiki;

		AzuTempDao dao = new AzuTempDao(this);
		// The first row of the descending query is taken, which is the qualifying line with the
		// highest den_gyo.
		AzuTemp wk_azutemp = dao.load(sql, String.valueOf(azudtal.getDen_no()));
		if (wk_azutemp != null) {
			ProductDao productdao = new ProductDao(this);
			Product wk_product = productdao.load(wk_azutemp.getProduct_id());
			if (wk_product.getWaribiki_kbn() == 1) {
				Taisyo = wk_azutemp.getTanka();
			}

		}

		KankyoDao kankyodao = new KankyoDao(this);
		// Java integer division truncates toward zero, so the offset takes the sign of Taisyo;
		// negative bases then round away from zero the same way positive ones do.
		switch (kankyodao.getWaribiki_hasuu()) {
		case 1: // 四捨五入
			if (Taisyo < 0) {
				// For example, a base of 1234 at 10 percent gives (12340 + 50) / 100 = 123; a base
				// of 1235 gives 124.
				Waribiki = (Taisyo * waribiki_ritu - 50) / 100;
			} else {
				Waribiki = (Taisyo * waribiki_ritu + 50) / 100;
			}
			break;
		case 2:
			if (Taisyo < 0) {
				// Adding 90 before dividing by 100 rounds away from zero any remainder of 10 or
				// more. For example, 12340 + 90 = 12430 gives 124, where mode 1 gives 123.
				Waribiki = (Taisyo * waribiki_ritu - 90) / 100;
			} else {
				Waribiki = (Taisyo * waribiki_ritu + 90) / 100;
			}
			break;
		default: // 端数処理無し
			// The fraction is dropped; for example, 12390 / 100 gives 123.
			Waribiki = (Taisyo * waribiki_ritu + 0) / 100;
			break;
		}

		return Waribiki;
	}
}
