/*
 * Lists AzuHead records read through AzuHeadDao and lets the user switch between five extraction
 * methods: all rows, by client, by product, by slip number or by tag number. The search button
 * opens a SingleDialog2Fragment. Picking an option either reloads at once or starts a picker or
 * ten-key activity, whose result onActivityResult stores in search_no and the matching key field.
 * Each onResume starts a DataLoadTask that reads those fields off the main thread and refills the
 * adapter, so returning from a picker triggers the reload. onCreate also shows the min and max
 * den_date of non-deleted rows as the window title.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Product;
import nss.gaikou.ui.adapter.ArrayAdapterDenpyoList;
import nss.gaikou.ui.dialog.DialogTenkey;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class InquiryActivity extends Activity implements AdapterView.OnItemClickListener {

    private TextView titleView = null;
    private Button ButtonRevert = null;					// 戻るボタン
    private Button ButtonAll = null;                    // 検索ボタン
    private Client client = null;                       // 顧客
    private Product product = null;                     // 預り品
    private ListView listView = null;
    private SingleDialog2Fragment mDialog_sgl = null;  // Dialog
    /**
     * Picks the DAO query in DataLoadTask: 0 all rows, 1 client, 2 product, 3 slip number, 4 tag
     * number; any other value yields an empty list.
     */
    private Integer search_no = 0;                      // 伝票抽出方法
    private Long den_no = 0L;                     // 伝票番号
    private Long tag_no = 0L;                     // タグ番号
    private ArrayAdapter<AzuHead> arrayAdapter = null;
    private String date1;                               // 伝票日付最小値
    private String date2;                               // 伝票日付最大値
    /**
     * Each row is {key, index, label}, and only the label in column 2 is used, as the dialog entry
     * text; row order must match the case numbers in the dialog callback and in search_no.
     */
    private String[][] search_datas = {
        {"search","0","全件表示"},
        {"search","1","顧客"},
        {"search","2","預り品"},
        {"search","3","伝票番号"},
        {"search","4","タグ番号"}
    };

