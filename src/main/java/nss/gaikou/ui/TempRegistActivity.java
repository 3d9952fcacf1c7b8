/*
 * Edits one provisional slip line, an AzuTemp record for a client and product, shown as a short
 * list of rows. onCreate reads settings from KankyoDao and the client, product and optional
 * AzuTemp from the Intent; when no AzuTemp is passed it builds a new one with defaults, a price
 * and a computed amount. DataSet rebuilds the displayed rows from the shared azutemp field. Taps
 * and long presses on rows open calculator or selection screens with the row position as request
 * code; onActivityResult validates the value, updates azutemp and calls DataSet. The Save button
 * runs AzukariSave and Delete removes the record; both then finish the screen.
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.CalcLib;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyLib;
import nss.gaikou.db.AzuTemp;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.Client;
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
import nss.gaikou.ui.dialog.MulipleDialog2Fragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

/**
 * Acts as both the short-press and long-press listener of its own list, so both handlers switch on
 * the same row positions that DataSet lays out (0 tag, 1 name, 2 points, 3 quantity, 4 unit price,
 * 5 amount).
 */
public class TempRegistActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private static final String TAG = "TempRegistActivity";
	private Client client = null;
	private Product product = null;
	private AzuTemp azutemp = null;
	private Nokanri nokanri = null;
	private Iro iro = null;
	private Gara gara = null;
	private Tanka tanka = null;
	
	private ListView listView = null;
	private Button  ButtonCancel = null;   //キャンセルボタン
	private Button  ButtonDelete = null;   //削除ボタン
	private Button  ButtonSave = null;     //保存ボタン
	
	private CustomDialogFragment mDialog = null;                //各種LIBダイアログ用クラス(確認ダイアログ)
	private SingleDialog2Fragment mDialog_sgl = null;           //各種LIBダイアログ用クラス(シングルセレクトダイアログ)
	private MulipleDialog2Fragment mDialog_mlp = null;          //各種LIBダイアログ用クラス(マルチセレクトダイアログ)
	private CustomDialogFragment mDialog_msg = null;            //各種LIBダイアログ用クラス(メッセージダイアログ)

	/**
	 * Tag number for a new line, taken from the "next_tag_no" extra; it defaults to 1 when the
	 * caller sends none.
	 */
	private Long	   Next_tag_no = null;
	private Long	   Min_tag_no = null;
	private Long	   Max_tag_no = null;
	/**
	 * Set just before IroGaraSelectActivity is launched, so onActivityResult knows whether request
	 * 1 returns an Iro (1) or a Gara (2).
	 */
	private int		   iro_gara = 0;//1:色の場合2:柄の場合
	private int        input_date_fg = 0; //現在日付を使う＝０ 入力日付を使う＝１
	private String     input_date = null;	   //日付(西暦)8文字　ＹＹＹＹＭＭＤＤ
	private String     tanka1_name = null;  //ユーザー名称
	private String     tanka2_name = null;  //ユーザー名称
	private String     tanka3_name = null;  //ユーザー名称
	/**
	 * Set true by a long press that launches a screen and reset in onActivityResult; onItemClick
	 * ignores taps while it is true, because onItemLongClick returns false and the list can still
	 * deliver the click after the long press.
	 */
	private Boolean    mLongClick = false;	//長押しクリック状態
	
	/**
	 * Read from settings; AzukariSave writes the contract price back to tb_tanka only when this is
	 * 1.
	 */
	private int       tanka_update = 0;         //0:商品単価更新しない / 1:商品単価更新する

	/**
	 * The third column holds the label shown in the unit-price choice dialog; the row index equals
	 * the tanka_kbn value that the dialog callback stores.
	 */
	private ArrayAdapter<ItemBean2> arrayAdapter = null;
	//単価区分(名称表示用)		
	private String[][] tanka_kbn_datas = new String[][] {
			new String[] { "tanka_kbn", "0", "標準単価" },
			new String[] { "tanka_kbn", "1", "単価１" },
			new String[] { "tanka_kbn", "2", "単価２" },
			new String[] { "tanka_kbn", "3", "単価３" },
			new String[] { "tanka_kbn", "4", "契約単価" },
			new String[] { "tanka_kbn", "5", "単価未定" }
		};
	/**
	 * Labels for the damage multi-select; index 0, 1 and 2 map to the kizu, simi and botan flags
	 * of azutemp.
	 */
	private String[] kizusimibotan_items = { "キズ", "シミ", "ボタン" };
	/**
	 * Checked state passed to the multi-select dialog; it is refilled from azutemp each time that
	 * dialog opens.
	 */
	private boolean[] kizusimibotan_checked = new boolean[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tempregist);

		listView = (ListView)findViewById(R.id.list);
		// Every row shown is an ItemBean2 added by DataSet, so list positions depend on the order
		// DataSet adds them.
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		ButtonCancel = (Button)findViewById(R.id.ButtonCancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Cancel also returns RESULT_OK, so the caller cannot tell a cancel from a save by
            	// the result code.
            	setResult(Activity.RESULT_OK);
            	finish();
            }
        });     
		ButtonDelete = (Button)findViewById(R.id.ButtonDelete);
		ButtonDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mDialog = CustomDialogFragment.newInstance(
            			getString(R.string.title_confirm), 
            			getString (R.string.confirm_delete));
            	mDialog.setCallbackListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the positive button deletes; any other button just closes the
						// dialog.
						if(v.getId()== R.id.positive_button) {
							AzuTempDao tempdao = new AzuTempDao(TempRegistActivity.this);
							tempdao.delete(azutemp);
							setResult(Activity.RESULT_OK);
			            	finish();
						}
						mDialog.dismiss();						
					}});
            	mDialog.show(getFragmentManager(),"dialog_fragment");
            }
        });     
		ButtonSave = (Button)findViewById(R.id.ButtonInput);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// AzukariSave runs synchronously before the result is set, so the record and any
            	// tb_tanka change are written before the caller resumes.
            	AzukariSave();
            	setResult(Activity.RESULT_OK);
            	finish();
            }
        });     
		
		//環境設定取得処理
		KankyoDao kankyodao = new KankyoDao(this);
		input_date_fg = kankyodao.getInput_date_fg();
		input_date = kankyodao.getInput_date();
		// An empty or missing stored date falls back to today in yyyyMMdd form, so the date
		// setting is never blank later.
		if ((input_date == null) || (input_date.equals(""))) {
			input_date = new SimpleDateFormat("yyyyMMdd").format(new Date());		    	
		}
		tanka1_name = kankyodao.getTanka1_name();  //単価１名称
		tanka2_name = kankyodao.getTanka2_name();  //単価２名称
		tanka3_name = kankyodao.getTanka3_name();  //単価３名称			
		Min_tag_no = kankyodao.getMin_tag_no();
		Max_tag_no = kankyodao.getMax_tag_no();
		tanka_update	= kankyodao.getTanka_update();		
		//画面取得項目初期化
		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("tb_client");
		product = (Product) intent.getSerializableExtra("tb_product");
		azutemp = (AzuTemp) intent.getSerializableExtra("tb_azutemp");
		// A missing extra gives tag number 1.
		Next_tag_no = intent.getLongExtra("next_tag_no",1L);
		// The contract price for this client and product is loaded once; later branches compare it
		// with the product's standard price.
		if (tanka == null) {
			TankaDao tankadao = new TankaDao(this);
			tanka = tankadao.load(client.getClient_id(), product.getProduct_id());
		}
		// No record was passed, so this is a new line: defaults are set here and the Delete button
		// is hidden below.
		if (azutemp == null) {
			//預け仮確定取得
			Long den_no = 0L;
			azutemp = new AzuTemp();
			//伝票番号に番号範囲の開始番号を設定する
			if (nokanri == null) {
				NokanriDao nokadao = new NokanriDao(this);						
				nokanri = nokadao.load("den_no");	
				// A new line starts with the start number of the "den_no" number range as its slip
				// number.
				azutemp.setDen_no(nokanri.getStart_no());
			}
			
			// The tag number is cleared again further down when the line uses no tags.
			azutemp.setTag_no(Next_tag_no);
			//伝票日付入力の場合は、環境マスタの日付を取得　それ以外は、現在のシステムから取得する
			if (input_date_fg == 1) {
				azutemp.setDen_date(input_date);
			} else {
				azutemp.setDen_date(new SimpleDateFormat("yyyyMMdd").format(new Date())); 				
			}
			azutemp.setDen_time(new SimpleDateFormat("HHmmss").format(new Date()));
			azutemp.setDenpyo_kbn(0);
			azutemp.setSuryo(1L);
			azutemp.setSikyu(0);
			azutemp.setKizu(0);
			azutemp.setSimi(0);
			azutemp.setBotan(0);
			azutemp.setYotei_date("");
			azutemp.setYotei_time("");
			azutemp.setDel_flg(0);
			// 取り込み情報
			if (client != null) {
				azutemp.setClient_id(client.getClient_id());
			}
			if (product != null) {
				azutemp.setProduct_id(product.getProduct_id());
				azutemp.setCate_id(product.getCate_id());
				azutemp.setBunrui_id(product.getBunrui_id());
				azutemp.setHokan_id(product.getHokan_id());
				azutemp.setArai_id(product.getArai_id());
				//明細区分の確認
				Long waribiki = 0L;
				// The product's bunrui_id picks how the first amount is made; for 81, 85 and 86
				// the rate in percent is kept in gara_id, which DataSet prints with a "%" and the
				// rate calculator edits.
				switch (product.getBunrui_id().intValue()) {
				case 81:    //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
					// Total discount: the product's price field is read as a rate and applied to
					// earlier lines by GokeiWaribiki_Keisan; the amount is stored negative.
					waribiki = GokeiWaribiki_Keisan(product.getTanka());
					azutemp.setGara_id(product.getTanka());
					azutemp.setKingaku(waribiki * -1);
					break;
				// For 82 and 83 the product price is stored as the unit price and the amount is
				// its negative; for 84 it is stored positive.
				case 82:   //割増(入力した金額でマイナスの金額にしてセットする)
				case 83:   //割増(入力した金額でマイナスの金額にしてセットする)
					azutemp.setTanka(product.getTanka());
					azutemp.setKingaku(azutemp.getTanka() * -1);
					break;
				case 84:	//金額入力
					azutemp.setTanka(product.getTanka());
					azutemp.setKingaku(azutemp.getTanka());
					break;
				case 85:	//割引(品物)%
					// Item discount: the rate is applied to the unit price of the nearest earlier
					// goods line and stored negative; 86 uses the same calculation with a positive
					// amount.
					waribiki = Waribiki_Keisan(product.getTanka());
					azutemp.setGara_id(product.getTanka());
					azutemp.setKingaku(waribiki * -1);
					break;
				case 86:	//割増(品物)%(割引(品物)%の逆計算)
					waribiki = Waribiki_Keisan(product.getTanka());
					azutemp.setGara_id(product.getTanka());
					azutemp.setKingaku(waribiki);
					break;
				// Ordinary goods start at the standard price with tanka_kbn left at its default; a
				// contract price that is non-zero and differs from the standard price replaces it
				// and marks tanka_kbn 4. Example: standard 800, contract 700 gives unit price 700
				// and amount 700.
				default:
					// 初期コピー単価 区分は標準単価
					azutemp.setTanka(product.getTanka());
					azutemp.setKingaku(azutemp.getTanka());
					// 契約単価が設定されていればそれに変更
					if (tanka.getTanka() != 0 && 
						tanka.getTanka().longValue() != product.getTanka().longValue()) {
						azutemp.setTanka_kbn(4);		
						azutemp.setTanka(tanka.getTanka());
						azutemp.setKingaku(azutemp.getTanka());
					}
					break;
				}
				azutemp.setTag_siyo(product.getTag_siyo());
				// Points: a bunrui 1 line with zero tags counts as 1 point; otherwise points are
				// quantity times tags per item, e.g. quantity 2 with 3 tags gives 6.
				if (azutemp.getBunrui_id() == 1 && azutemp.getTag_siyo() == 0) {
					azutemp.setTensu(1L);					
				} else {
					azutemp.setTensu(azutemp.getSuryo() * azutemp.getTag_siyo());					
				}
				azutemp.setZei_kbn(product.getZei_kbn());
				azutemp.setProduct_name(product.getProduct_name());
				// A line with no points carries no tag, so its tag number is cleared and DataSet
				// leaves the tag row blank.
				if (azutemp.getTensu() == 0) {
					azutemp.setTag_no(0L);
				}
			}
			ButtonDelete.setVisibility(Button.INVISIBLE);
		}
		// Empty colour and pattern objects are prepared so DataSet has objects to read names from
		// before any are chosen.
		if (iro == null) {
			IroDao irodao = new IroDao(this);
			iro = irodao.clearIro();
		}
		if (gara == null) {
			GaraDao garadao = new GaraDao(this);
			gara = garadao.clearGara();
		}
		// DataSet must run after azutemp is complete, since it reads nearly every field of it.
		DataSet();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

	     //リストで受け取るArrayList
	     ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
		
	     // A tap that follows a handled long press is skipped here; the flag is cleared when the
	     // launched screen returns.
	     if (mLongClick == false) {
	    	 
	    	 switch(position){
	    	 case 1:  //色
	    		 // Colour can be chosen only for bunrui 1 lines; the result comes back as request
	    		 // code 1.
	    		 if (azutemp.getBunrui_id() == 1 ) {
		    		 iro_gara = 1;
					 Intent intent = new Intent(TempRegistActivity.this, IroGaraSelectActivity.class);
					 intent.putExtra("tb_iro", iro);
					 intent.putExtra("iro_gara", iro_gara);
					 startActivityForResult(intent, position);
	    		 }
	    		 break;
	    	 case 3:
				 // Quantity is edited in the calculator screen and validated in onActivityResult
				 // request 3.
				 Intent intent = new Intent(TempRegistActivity.this, DialogCalculator.class);
				 intent.putExtra("TITLE","数量");
				 intent.putExtra("VAL", azutemp.getSuryo());
				 startActivityForResult(intent, position);
	    		 break;
	    	 case 4:  //単価
	    		 //表示用の単価区分の文字列を設定する
	    		 DecimalFormat formatter = new DecimalFormat("#,##0");
	    		 message_list.clear();
	    		 // Builds one entry per price kind in tanka_kbn_datas order, each showing its
	    		 // price right-aligned to 9 characters; the unit-price-pending entry has no value.
	    		 for(int i=0;i<tanka_kbn_datas.length;i++){
	    		   switch(i){
	    		     case 0:
					 	 HashMap<String, String> item1 = new HashMap<String, String>();
					 	 item1.put("name", tanka_kbn_datas[i][2]);
					 	 
					 	 item1.put("value", MyLib.lpad(formatter.format(	
					 					product.getTanka()),9," "));
					 	 message_list.add(item1);
	    		     	 break;
	    		     case 1:
						 HashMap<String, String> item2 = new HashMap<String, String>();
						 item2.put("name", tanka_kbn_datas[i][2]);
						 
						 item2.put("value", MyLib.lpad(formatter.format(	
									product.getTanka1()),9," "));
					 	 message_list.add(item2);
						 break;
	    		     case 2:
						 HashMap<String, String> item3 = new HashMap<String, String>();
						 item3.put("name", tanka_kbn_datas[i][2]);
						 
						 item3.put("value", MyLib.lpad(formatter.format(	
									product.getTanka2()),9," "));
					 	 message_list.add(item3);
						 break;
	    		     case 3:
						 HashMap<String, String> item4 = new HashMap<String, String>();
						 item4.put("name", tanka_kbn_datas[i][2]);
						 
						 item4.put("value", MyLib.lpad(formatter.format(	
									product.getTanka3()),9," "));
					 	 message_list.add(item4);
						 break;
	    		     case 4:
						 HashMap<String, String> item5 = new HashMap<String, String>();
						 item5.put("name", tanka_kbn_datas[i][2]);
						 
						 item5.put("value", MyLib.lpad(formatter.format(	
									tanka.getTanka()),9," "));
					 	 message_list.add(item5);
						 break;
	    		     case 5:
						 HashMap<String, String> item6 = new HashMap<String, String>();
						 item6.put("name", tanka_kbn_datas[i][2]);
						 
						 item6.put("value", "");
					 	 message_list.add(item6);
						 break;
	    		     default:
				    	 break;
	    		   }
	    		 }
	    		 // Rate lines open the calculator for the percentage, 82 to 84 do nothing on a
	    		 // tap, and all other lines get the price-kind dialog.
	    		 switch (azutemp.getBunrui_id().intValue()){
	    		   case 81:   //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
					 Intent wari_intent_1 = new Intent(TempRegistActivity.this, DialogCalculator.class);
					 wari_intent_1.putExtra("TITLE","割引率");
					 wari_intent_1.putExtra("VAL", azutemp.getGara_id());
					 startActivityForResult(wari_intent_1, position);
	    			 break;
	    		   case 82:   //割増(入力した金額でマイナスの金額にしてセットする)
	    		   case 83:   //割増(入力した金額でマイナスの金額にしてセットする)
	    		   case 84:   //金額入力(力した金額にする)
	    			   break;
	    		   case 85:	  //割引(品物)%
	    		   case 86:   //割増(品物)%(割引(品物)%の逆計算)
					 Intent wari_intent_2 = new Intent(TempRegistActivity.this, DialogCalculator.class);
					 if (azutemp.getBunrui_id() == 85) {
						 wari_intent_2.putExtra("TITLE","割引率");
					 } else {
						 wari_intent_2.putExtra("TITLE","割増率");
					 }
					 wari_intent_2.putExtra("VAL", azutemp.getGara_id());
					 startActivityForResult(wari_intent_2, position);
	    			 break;
	    		   default:

					 //単価区分の選択画面
	    			 int kubun = azutemp.getTanka_kbn();
	    			 // The current tanka_kbn is passed as the preselected index, so it must be a
	    			 // value from 0 to 5 to match an entry.
	    			 mDialog_sgl = SingleDialog2Fragment.newInstance("単価",message_list,kubun);
	    			 mDialog_sgl.setCallbackListener(new View.OnClickListener() {
	    				 @Override
	    				 public void onClick(View v) {
				     		if(v.getId()== R.id.positive_button) {
				     			// The chosen index is read from a static field of the dialog class
				     			// rather than from the callback.
				     			int which = SingleDialog2Fragment.item;
				     			azutemp.setTanka_kbn(which);
								switch (which){
				 				case 0:
				 					azutemp.setTanka_kbn(0);
				 					azutemp.setTanka(product.getTanka());
				 					break;
				 				case 1:
				 					azutemp.setTanka_kbn(1);
				 					azutemp.setTanka(product.getTanka1());
				 					break;
				 				case 2:
				 					azutemp.setTanka_kbn(2);
				 					azutemp.setTanka(product.getTanka2());
				 					break;
				 				case 3:
				 					azutemp.setTanka_kbn(3);
				 					azutemp.setTanka(product.getTanka3());
				 					break;
				 				case 4:
				 					azutemp.setTanka_kbn(4);
				 					azutemp.setTanka(tanka.getTanka());
				 					break;
				 				case 5:
				 					azutemp.setTanka_kbn(5);
				 					// Choice 5 means the price is not decided yet: unit price 0,
				 					// and DataSet prints "未定" instead of a price.
				 					azutemp.setTanka(0L);
				 					break;
				 				default:
				 					break;
				 				}
				 				// The amount is recomputed from quantity after any choice, e.g.
				 				// quantity 3 at 450 gives 1350.
				 				azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
				 				DataSet();
				     		}
				     		mDialog_sgl.dismiss();
	    				 }});
	    			 mDialog_sgl.show(getFragmentManager(),"dialog_fragment");
	    			 break;
	    		 }
	    		 break;
	    	 case 5:  //金額
				 Intent intent2 = new Intent(TempRegistActivity.this, DialogCalculator.class);
				 intent2.putExtra("TITLE","金額");
				 intent2.putExtra("VAL", azutemp.getKingaku());
				 startActivityForResult(intent2, position);
	    		 break;
	    	 case 6:  //急ぎ
	    		 // Toggles the rush flag between 0 and 1, assuming it holds only those two values.
	    		 azutemp.setSikyu(1 - azutemp.getSikyu());
	    		 DataSet();
	    		 break;
	    	 case 7:  //無料
	    		 // tanka_kbn 6 marks a free line with price 0; a second tap returns it to the
	    		 // standard price with tanka_kbn 0, so any earlier contract or user price is not
	    		 // restored.
	    		 if (azutemp.getTanka_kbn() != 6) {
					 azutemp.setTanka_kbn(6);
					 azutemp.setTanka(0L);
					 azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
	    		 } else {
	    			azutemp.setTanka_kbn(0);
					azutemp.setTanka(product.getTanka());
					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());	    			 
	    		 }
	    		 DataSet();
	    		 break;
	    	 case 8:  //キズ・シミ・ボタン
				  message_list.clear();
				  for (int i=0;i<kizusimibotan_items.length;i++){
				 	 HashMap<String, String> item = new HashMap<String, String>();
				 	 item.put("name", kizusimibotan_items[i]);
				 	 item.put("value", "");
				 	 message_list.add(item);
				  }
				  int flg = 0;
				  for (int i=0; i<kizusimibotan_items.length; i++) {
					switch (i) {
					case 0: 
						flg = azutemp.getKizu();
						break;
					case 1:
						flg = azutemp.getSimi();
						break;
					case 2:
						flg = azutemp.getBotan();
						break;
					default:
						break;
					}
					// Each flag equal to 1 shows as checked; any other value shows unchecked.
					kizusimibotan_checked[i] = flg == 1;
				  }
				  mDialog_mlp = MulipleDialog2Fragment.newInstance("ｷｽﾞｼﾐﾎﾞﾀﾝ",message_list,kizusimibotan_checked);
				  mDialog_mlp.setCallbackListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			     		if(v.getId()== R.id.positive_button) {
			     			// The dialog's own array replaces this field, so the next opening
			     			// starts from the dialog's last state before being refilled from
			     			// azutemp.
			     			kizusimibotan_checked = mDialog_mlp.items;
			     			for (int i=0; i<kizusimibotan_items.length; i++) {
			     				switch (i) {
			     				case 0:
			     					if (kizusimibotan_checked[i]) {
			     						azutemp.setKizu(1);
			     					} else {
			     						azutemp.setKizu(0);
			     					}
			     					break;
			     				case 1:
			     					if (kizusimibotan_checked[i]) {
			     						azutemp.setSimi(1);
			     					} else {
			     						azutemp.setSimi(0);
			     					}
			     					break;
			     				case 2:
			     					if (kizusimibotan_checked[i]) {
			     						azutemp.setBotan(1);
			     					} else {
			     						azutemp.setBotan(0);
			     					}
			     					break;
			     				default:
			     					break;
			     				}
			     			}
			     			DataSet();
			     		}
			     		mDialog_mlp.dismiss();
					}});
				  mDialog_mlp.show(getFragmentManager(),"dialog_fragment");
	    		 break;
	    	 default:
	    		 break;
	    	 }
	     }
		
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Long val = 0L;
        Long waribiki = 0L;
        // Any returning screen clears the long-press state so the next tap is handled again.
        mLongClick = false;
        switch (requestCode) {
        case 1: //色サブミット
            if (resultCode == Activity.RESULT_OK) {
           	   // iro_gara was set by whichever handler launched the selection screen; only the
           	   // matching object and id are updated.
           	   if (iro_gara == 1 ) {  //色の場合
                   iro = (Iro) data.getSerializableExtra("tb_iro");
                   azutemp.setIro_id(iro.getIro_id());
           	   } else if (iro_gara == 2) {//柄の場合
                   gara = (Gara) data.getSerializableExtra("tb_gara");	
                   azutemp.setGara_id(gara.getGara_id());
           	   }
               DataSet();
            }
            break;
        case 2: //タグ枚数サブミット
            if (resultCode == Activity.RESULT_OK) {
        		val = data.getLongExtra("VAL", 0L);
        		// Tag counts outside -99999 to 99999 are rejected with a message and azutemp is
        		// left unchanged.
        		if (val >= -99999 && val <= 99999) {
        			azutemp.setTag_siyo(val);
        			// Points and amount are recomputed with the new tag count, using the same
        			// rules as onCreate but multiplied by quantity.
        			if (azutemp.getBunrui_id() == 1 && azutemp.getTag_siyo().longValue() == 0) {
        				azutemp.setTensu(1L);					
        			} else {
        				azutemp.setTensu(azutemp.getSuryo() * azutemp.getTag_siyo());	
        			}
    				//明細区分の確認
    				switch (azutemp.getBunrui_id().intValue()) {
    				// Rate lines recompute the discount from the rate in gara_id and scale it by
    				// quantity; fixed-amount lines use quantity times unit price.
    				case 81:   //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
    					waribiki = GokeiWaribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
    					break;
    				case 82:   // 割増(入力した金額でマイナスの金額にしてセットする)
    				case 83:   // 割増(入力した金額でマイナスの金額にしてセットする)
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka() * -1);
    					break;
    				case 84:   //金額入力
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
    					break;
    				case 85:   //割引(品物)%
    					waribiki = Waribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
    					break;
    				case 86:   //割増(品物)%(割引(品物)%の逆計算)
    					waribiki = Waribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki);
    					break;
    				default:
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
    					break;
    				}
    				// A tag count that brings points to 0 also clears the tag number.
    				if (azutemp.getTensu() == 0) {
    					azutemp.setTag_no(0L);
    				}
        			DataSet();
        	   } else {
             	   //エラーダイアログ表示
            	   mDialog_msg = CustomDialogFragment.newInstance(
         			getString(R.string.title_confirm), 
         			"入力値の範囲を越えています",true);
            	   mDialog_msg.setCallbackListener(new View.OnClickListener() {
   					@Override
   					public void onClick(View v) {
   							mDialog_msg.dismiss();						
   					}});
            	   mDialog_msg.show(getFragmentManager(),"dialog_fragment");        			
        	   }
            }
            break;
        case 3: //数量サブミット
            if (resultCode == Activity.RESULT_OK) {
        		val = data.getLongExtra("VAL", 0L);
        		// Quantity outside -99999 to 99999 is rejected; a valid one drives the same points
        		// and amount recalculation as the tag count.
        		if (val >= -99999 && val <= 99999) {
        			azutemp.setSuryo(val);
        			if (azutemp.getBunrui_id() == 1 && azutemp.getTag_siyo().longValue() == 0) {
        				azutemp.setTensu(1L);					
        			} else {
        				azutemp.setTensu(azutemp.getSuryo() * azutemp.getTag_siyo());	
        			}
    				//明細区分の確認
    				switch (azutemp.getBunrui_id().intValue()) {
    				case 81:   //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
    					waribiki = GokeiWaribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
    					break;
    				case 82:   // 割増(入力した金額でマイナスの金額にしてセットする)
    				case 83:   // 割増(入力した金額でマイナスの金額にしてセットする)
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka() * -1);
    					break;
    				case 84:   //金額入力
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
    					break;
    				case 85:  //割引(品物)%
    					waribiki = Waribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
    					break;
    				case 86:   //割増(品物)%(割引(品物)%の逆計算)
    					waribiki = Waribiki_Keisan(azutemp.getGara_id());
    					azutemp.setKingaku(azutemp.getSuryo() * waribiki);
    					break;
    				default:
    					azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
    					break;
    				}
    				if (azutemp.getTensu() == 0) {
    					azutemp.setTag_no(0L);
    				}
    				DataSet();
    	       } else {
    	    	   //エラーダイアログ表示
    	    	   mDialog_msg = CustomDialogFragment.newInstance(
   	         			getString(R.string.title_confirm), 
   	         			"入力値の範囲を越えています",true);
    	    	   mDialog_msg.setCallbackListener(new View.OnClickListener() {
   						@Override
   						public void onClick(View v) {
   								mDialog_msg.dismiss();						
   						}}); 
    	    	   mDialog_msg.show(getFragmentManager(),"dialog_fragment");
    	       }
            }
            break;
        case 4: //単価サブミット
            if (resultCode == Activity.RESULT_OK) {
        		val = data.getLongExtra("VAL", 0L);
        		if (val >= -999999 && val <= 999999) {
        			//明細区分の確認
        		   	switch (azutemp.getBunrui_id().intValue()) {
        			case 81: //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
        				waribiki = GokeiWaribiki_Keisan(val);
        				// For rate lines the entered value is a percentage stored in gara_id, and
        				// tanka_kbn returns to 0.
        				azutemp.setGara_id(val);
        				azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
        				azutemp.setTanka_kbn(0);
        				break;
        			case 82:   // 割増(入力した金額でマイナスの金額にしてセットする)
        			case 83:   // 割増(入力した金額でマイナスの金額にしてセットする)
        				azutemp.setTanka(val);
        				azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka() * -1);
        				azutemp.setTanka_kbn(0);
        				break;
        			case 84:  //金額入力
        				azutemp.setTanka(val);
        				azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
        				azutemp.setTanka_kbn(0);
        				break;
        			case 85:   //割引(品物)%
        				waribiki = Waribiki_Keisan(val);
        				azutemp.setGara_id(val);
        				azutemp.setKingaku(azutemp.getSuryo() * waribiki * -1);
        				azutemp.setTanka_kbn(0);
        				break;
        			case 86:  //割増(品物)%(割引(品物)%の逆計算)
        				waribiki = Waribiki_Keisan(val);
        				azutemp.setGara_id(val);
        				azutemp.setKingaku(azutemp.getSuryo() * waribiki);
        				azutemp.setTanka_kbn(0);
        				break;
        			default:
        				azutemp.setTanka(val);
        				azutemp.setKingaku(azutemp.getSuryo() * azutemp.getTanka());
        				// A typed non-zero price on a goods line is treated as a contract price
        				// (tanka_kbn 4), which AzukariSave may write to tb_tanka; zero returns to
        				// the standard kind.
        				if (azutemp.getTanka() != 0) {
        					azutemp.setTanka_kbn(4);	
        				} else {
        					azutemp.setTanka_kbn(0);
        				}
        				break;
        			}
        			DataSet();
        	   } else {
        	    	   //エラーダイアログ表示
        	    	   mDialog_msg = CustomDialogFragment.newInstance(
        	         			getString(R.string.title_confirm), 
        	         			"入力値の範囲を越えています", true);
        	    	   mDialog_msg.setCallbackListener(new View.OnClickListener() {
      						@Override
      						public void onClick(View v) {
      								mDialog_msg.dismiss();						
      						}}); 
        	    	   mDialog_msg.show(getFragmentManager(),"dialog_fragment");
        	   }
            }
            break;
        case 5: //金額サブミット
           if (resultCode == Activity.RESULT_OK) {
        		val = data.getLongExtra("VAL", 0L);
        		if (val >= -999999 && val <= 999999) {
        			azutemp.setKingaku(val);
                   	// For goods lines (bunrui 1 to 3) the unit price is derived back from the
                   	// typed amount; other lines keep their unit price.
                   	if (azutemp.getBunrui_id() >= 1 && azutemp.getBunrui_id() <= 3) {
                   		//２．A÷小計 = 単価となるので、amount*100//小計
                   		if (azutemp.getSuryo() != 0) {
                   			// Divides with two extra digits, then rounds half away from zero.
                   			// Example: amount 1000, quantity 3 gives 33333, then (33333+50)/100 =
                   			// 333; amount -1000 gives -333.
                   			long tankagaku = azutemp.getKingaku() *100/azutemp.getSuryo();
                   			if (tankagaku < 0) {
                   				tankagaku = (tankagaku - 50)/100; 
                   			} else if (tankagaku > 0){
                   				tankagaku = (tankagaku + 50)/100; 
                   			} else {
                   				tankagaku = 0;
                   			}
                   			azutemp.setTanka(tankagaku);
                   			azutemp.setTanka_kbn(0);
                   		} else {
                   			azutemp.setTanka(0L);
                   			azutemp.setTanka_kbn(0);
                   		}
                   	}
        			DataSet();
        		} else {
        	    	   //エラーダイアログ表示
        	    	   mDialog_msg = CustomDialogFragment.newInstance(
        	         			getString(R.string.title_confirm), 
        	         			"入力値の範囲を越えています", true);
        	    	   mDialog_msg.setCallbackListener(new View.OnClickListener() {
      						@Override
      						public void onClick(View v) {
      								mDialog_msg.dismiss();						
      						}}); 
        	    	   mDialog_msg.show(getFragmentManager(),"dialog_fragment");        			
        		}
           }
           break;
        }
	}
		
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        // Long presses handle pattern (row 1), tag count (row 2) and, for goods lines only, a
        // typed unit price (row 4).
        switch(position){
        case 1:  //柄
    		 // Pattern is chosen like colour, with iro_gara 2 so the result is read as a Gara.
    		 if (azutemp.getBunrui_id() == 1 ) {
    	    	mLongClick = true;
	    		iro_gara = 2;
				Intent intent = new Intent(TempRegistActivity.this, IroGaraSelectActivity.class);
				intent.putExtra("tb_gara", gara);
				intent.putExtra("iro_gara", iro_gara);
				startActivityForResult(intent, position);
    		 }
        	break;
        case 2:  //タグ枚数
        	mLongClick = true;
			Intent intent = new Intent(TempRegistActivity.this, DialogCalculator.class);
			intent.putExtra("TITLE","タグ使用数");	
			intent.putExtra("VAL", azutemp.getTag_siyo());
			startActivityForResult(intent, position);
        	break;
        case 4:  //単価
        	if (azutemp.getBunrui_id() >= 1 && azutemp.getBunrui_id() <= 3) {
        		mLongClick = true;
				Intent intent2 = new Intent(TempRegistActivity.this, DialogCalculator.class);
				intent2.putExtra("TITLE","単価");	
				intent2.putExtra("VAL", azutemp.getTanka());
				startActivityForResult(intent2, position);
        	}
        	break;
        default:
        	break;
        }
		// Returning false leaves the event unconsumed, which is why mLongClick is needed to ignore
		// the tap.
		return false;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        DataLoadTask task = new DataLoadTask();
        task.execute();
    }
	
    private void DataSet(){
	    //表示用数値フォーマッター
	    DecimalFormat formatter = new DecimalFormat("#,##0");
		// The rows are rebuilt from scratch each call, so their order must stay in step with the
		// positions the click handlers switch on.
		arrayAdapter.clear();
		IroDao irodao = new IroDao(this);
		GaraDao garadao = new GaraDao(this);
		// Colour and pattern names come from the stored ids only for goods lines; other lines show
		// the names of the cleared objects.
		if (azutemp.getBunrui_id() >= 1 && azutemp.getBunrui_id() <= 3) {
			iro = irodao.load(azutemp.getIro_id());
			gara = garadao.load(azutemp.getGara_id());
		} else {
			iro = irodao.clearIro();
			gara = garadao.clearGara();
		}
		//取り込み項目
		//タグ
		ItemBean2 item = new ItemBean2();
		String tekiyo = "";
		// A zero tag number leaves the tag row with empty label and text.
		if (azutemp.getTag_no() != 0) {
			item.setTextView01("タグ");
			// Tag numbers are zero-padded to five digits, then the second digit and the last three
			// are joined: 12345 shows as "2-345" and 7 as "0-007".
			String tag_no = String.format("%05d", azutemp.getTag_no());
			//表示用代表タグ
			if (azutemp.getBunrui_id() == 1 && azutemp.getTag_siyo() == 0) {
				if (azutemp.getSuryo() > 1) {
					tekiyo = tekiyo + "代表 ";
				}   
			}
			tekiyo = tekiyo + tag_no.substring(1,2) + "-" + tag_no.substring(2);
		} else {
			item.setTextView01("");
		}
		item.setTextView02(tekiyo);
		arrayAdapter.add(item);
		//品名、色、柄
		ItemBean2 item1 = new ItemBean2();
		item1.setTextView01("品名");
		item1.setTextView02(azutemp.getProduct_name() + " " + iro.getIro_name() +
					  " " + gara.getGara_name());
		arrayAdapter.add(item1);
		//点数
		item = new ItemBean2();
		switch (azutemp.getBunrui_id().intValue()){
		case 81:  //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
		case 82:  //割増(入力した金額でマイナスの金額にしてセットする)
		case 83:  //割増(入力した金額でマイナスの金額にしてセットする)
		case 84:  //金額入力(力した金額にする)
		case 85:  //割引(品物)%
		case 86:  //割増(品物)%(割引(品物)%の逆計算)
			item.setTextView01("");
			item.setTextView02("");
			break;
		default:
			item.setTextView01("点数");
			if (azutemp.getTensu() == 0) {
				item.setTextView02("");		
			} else {
				item.setTextView02(azutemp.getTensu().toString() + "点");
			}
			break;
		}
		arrayAdapter.add(item);
		//数量
		ItemBean2 item2 = new ItemBean2();
		item2.setTextView01("数量");
		item2.setTextView02(azutemp.getSuryo().toString());
		arrayAdapter.add(item2);
		//単価
		item = new ItemBean2();
		// The unit-price row shows the rate from gara_id for rate lines, nothing for 82 to 84, and
		// the price with its kind for others.
		switch (azutemp.getBunrui_id().intValue()){
		case 81:
			item.setTextView01("割引率");
			item.setTextView02(formatter.format(azutemp.getGara_id()) + "%");
			break;
		case 82:
		case 83:
		case 84:
			item.setTextView01("");
			item.setTextView02("");
			break;
		case 85:
		case 86:
			if (azutemp.getBunrui_id() == 85) {
				item.setTextView01("割引率");
			} else{
				item.setTextView01("割増率");
			}
			item.setTextView02(formatter.format(azutemp.getGara_id()) + "%");
			break;			
		default:
			item.setTextView01("単価");
			   // Kind 5 shows "未定"; kinds 1 to 3 use the user names from settings, 4 shows the
			   // contract label, and any other kind keeps "単価".
			   if (azutemp.getTanka_kbn() == 5 ) {  //単価未定
					   item.setTextView02("未定");
			   } else {
				   switch (azutemp.getTanka_kbn()) {
				   case 1:
					   item.setTextView01(tanka1_name);
					   break;
				   case 2:
					   item.setTextView01(tanka2_name);
					   break;
				   case 3:
					   item.setTextView01(tanka3_name);
					   break;
				   case 4:
					   item.setTextView01("契約単価");
					   break;
				   default:
					   break;
				   }
					// A zero price or amount is shown blank rather than as "0円".
					if (azutemp.getTanka() == 0) {
						item.setTextView02("");		
					} else {
						item.setTextView02(formatter.format(azutemp.getTanka()) + "円");
					}
			   }
			    break;
		}
		arrayAdapter.add(item);
		//合金額
		item = new ItemBean2();
		item.setTextView01("金額");
		if (azutemp.getKingaku() == 0) {
			item.setTextView02("");    	
		} else {
			item.setTextView02(formatter.format(azutemp.getKingaku()) + "円");
		}
		arrayAdapter.add(item);
		switch (azutemp.getBunrui_id().intValue()){
		case 81:  //合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
			break;
		default:
			break;
		}
   }

	/**
	 * Writes azutemp through AzuTempDao, then may keep tb_tanka in step with a contract price.
	 */
	private void AzukariSave() {
		SQLiteDatabase db = null;
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		// The database handle is opened before the save but used only for the tb_tanka statements;
		// it is closed at the end.
		db = helper.getReadableDatabase();
		//更新
		AzuTempDao dao = new AzuTempDao(this);
		//着色伝票明細追加
		dao.save(azutemp);
		//マスタ更新を行う場合
		if (tanka_update == 1) {
			// Only a contract-price line is written back; other price kinds leave tb_tanka
			// untouched.
			if (azutemp.getTanka_kbn() == 4) {
	 		   //契約単価に対応するデータが存在するかはtankaで確認できる
				String sql = "select count(*) from tb_tanka";
				// Ids are concatenated into the SQL text; they are numeric fields of azutemp.
				sql = sql + " where client_id = " + azutemp.getClient_id();
				sql = sql + "   and product_id = " + azutemp.getProduct_id();
				//tb_tankaから件数を取得
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				long count = 0;
				// count(*) yields one row, so the loop reads that single value.
				for (;!cursor.isAfterLast(); cursor.moveToNext()) {
					count = cursor.getLong(0);
				}
				cursor.close();
				// No contract row yet: insert one with three positional values in table column
				// order (client, product, price).
				if (count == 0) {
					SQLiteStatement stmt = db.compileStatement(
							"insert into tb_tanka values (?,?,?);");
					stmt.bindLong(1, azutemp.getClient_id()); 
					stmt.bindLong(2, azutemp.getProduct_id());
					stmt.bindLong(3, azutemp.getTanka());
					stmt.executeInsert();
				} else if (azutemp.getTanka().longValue() == product.getTanka().longValue()) {
					SQLiteStatement stmt = db.compileStatement(
							"delete from tb_tanka where client_id = ? " +
							"and product_id = ?;");
					stmt.bindLong(1, azutemp.getClient_id()); 
					stmt.bindLong(2, azutemp.getProduct_id());
					stmt.execute();
				} else {
					// Otherwise the existing contract row gets the new price.
					SQLiteStatement stmt = db.compileStatement(
							"update tb_tanka set tanka = ? " +
							"where client_id = ? " +
							"and product_id = ?;");
					stmt.bindLong(1, azutemp.getTanka());
					stmt.bindLong(2, azutemp.getClient_id()); 
					stmt.bindLong(3, azutemp.getProduct_id());
					stmt.execute();
				}
			}
		}
		db.close();
	}		

	//割引(品物)%計算処理
	 public  Long Waribiki_Keisan( Long waribiki_ritu ) {
		    
		   String sql ;
		   AzuTemp wk_azutemp = null;
		   long Taisyo 	   = 0;
		   long Waribiki   = 0;
		   int waribiki_hasuu = 0;   //割引端数処理
		   int ryouritu = 0;   //料率設定
			
		   //1.現在処理伝票で対象を対象項目以外で一枚未満の最終レコードを取得
		   sql = "select * from tb_azutemp";
		   // Only goods lines (bunrui_id up to 3) are candidates; a saved line only looks at lines
		   // before its own den_gyo, a new line at all lines.
		   sql = sql + " where bunrui_id <= 3";
		   if (azutemp.getDen_gyo() != null) {
			   sql = sql + "   and den_gyo < " + azutemp.getDen_gyo();
		   }
		   // Newest line first, so the row dao.load returns is meant to be the nearest preceding
		   // goods line.
		   sql = sql + " order by den_gyo desc";
		   AzuTempDao dao = new AzuTempDao(this);
		   wk_azutemp = dao.load(sql);
		   // With no earlier goods line the base stays 0, and every rounding mode then yields a
		   // discount of 0.
		   if (wk_azutemp != null) {
			   //対象商品情報と対象単価を取得
			   ProductDao productdao = new ProductDao(this);
			   Product wk_product = productdao.load(wk_azutemp.getProduct_id());
			   wk_product.getWaribiki_kbn().intValue();
			   Taisyo = wk_azutemp.getTanka();
		   }
		   //2.処理対象は基本的に単価
		   //３．処理対象に対して割引
		   //   料率計算：対象金額*割引率
		   KankyoDao kankyodao = new KankyoDao(this);
		   waribiki_hasuu = kankyodao.getWaribiki_hasuu();
		   ryouritu = kankyodao.getRyouritu();
		   // Rounding mode: 1 rounds half away from zero, 2 rounds up once the remainder reaches
		   // 10, anything else truncates. Example: rate 15, base 1234 gives 18510; modes give 185,
		   // 185 and 186.
		   switch (waribiki_hasuu) {
		   default:
			   Waribiki = (waribiki_ritu * Taisyo + 0)  / 100;
			   break;
		   case 1:
			   if (Taisyo < 0) {
				   Waribiki = (waribiki_ritu * Taisyo - 50)  / 100;
			   } else {
				   if (Taisyo > 0) {
					   Waribiki = (waribiki_ritu * Taisyo + 50)  / 100;	   
				   } else {
					   Waribiki = 0;
				   }
			   }
			   break;
		   case 2:
			   if (Taisyo < 0) {
				   Waribiki = (waribiki_ritu * Taisyo - 90)  / 100;
			   } else {
				   if (Taisyo > 0) {
					   Waribiki = (waribiki_ritu * Taisyo + 90)  / 100;	   
				   } else {
					   Waribiki = 0;
				   }
			   }
			   break;
		   }
		   // CalcLib reads the rate setting from this static field, so it must be assigned before
		   // RyorituCalc is called.
		   CalcLib.ryouritu = ryouritu;
		   return CalcLib.RyorituCalc(Waribiki);
	}	
	
	//合計割引（集計伝票の時に集計区分が[1]自動集計しない場合の割引率%）計算処理
	 public Long GokeiWaribiki_Keisan( Long waribiki_ritu) {
		   String sql ;
		   long Taisyo 	   = 0;
		   long Waribiki   = 0;
		   int waribiki_kbn = 0;    //割引区分
		   int waribiki_hasuu = 0;   //割引端数処理
		   int ryouritu = 0;   //料率設定
		   Product wk_product;
			
		   //合計割引以前の伝票明細一覧を取得
		   sql = "select * from tb_azutemp";
		   // Without a den_gyo, as for a new line, every stored line is scanned.
		   if (azutemp.getDen_gyo() != null) {
			   sql = sql + " where den_gyo < " + azutemp.getDen_gyo();
		   }
		   sql = sql + " order by den_gyo desc";
		   AzuTempDao dao = new AzuTempDao(this);
		   List<AzuTemp> AzuTempList = dao.list(sql);
		   for (AzuTemp wk_azutemp : AzuTempList) {
			   // Adjustment lines (bunrui_id above 3) never add to the base.
			   if (wk_azutemp.getBunrui_id() <= 3) {
				   //対象商品情報と対象小計を取得
				   ProductDao productdao = new ProductDao(this);
				   wk_product = productdao.load(wk_azutemp.getProduct_id());
				   waribiki_kbn = wk_product.getWaribiki_kbn();
				   // Only kind 1 contributes; kinds 0, 2 and 3 and any other value add nothing.
				   // Example: earlier lines of 500 (kind 1) and 300 (kind 0) at rate 10 give base
				   // 500 and a discount of 50 before CalcLib.
				   switch (waribiki_kbn) {
				   case 0:    //割引対象外
					   break;
				   case 1:    //合計時一枚未満対象
					   Taisyo = Taisyo + wk_azutemp.getKingaku();
					   break;
				   case 2:    //個別対象
					   break;
				   case 3:    //第一明細対象
					   break;
				   }
			   }
		   }
		   //2.処理対象は基本的に料金
		   //３．処理対象に対して割引
		   //   料率計算：対象金額*割引率/100
		   KankyoDao kankyodao = new KankyoDao(this);
		   waribiki_hasuu = kankyodao.getWaribiki_hasuu();
		   ryouritu = kankyodao.getRyouritu();
		   // Same rounding table as Waribiki_Keisan, applied to the summed amounts instead of a
		   // unit price.
		   switch (waribiki_hasuu) {
		   default:
			   Waribiki = (waribiki_ritu * Taisyo + 0) / 100;
			   break;
		   case 1:
			   if (Taisyo < 0) {
				   Waribiki = (waribiki_ritu * Taisyo - 50) / 100;
			   } else {
				   if (Taisyo > 0){
					   Waribiki = (waribiki_ritu * Taisyo + 50)  / 100;	   
				   } else {
					   Waribiki = 0;
				   }
			   }
			   break;
		   case 2:
			   if (Taisyo < 0) {
				   Waribiki = (waribiki_ritu * Taisyo - 90)  / 100;
			   } else {
				   if (Taisyo > 0){
					   Waribiki = (waribiki_ritu * Taisyo + 90) / 100;	   
				   } else {
					   Waribiki = 0;
				   }
			   }
			   break;
		   }
		   // The result is always passed through CalcLib with the current rate setting, and
		   // callers negate it for a discount.
		   CalcLib.ryouritu = ryouritu;
		   return CalcLib.RyorituCalc(Waribiki);
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
	    @Override
	    protected List<ItemBean2> doInBackground(Object... object) {
	    	return null;	    	
	    }
	}
}
