/*
 * Shows one product record for a category in a form and, after validation and a confirm dialog,
 * writes it back through ProductDao. onCreate wires the views and builds the choice lists from
 * string arrays. It reads the price label names from KankyoDao, then takes the Cate and Product
 * passed in the Intent extras "tb_cate" and "tb_product" and copies the product's values into the
 * views. The save handler fills empty numeric fields with "0" and checks them in a fixed order. On
 * the dialog's positive button it copies the view values and the three selection indices into the
 * shared product field, saves it and finishes with RESULT_OK. The cancel handler calls
 * ChangeCheck, which rebuilds a Product from the views and compares it with that field to decide
 * whether to ask before closing.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nss.gaikou.R;
import nss.gaikou.db.Cate;
import nss.gaikou.db.CateDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

/**
 * 商品登録
 */
public class ProductRegistActivity extends Activity {

    // データソース系定義
    private Cate cate = null; // カテゴリ
    /**
     * Record being edited; null means a new product. It is set from the Intent, replaced by the
     * object ProductDao.save returns, and serves as the baseline ChangeCheck compares against.
     */
    private Product product = null; // 商品
    /**
     * Set to true only in onCreate, when a product arrived in the Intent.
     */
    private boolean upd_fg = false;

    // 区分系定義
    private int mBunrui_id = 0; // 商品分類区分
    /**
     * Serves both as the stored tax value and as the index into zei_kbn_texts, with no translation
     * between the two.
     */
    private int mZei_kbn = 0; // 税区分
    /**
     * Index into waribiki_kbn_texts; onCreate falls back to 1 when the stored value lies outside
     * the array.
     */
    private int mWaribiki_kbn = 0; // 割引区分
    /**
     * Each list gets one map per entry of its string array in onCreate, with the key "name"
     * holding the text and "value" left empty, so a list position matches the index fields above.
     */
    private ArrayList<HashMap<String, String>> bunrui_id_list = new ArrayList<HashMap<String, String>>(); // 商品分類区分格納用
    private ArrayList<HashMap<String, String>> zei_kbn_list = new ArrayList<HashMap<String, String>>(); // 税区分格納用
    private ArrayList<HashMap<String, String>> waribiki_kbn_list = new ArrayList<HashMap<String, String>>(); // 割引区分格納用
    /**
     * Display texts for the three selections; mBunrui_id, mZei_kbn and mWaribiki_kbn pick entries
     * from these arrays, so the arrays must be loaded before any index is shown.
     */
    private String[] bunrui_id_texts = null;
    private String[] zei_kbn_texts = null;
    private String[] waribiki_kbn_texts = null;

    // ビュー系定義
    private TextView cateText = null; // カテゴリ
    private EditText product_nameText = null; // 商品名
    private EditText tag_siyoText = null; // タグ使用数
    private EditText tankaText = null; // 標準単価
    private EditText tanka1Text = null; // 単価１
    private EditText tanka2Text = null; // 単価２
    private EditText tanka3Text = null; // 単価３
    /**
     * Labels for the three extra prices, filled from KankyoDao in onCreate rather than from the
     * layout.
     */
    private TextView tanka1_nameText = null; // 単価１名
    private TextView tanka2_nameText = null; // 単価２名
    private TextView tanka3_nameText = null; // 単価３名
    private TextView bunrui_id_Text = null; // 商品分類
    private TextView zei_kbn_Text = null; // 税区分
    private TextView waribiki_kbn_Text = null; // 割引区分

    private Button ButtonSave = null;
    private Button ButtonCancel = null;

    // ダイアログ系定義
    private CustomDialogFragment mDialog = null;
    /**
     * Message dialog for validation errors; each error replaces it, and its callback dismisses
     * whatever instance the field holds at click time.
     */
    private CustomDialogFragment mDialog_msg = null;
    private SingleDialog2Fragment mDialog_sgl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 商品登録レイアウト呼び出し
        setContentView(R.layout.activity_productregist);

