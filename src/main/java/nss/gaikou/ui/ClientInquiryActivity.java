/*
 * Shows one customer at a time with its name, address, balances, last visit date and message, and
 * lets the user step through customers with wrap-around Prev/Next buttons. In route mode the order
 * comes from a route's stored sequence, read through RouteDao; otherwise it is the client id list
 * from ClientDao, with the position saved under a fixed route id. The shared fields client,
 * route_jun and route_max must be set before updateView renders them, and each step saves the
 * position through RoutemeiDao.PutRouteNow so it is restored on the next start. Customers picked
 * from the search screens come back through onActivityResult; in route mode they can be inserted
 * into the route or shown as a spot.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Dengon;
import nss.gaikou.db.DengonDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.RouteDao;
import nss.gaikou.db.RoutemeiDao;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class ClientInquiryActivity extends Activity {

	private Client client =null;
	
	private Dengon  dengon = null;
	
	private Nokanri nokanri = null;
	
	/**
	 * 1 selects route mode, where customers are taken from the stored route; any other value steps
	 * through every client id from ClientDao.
	 */
	private int route_use = 1;
	
	/**
	 * Route whose position is read and saved; in non-route mode it is set to 16 so the position
	 * can still be stored through RoutemeiDao.
	 */
	private Long route_id = 0L;
	
	/**
	 * 1-based position of the shown customer, from 1 up to route_max; Prev and Next wrap at both
	 * ends.
	 */
	private Long route_jun = null;

	/**
	 * Number of customers that can be stepped through: the route's count in route mode, or the
	 * size of Client_idList otherwise.
	 */
	private Long route_max = null;
	
	/**
	 * Client ids in the order Prev/Next walks them; only filled in non-route mode, and customers
	 * picked from search are appended to it.
	 */
	private List<Long> Client_idList = null;

	private TextView titleView = null;

	private Button ButtonRevert = null;

	private Button ButtonChange = null;
	
	// Label
	
	private TextView client_idLabel = null;

	private TextView simeiLabel = null;

	private TextView kanaLabel = null;

	private TextView addrLabel = null;
	
	private TextView telLabel = null;
	
	private TextView emailLabel = null;
	
	private TextView s_zenkaiLabel = null;

	private TextView s_uriageLabel = null;

	private TextView s_nyukinLabel = null;
	
	private TextView update_dateLabel = null;

	private TextView dengonLabel = null;

	private Button Button01 = null;

	private Button Button02 = null;

	private Button Button03 = null;

	private Button Button04 = null;

	private Button ButtonPrev = null;

	private Button ButtonNext = null;

	private Button ButtonSearch = null;
	
	/**
	 * Held in a field so the dialog's own callback can dismiss it after a choice.
	 */
	private SingleDialog2Fragment  mDialog_sgl =null;
	
	/**
	 * The dialog rows are built from the third column, so a row's index is the value
	 * SingleDialog2Fragment.item returns: 0 insert before, 1 spot, 2 insert after.
	 */
	private String route_inserts[][] = { { "route_insert", "0", "前に挿入" },
			{ "route_insert", "1", "スポット" },
			{ "route_insert", "2", "後に挿入" } 
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Views are looked up first, then the starting customer is chosen, then updateView fills
		// the labels; the button listeners read client and route_jun when they are clicked.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientshow);
		
		// タイトル
		titleView = (TextView) findViewById(R.id.title);
		
		// rute_use

		KankyoDao kankyodao = new KankyoDao(this);
		
		route_use = kankyodao.getRoute_use();
		
		// 営業日時
		
	    int  input_date_fg = kankyodao.getInput_date_fg();
	    String input_date = kankyodao.getInput_date();
	    
	    // When the input-date flag is 1 and a date is stored, it is shown as that business date;
	    // in every other case today's date is shown.
	    if (input_date_fg == 1) {
	    	if (input_date != null && !input_date.equals("")) {
	    		// The stored date is read as yyyyMMdd, so characters 0-3, 4-5 and 6-7 become year,
	    		// month and day.
	    		titleView.setText(input_date.substring(0,4) + "年" + input_date.substring(4, 6) + "月" + input_date.substring(6, 8) + "日");
	    	}else {
	    		titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
	    	}
	    	
	    }else {
	    	titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
	    }
		
		// client情報
		
		client_idLabel =  (TextView) findViewById(R.id.client_idLabel);
		simeiLabel = (TextView) findViewById(R.id.simeiLabel);
		kanaLabel = (TextView) findViewById(R.id.kanaLabel);
		addrLabel = (TextView) findViewById(R.id.addrLabel);
		telLabel = (TextView) findViewById(R.id.telLabel);
		s_zenkaiLabel = (TextView) findViewById(R.id.s_zenkaiLabel);
		s_uriageLabel = (TextView) findViewById(R.id.s_uriageLabel);
		s_nyukinLabel = (TextView) findViewById(R.id.s_nyukinLabel);
		update_dateLabel = (TextView) findViewById(R.id.update_dateLabel);
		
		dengonLabel =(TextView) findViewById(R.id.dengon_nameText);
		// The dengon record belongs to the shown customer, so the current client id is set on it
		// before it is handed to the edit screen; on return, onActivityResult reloads it through
		// updateView.
		dengonLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dengon.setClient_id(client.getClient_id());
				Intent intent1 = new Intent(ClientInquiryActivity.this,DengonRegistActivity.class);
				intent1.putExtra("tb_dengon", dengon);
				startActivityForResult(intent1, R.id.dengon_nameText);
			}
		});

		Button01 = (Button) findViewById(R.id.Button01);

		Button02 = (Button) findViewById(R.id.Button02);

		Button03 = (Button) findViewById(R.id.Button03);

		Button04 = (Button) findViewById(R.id.Button04);

		// ルート
		ButtonPrev = (Button) findViewById(R.id.ButtonPrev);
		
		ButtonNext = (Button) findViewById(R.id.ButtonNext);

		// 検索
		ButtonSearch = (Button) findViewById(R.id.ButtonSearch);
		
		// Azu一時データを削除
	    AzuTempDel(true);
		
		// rute_jum_noを取得
		if (route_use == 1 ) {
			// The route to show is kept as start_no of the "route_id" row, and the last position
			// on that route comes from RoutemeiDao.
			NokanriDao nokandao = new NokanriDao(this);
			nokanri = nokandao.load("route_id");
			route_id = nokanri.getStart_no();
			RoutemeiDao routemeidao = new RoutemeiDao(this);
			route_jun = routemeidao.GetRouteNow(route_id);
			
			RouteDao routedao = new RouteDao(this);
			route_max = routedao.GetRouteCnt(route_id);
			
			// 一覧のから削除された時は最後の人
			if (route_max < route_jun) {
				// A position past the end means customers were removed from the route, so the last
				// one is shown instead.
				route_jun = route_max;
			}
			// データを取る
			client = routedao.GetClientNow(route_id,route_jun);
		}else {
			// client_idのリスト
			ClientDao clientdao = new ClientDao(this);
			Client_idList =clientdao.id_list(); 
			// 順序を可能にする
			route_id = 16L;
			// A saved position of 0 means nothing was stored yet, so the walk starts at the first
			// client.
			RoutemeiDao routemeidao = new RoutemeiDao(this);
			route_jun = routemeidao.GetRouteNow(route_id);
			if (route_jun == 0L) {
				route_jun = 1L;
			}
			// 前回の顧客が削除されている時は最後の顧客
			route_max = (long) Client_idList.size();
			// Clamps as in route mode; with an empty list route_max is 0, route_jun becomes 0 and
			// an empty client is used instead of indexing the list.
			if (route_max < route_jun) {
				route_jun = route_max;
			}
			// データを取る
			if (route_max > 0) {
				// The list is 0-based while route_jun is 1-based, so position 3 reads index 2.
				client = clientdao.load(Client_idList.get((int)(route_jun -1)));
			}else {
				client = clientdao.clearClient();
			}
		}

		// Must come after client is set, since updateView reads it without a null check.
		updateView();

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonChange = (Button) findViewById(R.id.add);
		ButtonChange.setText("顧客");
		ButtonChange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ClientInquiryActivity.this,ClientSelectActivity.class);
				// 参照モードで呼び出す
				intent.putExtra("mode", 1);
				// The result comes back under this request code and goes through the
				// insert-or-spot handling in onActivityResult.
				startActivityForResult(intent,R.id.menu_keyword_search);
			}

		});

		// AZU情報
		Button01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (client.getClient_id() != null) {
					//AZU情報は対象外からは表示されない
                    AzuTempDel(false);
					// AzuTempDel(false) first clears tb_azutemp only when it holds no rows for
					// this customer, so rows already kept for the same customer survive.
					Intent listIntent = new Intent(ClientInquiryActivity.this,ClientAzuInquiryActivity.class);
					listIntent.putExtra("tb_client", client);
					// A negative request code means onActivityResult is never called for this
					// screen, so the view is not refreshed on return.
					startActivityForResult(listIntent, -1);
				}
			}
		});

		// 未収情報検索
		Button02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (client.getClient_id() != null) {
						Intent registIntent = new Intent(ClientInquiryActivity.this,MisyuList3Activity.class);
					// Unlike the other buttons, no customer is passed; the list screen is only
					// opened when a customer is shown.
					startActivityForResult(registIntent, -1);
				}

			}
		});
	
		// 変動日入力
		Button03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (client.getClient_id() != null) {
					Intent registIntent = new Intent(ClientInquiryActivity.this,ClientHenInquiryActivity.class);
					registIntent.putExtra("tb_client", client);
					startActivityForResult(registIntent, -1);
				}
			}
		});

		// 不在
		Button04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//不在なのでclient_id = nullは入れない

				if (client.getClient_id() != null) {
					Intent registIntent = new Intent(ClientInquiryActivity.this,FuzaiActivity.class);
					registIntent.putExtra("tb_client", client);
					startActivityForResult(registIntent, -1);
				}
			}
		});

		ButtonPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				//Nokanriのeofは更新しない
				if (route_jun > 1) {
					// Wraps backward: with route_max 5, Prev from position 1 goes to 5.
					route_jun = route_jun -1;
				}else {
					route_jun = route_max;
				}
				// The new position is saved before the customer is loaded, so leaving the screen
				// keeps it either way.
				if (route_use == 1 ) {
				// RouteMeiを更新
					RoutemeiDao routemeidao = new RoutemeiDao(ClientInquiryActivity.this);
					routemeidao.PutRouteNow(route_id, route_jun);
					// データを取る
					RouteDao routedao = new RouteDao(ClientInquiryActivity.this);
			    	client = routedao.GetClientNow(route_id,route_jun);
				}else {
					// RouteMeiを更新
					RoutemeiDao routemeidao = new RoutemeiDao(ClientInquiryActivity.this);
					routemeidao.PutRouteNow(route_id, route_jun);
					// データを取る
					ClientDao clientdao = new ClientDao(ClientInquiryActivity.this);
					// With an empty list route_jun may be 0 here, so the list is only indexed when
					// it has entries.
					if (route_max > 0 ) {
						client = clientdao.load(Client_idList.get((int)(route_jun -1)));
					}else {
						client = clientdao.clearClient();
					}
			    	
				}
		       	updateView();
		   }

		});

		ButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				//Nokanriのeofは更新しない
				if (route_jun < route_max) {
					// Wraps forward: with route_max 5, Next from position 5 goes back to 1.
					route_jun = route_jun + 1;
				}else {
					route_jun = 1L;
				}
				
				if (route_use == 1 ) {
					// RouteMeiを更新
						RoutemeiDao routemeidao = new RoutemeiDao(ClientInquiryActivity.this);
						routemeidao.PutRouteNow(route_id, route_jun);
						// データを取る
						RouteDao routedao = new RouteDao(ClientInquiryActivity.this);
				    	client = routedao.GetClientNow(route_id,route_jun);
					}else {
						// RouteMeiを更新
						RoutemeiDao routemeidao = new RoutemeiDao(ClientInquiryActivity.this);
						routemeidao.PutRouteNow(route_id, route_jun);
						// データを取る
						ClientDao clientdao = new ClientDao(ClientInquiryActivity.this);	
						if (route_max > 0 ) {
							client = clientdao.load(Client_idList.get((int)(route_jun -1)));
						}else {
							client = clientdao.clearClient();
						}
					}
				updateView();
			}

		});

		ButtonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (route_use == 1) {
				Intent intent = new Intent(ClientInquiryActivity.this,RouteSelectActivity.class);
				startActivityForResult(intent,R.id.ButtonSearch);
				}else {
					Intent intent = new Intent(ClientInquiryActivity.this,ClientSelectActivity.class);
					// 参照モードで呼び出す
					intent.putExtra("mode", 1);
					startActivityForResult(intent,R.id.ButtonSearch);
				}
			}
		});

	}

	/**
	 * Fills every label from client and reloads the dengon for it, so it must be called again
	 * after client changes or the dengon is edited.
	 */
	private void updateView() {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		if (client.getClient_id() == null) {
			client_idLabel.setText("");
		}else {
			client_idLabel.setText(client.getClient_id().toString());
		}
		simeiLabel.setText(client.getSimei());
		
		kanaLabel.setText(client.getKana());
		// Both address parts are trimmed and joined with no separator; a null part would fail
		// here.
		addrLabel.setText(client.getAddr1().trim() + client.getAddr2().trim());
		telLabel.setText(client.getTel());

		if (client.getClient_id() == null) {
			s_zenkaiLabel.setText("");
			update_dateLabel.setText("");	
		}else {
		
		String str ="";
		// A closing day other than 0 or 99 marks a billed customer; 0 and 99 are shown as cash
		// customers.
		if ((client.getSimebi() != 0) && (client.getSimebi() != 99)) {
			str = client.getSimebi().toString()+ "締　";
			// Carry-over is the previous balance minus payments: 12000 and 2000 show as "10,000円".
			str = str + "  繰越    " + formatter.format(client.getS_zenkai()-client.getS_nyukin()) + "円";
			s_zenkaiLabel.setText(str);
			str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
			s_uriageLabel.setText(str);
			//入金は表示しない
			s_nyukinLabel.setText("");
		}else {
			// Cash customers show the previous balance, sales and payment as three separate
			// amounts.
			str = "現金客　";
			str = str + "前日残    " + formatter.format(client.getS_zenkai()) + "円";
			s_zenkaiLabel.setText(str);
			str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
			s_uriageLabel.setText(str);
			str = "  入金    " + formatter.format(client.getS_nyukin()) + "円";
			s_nyukinLabel.setText(str);
		}
			
	    if (client.getUpdate_date() == null || client.getUpdate_date().equals("")) {
	    	update_dateLabel.setText("最終訪問日  ");
	    }else {
	    	// The stored visit date is read as yyyyMMdd and shown as yyyy/MM/dd.
	    	update_dateLabel.setText("最終訪問日  " + client.getUpdate_date().substring(0,4) + "/" + client.getUpdate_date().substring(4, 6)+ "/" + client.getUpdate_date().substring(6, 8));
	    }
	}
	    // Runs for every customer, including an empty one, since dengondao.load is given the
	    // client id even when it is null.
	    DengonDao dengondao = new DengonDao(ClientInquiryActivity.this);
		
	     // データベースから検索した結果 
		dengon = dengondao.load(client.getClient_id());
		dengonLabel.setText(dengon.getDengon_name());

		String address = (client.getAddr1().trim() + client.getAddr2().trim());  
        // リンクにさせたい部分を指定  
        SpannableString s = new SpannableString(address);  
        // The whole joined address is one clickable span; the same text is built again here
        // because the label's text from above is replaced.
        s.setSpan(new AddressSpan(), 0, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        // TextView に SpannableString を設定  
        addrLabel.setText(s);  
        // Without LinkMovementMethod the label would not pass taps to the ClickableSpan.
        addrLabel.setMovementMethod(LinkMovementMethod.getInstance());  
		
	}
	 
    /**
     * Opens the map screen for whatever client is current when the address is tapped, not the one
     * shown when the span was made.
     */
    class AddressSpan extends ClickableSpan {  
  
        @Override  
        public void onClick(View widget) {  
        	Intent RoutemapIntent = new Intent(ClientInquiryActivity.this,ClientMapActivity.class);
        	RoutemapIntent.putExtra("tb_client",client);
        	startActivity(RoutemapIntent);
        }  
    }  
 
	/**
	 * Request codes are view ids from the buttons that started the child screens; results from
	 * screens started with -1 never arrive here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Long  wk_route_jun = 0L;
		
		ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
		
		switch (requestCode) {
		// The dengon may have been edited, so updateView reloads it from the database.
		case R.id.dengon_nameText:
			updateView();
			break;
		case R.id.ButtonSearch:
			if (resultCode == Activity.RESULT_OK) {
				// The picked customer replaces the shown one even when it is not on the route;
				// route_jun then still points at the old position, so Prev/Next continue from
				// there.
				client = (Client) data.getSerializableExtra("tb_client");
				if (route_use == 1) {
					// client_idの順番を取る
					RouteDao routedao = new RouteDao(this);
					// A result of 0 means the client is not on this route; then the position is
					// left unchanged and the client is shown as a spot.
					wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());
					if (wk_route_jun != 0L) {
						// RouteMeiを更新
						route_jun = wk_route_jun;
						RoutemeiDao routemeidao = new RoutemeiDao(this);
						routemeidao.PutRouteNow(route_id, route_jun);
					}
					updateView();
				}else {
					//新規の時
	                //同じ顧客が居るかチェック
					wk_route_jun = 0L;
					for(int i=0 ; i < Client_idList.size() ; i++ ){
				        // Ids are compared as int values; the match gives a 1-based position, e.g.
				        // index 0 becomes position 1.
				        if (Client_idList.get(i).intValue() == client.getClient_id().intValue()){
				        	//一致した時
				        	//順番は1から
				        	wk_route_jun = (long)(i +1);
				        	break;
				        }
					}
					if (wk_route_jun != 0L) {
						// RouteMeiを更新
						route_jun = wk_route_jun;
					}else {
						// 新規追加
						Client_idList.add(client.getClient_id());
						// A customer not yet in the list is appended and becomes the last
						// position, so Prev/Next can reach it during this session.
						route_max =(long) Client_idList.size();
						route_jun = route_max;
					}
					
					// RouteMeiを更新
					RoutemeiDao routemeidao = new RoutemeiDao(this);
					routemeidao.PutRouteNow(route_id, route_jun);
					updateView();
				}
			}
			break;
		case R.id.menu_new:
		case R.id.menu_keyword_search:
			if (resultCode == Activity.RESULT_OK) {
				// インテントからデータを取り出す
				client = (Client) data.getSerializableExtra("tb_client");
				
				// ルート使用時
				
				if (route_use == 1) {
				    // Routeにすでにあるか調べる
					RouteDao routedao = new RouteDao(this);
					// A customer already on the route is jumped to directly and the dialog is
					// skipped by the break below.
					wk_route_jun = routedao.ChkRouteClient(route_id, client.getClient_id());
					// ある時はダイアログ表示しない
					if (wk_route_jun != 0L) {
						// RouteMeiを更新
						route_jun = wk_route_jun;
						RoutemeiDao routemeidao = new RoutemeiDao(this);
						routemeidao.PutRouteNow(route_id, route_jun);
						updateView();
						break;
					}

					//ListItemを作る      
			        message_list.clear();  
					
			        // Each row shows the label only; the value field is left empty.
			        for (int sel = 0;sel < route_inserts.length ; sel++){
				    	HashMap<String, String> item1 = new HashMap<String, String>();  
				        item1.put("name", route_inserts[sel][2]);  
				        item1.put("value", "");  
				        message_list.add(item1);
			        }
			        
			        // The dialog is non-blocking: this method returns at once and the choice is
			        // handled later in the callback.
			        mDialog_sgl =  SingleDialog2Fragment.newInstance("どこに挿入しますか？", message_list,1);
			        
			        mDialog_sgl.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							//  ダイアログのOKを押した場合
							if (id == R.id.positive_button) {
								// The chosen row index selects the action; -1 is treated as no
								// selection.
								switch (SingleDialog2Fragment.item) {
								//前に挿入
								case 0:
						        	// Inserting before the current position puts the new customer
						        	// at route_jun, so the previous one moves up; position 0 is
						        	// raised to 1 first.
						        	if (route_jun == 0) {
						        		route_jun =1L;
						        	}
						        	// route_max is raised by hand to match the inserted row, so
						        	// wrap-around counts it.
						        	route_max =route_max + 1L;

									// ルートに挿入
									RouteDao routedao = new RouteDao(ClientInquiryActivity.this);
									routedao.RouteInsert(route_id,route_jun,client.getClient_id());
									// RouteMeiを更新
									RoutemeiDao routemeidao = new RoutemeiDao(ClientInquiryActivity.this);
									routemeidao.PutRouteNow(route_id, route_jun);
									updateView();
									break;
								// スポット
								case 1:
							    	updateView();
							    	break;
							    //後に挿入
								case 2:
						        	// Inserting after puts the new customer at route_jun + 1, and
						        	// that becomes the shown position.
						        	route_jun = route_jun +1L;
						        	route_max =route_max + 1L;

									// ルートに挿入
									RouteDao routedao1 = new RouteDao(ClientInquiryActivity.this);
									routedao1.RouteInsert(route_id,route_jun,client.getClient_id());
									// RouteMeiを更新
									RoutemeiDao routemeidao1 = new RoutemeiDao(ClientInquiryActivity.this);
									routemeidao1.PutRouteNow(route_id, route_jun);
									updateView();
								// Case 2 falls through to here and leaves by this break.
								case -1:
									//  do_nothing
									break;
								}
							}
							
							// Dismissed after every click, whichever button was pressed.
							mDialog_sgl.dismiss();
						}
					});
					// Until a place is chosen the client is shown as a spot, so closing the dialog
					// leaves the shown client the one the buttons act on.
					updateView();
					 mDialog_sgl.show(getFragmentManager(),"dialog_fragment");
			        
				}else {
					//新規の時
	                //同じ顧客が居るかチェック
					wk_route_jun = 0L;
					for(int i=0 ; i < Client_idList.size() ; i++ ){
				        if (Client_idList.get(i).intValue() == client.getClient_id().intValue()){
				        	//一致した時
				        	//順番は1から
				        	wk_route_jun = (long)(i + 1);
				        	break;
				        }
					}
					if (wk_route_jun != 0L) {
						// RouteMeiを更新
						route_jun = wk_route_jun;
					}else {
						// 新規追加
						Client_idList.add(client.getClient_id());
						route_max = (long) Client_idList.size();
						route_jun = route_max;
					}
					
					// RouteMeiを更新
					RoutemeiDao routemeidao = new RoutemeiDao(this);
					routemeidao.PutRouteNow(route_id, route_jun);
					updateView();
				}
			}
			break;
		}
	}
	
	// Azu_tempを消す
	
	private void AzuTempDel(boolean init_fg) {
		
		// Starts at 0 so that on the first call (init_fg true) the count query is skipped and the
		// table is always emptied.
		Long  count = 0L;
		
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext())
		.getReadableDatabase();
		db.beginTransaction();
		try {
            // Counts only the current customer's rows; a nonzero count keeps the whole table.
            if (!init_fg) {
				String sql = "select count(*) from tb_azutemp";
				sql = sql + " where client_id = " + client.getClient_id(); 
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				
				if (!cursor.isAfterLast()) {
					count = cursor.getLong(0);
				}
				cursor.close();
            }
			
			// Deletes every row of tb_azutemp, not only the current customer's.
			if (count == 0) {
				SQLiteStatement sqlstmt = db.compileStatement("delete from tb_azutemp;");
				sqlstmt.execute();
			}
			// The count and the delete are committed together; an exception skips this, and
			// endTransaction rolls them back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	// データをリストを取る

	public List<Long> list() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns every client id in ascending order, read from tb_client in one pass of the
		// cursor.
		String sql = "select client_id from tb_client";
		sql = sql + " order by client_id";
		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<Long> Client_idList = new ArrayList<Long>();
					
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				Client_idList.add(cursor.getLong(0));
				cursor.moveToNext();
			}
			cursor.close();
			return Client_idList;

		} finally {
			db.close();
		}
	}
	

}
