/*
 * Shows print settings as a seven-row list and saves each change through KankyoDao as soon as a
 * dialog is confirmed. Long-pressing rows 0 to 4 opens a checkbox dialog; its states are first
 * loaded from the DAO, then saved as item values 1 or 0 under fixed ids. Long-pressing rows 5 and
 * 6 opens a single-choice dialog; the chosen record is stored, put back into KankyoList and
 * redrawn, so its label appears on the row. ItemList and KankyoList are parallel lists indexed by
 * row position, and ListViewSet turns them into adapter rows. onCreate also makes sure a CleanData
 * directory exists on external storage, and onResume starts DataLoadTask.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.MulipleDialog2Fragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

// 印刷設定タブ画面

public class SetTab3Activity extends Activity implements OnItemClickListener, OnItemLongClickListener {

	private ListView				listView			= null;						// 一覧
	private TextView				titleView			= null;						// タイトル
	private Button					ButtonRevert		= null;						// 戻るボタン
	private Button					ButtonPrint			= null;						// 開始ボタン

	private SingleDialog2Fragment	mDialog_sgl			= null;						// 単一選択ダイアログ
	private MulipleDialog2Fragment	mDialog_mlp			= null;						// 複数選択ダイアログ

	/**
	 * Row labels. Index i here pairs with index i in KankyoList and with the position passed to
	 * onItemLongClick, so both lists must be appended in the same order.
	 */
	private List<String>			ItemList			= null;						// アイテムリスト
	/**
	 * One Kankyo per row. Each record's getNaiyo1 text becomes the row's second text; for rows 5
	 * and 6 its getItem_val also picks the preselected dialog choice.
	 */
	private List<Kankyo>			KankyoList			= null;						// 環境リスト
	/**
	 * Scratch record shared by onCreate and the dialog callbacks; most callbacks replace it with a
	 * new Kankyo and set it back to null after saving.
	 */
	private Kankyo					kankyo				= null;						// 環境マスター

	private ArrayAdapter<ItemBean2>	arrayAdapter		= null;

	/**
	 * Entry i is saved under the id "denpyo" + (i+1), so the three entries map to denpyo1, denpyo2
	 * and denpyo3.
	 */
	private final String[]		denpyo_items		= { "お預り証", "（控え）", "納品伝票" };	// 預り証
	/**
	 * Starts all false by Java default and is refreshed from stored values each time row 0 is
	 * long-pressed.
	 */
	private boolean[]			denpyo_checked		= new boolean[3];			// 預り証

	private final String[]		out_items			= { "単価", "内税", "残高", "タグを個々に", "顧客名を大きく", "金額を＊印" };	// 預り証内容
	/**
	 * Defaults used before the first load; every entry is overwritten from the DAO getters when
	 * row 1 is long-pressed.
	 */
	private boolean[]			out_checked			= { true, true, false, false, false, false };			// 預り証内容

	private final String[]		nouhin_items		= { "納品書", "（控え）" };	// 納品書

	/**
	 * Entry 0 is saved as nouhin1 and entry 1 as nouhin2.
	 */
	private boolean[]			nouhin_checked		= new boolean[2];			// 納品書

	private final String[]		nyukin_out_items			= { "内訳" };	// 領収書内容
	private boolean[]			nyukin_out_checked			= new boolean[1];			// 領収書内容

	private final String[]		azukari_out_items			= { "時間" };	// 預り明細内容
	private boolean[]			azukari_out_checked			= { true };			// 預り明細内容

	/**
	 * Each row is {item id, stored value, label}. The row index equals the stored value, so
	 * choosing "あり" at index 1 saves item_val 1 with naiyo1 "あり".
	 */
	private final String[][]	tagprinter_umu_datas = {
		{"tagprinter_umu", "0", "なし" },
		{"tagprinter_umu", "1", "あり" },
	};

	/**
	 * Same layout as tagprinter_umu_datas: choosing "80mm" at index 1 saves item_val 1 with naiyo1
	 * "80mm" under the id "paper_size".
	 */
	private final String[][]	paper_size = {
		{"paper_size", "0", "58mm" },
		{"paper_size", "1", "80mm" },
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//画面を表示
        setContentView(R.layout.activity_listprint);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("印刷設定");

        // リストビュー
        listView = (ListView)this.findViewById(R.id.list);
        // The adapter stays empty until ListViewSet fills it at the end of onCreate.
        arrayAdapter = new ArrayAdapterItemBean2(SetTab3Activity.this);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
        // Short taps reach onItemClick, which has no body, so settings are edited only by
        // long-press.
        listView.setOnItemLongClickListener(this);

        // もどる
        ButtonRevert = (Button)findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	finish();
            }
        });

        // 開始
        ButtonPrint = (Button)findViewById(R.id.print);
        // 開始ボタンは非表示
        ButtonPrint.setVisibility(View.INVISIBLE);

        // 預り証
        ItemList = new ArrayList<String>();
        KankyoList = new ArrayList<Kankyo>();
        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
        // 預り証
        ItemList.add("預り証印字");
        // Rows 0 to 4 show their values only inside a dialog, so each gets a cleared record
        // instead of one loaded by id.
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);
        // 預り証内容
        ItemList.add("預り証内容");
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);
        // 納品
        ItemList.add("納品書印字");
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);
        // 領収書
        ItemList.add("領収書内容");
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);
        // 預り明細
        ItemList.add("預り明細内容");
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);
        // タグプリンタ
        ItemList.add("タグプリンタ");
        // Loads the record for column 0 of the first row, "tagprinter_umu"; its value later
        // preselects the radio choice.
        kankyo = kankyodao.load(tagprinter_umu_datas[0][0]);
    	KankyoList.add(kankyo);
    	// 用紙サイズ
        ItemList.add("用紙サイズ");
        kankyo = kankyodao.load(paper_size[0][0]);
    	KankyoList.add(kankyo);

    	// Builds the seven visible rows from the two parallel lists filled above.
    	ListViewSet(ItemList, KankyoList);
    	kankyo = null;


        // 作成ディレクトリ設定
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData" + "/";
		File file = new File(Path);
		if(file.exists() == false){
			file.mkdirs();
		}


	}


	// リストボタンタッチ
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	// リスト長押し
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Rebuilt on every long-press; each entry holds the label under "name" and an empty
		// "value".
		ArrayList<HashMap<String, String>> message_list  = new ArrayList<HashMap<String, String>>();
		// Copied into a final local so the anonymous callbacks can index KankyoList with it.
		final int pos = position;
		// Receives each DAO getter result; only a value of exactly 1 turns a checkbox on.
		int flg = 0;
	    HashMap<String, String> item1;
		switch(position) {
		case 0:
			// 預り証

			message_list.clear();
			for (int i = 0; i < denpyo_items.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", denpyo_items[i]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 読み込み
			KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
			// A state is overwritten only when the stored value is non-null, so a missing setting
			// keeps the current in-memory state.
			for (int i = 0; i < denpyo_items.length; i++) {
				kankyo = kankyodao.load("denpyo" + String.valueOf(i+1));
				if (kankyo.getItem_val() != null) {
					denpyo_checked[i] = kankyo.getItem_val() == 1;
				}
			}

			mDialog_mlp =  MulipleDialog2Fragment.newInstance("預り証印字", message_list, denpyo_checked);
			mDialog_mlp.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// Takes the dialog's items array as the new checkbox states before
							// writing them.
							denpyo_checked = mDialog_mlp.items;
							for (int i = 0; i < denpyo_items.length; i++) {
								// Each pass gives the same kankyo object a new id and value. With
								// all three boxes checked, denpyo1 to denpyo3 are each saved with
								// value 1.
								kankyo.setItem_id("denpyo" + String.valueOf(i+1));
								if (denpyo_checked[i] == true) {
									kankyo.setItem_val(1L);
								}
								else {
									kankyo.setItem_val(0L);
								}
								kankyo.setNaiyo1("");
								kankyo.setNaiyo2("");

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
							}
	                        break;
					}
					 // Runs for any button id, so pressing anything other than positive closes the
					 // dialog without saving.
					 mDialog_mlp.dismiss();
				}
			});
			mDialog_mlp.show(getFragmentManager(), "dialog_fragment");

			break;
		case 1:
			// 預り証内容

			message_list.clear();
			for (int i = 0; i < out_items.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", out_items[i]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 読み込み
			kankyodao = new KankyoDao(SetTab3Activity.this);
			// The getter order must match out_items, and the ids written by the save handler below must
			// use the same order, or a checkbox is saved under another setting.
			for (int i = 0; i < out_items.length; i++) {
				switch (i) {
					case 0:
						flg = kankyodao.getTanka_disp();
						break;
					case 1:
						flg = kankyodao.getUtizei_disp();
						break;
					case 2:
						flg = kankyodao.getZan_disp();
						break;
					case 3:
						flg = kankyodao.getTag_print();
						break;
					case 4:
						flg = kankyodao.getClient_name_size();
						break;
					case 5:
						flg = kankyodao.getKingaku_mark();
						break;
				}
				out_checked[i] = flg == 1;
			}

			mDialog_mlp =  MulipleDialog2Fragment.newInstance("預り証内容", message_list, out_checked);
			mDialog_mlp.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// Reads out_checked directly, whereas row 0 first takes
							// mDialog_mlp.items.
							for (int i = 0; i < out_items.length; i++) {
								// A fresh Kankyo for each setting, so no id or value carries over
								// from the previous record.
								kankyo = new Kankyo();
								switch (i) {
									case 0:
										kankyo.setItem_id("tanka_disp");
										break;
									case 1:
										kankyo.setItem_id("utizei_disp");
										break;
									case 2:
										kankyo.setItem_id("zan_disp");
										break;
									case 3:
										kankyo.setItem_id("tag_print");
										break;
									case 4:
										kankyo.setItem_id("client_name_size");
										break;
									case 5:
										kankyo.setItem_id("kingaku_mark");
										break;
								}

								if (out_checked[i] == true) {
									kankyo.setItem_val(1L);
								}
								else {
									kankyo.setItem_val(0L);
								}
								kankyo.setNaiyo1("");
								kankyo.setNaiyo2("");

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        kankyo = null;
							}
	                        break;
					}
					 mDialog_mlp.dismiss();
				}
			});
			mDialog_mlp.show(getFragmentManager(), "dialog_fragment");

			break;
		case 2:
			// 納品

			message_list.clear();
			for (int i = 0; i < nouhin_items.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", nouhin_items[i]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 読み込み
			kankyodao = new KankyoDao(SetTab3Activity.this);
			// Getter order matches nouhin_items: entry 0 reads getNouhin1 and entry 1 reads
			// getNouhin2, in the same order as the ids saved below.
			for (int i = 0; i < nouhin_items.length; i++) {
				switch (i) {
					case 0:
						flg = kankyodao.getNouhin1();
						break;
					case 1:
						flg = kankyodao.getNouhin2();
						break;
				}
				nouhin_checked[i] = flg == 1;
			}

			mDialog_mlp =  MulipleDialog2Fragment.newInstance("納品書印字", message_list, nouhin_checked);
			mDialog_mlp.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// Writes nouhin1 and nouhin2 in turn, each with value 1 if its box is
							// checked and 0 otherwise.
							for (int i = 0; i < nouhin_items.length; i++) {

								kankyo = new Kankyo();
								switch (i) {
									case 0:
										kankyo.setItem_id("nouhin1");
										break;
									case 1:
										kankyo.setItem_id("nouhin2");
										break;
								}

								if (nouhin_checked[i] == true) {
									kankyo.setItem_val(1L);
								}
								else {
									kankyo.setItem_val(0L);
								}
								kankyo.setNaiyo1("");
								kankyo.setNaiyo2("");

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        kankyo = null;
							}
	                        break;
					}
					 mDialog_mlp.dismiss();
				}
			});
			mDialog_mlp.show(getFragmentManager(), "dialog_fragment");


			break;
		case 3:
			// 領収書

			message_list.clear();
			for (int i = 0; i < nyukin_out_items.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", nyukin_out_items[i]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 読み込み
			kankyodao = new KankyoDao(SetTab3Activity.this);
			// There is a single checkbox, so the loop runs once and reads getNyukin_utiwake_print.
			for (int i = 0; i < nyukin_out_items.length; i++) {
				switch (i) {
					case 0:
						flg = kankyodao.getNyukin_utiwake_print();
						break;
				}
				nyukin_out_checked[i] = flg == 1;
			}

			mDialog_mlp =  MulipleDialog2Fragment.newInstance("領収書内容", message_list, nyukin_out_checked);
			mDialog_mlp.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// Saves the one checkbox under "nyukin_utiwake_print" with the same
							// 1/0 rule as the other rows.
							for (int i = 0; i < nyukin_out_items.length; i++) {

								kankyo = new Kankyo();
								switch (i) {
									case 0:
										kankyo.setItem_id("nyukin_utiwake_print");
										break;
								}

								if (nyukin_out_checked[i] == true) {
									kankyo.setItem_val(1L);
								}
								else {
									kankyo.setItem_val(0L);
								}
								kankyo.setNaiyo1("");
								kankyo.setNaiyo2("");

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        kankyo = null;
							}
	                        break;
					}
					 mDialog_mlp.dismiss();
				}
			});
			mDialog_mlp.show(getFragmentManager(), "dialog_fragment");
			break;
		case 4:
			// 預り明細を印刷する

			message_list.clear();
			for (int i = 0; i < azukari_out_items.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", azukari_out_items[i]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 読み込み
			kankyodao = new KankyoDao(SetTab3Activity.this);
			// A single checkbox read from getTime_print; a stored 1 shows it checked.
			for (int i = 0; i < azukari_out_items.length; i++) {
				switch (i) {
					case 0:
						flg = kankyodao.getTime_print();
						break;
				}
				azukari_out_checked[i] = flg == 1;
			}

			mDialog_mlp =  MulipleDialog2Fragment.newInstance("預り明細内容", message_list, azukari_out_checked);
			mDialog_mlp.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// Saves the state under "time_print"; the default true in
							// azukari_out_checked is replaced by the loaded value before the
							// dialog opens.
							for (int i = 0; i < azukari_out_items.length; i++) {

								kankyo = new Kankyo();
								switch (i) {
									case 0:
										kankyo.setItem_id("time_print");
										break;
								}

								if (azukari_out_checked[i] == true) {
									kankyo.setItem_val(1L);
								}
								else {
									kankyo.setItem_val(0L);
								}
								kankyo.setNaiyo1("");
								kankyo.setNaiyo2("");

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        kankyo = null;
							}
	                        break;
					}
					 mDialog_mlp.dismiss();
				}
			});
			mDialog_mlp.show(getFragmentManager(), "dialog_fragment");
			break;

		case 5:
			// タグプリンタ

			message_list.clear();
			for (int i = 0; i < tagprinter_umu_datas.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", tagprinter_umu_datas[i][2]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 初期
			mDialog_sgl =  SingleDialog2Fragment.newInstance("タグプリンタ", message_list, KankyoList.get(pos).getItem_val().intValue());
			mDialog_sgl.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							// The selection is read from a static field of SingleDialog2Fragment
							// rather than from this dialog instance.
							int item = SingleDialog2Fragment.item;
							// An index outside the table, such as -1, skips saving but still falls
							// through to dismiss.
							if (item < 0 || item >= tagprinter_umu_datas.length) {
								break;
							}
							else {

								kankyo = new Kankyo();
								kankyo.setItem_id(tagprinter_umu_datas[item][0]);
								kankyo.setItem_val(Long.parseLong(tagprinter_umu_datas[item][1]));
								kankyo.setNaiyo1(tagprinter_umu_datas[item][2]);
								kankyo.setNaiyo2("");
								// Replaces the in-memory row before redrawing, so the list shows
								// the new label without reloading from the database.
								KankyoList.set(pos, kankyo);

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        ListViewSet(ItemList, KankyoList);
		                        kankyo = null;


							}
	                        break;
					}
					 mDialog_sgl.dismiss();
				}
			});
			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
			break;

		case 6:
			// 用紙サイズ

			message_list.clear();
			for (int i = 0; i < paper_size.length; i++) {
				item1 = new HashMap<String, String>();
				item1.put("name", paper_size[i][2]);
				item1.put("value", "");
				message_list.add(item1);
			}

			// 初期
			mDialog_sgl =  SingleDialog2Fragment.newInstance("用紙サイズ", message_list, KankyoList.get(pos).getItem_val().intValue());
			mDialog_sgl.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()) {
						case R.id.positive_button:
							int item = SingleDialog2Fragment.item;
							// Out-of-range selections leave the stored paper size unchanged.
							if (item < 0 || item >= paper_size.length) {
								break;
							}
							else {

								kankyo = new Kankyo();
								kankyo.setItem_id(paper_size[item][0]);
								kankyo.setItem_val(Long.parseLong(paper_size[item][1]));
								kankyo.setNaiyo1(paper_size[item][2]);
								kankyo.setNaiyo2("");
								// After this and the save, ListViewSet redraws so the row shows
								// "58mm" or "80mm".
								KankyoList.set(pos, kankyo);

								// 終了処理->保存
		                        KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
		                        kankyodao.Save(kankyo);
		                        ListViewSet(ItemList, KankyoList);
		                        kankyo = null;


							}
	                        break;
					}
					 mDialog_sgl.dismiss();
				}
			});
			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
			break;

		}

		// Returns false, so the long-press is not reported as handled.
		return false;
	}


	// 再表示時
	@Override
	protected void onResume() {
		super.onResume();

		// A new task is made on each resume, because an AsyncTask instance can be executed only
		// once.
		DataLoadTask task = new DataLoadTask();
	    task.execute();
	}

	// リストビューセット
	private void ListViewSet(List<String> ItemList, List<Kankyo> KankyoList)
    {
        // Rebuilds every row from scratch. Index i walks ItemList alongside KankyoList, so
        // ItemList must be at least as long as KankyoList.
        arrayAdapter.clear();
        int i = 0;
        for(Kankyo kankyo : KankyoList){
            ItemBean2 item = new ItemBean2();
            item.setTextView01(ItemList.get(i));
            item.setTextView02(kankyo.getNaiyo1());
            arrayAdapter.add(item);
            i++;
        }
    }
	


	// データ読み込み
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2> >
	{
		@Override
        //   doInBackground(Params... params)
        //     非同期で処理される。
        //     第1引数のParamsは入力のパラメータの型。(AsyncTask実行時にexecuteメソッ
        //     ドの引数として渡される値)
        //     第2引数のProgressは途中の進行状況の型。(publishProgressメソッドの値の型)
        //     第3引数のResultはbackgroundの戻り値の型。(onPostExecuteに渡される値)
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}		
	}

}
