/*
 * Shows and edits setup values for the work session: whether routes are used, the current route,
 * the staff name, the slip message, the next tag and slip numbers, and an optional input date.
 * DataGet reads every value from the nokanri, route master, shop and kankyo tables into fields,
 * and ListViewSet rebuilds the list rows from those fields in a fixed order. That order is what
 * ties list positions 0 to 6 to the branches of onItemClick and onItemLongClick. Edits go through
 * dialog fragments or through tenkey and calendar activities, whose results come back to
 * onActivityResult keyed by the row position. Each edit is saved to the database before the list
 * is refreshed.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyFilter;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Routemei;
import nss.gaikou.db.RoutemeiDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogCalendar;
import nss.gaikou.ui.dialog.DialogTenkey;
import nss.gaikou.ui.dialog.EditDialogFragment;
import nss.gaikou.ui.dialog.MultiEditDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class ReadyActivity extends Activity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Reused by DataGet for three loads in a row (route_id, tag_no, den_no rows), so after DataGet
     * it holds the den_no row, not the route row.
     */
    private Nokanri nokanri = null;
    /**
     * Route master row for route_id; ListViewSet reads its name without a null check, so DataGet
     * must have loaded it first.
     */
    private Routemei routemei = null; //ルート


    /**
     * Loaded by DataGet and loaded again in long-tap case 2; the staff-name dialog callback
     * changes this same object before writing it to tb_shop.
     */
    private Shop shop = null; //商店


    /**
     * Only used briefly in the route-use callback to build the row to save, then set back to null.
     */
    private Kankyo kankyo = null; //環境

    /**
     * リストビュー
     */
    private ListView listView = null;


    /**
     * 画面タイトル
     */
    private TextView titleView = null;


    /**
     * 前画面へ戻る
     */
    private Button ButtonRevert = null;

    /**
     * 印刷ボタン
     */
    private Button ButtonPrint = null;



    /**
     * メッセージ
     */
    private CustomDialogFragment mDialog_msg = null;

    /**
     * 入力
     */
    private EditDialogFragment mDialog_edt = null;

    /**
     * 入力(複数行)
     */
    private MultiEditDialogFragment mDialog_multi = null;
    /*
     * 単独選択リスト
     */
    private SingleDialog2Fragment mDialog_sgl = null;

    /**
     * Used both as the stored value and as the row index into route_use_datas, so only 0 and 1 are
     * valid; any other value makes the lookup in onItemLongClick throw.
     */
    private int route_use = 1; //ルート使用:1 使用しない:0

    /**
     * Mirrors start_no of the tb_nokanri row whose item_id is 'route_id'; DataGet reads it and the
     * route dialog writes it back.
     */
    private Long route_id = 0L; //ルートID

    /**
     * Both numbers come from start_no of their tb_nokanri rows; ListViewSet calls toString on
     * them, so they must be set by DataGet before the list is built.
     */
    private Long Next_tag_no = null;  //次のタグ番号

    private Long Next_den_no = null;  //次の伝票番号

    private String den_msg = null;  //伝票メッセージ

    /**
     * When 1, the input-date row is added as position 6 and tapping it opens the calendar;
     * otherwise the list has only six rows.
     */
    private int input_date_fg = 0; //入力日：初期無し
    /**
     * Kept as an eight-digit yyyyMMdd string, which ListViewSet slices by position to show year,
     * month and day.
     */
    private String input_date = null;  //入力日

    private InputFilter[] filters = {new MyFilter()};

    /**
     * Filled when the route dialog opens and read again in its callback, so the chosen index maps
     * to the same list order the dialog showed.
     */
    private List<Routemei> RoutemeiList = null;

    private ArrayAdapter<ItemBean2> arrayAdapter = null;

    /**
     * ルート使用
     */
    private String[][] route_use_datas = {{"route_use", "0", "しない"},
            {"route_use", "1", "する"}};


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The shared list-print layout is reused, so the print button it contains is hidden at 156
        // because nothing on this screen prints.
        setContentView(R.layout.activity_listprint);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("準備処理");


        listView = (ListView) findViewById(R.id.list);

        arrayAdapter = new ArrayAdapterItemBean2(ReadyActivity.this);

        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);


        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });

        ButtonPrint = (Button) findViewById(R.id.print);
        ButtonPrint.setVisibility(View.INVISIBLE);

        // DataGet must come first because ListViewSet dereferences routemei, shop and the two
        // number fields without null checks.
        DataGet();
        ListViewSet();

    }


    /**
     * Single taps act only on position 1 (route) and position 6 (input date); taps on other rows
     * do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {

        ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();


        // Stays 0 when the current route_id is not in the list, so the dialog then preselects the
        // first route.
        Integer kubun = 0;


        switch (position) {
            case 1:
                //ルート情報
                RoutemeiDao routemeidao = new RoutemeiDao(this);
                RoutemeiList = routemeidao.list();

                message_list.clear();

                for (Routemei routemei : RoutemeiList) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", routemei.getRoute_name());
                    item.put("value", "");

                    message_list.add(item);
                }

                // Finds the list index of the current route; for example, with route ids 5, 7, 9
                // and route_id 7, kubun becomes 1.
                int i = 0;

                for (Routemei routemei : RoutemeiList) {
                    if (routemei.getRoute_id().equals(route_id)) {
                        kubun = i;
                        break;
                    }

                    i++;

                }


                mDialog_sgl = SingleDialog2Fragment.newInstance("ルート選択", message_list, kubun);
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.positive_button) {
                            // The dialog keeps the chosen index in a static field; the range check
                            // skips the update when no row is selected or the index is out of
                            // range.
                            int index = SingleDialog2Fragment.item;

                            if (index >= 0 && index < RoutemeiList.size()) {
                                route_id = RoutemeiList.get(index).getRoute_id();

                                //DB更新
                                DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
                                SQLiteDatabase db = helper.getReadableDatabase();
                                // Writes to the same 'route_id' row that DataGet reads at 553, so
                                // the DataGet call that follows reloads routemei and the list
                                // shows the new route name.
                                SQLiteStatement stmt = db.compileStatement(
                                        "update tb_nokanri set start_no = ? where item_id = 'route_id';"
                                );

                                stmt.bindLong(1, route_id);
                                stmt.execute();
                                stmt.close();
                                db.close();

                                DataGet();

                                ListViewSet();
                            }
                        }

                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し
                break;


            case 6:
			/*
			 * 入力日カレンダーダイアログ呼び出し
			 */
                if (input_date_fg == 1) {
                    Intent intent = new Intent(this, DialogCalendar.class);
                    intent.putExtra("TITLE", "入力日");
                    intent.putExtra("DATE", input_date);

                    startActivityForResult(intent, position);
                }

        }


    }

    /**
     * Long taps handle rows 0, 2, 3, 4 and 5, either through dialogs that save in their own
     * callbacks or through activities whose results arrive in onActivityResult.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {

        ArrayList<HashMap<String, String>> message_list = null;
        Integer kubun = 0;

        switch (position) {
            case 0:
                //ルート使用
                message_list = new ArrayList<HashMap<String, String>>();
                message_list.clear();

                for (int i = 0; i < route_use_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", route_use_datas[i][2]);
                    item.put("value", "");

                    message_list.add(item);
                }

                // With route_use 1 this reads "1" and preselects the second row (する); row index
                // and stored value are the same number in route_use_datas.
                kubun = Integer.parseInt(route_use_datas[route_use][1]);

                mDialog_sgl = SingleDialog2Fragment.newInstance("ルート使用", message_list, kubun);
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.positive_button) {
                            int index = SingleDialog2Fragment.item;

                            if (index >= 0 && index < route_use_datas.length) {
                                // Because each row's value equals its index, choosing row 0 stores
                                // 0 and row 1 stores 1.
                                route_use = Integer.parseInt(route_use_datas[index][1]);


                                // Saved as a kankyo row with item_id "route_use", the 0 or 1 in
                                // item_val and the label in naiyo1; DataGet reads it back through
                                // getRoute_use.
                                kankyo = new Kankyo();
                                kankyo.setItem_id(route_use_datas[index][0]); //ID
                                kankyo.setItem_val(Long.parseLong(route_use_datas[index][1])); //値
                                kankyo.setNaiyo1(route_use_datas[index][2]); //内容
                                kankyo.setNaiyo2("");

                                KankyoDao kankyodao = new KankyoDao(ReadyActivity.this);
                                kankyodao.Save(kankyo);
                                kankyo = null;

                                // Only ListViewSet is needed because route_use was already updated
                                // at 287.
                                ListViewSet();
                            }
                        }

                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し

                break;

            case 2:
                // 外交員を取得
                ShopDao shopdao = new ShopDao(this);
                // Loaded fresh so that the edit starts from the stored name and the update can use
                // this row's shop_id.
                shop = shopdao.load();
                mDialog_edt = EditDialogFragment.newInstance("外交員", shop.getTanto_name());
                mDialog_edt.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.positive_button) {

                            // Leading and trailing spaces are removed before the name is stored
                            // and shown.
                            shop.setTanto_name(mDialog_edt.messageText.getText().toString().trim());

                            //DB更新
                            DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
                            SQLiteDatabase db = helper.getReadableDatabase();
                            SQLiteStatement stmt = db.compileStatement(
                                    "update tb_shop set tanto_name = ? where shop_id = ?;"
                            );

                            stmt.bindString(1, shop.getTanto_name());
                            stmt.bindLong(2, shop.getShop_id());
                            stmt.execute();
                            stmt.close();
                            db.close();

                            ListViewSet();
                        }

                        mDialog_edt.dismiss();
                    }
                });
                mDialog_edt.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し

                break;

            case 3:

                // 伝票メッセージ取得
                KankyoDao kankyodao = new KankyoDao(this);
                // The message is read from kankyo only here, not in DataGet, because the list row
                // for it always shows empty text.
                den_msg = kankyodao.getDen_msg();

                mDialog_multi = MultiEditDialogFragment.newInstance("伝票メッセージ", den_msg);
                mDialog_multi.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.positive_button) {
                            den_msg = mDialog_multi.messageText.getText().toString().trim();

                            // Saved under item_id "den_msg" with the text in naiyo1 and 0 in
                            // item_val; the list is not refreshed since its row does not show the
                            // message.
                            Kankyo kankyo = new Kankyo();
                            kankyo.setItem_id("den_msg"); //ID
                            kankyo.setItem_val(0L); //値
                            kankyo.setNaiyo1(den_msg); //内容
                            kankyo.setNaiyo2("");

                            KankyoDao kankyodao = new KankyoDao(ReadyActivity.this);
                            kankyodao.Save(kankyo);

                        }

                        mDialog_multi.dismiss();
                    }
                });
                mDialog_multi.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し
                break;


            case 4://タグ番号
                // The request code is the position, 4, and VAL carries the current next tag number
                // as the tenkey's starting value.
                Intent intent = new Intent(this, DialogTenkey.class);

                intent.putExtra("TITLE", "次のタグ番号");
                intent.putExtra("VAL", Next_tag_no);

                startActivityForResult(intent, position);

                break;


            case 5:
			/*
			 * 伝票番号テンキーダイアログ呼び出し
			 */
                Intent intent2 = new Intent(this, DialogTenkey.class);

                // Same pattern as the tag number, with request code 5 and the current next slip
                // number as the starting value.
                intent2.putExtra("TITLE", "次の伝票番号");
                intent2.putExtra("VAL", Next_den_no);

                startActivityForResult(intent2, position);

                break;


        }

        return false;
    }


    /**
     * Dispatches on the request code, which is the list position that started the dialog: 4 tag
     * number, 5 slip number, 6 input date.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Long val = 0L;

        switch (requestCode) {

            case 4: // タグ番号
                if (resultCode == Activity.RESULT_OK) {
                    // A result without VAL reads as 0, which then goes through the same checks as
                    // a typed value.
                    val = data.getLongExtra("VAL", 0L);

                    //値チェック
                    KankyoDao kankyodao = new KankyoDao(this);

                    Long min_tag_no = kankyodao.getMin_tag_no();
                    Long max_tag_no = kankyodao.getMax_tag_no();

                    // Both bounds are inclusive; for example, with a minimum of 1 and a maximum of
                    // 9999, the values 0 and 10000 are rejected and the old tag number is kept.
                    if (val < min_tag_no || val > max_tag_no) {
                        // 確認ダイアログを表示します。
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                "入力値の範囲を越えています", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog_msg.dismiss();
                            }
                        });
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し

                        return;
                    }

                    Next_tag_no = val;

                    //DB更新
                    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
                    SQLiteDatabase db = helper.getReadableDatabase();
                    // Updates start_no of the 'tag_no' row, which DataGet reads back at 567.
                    SQLiteStatement stmt = db.compileStatement(
                            "update tb_nokanri set start_no = ? where item_id = 'tag_no';"
                    );

                    stmt.bindLong(1, Next_tag_no);
                    stmt.execute();

                    // DataGet reloads every field from the database, so the list shows what was
                    // stored rather than only the typed value.
                    DataGet();

                    ListViewSet();


                }

                break;


            case 5: //  伝票番号
                if (resultCode == Activity.RESULT_OK) {
                    val = data.getLongExtra("VAL", 0L);

                    //値チェック
                    AzuHeadDao azuheaddao = new AzuHeadDao(this);
                    Long max_den_no = azuheaddao.getMax_den_no();

                    // The new number must be greater than the highest slip number already stored;
                    // for example, with a maximum of 120, the value 120 is rejected and 121 is
                    // accepted.
                    if (val <= max_den_no) {
                        // 確認ダイアログを表示します。
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                "伝票番号が重複します", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog_msg.dismiss();
                            }
                        });
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");//フラグメントの呼び出し

                        return;
                    }

                    Next_den_no = val;

                    //DB更新
                    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
                    SQLiteDatabase db = helper.getReadableDatabase();
                    // Updates the 'den_no' row read back at 571; DataGet then refreshes
                    // Next_den_no for the list.
                    SQLiteStatement stmt = db.compileStatement(
                            "update tb_nokanri set start_no = ? where item_id = 'den_no';"
                    );

                    stmt.bindLong(1, Next_den_no);
                    stmt.execute();

                    DataGet();

                    ListViewSet();

                }
                break;


            case 6: //  入力日
			/*
			 * カレンダーダイアログよりの戻り
			 */
                if (resultCode == Activity.RESULT_OK) {
                    // The calendar returns the date as a string, which is saved in naiyo1 of the
                    // "input_date" kankyo row that DataGet reads through getInput_date.
                    String date_ = data.getStringExtra("DATE");


                    Kankyo kankyo = new Kankyo();
                    kankyo.setItem_id("input_date"); //ID
                    kankyo.setItem_val(0L); //値
                    kankyo.setNaiyo1(date_); //内容
                    kankyo.setNaiyo2("");

                    KankyoDao kankyodao = new KankyoDao(this);
                    kankyodao.Save(kankyo);

                    DataGet();
                    ListViewSet();
                }

                break;


        }


    }

    @Override
    protected void onResume() {
        super.onResume();


        // 非同期処理
        DataLoadTask task = new DataLoadTask();
        task.execute();
    }


    /*
     * データ取得
     */
    private void DataGet() {

        //ルート取得
        NokanriDao nokanridao = new NokanriDao(this);
        // The route_id row is read first because the route master lookup at 559 needs its
        // start_no.
        nokanri = nokanridao.load("route_id");
        route_id = nokanri.getStart_no();


        //ルートマスタ取得
        RoutemeiDao routemeidao = new RoutemeiDao(this);
        routemei = routemeidao.load(route_id);

        //商店情報
        ShopDao shopdao = new ShopDao(this);
        shop = shopdao.load();

        //次タグ番号取得
        nokanri = nokanridao.load("tag_no");
        Next_tag_no = nokanri.getStart_no();

        //次の伝票番号
        nokanri = nokanridao.load("den_no");
        Next_den_no = nokanri.getStart_no();


        //環境取得
        KankyoDao kankyodao = new KankyoDao(this);
        // Route use, the date flag and the stored date all come from the kankyo table through
        // their own DAO getters.
        route_use = kankyodao.getRoute_use();

        input_date_fg = kankyodao.getInput_date_fg();
        input_date = kankyodao.getInput_date();


        // A missing or empty stored date falls back to today in yyyyMMdd form, so the substring
        // calls in ListViewSet always get eight digits.
        if (input_date == null || input_date.equals("")) {
            //本日セット
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            input_date = sdf.format(new Date());
        }


    }

    /**
     * Clears and rebuilds the rows in a fixed order: 0 route use, 1 route, 2 staff, 3 message, 4
     * tag number, 5 slip number, 6 date. The click handlers depend on this order.
     */
    private void ListViewSet() {

        arrayAdapter.clear();

        ItemBean2 item = new ItemBean2();

        item.setTextView01("ルート使用");

        // Any value other than 1 is shown as しない.
        if (route_use == 1) {
            item.setTextView02("する");
        } else {
            item.setTextView02("しない");
        }
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("ルート選択");
        item.setTextView02(routemei.getRoute_name());
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("外交員");
        item.setTextView02(shop.getTanto_name());
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("伝票メッセージ");
        // The message text is left blank here; its content is only shown in the edit dialog.
        item.setTextView02("");
        arrayAdapter.add(item);


        item = new ItemBean2();
        item.setTextView01("次のタグ番号");
        item.setTextView02(Next_tag_no.toString());
        arrayAdapter.add(item);


        item = new ItemBean2();
        // This row shows Next_den_no, the value that long-tap case 5 edits.
        item.setTextView01("次の預り番号");
        item.setTextView02(Next_den_no.toString());
        arrayAdapter.add(item);


        // The date row is added only when the flag is 1, so position 6 exists only then.
        if (input_date_fg == 1) {
            item = new ItemBean2();
            item.setTextView01("入力日");
            // Slices yyyyMMdd at characters 0–4, 4–6 and 6–8 and joins them with 年, 月 and 日 plus a
            // trailing space.
            String date_ = input_date.substring(0, 4) + "年" + input_date.substring(4, 6) + "月" + input_date.substring(6, 8) + "日 ";
            item.setTextView02(date_);
            arrayAdapter.add(item);
        }

    }

    /*
     * 非同期処理
     */
    public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

        @Override
        protected List<ItemBean2> doInBackground(Object... params) {

            return null;
        }
    }

}
