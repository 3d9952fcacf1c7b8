/*
 * Shows the input-settings screen as a fixed list of fourteen rows, each label paired by index
 * with a Kankyo record loaded through KankyoDao, and lets the user change a row by long-pressing
 * it. The tax-rate and tag-number rows open the DialogTenkey activity, and their input is checked
 * and saved in onActivityResult. Choice rows open a single-choice dialog built from a string
 * table, and its callback saves a new Kankyo. The payment row uses a multiple-choice dialog, and
 * two rows only open other registration screens. After each row save, ListViewSet rebuilds the
 * adapter. The row position is the shared key across onCreate, onItemLongClick, the
 * onActivityResult request codes and ListViewSet, so adding or reordering rows means changing all
 * four together.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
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
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogTenkey;
import nss.gaikou.ui.dialog.MulipleDialog2Fragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

/*
 * 環境設定/入力変更画面
 */
public class SetTab2Activity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView = null;// リストビュー
    private TextView titleView = null;// タイトルビュー
    private Button ButtonRevert = null; // 終わるボタン
    private Button ButtonPrint = null; // 印刷ボタン

    /**
     * The dialog fragments are kept in fields so their click callbacks, which run after
     * onItemLongClick or onActivityResult has returned, can dismiss the same instance; each newly
     * built dialog replaces the previous reference.
     */
    private CustomDialogFragment mDialog_msg = null; // ダイヤログ
    private SingleDialog2Fragment mDialog_sgl = null; // ダイヤログ
    private MulipleDialog2Fragment mDialog_mlp = null; // ダイヤログ

    /**
     * Row labels; the label at index i names the setting whose record sits at index i of
     * KankyoList, and ListViewSet reads both lists with the same index.
     */
    private List<String> ItemList = null;
    /**
     * Current record for each row, in the same order as ItemList; edits replace or modify the
     * element at the row's position so that the display and the DB stay in step.
     */
    private List<Kankyo> KankyoList = null;
    /**
     * Scratch record shared by onCreate, the long-press handler, the dialog callbacks and
     * onActivityResult; the row-saving paths set it to null afterwards, and the payment-method
     * callback writes through whatever record this field holds when OK is pressed.
     */
    private Kankyo kankyo = null;

    /**
     * Adapter behind the ListView; ListViewSet clears and refills it, and that is how each change
     * becomes visible.
     */
    private ArrayAdapter<ItemBean2> arrayAdapter = null;

    /**
     * Option tables for the single-choice rows, each entry being {item id stored in the DB, stored
     * value as text, label}. The stored value equals the entry's index (0, 1, 2), so the saved
     * item_val can be passed back as the dialog's initial selection and a chosen index maps
     * straight to a value; e.g. index 1 saves zei_hasuu = 1 with label 四捨五入.
     */
    private String[][] zei_hasuu_datas = {{"zei_hasuu", "0", "切り捨て"}, {"zei_hasuu", "1", "四捨五入"}, {"zei_hasuu", "2", "切り上げ"},};
    private String[][] nebiki_houhou_datas = {{"nebiki_houhou", "0", "非課税"}, {"nebiki_houhou", "1", "税込み"}, {"nebiki_houhou", "2", "税抜き"},};
    private String[][] waribiki_houhou_datas = {{"waribiki_houhou", "0", "非課税"}, {"waribiki_houhou", "1", "税込み"}, {"waribiki_houhou", "2", "税抜き"},};
    private String[][] waribiki_hasuu_datas = {{"waribiki_hasuu", "0", "切り捨て"}, {"waribiki_hasuu", "1", "四捨五入"}, {"waribiki_hasuu", "2", "切り上げ"},};
    private String[][] ryouritu_datas = {{"ryouritu", "0", "丸めない"}, {"ryouritu", "1", "5円丸め"}, {"ryouritu", "2", "10円丸め"},};
    /**
     * Two-entry tables, so the range check in their callbacks accepts only indexes 0 and 1.
     */
    private String[][] nyuko_job_datas = {{"nyuko_job", "0", "しない"}, {"nyuko_job", "1", "する"},};
    private String[][] input_date_fg_datas = {{"input_date_fg", "0", "しない"}, {"input_date_fg", "1", "する"},};
    /**
     * Payment options for the multiple-choice dialog, parallel to siharai_houhou_checked; option i
     * is stored under the id siharai_houhou followed by i + 1, so the single option here uses
     * siharai_houhou1.
     */
    private String[] siharai_houhou_items = {"クレジット"};
    /**
     * Checked flag per payment option; it starts true, is overwritten from the DB each time the
     * dialog opens, and is replaced by the dialog's array on OK.
     */
    private boolean[] siharai_houhou_checked = {true};
    private String[][] tanka_update_datas = {{"tanka_update", "0", "登録時更新"}, {"tanka_update", "1", "入力時更新"},};

    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[onCreate]
    // 引数
    // Bundle savedInstanceState
    // ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ファイルを紐付ける
        setContentView(R.layout.activity_listprint);

        // タイトル表示
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("入力設定");

        // システムリストビューの初期化
        listView = (ListView) findViewById(R.id.list);

        // 行Layoutを指定
        // 実際に表示するデータの保管先の指定
        arrayAdapter = new ArrayAdapterItemBean2(this);
        // リストにArraayAdapterを追加
        // データの保管元のアレイを追加
        listView.setAdapter(arrayAdapter);
        // リストにクリックイベントを登録
        listView.setOnItemClickListener(this);
        // リストに長押しイベントを登録
        listView.setOnItemLongClickListener(this);

        // 終わるボタン
        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // 使わないので透明にする
        ButtonPrint = (Button) findViewById(R.id.print);
        // 見えないけど位置だけは確保
        ButtonPrint.setVisibility(View.INVISIBLE);


        // Rows are appended in pairs, one label and one record, and the order below fixes the
        // positions 0 to 13 that the switch statements in onItemLongClick, onActivityResult and
        // ListViewSet rely on.
        ItemList = new ArrayList<String>();
        KankyoList = new ArrayList<Kankyo>();

        // One DAO serves all the initial loads; the key for each choice row is taken from column 0
        // of its option table, so the load here and the later save use the same id.
        KankyoDao kankyodao = new KankyoDao(this);

        ItemList.add("消費税率");
        // The tax rate has no option table; its key is written literally here and again in
        // onActivityResult.
        kankyo = kankyodao.load("zei_ritu");
        KankyoList.add(kankyo);

        ItemList.add("消費税端数");
        kankyo = kankyodao.load(zei_hasuu_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("値引方法");
        kankyo = kankyodao.load(nebiki_houhou_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("割引方法");
        kankyo = kankyodao.load(waribiki_houhou_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("割引端数");
        kankyo = kankyodao.load(waribiki_hasuu_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("料率計算");
        kankyo = kankyodao.load(ryouritu_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("入庫処理");
        kankyo = kankyodao.load(nyuko_job_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("最小タグ番号");
        kankyo = kankyodao.load("min_tag_no");
        // A stored 0 is replaced by 1 only in memory, so the row shows 1 while the DB keeps 0
        // until the user saves a value; e.g. with both tag keys at 0 the rows show 1 and 9999.
        if (kankyo.getItem_val().longValue() == 0L) {
            kankyo.setItem_val(1L);
        }
        KankyoList.add(kankyo);

        ItemList.add("最大タグ番号");
        kankyo = kankyodao.load("max_tag_no");
        // Same in-memory default for the upper tag number, 9999, which lies inside the 1 to 99999
        // range accepted on edit.
        if (kankyo.getItem_val().longValue() == 0L) {
            kankyo.setItem_val(9999L);
        }
        KankyoList.add(kankyo);

        ItemList.add("入力日設定");
        kankyo = kankyodao.load(input_date_fg_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("単価名設定");
        // This row has no single stored value; the record from clearKankyo holds position 10 so
        // later rows keep their indexes, and its naiyo1 is what ListViewSet shows for the row.
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);

        ItemList.add("支払方法");
        // Payment settings live under separate per-option keys that are read when the dialog
        // opens, so this position also holds a record from clearKankyo.
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);

        ItemList.add("契約単価");
        kankyo = kankyodao.load(tanka_update_datas[0][0]);
        KankyoList.add(kankyo);

        ItemList.add("予定設定");
        // Placeholder for the schedule row, which opens another screen instead of editing a value
        // here.
        kankyo = kankyodao.clearKankyo();
        KankyoList.add(kankyo);

        // リスト表示
        ListViewSet(ItemList, KankyoList);
        // Clears the scratch field after the list is built, so later handlers take their records
        // from KankyoList.
        kankyo = null;

        // ＳＤカードのフォルダ指定
        String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
        File dirs = new File(Path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[onItemClick]
    // ////////////////////////////////////////////////////////////////////////////////////
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[onItemLongClick]
    // ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Current numeric value sent to the keypad activity for rows 0, 7 and 8.
        Long val = 0L;

        // Rows for the choice dialogs, each a map with a name (the label) and an empty value; each
        // case clears and refills it before use.
        ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();

        // position is the row index fixed in onCreate; the keypad rows pass it as the request code
        // so onActivityResult can tell which setting came back.
        switch (position) {
            // 消費税率
            case 0:
                // Tax rate: the keypad activity receives a title and the current value, e.g. 10,
                // and onActivityResult reads the input back from the VAL extra under request code
                // 0.
                kankyo = KankyoList.get(position);
                val = kankyo.getItem_val();
                Intent intent1 = new Intent(SetTab2Activity.this, DialogTenkey.class);
                intent1.putExtra("TITLE", "消費税率");
                intent1.putExtra("VAL", val);
                startActivityForResult(intent1, position);
                break;
            // 消費税端数
            case 1:
                // Dialog labels come from column 2 of the table in index order, so dialog row i
                // matches table entry i.
                message_list.clear();
                for (int i = 0; i < zei_hasuu_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", zei_hasuu_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                // The stored value, read as an int, is the initially selected row; this works
                // because each table's values equal their indexes.
                mDialog_sgl = SingleDialog2Fragment.newInstance("消費税端数", message_list, KankyoList.get(position).getItem_val().intValue());
                // Runs for any button of the dialog; only the positive button saves, and every
                // path ends by dismissing the dialog.
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            // The chosen index is read from a static field of
                            // SingleDialog2Fragment; an index outside the table, e.g. 3 or -1,
                            // skips the save, and the dialog only closes.
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < zei_hasuu_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(zei_hasuu_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(zei_hasuu_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(zei_hasuu_datas[item][2]);
                                // The record now holds the chosen entry; e.g. index 2 gives
                                // item_id zei_hasuu, item_val 2 and naiyo1 切り上げ, the text
                                // ListViewSet will show for the row.
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                // The list entry is replaced before the save, so the rebuilt
                                // display matches what was written; a DAO bound to the activity is
                                // made here because the callback runs after the long-press handler
                                // has returned.
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }

                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                // Every dialog on this screen is shown under the same tag, dialog_fragment.
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 値引方法
            case 2:
                // Discount method row: same flow as the rounding row, using nebiki_houhou_datas;
                // e.g. index 0 saves nebiki_houhou = 0 with label 非課税.
                message_list.clear();
                for (int i = 0; i < nebiki_houhou_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", nebiki_houhou_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("値引方法", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < nebiki_houhou_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(nebiki_houhou_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(nebiki_houhou_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(nebiki_houhou_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 割引方法
            case 3:
                // Reduction method row, using waribiki_houhou_datas; e.g. index 2 saves
                // waribiki_houhou = 2 with label 税抜き.
                message_list.clear();
                for (int i = 0; i < waribiki_houhou_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", waribiki_houhou_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("割引方法", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < waribiki_houhou_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(waribiki_houhou_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(waribiki_houhou_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(waribiki_houhou_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 割引端数
            case 4:
                // Reduction rounding row, using waribiki_hasuu_datas; e.g. index 1 saves
                // waribiki_hasuu = 1 with label 四捨五入.
                message_list.clear();
                for (int i = 0; i < waribiki_hasuu_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", waribiki_hasuu_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("割引端数", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < waribiki_hasuu_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(waribiki_hasuu_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(waribiki_hasuu_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(waribiki_hasuu_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 料率計算
            case 5:
                // Rate calculation row, using ryouritu_datas; e.g. index 2 saves ryouritu = 2 with
                // label 10円丸め.
                message_list.clear();
                for (int i = 0; i < ryouritu_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", ryouritu_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("料率計算", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < ryouritu_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(ryouritu_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(ryouritu_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(ryouritu_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 入庫処理
            case 6:
                // Stock-in row with a two-entry table, so only indexes 0 and 1 pass the check;
                // e.g. index 1 saves nyuko_job = 1 with label する.
                message_list.clear();
                for (int i = 0; i < nyuko_job_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", nyuko_job_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("入庫処理", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < nyuko_job_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(nyuko_job_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(nyuko_job_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(nyuko_job_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 最小タグ番号
            case 7:
                // Minimum tag number: the keypad receives the displayed value, which may be the
                // in-memory default 1 set in onCreate, and the result returns under request code
                // 7.
                kankyo = KankyoList.get(position);
                val = kankyo.getItem_val();
                Intent intent2 = new Intent(SetTab2Activity.this, DialogTenkey.class);
                intent2.putExtra("TITLE", "最小タグ番号");
                intent2.putExtra("VAL", val);
                startActivityForResult(intent2, position);
                break;
            // 最大タグ番号
            case 8:
                // Maximum tag number: same as row 7, with the default 9999 and request code 8.
                kankyo = KankyoList.get(position);
                val = kankyo.getItem_val();
                Intent intent3 = new Intent(SetTab2Activity.this, DialogTenkey.class);
                intent3.putExtra("TITLE", "最大タグ番号");
                intent3.putExtra("VAL", val);
                startActivityForResult(intent3, position);
                break;
            // 入力日設定
            case 9:
                // Input-date row, a two-entry table like the stock-in row; e.g. index 0 saves
                // input_date_fg = 0 with label しない.
                message_list.clear();
                for (int i = 0; i < input_date_fg_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", input_date_fg_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("入力日設定", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < input_date_fg_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(input_date_fg_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(input_date_fg_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(input_date_fg_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 単価名設定
            case 10:
                // Declared here but scoped to the whole switch block, so cases 11 and 12 reuse it
                // as their loop counter; both paths assign it in their for loops before reading
                // it.
                int i;
                kankyo = KankyoList.get(position);
                // Opens the unit-price name screen with startActivity, so no result comes back to
                // onActivityResult; onResume runs when the user returns.
                Intent intent4 = new Intent(SetTab2Activity.this, TankaNameRegistActivity.class);
                startActivity(intent4);

                break;
            // 支払方法設定
            case 11:
                // Payment methods use a multiple-choice dialog whose rows are built from
                // siharai_houhou_items, with empty values like the single-choice rows.
                message_list.clear();
                for (i = 0; i < siharai_houhou_items.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", siharai_houhou_items[i]);
                    item.put("value", "");
                    message_list.add(item);
                }
                // ＤＢからチェック項目を読み込む
                KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
                // Loads the checked flags from the per-option keys, e.g. siharai_houhou1; a record
                // whose item_val is null leaves the current flag as it is, otherwise only the
                // numeric value 1 counts as checked.
                for (i = 0; i < siharai_houhou_items.length; i++) {
                    kankyo = kankyodao.load("siharai_houhou" + String.valueOf(i + 1));
                    if (kankyo.getItem_val() != null) {
                        siharai_houhou_checked[i] = kankyo.getItem_val() == 1;
                    }
                }
                // The dialog starts with the flags array loaded above as its initial checks.
                mDialog_mlp = MulipleDialog2Fragment.newInstance("支払方法", message_list, siharai_houhou_checked);
                mDialog_mlp.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On OK, the dialog's items array becomes the new flags, and one record is
                        // saved per option with value 1 if checked and 0 if not; e.g. unchecking
                        // クレジット saves siharai_houhou1 = 0.
                        if (v.getId() == R.id.positive_button) {
                            // ok button
                            siharai_houhou_checked = mDialog_mlp.items;
                            // 支払方法チェック項目保存
                            for (int i = 0; i < siharai_houhou_items.length; i++) {
                                // 項目ID
                                kankyo.setItem_id("siharai_houhou" + String.valueOf(i + 1));
                                // 実値
                                if (siharai_houhou_checked[i]) {
                                    kankyo.setItem_val(1L);
                                } else {
                                    kankyo.setItem_val(0L);
                                }
                                // 名称
                                kankyo.setNaiyo1("");
                                kankyo.setNaiyo2("");
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                // Every option is saved through the same record object, with its
                                // id and value rewritten on each pass; this path leaves KankyoList
                                // and the list view unchanged, since row 11 shows its
                                // placeholder's naiyo1.
                                kankyodao1.Save(kankyo);
                            }
                        }
                        // Dismissed for any button, including after a save.
                        mDialog_mlp.dismiss();
                    }
                });
                mDialog_mlp.show(getFragmentManager(), "dialog_fragment");
                break;
            // 契約単価
            case 12:
                // Contract price row, using tanka_update_datas; e.g. index 1 saves tanka_update =
                // 1 with label 入力時更新.
                message_list.clear();
                for (i = 0; i < tanka_update_datas.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("name", tanka_update_datas[i][2]);
                    item.put("value", "");
                    message_list.add(item);
                }
                mDialog_sgl = SingleDialog2Fragment.newInstance("契約単価", message_list, KankyoList.get(position).getItem_val().intValue());
                mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            int item = SingleDialog2Fragment.item;
                            // ok button
                            if (item >= 0 && item < tanka_update_datas.length) {
                                // クリアー
                                kankyo = new Kankyo();
                                // 項目ID
                                kankyo.setItem_id(tanka_update_datas[item][0]);
                                // 実値
                                kankyo.setItem_val(Long.parseLong(tanka_update_datas[item][1]));
                                // 名称
                                kankyo.setNaiyo1(tanka_update_datas[item][2]);
                                kankyo.setNaiyo2("");
                                // データセット
                                KankyoList.set(position, kankyo);

                                // DB更新
                                KankyoDao kankyodao1 = new KankyoDao(SetTab2Activity.this);
                                kankyodao1.Save(kankyo);

                                // リスト表示
                                ListViewSet(ItemList, KankyoList);
                                kankyo = null;
                            }
                        }
                        // クローズ
                        mDialog_sgl.dismiss();
                    }
                });
                mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
                break;
            // 予定設定
            case 13:
                // The schedule row opens the schedule name screen without expecting a result, like
                // row 10.
                kankyo = KankyoList.get(position);
                Intent intent5 = new Intent(SetTab2Activity.this, YoteiNameRegistActivity.class);
                startActivity(intent5);
                break;
            default:
                break;

        }

        // Returns false, telling the ListView that the long press was not consumed.
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[onActivityResult]
    // 引数
    // requestCode アクティビットの番号
    // resultCode 返し値のＯＫＯＲキャンセル
    // Intent 返し値
    // ////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Value typed on the keypad; getLongExtra yields 0 when VAL is absent, and the range
        // checks below reject 0.
        Long val = 0L; // 入力エリアの値

        // requestCode is the row position passed to startActivityForResult; only rows 0, 7 and 8
        // start the keypad, so other codes fall to default.
        switch (requestCode) {
            // 消費税率
            case 0:
                // キャンセルで無い場合
                if (resultCode == RESULT_OK) {
                    // 入力された数値
                    val = data.getLongExtra("VAL", 0L);
                    // 範囲外
                    if (val < 1 || val > 99) {
                        // The tax rate accepts 1 to 99: e.g. 0 or 100 opens this message dialog
                        // and nothing is saved, while 10 is stored.
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // クローズ
                                mDialog_msg.dismiss();
                            }
                        });
                        // show call
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                    } else {
                        // 入力した値
                        kankyo = new Kankyo();
                        // The record already at row 0 is modified in place and put back, so the
                        // same object stays in KankyoList, with its id, value and both text fields
                        // overwritten.
                        kankyo = KankyoList.get(requestCode);
                        kankyo.setItem_id("zei_ritu");
                        kankyo.setItem_val(val);
                        kankyo.setNaiyo1("");
                        kankyo.setNaiyo2("");
                        KankyoList.set(requestCode, kankyo);

                        // DB更新
                        KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
                        // Saved under zei_ritu; ListViewSet then shows it with a percent sign,
                        // e.g. 10%.
                        kankyodao.Save(kankyo);

                        // リスト表示
                        ListViewSet(ItemList, KankyoList);
                        kankyo = null;
                    }
                }
                break;
            // 最小タグ番号
            case 7:
                // キャンセルで無い場合
                if (resultCode == RESULT_OK) {
                    // 入力された数値
                    val = data.getLongExtra("VAL", 0L);
                    // 範囲外
                    if (val < 1 || val > 99999) {
                        // Tag numbers accept 1 to 99999; e.g. 100000 or 0 shows this range message
                        // and leaves the stored value unchanged.
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // クローズ
                                mDialog_msg.dismiss();
                            }
                        });
                        // show call
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                    } else {
                        // 入力した値
                        kankyo = new Kankyo();
                        // Updates row 7 in place and saves it under min_tag_no, which also turns
                        // an in-memory default of 1 into a stored value.
                        kankyo = KankyoList.get(requestCode);
                        kankyo.setItem_id("min_tag_no");
                        kankyo.setItem_val(val);
                        kankyo.setNaiyo1("");
                        kankyo.setNaiyo2("");
                        KankyoList.set(requestCode, kankyo);

                        // DB更新
                        KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
                        kankyodao.Save(kankyo);

                        // リスト表示
                        ListViewSet(ItemList, KankyoList);
                        kankyo = null;
                    }
                }
                break;
            // 最大タグ番号
            case 8:
                // キャンセルで無い場合
                if (resultCode == RESULT_OK) {
                    // 入力された数値
                    val = data.getLongExtra("VAL", 0L);
                    // 範囲外
                    if (val < 1 || val > 99999) {
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // クローズ
                                mDialog_msg.dismiss();
                            }
                        });
                        // show call
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                    } else {
                        // 入力した値
                        kankyo = new Kankyo();
                        // Row 8 goes through the same steps and is saved under max_tag_no.
                        kankyo = KankyoList.get(requestCode);
                        kankyo.setItem_id("max_tag_no");
                        kankyo.setItem_val(val);
                        kankyo.setNaiyo1("");
                        kankyo.setNaiyo2("");
                        KankyoList.set(requestCode, kankyo);

                        // DB更新
                        KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
                        kankyodao.Save(kankyo);

                        // リスト表示
                        ListViewSet(ItemList, KankyoList);
                        kankyo = null;
                    }
                }
                break;
            default:
                break;
        }
    }


    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[onResume]
    // ////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onResume() {
        super.onResume();

        // データ読み込み
        DataLoadTask task = new DataLoadTask();
        // A new DataLoadTask is started on every return to the foreground, including after the
        // unit-price and schedule screens; an AsyncTask instance can run only once, so one is
        // created per call.
        task.execute();

    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // メソッド[ListViewSet] 設定項目のリスト表示
    // ////////////////////////////////////////////////////////////////////////////////////
    private void ListViewSet(List<String> ItemList, List<Kankyo> KankyoList) {

        // リストのクリアー
        arrayAdapter.clear();
        // i walks KankyoList and indexes ItemList with the same value, so both lists must share
        // one order and ItemList must have at least as many entries.
        int i = 0;
        for (Kankyo kankyo : KankyoList) {
            ItemBean2 item = new ItemBean2();// データを保持するクラスのインスタンスを作成
            item.setTextView01(ItemList.get(i));

            // Row 0 shows its number with a percent sign, rows 7 and 8 the plain number, e.g.
            // 9999, and every other row the record's naiyo1 label.
            switch (i) {
                // 消費税率
                case 0:
                    item.setTextView02(kankyo.getItem_val().toString() + "%");
                    break;
                // 最小タグ番号
                case 7:
                    item.setTextView02(kankyo.getItem_val().toString());
                    break;
                // 最大タグ番号
                case 8:
                    item.setTextView02(kankyo.getItem_val().toString());
                    break;
                // その他
                default:
                    item.setTextView02(kankyo.getNaiyo1());
                    break;

            }
            // Rows are added in list order, so the adapter position equals the row index used by
            // the click handlers.
            arrayAdapter.add(item);
            i++;
        }

    }

    // ///////////////////////////////////////
    // class データ読み込みタスク
    // ///////////////////////////////////////
    public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
        // ///////////////////////////////////////////////////////////////////////////
        // クラス：DataLoadTask メインメソッド
        // タスク実行
        // ///////////////////////////////////////////////////////////////////////////
        @Override
        protected List<ItemBean2> doInBackground(Object... params) {


            // The background step returns null, and the class declares no other step, so running
            // the task does not change the lists or the adapter.
            return null;
        }


    }

}
