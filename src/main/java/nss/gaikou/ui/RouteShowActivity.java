/*
 * Shows one client at a time from a stored route and lets the user step through the route, rename
 * it, switch to another route, and insert or delete clients in it. onCreate reads the current
 * route id from the tb_nokanri row keyed "route_id", loads that route's header and saved position,
 * clamps the position to the route's client count, and fetches the client at that position. Every
 * handler then changes the shared fields route_id, route_jun, route_max and client and calls
 * updateView to redraw the labels. Position changes are stored with PutRouteNow. Insert and search
 * start another activity and finish their work in onActivityResult, with the button id used as the
 * request code.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.RouteDao;
import nss.gaikou.db.Routemei;
import nss.gaikou.db.RoutemeiDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.EditDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class RouteShowActivity extends Activity {
	
	private Routemei routemei = null;
	private Client client = null;
	private Nokanri nokanri = null;
	
	/**
	 * route_id identifies the route on screen, route_jun is the 1-based position of the shown
	 * client within it, and route_max is the route's client count; route_jun is 0 only when the
	 * route is empty.
	 */
	private Long route_id = 0L;
	private Long route_jun = 0L;
	private Long route_max = 0L;
	
	/**
	 * Filled by the switch button; its callback indexes this list with the dialog selection, so
	 * the dialog rows must be built in the same order.
	 */
	private List<Routemei> RoutemeiList = null;

	private TextView titleView = null;
	private Button ButtonRevert = null; 
	private Button ButtonChange = null; 
	
	private TextView client_idLabel = null;
	private TextView simeiLabel = null;
	private TextView kanaLabel = null;
	private TextView addrLabel = null;
	private TextView telLabel = null;
	private TextView emailLabel = null;
	private Button ButtonIns = null; 
	private Button ButtonDel = null; 
	private Button ButtonPrev = null; 
	private Button ButtonNext = null; 
	private Button ButtonSearch = null; 
	
	private CustomDialogFragment mDialog = null;
	private EditDialogFragment mDialog_edt = null;
	private SingleDialog2Fragment mDialog_sgl = null;
	
	/**
	 * Each row holds a key, a value and a label; only the label (column 2) is shown in the insert
	 * dialog, and the chosen row index picks insertion before (0) or after (1) the current client.
	 */
	private String[][] route_insert_datas = {
	        {"route_insert", "0", "前に挿入"},
	        {"route_insert", "1", "後に挿入"},
	};
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeshow);

        client_idLabel = (TextView) findViewById(R.id.client_idLabel);
        simeiLabel	= (TextView) findViewById(R.id.simeiLabel);
        kanaLabel  	= (TextView) findViewById(R.id.kanaLabel);
        addrLabel  	= (TextView) findViewById(R.id.addrLabel);
        telLabel  	= (TextView) findViewById(R.id.telLabel);
        emailLabel  = (TextView) findViewById(R.id.emailLabel);
        
        ButtonIns = (Button) findViewById(R.id.ButtonIns);
        ButtonDel = (Button) findViewById(R.id.ButtonDel);
        ButtonPrev = (Button) findViewById(R.id.ButtonPrev);
        ButtonNext = (Button) findViewById(R.id.ButtonNext);
        ButtonSearch = (Button) findViewById(R.id.ButtonSearch);

        // 直前のルート登録番号、ルート順を取得
    	NokanriDao nokanridao = new NokanriDao(this);
        // The start_no of the "route_id" row holds the route that was last selected.
        nokanri = nokanridao.load("route_id");
        route_id = nokanri.getStart_no();
        
    	RoutemeiDao routemeidao = new RoutemeiDao(this);
    	routemei = routemeidao.load(route_id);
    	route_jun = routemeidao.GetRouteNow(route_id);
    	
    	RouteDao routedao = new RouteDao(this);
    	route_max = routedao.GetRouteCnt(route_id);
    	// Guards against a saved position beyond the route's current size, e.g. a saved position
    	// of 7 in a route of 5 clients shows the 5th.
    	if(route_max < route_jun) route_jun = route_max;
    	
        // updateView reads this client's fields without checking client itself for null, so it
        // must be loaded before the first redraw.
        client = routedao.GetClientNow(route_id, route_jun);
        
        
        // ルートタイトル情報
        titleView = (TextView) findViewById(R.id.title);
        //タイトルのカスタマイズ
        titleView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.border));
        titleView.setTextColor(Color.BLACK);
        // Tapping the title opens an edit dialog prefilled with the route name.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		mDialog_edt =
        				EditDialogFragment.newInstance("ルート名称",routemei.getRoute_name());
        		mDialog_edt.setCallbackListener(
        				new View.OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						// Only the positive button saves the trimmed name and updates the
        						// title; any other button just closes the dialog.
        						if (v.getId() == R.id.positive_button) {
        							routemei.setRoute_name(mDialog_edt.messageText.getText().toString().trim());
        			        		RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
        			          		routemeidao.save(routemei);
        			        		titleView.setText(routemei.getRoute_name().toString());
        						}
        						mDialog_edt.dismiss();
        					}
        				});
        		mDialog_edt.show(getFragmentManager(), "dialog_fragment");
            }
        });
        titleView.setText(routemei.getRoute_name().toString());
        
        updateView();

        // 戻るボタン
        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 切替ボタン
        ButtonChange = (Button) findViewById(R.id.add);
        ButtonChange.setText("切替");
        // Lists every route by name in a single-choice dialog and, on confirm, makes the chosen
        // route current.
        ButtonChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String,String>>();

        		Integer kubun = 0;
				
				// テーブル読込
				RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
				RoutemeiList = routemeidao.list();
				
        		// ArrayList作成
        		message_list.clear();
        		for (Routemei routemei : RoutemeiList) {
        			HashMap<String,String> item = new HashMap<String, String>();
        			item.put("name",routemei.getRoute_name());
        			item.put("value","");
        			message_list.add(item);
				}
				
        		// Finds the current route's index so the dialog opens with it selected; if it is
        		// not in the list, kubun stays 0 and the first route is preselected.
        		int i=0;
        		for (Routemei routemei : RoutemeiList) {
					if(routemei.getRoute_id().equals(route_id)){
						kubun = i;
						break;
					}
					i=i+1;
				}

				
        		mDialog_sgl = 
        				SingleDialog2Fragment.newInstance("ルート選択",
        						message_list,
        						kubun);
        		mDialog_sgl.setCallbackListener(
        				new View.OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						if (v.getId() == R.id.positive_button) {
        							// The selection is read from a static field of the dialog
        							// class; the range check skips the switch when it is not a
        							// valid index into RoutemeiList.
        							int item = SingleDialog2Fragment.item;
        							if(item>=0 && item<RoutemeiList.size()){
        								route_id = RoutemeiList.get(item).getRoute_id();
        			    	            // 設定値をtb_nokanriに書込み
        			    	            String sql = "update tb_nokanri set start_no = ? where item_id = 'route_id';";
        			    	            DatabaseOpenHelper helper=new DatabaseOpenHelper(RouteShowActivity.this.getBaseContext());
        			    	            SQLiteStatement stmt = helper.getReadableDatabase().compileStatement(sql);
        			    	            stmt.bindLong(1, route_id);
        			    	            stmt.execute();
        			    	            stmt.close();
        			    	            helper.close();
        			    	            
        			    	        	// Reloads the route header, its saved position, its count
        			    	        	// and the client at that position in the same order as
        			    	        	// onCreate, before redrawing.
        			    	        	RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
        			    	        	routemei = routemeidao.load(route_id);
        			    	        	route_jun = routemeidao.GetRouteNow(route_id);
        			    	        	
        			    	        	RouteDao routedao = new RouteDao(RouteShowActivity.this);
        			    	        	route_max = routedao.GetRouteCnt(route_id);
        			    	            client = routedao.GetClientNow(route_id, route_jun);
        			    	            
        			            		titleView.setText(routemei.getRoute_name().toString());
        			            		
        			    	            updateView();
        							}
        						}
        						mDialog_sgl.dismiss();
        					}
        				});
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
            }
        });
        
        
        // 挿入ボタン
        ButtonIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteShowActivity.this,ClientSelectActivity.class);
                intent.putExtra("mode", 1);
                // The button id serves as the request code, so onActivityResult can tell this
                // result from the search result.
                startActivityForResult(intent, R.id.ButtonIns);
            }
        });

        // 削除ボタン
        ButtonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mDialog = CustomDialogFragment.newInstance(
                		getString(R.string.title_confirm),
                		getString(R.string.confirm_route_delete));
            	mDialog.setCallbackListener(
            			new View.OnClickListener() {
            				@Override
            				public void onClick(View v) {
            					// Deletes only on confirm and only when the route has clients; the
            					// count is decremented locally, and if the position is now past
            					// the end it moves to the new last one, e.g. deleting the 5th of 5
            					// shows the 4th, and deleting the only client leaves route_jun at
            					// 0.
            					if (v.getId() == R.id.positive_button && route_max > 0) {
            						RouteDao routedao = new RouteDao(RouteShowActivity.this);
            						routedao.RouteDelete(route_id,route_jun);
            						route_max = route_max - 1;
            						if(route_jun > route_max) {
            							route_jun = route_max;
                            			RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
                            			routemeidao.PutRouteNow(route_id,route_jun);
            						}
                		        	// The client at the current position number is re-fetched,
                		        	// since a different client may now sit at that number.
                		        	client = routedao.GetClientNow(route_id, route_jun);
                		        	updateView();
                		        	
                		    		Toast toast = Toast.makeText(RouteShowActivity.this, R.string.deleted, Toast.LENGTH_SHORT);
            						toast.show();
            					}
            					mDialog.dismiss();
            				}
            			});
            	mDialog.show(getFragmentManager(), "dialog_fragment");
            }
        });

        // 前へボタン
        ButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Wraps from the first client to the last, e.g. from 1 of 5 to 5.
            	if(route_jun > 1L){
            		route_jun = route_jun-1;
            	}
            	else{
            		route_jun = route_max;
            	}
            	RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
            	routemeidao.PutRouteNow(route_id,route_jun);
            	RouteDao routedao = new RouteDao(RouteShowActivity.this);
	        	client = routedao.GetClientNow(route_id, route_jun);
            	updateView();
            }
        });

        // 次へボタン
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Wraps from the last client back to 1.
            	if(route_jun < route_max){
            		route_jun = route_jun+1;
            	}
            	else{
            		route_jun = 1L;
            	}
            	RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
            	routemeidao.PutRouteNow(route_id,route_jun);
            	RouteDao routedao = new RouteDao(RouteShowActivity.this);
	        	client = routedao.GetClientNow(route_id, route_jun);
            	updateView();
            }
        });

        // 検索ボタン
        ButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked client is handled in the ButtonSearch branch of onActivityResult.
                Intent intent = new Intent(RouteShowActivity.this,RouteSelectActivity.class);
                startActivityForResult(intent, R.id.ButtonSearch);
        	}
        });
	}
	
	/**
	 * Copies the current client's fields into the labels; a null client id is shown as empty text,
	 * and the address is both parts trimmed and joined with no separator, so both address parts
	 * must be non-null.
	 */
	private void updateView(){
		if(client.getClient_id()==null){
			client_idLabel.setText("");
		}
		else{
			client_idLabel.setText(client.getClient_id().toString());
		}
		simeiLabel.setText(client.getSimei());
		kanaLabel.setText(client.getKana());
		addrLabel.setText(client.getAddr1().trim()+client.getAddr2().trim());
		telLabel.setText(client.getTel());
		emailLabel.setText(client.getEmail());
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or any result other than RESULT_OK, are ignored.
        switch (requestCode) {
        case R.id.ButtonSearch:
            if (resultCode == RESULT_OK) {
            	client = (Client)data.getSerializableExtra("tb_client");
            	RouteDao routedao = new RouteDao(RouteShowActivity.this);
		    	// A nonzero result is taken as the picked client's position in this route and
		    	// becomes current; on 0 the position is unchanged and the labels are not redrawn.
		    	Long wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());
		    	if(wk_route_jun != 0){
        			route_jun = wk_route_jun;
        			RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
            		routemeidao.PutRouteNow(route_id,route_jun);
		    		updateView();
		    	}
            }
            break;
        case R.id.ButtonIns:
        	if (resultCode == RESULT_OK) {
            	client = (Client)data.getSerializableExtra("tb_client");
            	RouteDao routedao = new RouteDao(RouteShowActivity.this);
		    	// The first element is compared with the current route id and the second must be a
		    	// nonzero position; when both hold, the client is already in this route and the
		    	// user is offered a jump to it. The array is final so the dialog callback can read
		    	// it.
		    	final Long route_temp[] = routedao.ChkClient(route_id,client.getClient_id());
		    	if((route_temp[0].equals(this.route_id)) && (route_temp[1] != 0)){
            		mDialog = CustomDialogFragment.newInstance(
                    		getString(R.string.title_confirm),
                    		"すでにルートに登録されています。移動しますか？");
                	mDialog.setCallbackListener(
                			new View.OnClickListener() {
                				@Override
                				public void onClick(View v) {
                					if (v.getId() == R.id.positive_button) {
                    					route_jun = route_temp[1];
                    					RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
	                        			routemeidao.PutRouteNow(route_id,route_jun);
                    		    		updateView();
                    				}
                					mDialog.dismiss();
                				}
                			});
                	mDialog.show(getFragmentManager(), "dialog_fragment");
            	}
            	else{
            		
            		// Otherwise the user picks where to insert; kubun 1 preselects "after".
            		ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String,String>>();

            		// ArrayList作成
            		message_list.clear();
            		for (int i=0;i<route_insert_datas.length;i++) {
            			HashMap<String,String> item = new HashMap<String, String>();
            			item.put("name",route_insert_datas[i][2]);
            			item.put("value","");
            			message_list.add(item);
    				}
            		
    				int kubun = 1;
            		mDialog_sgl = 
            				SingleDialog2Fragment.newInstance("どこに挿入しますか？",
            						message_list,
            						kubun);
            		mDialog_sgl.setCallbackListener(
            				new View.OnClickListener() {
            					@Override
            					public void onClick(View v) {
            						if (v.getId() == R.id.positive_button) {
            							int item = SingleDialog2Fragment.item;
            							// Inserting before uses the current position, so the new
            							// client takes it; on an empty route route_jun goes from 0
            							// to 1 and route_max from 0 to 1.
            							if(item == 0){
    				            			if(route_jun == 0){
    				            				route_jun = 1L;
    				            			}
    				            			route_max = route_max + 1;
	                        			    RouteDao routedao = new RouteDao(RouteShowActivity.this);
	            			            	routedao.RouteInsert(route_id,route_jun,client.getClient_id());
    				            			RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
    				                	    routemeidao.PutRouteNow(route_id,route_jun);
    		            	            	updateView();
    	                            	}
    				            		else if(item == 1){
    				            			route_jun = route_jun + 1;
    				            			route_max = route_max + 1;
	                        			    RouteDao routedao = new RouteDao(RouteShowActivity.this);
	            			            	routedao.RouteInsert(route_id,route_jun,client.getClient_id());
    				            			RoutemeiDao routemeidao = new RoutemeiDao(RouteShowActivity.this);
    				                	    routemeidao.PutRouteNow(route_id,route_jun);
    		            	            	updateView();
    	                            	}
            						}
                					mDialog_sgl.dismiss();
            					}
            				});
                    mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
            	}
            }
            break;
        }
	}
	
    /**
     * When clicked, opens ClientMapActivity with whichever client is current at click time.
     */
    class AddressSpan extends ClickableSpan {
    	
    	@Override
        public void onClick(View widget) {
			Intent mapIntent = new Intent(RouteShowActivity.this, ClientMapActivity.class);
			mapIntent.putExtra("tb_client", client);
			startActivity(mapIntent);
        }
    }
}