        cateText = (TextView) findViewById(R.id.cateText); // カテゴリ
        product_nameText = (EditText) findViewById(R.id.product_nameText); // 商品名
        tag_siyoText = (EditText) findViewById(R.id.tag_siyoText); // タグ使用数
        tankaText = (EditText) findViewById(R.id.tankaText); // 標準単価
        tanka1Text = (EditText) findViewById(R.id.tanka1Text); // 単価１
        tanka2Text = (EditText) findViewById(R.id.tanka2Text); // 単価２
        tanka3Text = (EditText) findViewById(R.id.tanka3Text); // 単価３
        tanka1_nameText = (TextView) findViewById(R.id.tanka1_nameText); // 単価１名
        tanka2_nameText = (TextView) findViewById(R.id.tanka2_nameText); // 単価２名
        tanka3_nameText = (TextView) findViewById(R.id.tanka3_nameText); // 単価３名

        // キーリスナ解除
        product_nameText.setKeyListener(null); // 商品名
        // With a null key listener a field no longer accepts keyboard input, so its text changes
        // only through setText calls such as those later in onCreate.
        tag_siyoText.setKeyListener(null); // タグ使用数
        tankaText.setKeyListener(null); // 標準単価
        tanka1Text.setKeyListener(null); // 単価１
        tanka2Text.setKeyListener(null); // 単価２
        tanka3Text.setKeyListener(null); // 単価３

        bunrui_id_Text = (TextView) findViewById(R.id.bunrui_id_Text); // 商品分類
        // The selection fields take no typed input either; their text comes from the string arrays
        // by index.
        bunrui_id_Text.setKeyListener(null);

        zei_kbn_Text = (TextView) findViewById(R.id.zei_kbn_Text); // 税区分
        zei_kbn_Text.setKeyListener(null);

        waribiki_kbn_Text = (TextView) findViewById(R.id.waribiki_kbn_Text); // 割引区分
        waribiki_kbn_Text.setKeyListener(null);

        // 登録ボタン
        ButtonSave = (Button) findViewById(R.id.save);
        // GONE hides the button and frees its layout space; the click handler below is still
        // registered on it.
        ButtonSave.setVisibility(View.GONE); // 非表示とする
        // Save handler: the checks run in order and stop at the first one that fails, which shows
        // one message dialog and saves nothing.
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品データが無い場合は新規作成
                if (product == null) {
                    // A new Product is created here so the confirm callback can fill it; from then
                    // on ChangeCheck compares against this object as well.
                    product = new Product();
                }

                // タグ使用数入力なければ固定値代入
                if (tag_siyoText.getText().length() == 0) {
                    // Blank numeric fields are written back as "0" before the range checks, so
                    // those checks read 0 for them and the user sees the value that will be saved.
                    tag_siyoText.setText("0");
                }

                // 標準単価入力なければ固定値代入
                if (tankaText.getText().length() == 0) {
                    tankaText.setText("0");
                }

                // 単価１入力なければ固定値代入
                if (tanka1Text.getText().length() == 0) {
                    tanka1Text.setText("0");
                }

                // 単価２入力なければ固定値代入
                if (tanka2Text.getText().length() == 0) {
                    tanka2Text.setText("0");
                }

