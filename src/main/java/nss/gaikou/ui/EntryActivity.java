/*
 * Shows one client at a time and lets the user step through clients, search for one, pick another,
 * and open sub-screens such as TempListActivity, NyukinActivity, HenTabHostActivity,
 * FuzaiActivity, DengonRegistActivity and ClientMapActivity. When route_use is 1 the order comes
 * from a stored route through RouteDao; otherwise it comes from the in-memory Client_idList.
 * onCreate reads the settings, picks the 1-based position route_jun out of route_max, loads the
 * client and registers listeners. updateView then fills every label from the shared client field,
 * that client's houmon dates and its dengon record. Sub-screens are started with
 * startActivityForResult using view ids as request codes, and onActivityResult reloads the client
 * or changes position according to that code.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Dengon;
import nss.gaikou.db.DengonDao;
import nss.gaikou.db.Houmon;
import nss.gaikou.db.HoumonDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.RouteDao;
import nss.gaikou.db.RoutemeiDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class EntryActivity extends Activity {

    /**
     * Client currently shown. Every listener reads it at click time, and updateView overwrites its
     * four *_fg flags.
     */
    private Client   client   = null;
    /**
     * Reloaded by updateView for the current client. The message label hands it on to
     * DengonRegistActivity.
     */
    private Dengon   dengon   = null;
    /**
     * Loaded only in route mode; its start number becomes route_id.
     */
    private Nokanri  nokanri  = null;
    /**
     * Read from KankyoDao. A value of 1 walks a stored route through RouteDao; any other value
     * walks Client_idList.
     */
    private int      route_use = 1;
    /**
     * route_jun is the 1-based position being shown and route_max is the number of positions. Both
     * are passed to RoutemeiDao together with route_id when the position is read or stored.
     */
    private Long     route_id     = 0L, route_jun = null, route_max = null;
    /**
     * Filled only in list mode. Position n maps to index n-1, and a selected client that is not in
     * the list is appended to it.
     */
    private List<Long> Client_idList = null;

    private TextView titleView = null;
    private Button   ButtonRevert = null, ButtonChange = null;

    private TextView azu_fgText = null, nyu_fgText = null, hen_fgText  = null, fuz_fgText  = null;
    private TextView client_idLabel = null, simeiLabel = null, kanaLabel = null, addrLabel = null;
    private TextView telLabel = null, emailLabel = null;
    private TextView s_zenkaiLabel = null, s_uriageLabel = null, s_nyukinLabel = null;
    private TextView update_dateLabel = null, dengonLabel = null; 

    private Button Button01 = null;
    private Button Button02 = null;
    private Button Button03 = null;
    private Button Button04 = null;
    private Button ButtonPrev = null;
    private Button ButtonNext = null;
    private Button ButtonSearch = null;
    private SingleDialog2Fragment mDialog_sgl = null;
    private CustomDialogFragment mDialog = null;

	/**
	 * Rows are {key, value, label}. The dialog shows only the label column, and onActivityResult
	 * acts on the chosen index: 0 inserts at the current position, 1 only shows the client, 2
	 * inserts after it.
	 */
	private String[][] route_insert_datas = {
			{"route_insert","0","前に挿入"},
			{"route_insert","1","スポット"},
			{"route_insert","2","後に挿入"}};

	/**
	 * The value column is parsed as a long: 1 opens SmsActivity through sendSms, and any other
	 * value dials through sendTel.
	 */
	private String[][] renraku_houhou_datas = {
			{"renraku_houhou","0","電話をする"},
			{"renraku_houhou","1","メッセージを送る"}};

    /**
     * Order matters here. The labels must be found before updateView can fill them, and the temp
     * table is cleared before any client exists. The client is chosen before the first updateView,
     * and the button listeners registered afterwards read client and route_jun only when clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientshow);
        titleView = (TextView)findViewById(R.id.title);

        KankyoDao kankyodao = new KankyoDao(this);

        route_use  = kankyodao.getRoute_use();

        int input_date_fg = kankyodao.getInput_date_fg();
        String input_date = kankyodao.getInput_date();

        // A flag of 1 titles the screen with the stored date, which is read as yyyyMMdd.
        // Characters 0-4, 4-6 and 6-8 give year, month and day, so the string needs at least eight
        // characters. A null or empty date falls back to today.
        if(input_date_fg == 1) {
        	if(input_date == null || input_date.equals(""))
                titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        	else
                titleView.setText(input_date.substring(0,4) + "年" + input_date.substring(4,6) + "月" + input_date.substring(6,8) + "日");
        }else {
            titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        }

        // Each flag label keeps a fixed colour. updateView only switches its text between a dot
        // and a blank.
        azu_fgText = (TextView)findViewById(R.id.azu_fgText);
        azu_fgText.setTextColor(Color.BLUE);
        nyu_fgText = (TextView)findViewById(R.id.nyu_fgText);
        nyu_fgText.setTextColor(Color.RED);
        hen_fgText = (TextView)findViewById(R.id.hen_fgText);
        hen_fgText.setTextColor(Color.BLACK);
        fuz_fgText = (TextView)findViewById(R.id.fuz_fgText);
        fuz_fgText.setTextColor(Color.GRAY);

        client_idLabel = (TextView)findViewById(R.id.client_idLabel);

        simeiLabel = (TextView)findViewById(R.id.simeiLabel);

        kanaLabel = (TextView)findViewById(R.id.kanaLabel);

        addrLabel = (TextView)findViewById(R.id.addrLabel);

        telLabel = (TextView)findViewById(R.id.telLabel);
        telLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact dialog opens only when the client has a non-empty phone number.
                if(!client.getTel().equals("")){

                	ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
                	for(int i=0; i<renraku_houhou_datas.length; i++){
                		HashMap<String, String> item1 = new HashMap<String, String>();
                		item1.put("name", renraku_houhou_datas[i][2]);
                		item1.put("value", "");
                		message_list.add(item1);
                	}

                	mDialog_sgl = SingleDialog2Fragment.newInstance("連絡方法", message_list, 0);
    				mDialog_sgl.setCallbackListener(new View.OnClickListener() {

    	            	@Override
    	            	public void onClick(View v) {

    	            		if(v.getId() == R.id.positive_button) {

    	            			// The dialog's choice is read from a static field after the click.
    	            			// The bounds check makes an out-of-range index, such as a negative
    	            			// one, do nothing beyond the dismiss below.
    	            			int item = SingleDialog2Fragment.item;

    	            			if(item >= 0 && item < renraku_houhou_datas.length) {

    	            				// The row with value "1" sends a message, which passes the
    	            				// whole client to SmsActivity; the row with value "0" opens
    	            				// the dialer.
    	            				if(Long.parseLong(renraku_houhou_datas[item][1]) == 1){
    	        		            	sendSms(client.getTel(),"");
    	        	            		}else {
    	            				        sendTel(client.getTel());
    	            		        }
    	            			}
    	            		}
    	            		// Reached for every button of the dialog, so cancelling also closes
    	            		// it.
    	            		mDialog_sgl.dismiss();
    	            	}
    	            });

        			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                }
            }
        });

        s_zenkaiLabel = (TextView)findViewById(R.id.s_zenkaiLabel);

        s_uriageLabel = (TextView)findViewById(R.id.s_uriageLabel);

        s_nyukinLabel = (TextView)findViewById(R.id.s_nyukinLabel);

        update_dateLabel = (TextView)findViewById(R.id.update_dateLabel);

        // The underline marks the label as tappable. updateView also underlines the text itself
        // with an UnderlineSpan.
        update_dateLabel.setPaintFlags(update_dateLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        update_dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when there is a last-visit date. The request code falls into the
                // default branch of onActivityResult, so nothing is refreshed on return.
                if(client.getUpdate_date() != null && !client.getUpdate_date().equals("")) {
                	Intent intent = new Intent(EntryActivity.this,InquiryActivity.class);
                	intent.putExtra("tb_client", client);
                	intent.putExtra("search_no", 1);
                	startActivityForResult(intent,R.id.update_dateLabel);
                }
           }
        });

        dengonLabel = (TextView)findViewById(R.id.dengon_nameText);
        dengonLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on updateView having loaded dengon already. The client id is copied in
                // before the record is passed on.
                if (client.getClient_id() != null) {
                 	dengon.setClient_id(client.getClient_id());
                	Intent intent = new Intent(EntryActivity.this,DengonRegistActivity.class);
                	intent.putExtra("tb_dengon", dengon);
                	startActivityForResult(intent,R.id.dengon_nameText);
                }
           }
        });

        Button01 = (Button)findViewById(R.id.Button01);
        Button02 = (Button)findViewById(R.id.Button02);
        Button03 = (Button)findViewById(R.id.Button03);
        Button04 = (Button)findViewById(R.id.Button04);
        ButtonPrev = (Button)findViewById(R.id.ButtonPrev);
        ButtonNext = (Button)findViewById(R.id.ButtonNext);
        ButtonSearch = (Button)findViewById(R.id.ButtonSearch);

        // The true flag skips the per-client count query, which needs a client, so the whole
        // tb_azutemp table is emptied on every open.
        AzuTempDel(true);

        if(route_use == 1) {

            NokanriDao nokanridao = new NokanriDao(this);
            // The position is clamped to the route length. For example, a saved position of 12 on
            // a route of 10 shows position 10.
            nokanri = nokanridao.load("route_id");
            route_id = nokanri.getStart_no();
        	RoutemeiDao routemeidao = new RoutemeiDao(this);
            route_jun = routemeidao.GetRouteNow(route_id);

            RouteDao routedao = new RouteDao(this);
            route_max = routedao.GetRouteCnt(route_id);

            if(route_max < route_jun)
            	route_jun = route_max;

            client = routedao.GetClientNow(route_id,route_jun);
        }else {

        	ClientDao clientdao = new ClientDao(this);

            Client_idList = clientdao.id_list();

            // List mode reads and stores its position under the fixed route id 16.
            route_id = 16L;
            RoutemeiDao routemeidao = new RoutemeiDao(this);
            route_jun = routemeidao.GetRouteNow(route_id);

            // A saved position of 0 becomes 1, so the index route_jun-1 used below is not -1.
            if(route_jun == 0)
            	route_jun = 1L;

            route_max = (long)Client_idList.size();

            // For example, with 5 ids and a saved position of 8, route_jun becomes 5 and the id at
            // index 4 is loaded.
            if(route_max < route_jun)
            	route_jun = route_max;

            if(route_max > 0)
                client = clientdao.load(Client_idList.get((int)(route_jun-1)));
            else
            	client = clientdao.clearClient();
        }
        updateView();

        ButtonRevert = (Button)findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ButtonChange = (Button)findViewById(R.id.add);
        // This button is relabelled to open client selection. Its request code is a menu id, so
        // the result takes the branch that can offer route insertion.
        ButtonChange.setText("顧客");
        ButtonChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(EntryActivity.this, ClientSelectActivity.class);
            	intent.putExtra("mode", 1);
            	startActivityForResult(intent,R.id.menu_keyword_search);
            }
        });

        Button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons 01 to 03 act only when the client has an id.
                if (client.getClient_id() != null) {
                	// Passing false keeps tb_azutemp when the current client already has rows in
                	// it. Otherwise the whole table is cleared before TempListActivity opens.
                	AzuTempDel(false);
                	Intent listIntent = new Intent(EntryActivity.this,TempListActivity.class);
                	listIntent.putExtra("tb_client", client);
                	startActivityForResult(listIntent,R.id.Button01);
                }
            }
        });
        Button02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client.getClient_id() != null) {
                	Intent registIntent = new Intent(EntryActivity.this,NyukinActivity.class);
                	registIntent.putExtra("tb_client", client);
                	startActivityForResult(registIntent,R.id.Button02);
                }
            }
        });
        Button03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client.getClient_id() != null) {
                	Intent registIntent = new Intent(EntryActivity.this,HenTabHostActivity.class);
                	registIntent.putExtra("tb_client", client);
                	startActivityForResult(registIntent,R.id.Button03);
                }
            }
        });
        Button04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               	Intent registIntent = new Intent(EntryActivity.this,FuzaiActivity.class);
            	registIntent.putExtra("tb_client", client);
            	startActivityForResult(registIntent,R.id.Button04);
            }
        });
        ButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// Steps back with wrap-around. For example, with route_max 5, position 1 goes to
            	// 5.
            	if(route_jun > 1)
               	     route_jun--;
           	    else
           	    	route_jun = route_max;


            	if(route_use == 1) {

                    RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
            		// The position is stored before the client is loaded, so reopening the screen
            		// resumes here.
            		routemeidao.PutRouteNow(route_id,route_jun);
            		RouteDao routedao = new RouteDao(EntryActivity.this);
                	client = routedao.GetClientNow(route_id,route_jun);
                }else {
                    RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
                	routemeidao.PutRouteNow(route_id,route_jun);
                	ClientDao clientdao = new ClientDao(EntryActivity.this);

                    if(route_max > 0)
                        client = clientdao.load(Client_idList.get((int)(route_jun-1)));
                    else
                    	client = clientdao.clearClient();
                }
               	updateView();
           }
        });

        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// Steps forward with wrap-around. For example, with route_max 5, position 5 goes
            	// to 1.
            	if(route_jun < route_max)
            		route_jun++;
            	else
            		route_jun = 1L;

            	if(route_use == 1) {

                    RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
            		routemeidao.PutRouteNow(route_id,route_jun);
           			RouteDao routedao = new RouteDao(EntryActivity.this);
            		client = routedao.GetClientNow(route_id,route_jun);
                }else {
                    RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
                	routemeidao.PutRouteNow(route_id,route_jun);
                	ClientDao clientdao = new ClientDao(EntryActivity.this);

                    if(route_max > 0)
                        client = clientdao.load(Client_idList.get((int)(route_jun-1)));
                    else
                    	client = clientdao.clearClient();
                }

            	updateView();
            }
        });

        ButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Route mode picks through RouteSelectActivity and list mode through
            	// ClientSelectActivity. Both return to the ButtonSearch branch, which never offers
            	// route insertion.
            	if(route_use == 1) {

                   	Intent intent = new Intent(EntryActivity.this, RouteSelectActivity.class);
                   	startActivityForResult(intent,R.id.ButtonSearch);
                }else {
                	Intent intent = new Intent(EntryActivity.this, ClientSelectActivity.class);
                	intent.putExtra("mode", 1);
                   	startActivityForResult(intent,R.id.ButtonSearch);
                }
           }
        });
    }

    /**
     * 画面上のフィールドの表示を最新の状態に更改する。
     */
    private void updateView() {

    	// Groups thousands with no decimals, so 1234567 prints as 1,234,567 and negatives keep
    	// their minus sign.
    	DecimalFormat formatter = new DecimalFormat("#,##0");
        // Today in the same yyyyMMdd form as the houmon dates, so plain string equality means
        // "today".
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String str;

    	HoumonDao houmondao = new HoumonDao(this);
        // The four flags are recomputed on every call. A flag is 1 only when its houmon date
        // equals today, so a visit on any other day shows a blank.
        Houmon houmon = houmondao.load(client.getClient_id());

        client.setAzu_fg(0);
        if(!(houmon.getAzu_date() == null || houmon.getAzu_date() == "")) {
           	if(houmon.getAzu_date().equals(nowDate))
           		client.setAzu_fg(1);
        }
        client.setNyu_fg(0);
        if(!(houmon.getNyu_date() == null || houmon.getNyu_date() == "")) {
           	if(houmon.getNyu_date().equals(nowDate))
           		client.setNyu_fg(1);
        }
        client.setHen_fg(0);
        if(!(houmon.getHen_date() == null || houmon.getHen_date() == "")) {
           	if(houmon.getHen_date().equals(nowDate))
           		client.setHen_fg(1);
        }
        client.setFuz_fg(0);
        if(!(houmon.getFuz_date() == null || houmon.getFuz_date() == "")) {
           	if(houmon.getFuz_date().equals(nowDate))
           		client.setFuz_fg(1);
        }

        if(azu_fgText != null && client.getAzu_fg() == 1)
        	azu_fgText.setText("●");
        else
        	azu_fgText.setText(" ");

        if(nyu_fgText != null && client.getNyu_fg() == 1)
        	nyu_fgText.setText("●");
        else
        	nyu_fgText.setText(" ");

        if(hen_fgText != null && client.getHen_fg() == 1)
        	hen_fgText.setText("●");
        else
        	hen_fgText.setText(" ");

        if(fuz_fgText != null && client.getFuz_fg() == 1)
        	fuz_fgText.setText("●");
        else
        	fuz_fgText.setText(" ");

        // A client without an id comes from clearClient and shows an empty id. The labels below
        // still call its getters.
        if(client.getClient_id() == null) {
        	client_idLabel.setText("");
        }else {
        	client_idLabel.setText(client.getClient_id().toString());
        }
        simeiLabel.setText(client.getSimei());
        kanaLabel.setText(client.getKana());
        // addr1 and addr2 are trimmed and joined. The end of this method replaces this text with a
        // clickable span.
        addrLabel.setText(client.getAddr1().trim() + client.getAddr2().trim());
        telLabel.setText(client.getTel());
        telLabel.setPaintFlags(telLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if(client.getClient_id() == null) {
            s_zenkaiLabel.setText("");
            update_dateLabel.setText("");
        }else {

        	// Simebi 0 and 99 take the 現金客 branch. Otherwise, with simebi 20, s_zenkai 5000 and
        	// s_nyukin 2000, the line reads 20締 followed by 繰越 3,000円. The payment label is
        	// cleared because the payment is already subtracted there.
        	if(client.getSimebi() != 0L && client.getSimebi() != 99L) {
        		str = client.getSimebi().toString() + "締　";
        		str += "  繰越    " + formatter.format((client.getS_zenkai() - client.getS_nyukin())) + "円";
               	s_zenkaiLabel.setText(str);
        	    str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
        	    s_uriageLabel.setText(str);
        	    s_nyukinLabel.setText("");
        	}else {

        		str = "現金客　";
        		str += "前日残    " + formatter.format(client.getS_zenkai()) + "円";
               	s_zenkaiLabel.setText(str);
        	    str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
        	    s_uriageLabel.setText(str);
        	    str = "  入金    " + formatter.format(client.getS_nyukin()) + "円";
        	    s_nyukinLabel.setText(str);
        	}

            // update_date is read as yyyyMMdd and reformatted with slashes, so it needs eight
            // characters. The underline span marks it as tappable.
            if(client.getUpdate_date() != null && !client.getUpdate_date().equals("")) {
            	str = "最終訪問日  "+ client.getUpdate_date().substring(0,4) + "/" + client.getUpdate_date().substring(4,6) + "/" + client.getUpdate_date().substring(6,8);
 		       	SpannableString spanStr = new SpannableString(str);
		       	spanStr.setSpan(new UnderlineSpan(),0,str.length(), 0);
		        update_dateLabel.setText(spanStr);
            }else {
                update_dateLabel.setText("");
            }
        }

        DengonDao dengondao = new DengonDao(this);
        // The record is reloaded on every refresh, so returning from DengonRegistActivity, which
        // only calls updateView, shows the new message.
        dengon = dengondao.load(client.getClient_id());

        dengonLabel.setText(dengon.getDengon_name());

		String address = client.getAddr1().trim() + client.getAddr2().trim();
		SpannableString addressSpan = new SpannableString(address);
		// The whole address is one span. LinkMovementMethod is what lets the span receive taps.
		addressSpan.setSpan(new AddressSpan(), 0, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addrLabel.setText(addressSpan);
		addrLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 下位のアクティビティから戻ってきたときの処理。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Position found for the selected client; 0 means it was not found.
    	Long wk_route_jun = 0L;

        // Sub-screens may have changed visits, payments or the message, so these request codes
        // read the client again and refresh on any result code.
        switch(requestCode) {
          case R.id.Button01:
          case R.id.Button02:
          case R.id.Button03:
          case R.id.Button04:
          	client = new ClientDao(this).load(client.getClient_id());
          	updateView();
    	     break;
          case R.id.dengon_nameText:
        	// No client reload is needed here, because updateView reloads the dengon record
        	// itself.
        	updateView();
          	break;
          case R.id.ButtonSearch:

        	// Any other result keeps the current client and position.
        	if(resultCode == RESULT_OK) {
                client = (Client)data.getSerializableExtra("tb_client");

            	if(route_use == 1) {

                    RouteDao routedao = new RouteDao(this);

                    // ChkRouteClient gives the client's 1-based position on the route, or 0 when
                    // the client is not on it. Then the position stays and the client is shown
                    // as a spot.
                    wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());

        	        if(wk_route_jun != 0){

        	        	// Otherwise the selected client is shown while route_jun still points at
        	        	// the old position, so Prev and Next continue from there.
        	        	route_jun = wk_route_jun;

                		RoutemeiDao routemeidao = new RoutemeiDao(this);
                		routemeidao.PutRouteNow(route_id,route_jun);
        	        }
        	        updateView();
            	}else {

            		wk_route_jun = 0L;
            		// Linear search comparing int values of the ids; a match at index 2 gives
            		// position 3. A client that is not found is appended: with 5 ids it becomes
            		// position 6, and route_max becomes 6.
            		for(int i=0; i< Client_idList.size(); i++) {

            			if(Client_idList.get(i).intValue() == client.getClient_id().intValue()) {
            				wk_route_jun = (long)(i+1);
            				break;
            			}
            		}
        	        if(wk_route_jun != 0){
            			route_jun = wk_route_jun;
        	        }else{
        	        	Client_idList.add(client.getClient_id());
        	        	route_max = (long)Client_idList.size();
        	        	route_jun = route_max;
        	        }
            		RoutemeiDao routemeidao = new RoutemeiDao(this);
            		routemeidao.PutRouteNow(route_id,route_jun);
        			updateView();
            	}

        	}
        	break;

          case R.id.menu_keyword_search:
          case R.id.menu_new:
          	if(resultCode == RESULT_OK) {

                client = (Client)data.getSerializableExtra("tb_client");

            	if(route_use == 1) {

            		RouteDao routedao = new RouteDao(this);
            		wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());
            		// A client already on the route is jumped to directly; only a client not on
            		// the route gets the insertion dialog.
            		if(wk_route_jun != 0){

            			route_jun = wk_route_jun;

                		RoutemeiDao routemeidao = new RoutemeiDao(this);
                		routemeidao.PutRouteNow(route_id,route_jun);

            			updateView();
            		}else {

                    	ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
                    	for(int i=0; i<route_insert_datas.length; i++){
                    		HashMap<String, String> item1 = new HashMap<String, String>();
                    		item1.put("name", route_insert_datas[i][2]);
                    		item1.put("value", "");
                    		message_list.add(item1);
                    	}
                    	mDialog_sgl = SingleDialog2Fragment.newInstance("どこに挿入しますか？", message_list, 1);
        				mDialog_sgl.setCallbackListener(new View.OnClickListener() {

        	            	@Override
        	            	public void onClick(View v) {

        	            		if(v.getId() == R.id.positive_button) {

        	            			int item = SingleDialog2Fragment.item;

        	            			if(item == 0){

        	            		        // Index 0 inserts at the current position. A position of
        	            		        // 0, which occurs on an empty route, is raised to 1. For
        	            		        // example, at position 3 of 10 the client is inserted at
        	            		        // 3, route_max becomes 11, and the stored position is 3.
        	            		        if(route_jun == 0)
        	            		        	route_jun = 1L;

        	            			    route_max++;

                	            	    RouteDao routedao = new RouteDao(EntryActivity.this);
                	            	    routedao.RouteInsert(route_id,route_jun,client.getClient_id());

                                		RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
                                		routemeidao.PutRouteNow(route_id,route_jun);

                	            		updateView();

        	            			}else if(item == 1){
        	            			    // ルートには挿入しない
           		            			updateView();
           	            			}else if(item == 2){
        	            				// Index 2 advances first, so the insert lands one slot
        	            				// later. For example, at position 3 of 10 it inserts at 4,
        	            				// route_max becomes 11, and the stored position is 4.
        	            				route_jun++;
           	            			    route_max++;

           	            			    RouteDao routedao = new RouteDao(EntryActivity.this);
                  	            	    routedao.RouteInsert(route_id,route_jun,client.getClient_id());

                                		RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
                                		routemeidao.PutRouteNow(route_id,route_jun);

           		            			updateView();
           	            			}
        	            		}
        						// Reached for every button, so cancelling closes the dialog
        						// without inserting.
        						mDialog_sgl.dismiss();
        	            	}
        	            });
            			// Until a place is chosen the client is shown as a spot, so closing the
            			// dialog leaves the shown client the one the buttons act on.
            			updateView();
            			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");


               		}
            	}else {

            		// Same lookup and append as in the search branch, so both list-mode selection
            		// paths end at a stored position.
            		wk_route_jun = 0L;
            		for(int i=0; i< Client_idList.size(); i++) {

            			if(Client_idList.get(i).intValue() == client.getClient_id().intValue()) {
            				wk_route_jun = (long)(i+1);
            				break;
            			}
            		}
        	        if(wk_route_jun != 0){
            			route_jun = wk_route_jun;
        	        }else{
        	        	Client_idList.add(client.getClient_id());
        	        	route_max = (long)Client_idList.size();
        	        	route_jun = route_max;
        	        }
            		RoutemeiDao routemeidao = new RoutemeiDao(this);
            		routemeidao.PutRouteNow(route_id,route_jun);
        			updateView();

            	}

        	}
        	break;
          default:
          	break;
        }
    }

	/**
	 * Reads client at tap time, so it always follows the client currently shown. The map opens
	 * only for a client with an id and a non-empty joined address.
	 */
	class AddressSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
            if (client.getClient_id() != null) {

            	if(!(client.getAddr1().trim() + client.getAddr2().trim()).equals("")) {

                	Intent mapIntent = new Intent(EntryActivity.this,ClientMapActivity.class);
                	mapIntent.putExtra("tb_client", client);
           	        startActivity(mapIntent);
            	}
            }
		}
	}

    /**
     * 預かり一時データを削除する。init_fgがfalseの場合は、現在の顧客のデータが無いときのみ削除する。
     */
    private void AzuTempDel(boolean init_fg) {

    	// count starts at 0, so the init_fg true path always deletes. With false and 3 rows for
    	// the client, nothing is deleted; with 0 rows, every row of the table is deleted, not just
    	// this client's.
    	Long count = 0L;
    	DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();

	 	  // トランザクション開始
        db.beginTransaction();

         try {

            if(!init_fg) {
               String sql = "select count(*) from tb_azutemp";
               sql += " where client_id = " + client.getClient_id();

               Cursor cursor = db.rawQuery(sql,null);
               cursor.moveToFirst();
               // A count query returns one row, and the guard leaves count at 0 if no row arrives.
               if(!cursor.isAfterLast()) {
                   count = cursor.getLong(0);
               }
               cursor.close();
            }

            if(count == 0L) {

               SQLiteStatement stmt;
               stmt = db.compileStatement("delete from tb_azutemp;");
                stmt.execute();
            }

	        // If anything above throws, this line is skipped, so endTransaction rolls the delete
	        // back. finally closes the database either way.
	        db.setTransactionSuccessful();
	     }finally {
	    	 db.endTransaction();
	    	 db.close();
	     }
	}

    /**
     * 顧客ID一覧取得
     */
    public List<Long> list() {

        // Returns every client id in ascending order by walking the cursor from its first row
        // until it is past the last. An empty table gives an empty list, and the finally block
        // closes the database even when the query throws.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select client_id from tb_client";
        sql += " order by client_id";

        try {

            Cursor cursor = db.rawQuery(sql,null);

            List<Long> Client_idList = new ArrayList<Long>();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Client_idList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            return (Client_idList);

            } finally {
                db.close();
            }
        }

    public void sendSms(String number, String msgtext){
    	// Passes the whole current client to SmsActivity under tb_client.
    	Intent intent = new Intent(this, SmsActivity.class);
    	intent.putExtra("tb_client",client);
    	startActivity(intent);
    }

    public void sendTel(String number){

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        final Uri telNumber = Uri.parse("tel:" + number);
        final Intent intent = new Intent(Intent.ACTION_DIAL, telNumber);
        startActivity(intent);
    }


    /**
     * 電話番号を正規表現でチェックする
     * @param telephoneNumber 電話番号
     * @return いずれかの形式に一致すれば true
     */
    private static boolean checkTelephoneNumberByRegularExpression(String telephoneNumber) {
        // Tries the patterns in order and returns true at the first match. Because the landline
        // pattern comes first and accepts 0 followed by one to four digits, a number shaped like
        // 090-dddd-dddd or 050-dddd-dddd already matches it. The numbers without hyphens reach the
        // mobile pattern, and 0120-ddd-ddd reaches the last one.
        boolean result = false;
        /** 固定電話 regex表現式（総称）*/
        String regularExpressionForLandline       = "^0\\d{1,4}-\\d{1,4}-\\d{4}$";

        /** 携帯電話 regex表現式(070||080||090)□□□□□□□□*/
        String regularExpressionForMobilePhone1   = "^(070|080|090)\\d{4}\\d{4}$";

        /** 携帯電話 regex表現式(070||080||090)-□□□□-□□□□*/
        String regularExpressionForMobilePhone2   = "^(070|080|090)-\\d{4}-\\d{4}$";

        /** IP  regex表現式 050-□□□□-□□□□  */
        String regularExpressionForIP             = "^050-\\d{4}-\\d{4}$";

        /** フリーダイアル  regex表現式 0120-□□□-□□□  */
        String regularExpressionForFreedial       = "^0120-\\d{3}-\\d{3}$";

        result = checkTelephoneNumber(telephoneNumber,regularExpressionForLandline       ,"固定");
        if (result) return result;

        result = checkTelephoneNumber(telephoneNumber,regularExpressionForMobilePhone1   ,"携帯");
        if (result) return result;

        result = checkTelephoneNumber(telephoneNumber,regularExpressionForMobilePhone2   ,"携帯");
        if (result) return result;

        result = checkTelephoneNumber(telephoneNumber,regularExpressionForIP             ,"IP");
        if (result) return result;

        result = checkTelephoneNumber(telephoneNumber,regularExpressionForFreedial       ,"フリーダイアル");

        return result;
    }

    /**
     * 電話番号を正規表現でチェックする
     * @param telephoneNumber 電話番号
     * @param regularExpression 正規表現
     * @param type 種類
     * @return 一致すれば true
     */
    private static boolean checkTelephoneNumber(String telephoneNumber, String regularExpression, String type) {
        Pattern pattern;
        Matcher matcher;

        // The ^ and $ anchors make find() match only the whole string, so surrounding spaces or
        // missing hyphens fail. The pattern is compiled anew on each call.
        pattern = Pattern.compile(regularExpression);
        matcher = pattern.matcher(telephoneNumber);
        return matcher.find();
    }
}