//------------------------------------------------------------------------------
    // 画面起動処理
    //------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listprint);
        // 顧客
        this.client = (Client) getIntent().getSerializableExtra("tb_client");
        // 伝票抽出方法
        this.search_no = getIntent().getIntExtra("search_no",0);
        // タイトルビュー
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.titleView.setText("入力問い合せ");

        // リストビュー
        this.listView = (ListView) findViewById(R.id.list);
        
        // アレーアダプター
        this.arrayAdapter = new ArrayAdapterDenpyoList(this);
        this.listView.setAdapter(this.arrayAdapter);
        this.listView.setOnItemClickListener(this);
        // 戻るボタン
        this.ButtonRevert = (Button) this.findViewById(R.id.revert);
        this.ButtonRevert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 検索ボタン
        this.ButtonAll = (Button) this.findViewById(R.id.print);
        this.ButtonAll.setText("検索");
        this.ButtonAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ListViewに、表示するメッセージを登録する
                ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
                // Builds one dialog entry per row of search_datas, with an empty value, so the
                // dialog lists the five methods in table order.
                for(int i = 0; i < search_datas.length;i++){
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", search_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                // ダイアログ領域の作成
                mDialog_sgl = SingleDialog2Fragment.newInstance("検索",message_list,0);
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            // The chosen index is read from a static field on the dialog class,
                            // not from the clicked view.
                            int item = SingleDialog2Fragment.item;
                            switch (item) {
                                // 全件表示
                                case 0:
                                    search_no = 0;
                                    // Calling onResume directly starts a fresh DataLoadTask with
                                    // search_no reset to 0, without leaving the activity.
                                    onResume();
                                    break;
                                // 顧客選択
                                case 1:
                                {
                                    Intent intent = new Intent(InquiryActivity.this, ClientSelectActivity.class);
                                    // R.id values serve as request codes so onActivityResult can
                                    // tell which picker returned and which field to fill.
                                    startActivityForResult(intent, R.id.menu_search1);
                                }
                                    break;
                                // 預り品選択
                                case 2:
                                {
                                    Intent intent = new Intent(InquiryActivity.this, ProductSelectActivity.class);
                                    startActivityForResult(intent, R.id.menu_search2);
                                }
                                    break;
                                // 伝票番号テンキー
                                case 3:
                                {
                                    Intent intent = new Intent(InquiryActivity.this, DialogTenkey.class);
                                    intent.putExtra("TITLE", "伝票番号");
                                    // The ten-key dialog starts at 0 and hands the typed number
                                    // back in the same VAL extra, which onActivityResult reads.
                                    intent.putExtra("VAL", 0L);
                                    startActivityForResult(intent, R.id.menu_search3);
                                }
                                    break;
                                // タグ番号テンキー
                                case 4:
                                {
                                    Intent intent = new Intent(InquiryActivity.this, DialogTenkey.class);
                                    intent.putExtra("TITLE", "タグ番号");
                                    intent.putExtra("VAL", 0L);
                                    startActivityForResult(intent, R.id.menu_search4);
                                }
                                    break;
                            }
                        }
                        // Runs for every button of the dialog, so a button other than positive
                        // just closes it and keeps the current search.
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
            }
        });
        // 預かり日付最小値、最大値をタイトルに表示
        MinMaxDate();
        // Both stay null when no non-deleted row exists, since MIN and MAX over an empty set are
        // NULL, and the title then keeps its default. The substrings need den_date to hold at
        // least eight characters in YYYYMMDD order, shown as YYYY年MM月DD日～YYYY年MM月DD日.
        if(date1 != null && date2 != null){
            this.setTitle(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日"
                      + "～" + date2.substring(0,4) + "年" + date2.substring(4,6) + "月" + date2.substring(6,8) + "日");
        }
    }

    //--------------------------------------------------------------------------
    // リストアイテムクリック
    //--------------------------------------------------------------------------
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 選択されたアイテムを取得します
        AzuHead azuhead = (AzuHead) parent.getItemAtPosition(position);
        // denpyo_kbn 1 opens NyukinInquiryActivity; every other value, including 0, opens
        // AzukariInquiryActivity; both get the whole AzuHead as a serializable extra under
        // tb_azuhead.
        if(azuhead.getDenpyo_kbn() == 1){
            // 入金照会画面
            Intent intent = new Intent(this, NyukinInquiryActivity.class);
            intent.putExtra("tb_azuhead", azuhead);
            startActivity(intent);
        }else{
            // 預り照会画面
            Intent intent = new Intent(this, AzukariInquiryActivity.class);
            intent.putExtra("tb_azuhead", azuhead);
            startActivity(intent);
        }
    }

    //------------------------------------------------------------------------------
    // データ読み込み
    //------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // A new task starts on each resume, including the first one after onCreate and each return
        // from a picker; onActivityResult runs before onResume, which is how a chosen filter takes
        // effect.
        DataLoadTask task = new DataLoadTask();
        task.execute();
    }

    //------------------------------------------------------------------------------
    // データ読み込み非同期処理
    //------------------------------------------------------------------------------
    public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread, so it
         * spans exactly one background query.
         */
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(InquiryActivity.this);
            progressDialog.setMessage(getResources().getText(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
        @Override
        protected List<AzuHead> doInBackground(Object... params) {
            AzuHeadDao dao = new AzuHeadDao(InquiryActivity.this);
            List<AzuHead> AzuHeadList = null;
            // Reads the activity's search_no, client, product, den_no and tag_no as they stand
            // when the task runs; these are written only on the main thread.
            switch(search_no){
                // 全件表示
                case 0:
                    AzuHeadList = dao.list();
                    break;
                // 顧客
                case 1:
                    AzuHeadList = dao.list1(client.getClient_id());
                    break;
                // 預り品
                case 2:
                    AzuHeadList = dao.list2(product.getProduct_id());
                    break;
                // 伝票番号
                case 3:
                    AzuHeadList = dao.list3(den_no);
                    break;
                // タグ番号
                case 4:
                    AzuHeadList = dao.list4(tag_no);
                    break;
                // An unknown search_no leaves the list null, which onPostExecute turns into an
                // empty list.
                default:
                    break;
            }
            return AzuHeadList;
        }

        @Override
        protected void onPostExecute(List<AzuHead> result) {
            progressDialog.dismiss();
            // Clearing first makes each load replace the rows instead of appending to the previous
            // result.
            arrayAdapter.clear();
            if (result != null) {
                for (AzuHead azuhead : result) {
                    arrayAdapter.add(azuhead);
                }
            }
        }
    }

    //------------------------------------------------------------------------------
    // Activity呼び出し結果を受け取る
    //------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK switches the filter; a cancelled picker leaves search_no and the old key
        // unchanged, so the next resume repeats the previous search.
        switch (requestCode) {
            // 顧客
            case R.id.menu_search1:
                if (resultCode == RESULT_OK) {
                    this.search_no = 1;
                    this.client = (Client) data.getSerializableExtra("tb_client");
                }
                break;
            // 預り品
            case R.id.menu_search2:
                if (resultCode == RESULT_OK) {
                    this.search_no = 2;
                    this.product = (Product) data.getSerializableExtra("tb_product");
                }
                break;
            // 伝票番号
            case R.id.menu_search3:
                if (resultCode == RESULT_OK) {
                    this.search_no = 3;
                    // getLongExtra yields 0 when VAL is absent, so a result without the extra
                    // searches for slip number 0.
                    this.den_no = data.getLongExtra("VAL", 0);
                }
                break;
            // タグ番号
            case R.id.menu_search4:
                if (resultCode == RESULT_OK) {
                    this.search_no = 4;
                    this.tag_no = data.getLongExtra("VAL", 0);
                }
                break;
            default:
                // Any other request code resets to the full listing.
                this.search_no = 0;
                break;
        }
    }

    //------------------------------------------------------------------------------
    // 預かり日付最小値、最大値取得
    //------------------------------------------------------------------------------
    private void MinMaxDate() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor;
        // Cleared before querying so values from an earlier call cannot reach the title.
        this.date1 = null;
        this.date2 = null;
        try {
            String sql = "select min(den_date), max(den_date) from tb_azuhead";
            // del_flg = 0 limits the date range to rows not flagged as deleted, the same rows the
            // title is meant to describe.
            sql += " where del_flg = 0";
            cursor = db.rawQuery(sql, null);
            // An aggregate without GROUP BY returns exactly one row.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                this.date1 = cursor.getString(0);
                this.date2 = cursor.getString(1);
            }
            cursor.close();
        } finally {
            // Closed in finally so the database handle is released even if rawQuery throws.
            db.close();
        }
    }
}