                // 単価３入力なければ固定値代入
                if (tanka3Text.getText().length() == 0) {
                    tanka3Text.setText("0");
                }
                // 以上必須チェック
                final String product_name = product_nameText.getText().toString();
                // The name is the only required field; when it is empty, no range check runs.
                if (product_name.length() == 0) // 商品名が空だったらエラー表示
                {
                    // Its callback only dismisses the dialog, so the user stays on the form with
                    // the input unchanged.
                    mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.error_required), true);
                    mDialog_msg.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog_msg.dismiss();
                        }
                    });
                    mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                } else // 必須チェックOKならば
                {
                    // タグ使用数のチェック
                    if (Long.valueOf(tag_siyoText.getText().toString()) < 0
                            || Long.valueOf(tag_siyoText.getText().toString()) > 999) {
                        // The tag count must lie in 0..999 inclusive; for example "1000" or "-1"
                        // lands here, and nothing is saved.
                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                "タグ使用数は(0～999)で指定してください", true);
                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog_msg.dismiss();
                            }
                        });
                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                    } else // タグ使用数OKなら
                    {
                        // 標準単価のチェック
                        if (Long.valueOf(tankaText.getText().toString()) < -999999
                                || Long.valueOf(tankaText.getText().toString()) > 999999) {
                            // The standard price and the three prices below share the range
                            // -999999..999999 inclusive; "1000000" fails here, while "-999999"
                            // passes.
                            mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                    "標準単価の入力値範囲を越えています", true);
                            mDialog_msg.setCallbackListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog_msg.dismiss();
                                }
                            });
                            mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                        } else // 標準単価OKなら
                        {
                            // 単価１のチェック
                            if (Long.valueOf(tanka1Text.getText().toString()) < -999999
                                    || Long.valueOf(tanka1Text.getText().toString()) > 999999) {
                                mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                        "単価１の入力値範囲を越えています", true);
                                mDialog_msg.setCallbackListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog_msg.dismiss();
                                    }
                                });
                                mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                            } else // 単価１OKなら
                            {
                                // 単価２のチェック
                                if (Long.valueOf(tanka2Text.getText().toString()) < -999999
                                        || Long.valueOf(tanka2Text.getText().toString()) > 999999) {
                                    mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                            "単価２の入力値範囲を越えています", true);
                                    mDialog_msg.setCallbackListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog_msg.dismiss();
                                        }
                                    });
                                    mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                                } else // 単価２OKなら
                                {
                                    // 単価３のチェック
                                    if (Long.valueOf(tanka3Text.getText().toString()) < -999999
                                            || Long.valueOf(tanka3Text.getText().toString()) > 999999) {
                                        mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                                                "単価３の入力値範囲を越えています", true);
                                        mDialog_msg.setCallbackListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mDialog_msg.dismiss();
                                            }
                                        });
                                        mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                                    } else // 単価３OKなら
                                    {
                                        // 以上入力値の範囲チェック
                                        // 保存確認ダイアログ呼び出し
                                        mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
                                        // Every button press dismisses this confirm dialog, but
                                        // only the positive button copies the form into product
                                        // and saves.
                                        mDialog.setCallbackListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v.getId() == R.id.positive_button) {
                                                    // cate must be non-null here; it comes from the
                                                    // tb_cate extra or, for an existing product, from
                                                    // CateDao in onCreate.
                                                    product.setCate_id(cate.getCate_id()); // カテゴリID
                                                    product.setProduct_name(product_name); // 商品名
                                                    // Because blank fields were set to "0" during
                                                    // validation, the 0L branches only apply if a text
                                                    // is empty again when this callback runs.
                                                    if (tag_siyoText.getText().length() == 0) // タグ使用数
                                                    {
                                                        product.setTag_siyo(0L);
                                                    } else {
                                                        product.setTag_siyo(Long.valueOf(tag_siyoText.getText().toString()));
                                                    }
                                                    if (tankaText.getText().length() == 0) // 標準単価
                                                    {
                                                        product.setTanka(0L);
                                                    } else {
                                                        product.setTanka(Long.valueOf(tankaText.getText().toString()));
                                                    }
                                                    if (tanka1Text.getText().length() == 0) // 単価１
                                                    {
                                                        product.setTanka1(0L);
                                                    } else {
                                                        product.setTanka1(Long.valueOf(tanka1Text.getText().toString()));
                                                    }
                                                    if (tanka2Text.getText().length() == 0) // 単価２
                                                    {
                                                        product.setTanka2(0L);
                                                    } else {
                                                        product.setTanka2(Long.valueOf(tanka2Text.getText().toString()));
                                                    }
                                                    if (tanka3Text.getText().length() == 0) // 単価３
                                                    {
                                                        product.setTanka3(0L);
                                                    } else {
                                                        product.setTanka3(Long.valueOf(tanka3Text.getText().toString()));
                                                    }
                                                    // Converts the list position to the stored category
                                                    // code: positions 0-2 give 1-3, positions 3-6 give
                                                    // 83-86, and positions 7 and 8 give 81 and 82. For
                                                    // example, position 7 saves 81. A position outside
                                                    // 0-8 leaves bunrui_id as it was on the product.
                                                    switch (mBunrui_id) // 商品分類
                                                    {
                                                        case 0:
                                                            product.setBunrui_id(1L);
                                                            break;
                                                        case 1:
                                                            product.setBunrui_id(2L);
                                                            break;
                                                        case 2:
                                                            product.setBunrui_id(3L);
                                                            break;
                                                        case 3:
                                                            product.setBunrui_id(83L);
                                                            break;
                                                        case 4:
                                                            product.setBunrui_id(84L);
                                                            break;
                                                        case 5:
                                                            product.setBunrui_id(85L);
                                                            break;
                                                        case 6:
                                                            product.setBunrui_id(86L);
                                                            break;
                                                        case 7:
                                                            product.setBunrui_id(81L);
                                                            break;
                                                        case 8:
                                                            product.setBunrui_id(82L);
                                                            break;
                                                    }
                                                    // The tax and discount selections are stored as
                                                    // their indices, without translation.
                                                    product.setZei_kbn(mZei_kbn);
                                                    product.setWaribiki_kbn(mWaribiki_kbn);

                                                    // データ保存
                                                    ProductDao dao = new ProductDao(ProductRegistActivity.this);
                                                    // The returned object replaces the field, so later
                                                    // code works with what the DAO gave back.
                                                    product = dao.save(product);

                                                    // The toast is shown before finish, so it stays
                                                    // visible after the activity closes.
                                                    Toast toast = Toast.makeText(ProductRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT);
                                                    toast.show();

                                                    // RESULT_OK tells the caller a save happened; the
                                                    // cancel paths finish without setting a result.
                                                    setResult(RESULT_OK);

                                                    // 終了
                                                    finish();
                                                }
                                                // ダイアログを閉じる
                                                mDialog.dismiss();
                                            }
                                        });
                                        mDialog.show(getFragmentManager(), "dialog_fragment");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // キャンセルボタン
        ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChangeCheck also returns true for a new product, so cancelling a new entry
                // always asks first.
                if (ChangeCheck()) // 主要項目に変更があれば
                {
                    // キャンセル確認ダイアログ呼び出し
                    mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_cancel));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button closes the activity; any other button just
                            // dismisses the dialog and leaves the form open.
                            if (v.getId() == R.id.positive_button) {
                                // 終了
                                finish();
                            }
                            // ダイアログを閉じる
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                } else {
                    // 終了
                    finish();
                }
            }
        });

        // 商品分類区分の設定
        bunrui_id_texts = getResources().getStringArray(R.array.bunrui_id_array);
        // The list mirrors bunrui_id_texts entry by entry, so a list position equals an mBunrui_id
        // index.
        bunrui_id_list.clear();
        for (int i = 0; i < bunrui_id_texts.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", bunrui_id_texts[i]);
            item.put("value", "");
            bunrui_id_list.add(item);
        }

        // 税区分区の設定
        zei_kbn_texts = getResources().getStringArray(R.array.zei_kbn_array);
        zei_kbn_list.clear();
        for (int i = 0; i < zei_kbn_texts.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", zei_kbn_texts[i]);
            item.put("value", "");
            zei_kbn_list.add(item);
        }

        // 割引区分区の設定
        waribiki_kbn_texts = getResources().getStringArray(R.array.waribiki_kbn_array);
        waribiki_kbn_list.clear();
        for (int i = 0; i < waribiki_kbn_texts.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", waribiki_kbn_texts[i]);
            item.put("value", "");
            waribiki_kbn_list.add(item);
        }

        // 環境データの取得
        KankyoDao kankyodao = new KankyoDao(this);

        // The price labels come from the environment settings through KankyoDao, so the three
        // price names follow that configuration.
        tanka1_nameText.setText(kankyodao.getTanka1_name()); // 単価１名
        tanka2_nameText.setText(kankyodao.getTanka2_name()); // 単価２名
        tanka3_nameText.setText(kankyodao.getTanka3_name()); // 単価３名

        // 商品データの取得
        final Intent intent = getIntent();

        // Either extra may be absent; a missing tb_product means a new product, and a missing
        // tb_cate leaves the category label as laid out.
        cate = (Cate) intent.getSerializableExtra("tb_cate");
        product = (Product) intent.getSerializableExtra("tb_product");

        if (cate != null) {
            // This label is overwritten below when a product is also passed in.
            cateText.setText(cate.getCate_name().toString());
        }

        // 商品データが存在するなら
        if (product != null) {
            // カテゴリデータの読み込み
            CateDao dao = new CateDao(this);
            // For an existing product the category is reloaded by its cate_id, replacing any Cate
            // from the Intent, so both the label and a later save use the product's own category.
            cate = dao.load(product.getCate_id());

            cateText.setText(cate.getCate_name().toString());

            product_nameText.setText(product.getProduct_name());
            // Numbers are shown through toString, the same text the save handler later parses back
            // with Long.valueOf.
            tag_siyoText.setText(product.getTag_siyo().toString());
            tankaText.setText(product.getTanka().toString());
            tanka1Text.setText(product.getTanka1().toString());
            tanka2Text.setText(product.getTanka2().toString());
            tanka3Text.setText(product.getTanka3().toString());
            // Reverse of the save mapping: stored code 81 gives position 7, and code 1 gives
            // position 0. Any other code leaves mBunrui_id at its initial 0, so the first entry is
            // shown.
            switch (product.getBunrui_id().intValue()) // 商品分類
            {
                case 1:
                    mBunrui_id = 0;
                    break;
                case 2:
                    mBunrui_id = 1;
                    break;
                case 3:
                    mBunrui_id = 2;
                    break;
                case 83:
                    mBunrui_id = 3;
                    break;
                case 84:
                    mBunrui_id = 4;
                    break;
                case 85:
                    mBunrui_id = 5;
                    break;
                case 86:
                    mBunrui_id = 6;
                    break;
                case 81:
                    mBunrui_id = 7;
                    break;
                case 82:
                    mBunrui_id = 8;
                    break;
            }
            bunrui_id_Text.setText(bunrui_id_texts[mBunrui_id]);
            mZei_kbn = product.getZei_kbn();
            // The stored tax value serves directly as the index into zei_kbn_texts.
            zei_kbn_Text.setText(zei_kbn_texts[mZei_kbn]);
            if (product.getWaribiki_kbn() < 0
                    || product.getWaribiki_kbn() > waribiki_kbn_texts.length - 1) // もし割引範囲外なら
            {
                // Out-of-range discount values fall back to index 1. For example, with three texts
                // a stored 5 or -1 becomes 1, and that 1 is what a later save writes.
                mWaribiki_kbn = 1;
            } else {
                mWaribiki_kbn = product.getWaribiki_kbn();
            }
            waribiki_kbn_Text.setText(waribiki_kbn_texts[mWaribiki_kbn]);
            upd_fg = true; // データが存在しているからね
        }
    }

    // クリアしちゃうんだよ
    // ★未使用
    private void clear() {
        // Resets the form to a new-product state: with product null, a following save creates a
        // new record and ChangeCheck reports a change. Category position 0 and tax and discount
        // index 1 are the reset selections.
        product = null;

        cateText.setText(null);
        product_nameText.setText(null);
        tag_siyoText.setText(null);
        tankaText.setText(null);
        tanka1Text.setText(null);
        tanka2Text.setText(null);
        tanka3Text.setText(null);

        mBunrui_id = 0;
        mZei_kbn = 1;
        mWaribiki_kbn = 1;
        // The texts must be set again from the arrays, because the views show text, not the index
        // fields.
        bunrui_id_Text.setText(bunrui_id_texts[mBunrui_id]);
        zei_kbn_Text.setText(zei_kbn_texts[mZei_kbn]);
        waribiki_kbn_Text.setText(waribiki_kbn_texts[mWaribiki_kbn]);
    }

    // 主要項目に変更があるかどうかチェックするのじゃ
    private boolean ChangeCheck() {
        // Starts false and turns true at the first field that differs; once one field differs, no
        // later fields are compared.
        boolean change_fg = false;

        // 商品未登録時は変更ありとみなす
        if (product == null) {
            return true;
        }
        // product_bak is built with the same blank-as-0 and position-to-code rules as the save
        // handler, so an untouched form compares equal to the loaded product. The category itself
        // is not part of the comparison.
        Product product_bak = new Product();

        product_bak.setProduct_name(product_nameText.getText().toString()); // 商品名
        if (tag_siyoText.getText().length() == 0) // タグ使用数
        {
            product_bak.setTag_siyo(0L);
        } else {
            product_bak.setTag_siyo(Long.valueOf(tag_siyoText.getText().toString()));
        }
        if (tankaText.getText().length() == 0) // 標準単価
        {
            product_bak.setTanka(0L);
        } else {
            product_bak.setTanka(Long.valueOf(tankaText.getText().toString()));
        }
        if (tanka1Text.getText().length() == 0) // 単価１
        {
            product_bak.setTanka1(0L);
        } else {
            product_bak.setTanka1(Long.valueOf(tanka1Text.getText().toString()));
        }
        if (tanka2Text.getText().length() == 0) // 単価２
        {
            product_bak.setTanka2(0L);
        } else {
            product_bak.setTanka2(Long.valueOf(tanka2Text.getText().toString()));
        }
        if (tanka3Text.getText().length() == 0) // 単価３
        {
            product_bak.setTanka3(0L);
        } else {
            product_bak.setTanka3(Long.valueOf(tanka3Text.getText().toString()));
        }
        // Must match the mapping in the save handler and its reverse in onCreate; for example,
        // position 3 becomes 83.
        switch (mBunrui_id) // 商品分類
        {
            case 0:
                product_bak.setBunrui_id(1L);
                break;
            case 1:
                product_bak.setBunrui_id(2L);
                break;
            case 2:
                product_bak.setBunrui_id(3L);
                break;
            case 3:
                product_bak.setBunrui_id(83L);
                break;
            case 4:
                product_bak.setBunrui_id(84L);
                break;
            case 5:
                product_bak.setBunrui_id(85L);
                break;
            case 6:
                product_bak.setBunrui_id(86L);
                break;
            case 7:
                product_bak.setBunrui_id(81L);
                break;
            case 8:
                product_bak.setBunrui_id(82L);
                break;
        }
        product_bak.setZei_kbn(mZei_kbn);
        product_bak.setWaribiki_kbn(mWaribiki_kbn);

        // Fields are compared in this order: name, tag count, the four prices, category code, tax,
        // discount. For example, with the name unchanged but tanka 100 against a stored 120, the
        // result is true at the third test.
        if (!product_bak.getProduct_name().equals(product.getProduct_name())) {
            change_fg = true;
        } else if (product_bak.getTag_siyo().compareTo(product.getTag_siyo()) != 0) {
            change_fg = true;
        } else if (product_bak.getTanka().compareTo(product.getTanka()) != 0) {
            change_fg = true;
        } else if (product_bak.getTanka1().compareTo(product.getTanka1()) != 0) {
            change_fg = true;
        } else if (product_bak.getTanka2().compareTo(product.getTanka2()) != 0) {
            change_fg = true;
        } else if (product_bak.getTanka3().compareTo(product.getTanka3()) != 0) {
            change_fg = true;
        } else if (product_bak.getBunrui_id().compareTo(product.getBunrui_id()) != 0) {
            change_fg = true;
        } else if (product_bak.getZei_kbn().compareTo(product.getZei_kbn()) != 0) {
            change_fg = true;
        } else if (product_bak.getWaribiki_kbn().compareTo(product.getWaribiki_kbn()) != 0) {
            change_fg = true;
        }

        // false means every compared field matches, which lets cancel finish without asking.
        return change_fg;
    }
}
