/*
 * Edits the single own-shop record. onCreate loads it through ShopDao.load and fills seven text
 * boxes. The save button validates and asks for confirmation before writing the record back, and
 * the cancel button asks for confirmation only when the boxes differ from the loaded record. All
 * these paths share the shop field: it holds the loaded record, becomes a new Shop on the first
 * save attempt if none exists, and is then replaced by whatever dao.save returns. Both exits set
 * RESULT_OK; the save exit also returns the shop under the extra "tb_shop".
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import nss.gaikou.R;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class ShopRegistActivity extends Activity {

    /**
     * Null until a record is loaded or a save is attempted. ChangeCheck treats null as changed.
     */
    private Shop shop = null;
    private EditText shop_nameText = null;
    private EditText addr1Text = null;
    private EditText addr2Text = null;
    private EditText telText = null;
    private EditText faxText = null;
    private EditText urlText = null;
    private EditText emailText = null;
    private Button ButtonSave = null;
    private Button ButtonCancel = null;
    private CustomDialogFragment mDialog = null;
    private CustomDialogFragment mDialog_msg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopregist);

        // 画面項目取得
        shop_nameText = (EditText) findViewById(R.id.shop_nameText);
        addr1Text = (EditText) findViewById(R.id.addr1Text);
        addr2Text = (EditText) findViewById(R.id.addr2Text);
        telText = (EditText) findViewById(R.id.telText);
        faxText = (EditText) findViewById(R.id.faxText);
        urlText = (EditText) findViewById(R.id.urlText);
        emailText = (EditText) findViewById(R.id.emailText);

        ButtonSave = (Button) findViewById(R.id.save);
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存時

                if (shop == null) {
                    shop = new Shop();
                }
                // 名称が入力されているか判定
                final String shop_name = shop_nameText.getText().toString();
                if (shop_name.length() == 0) {
                    mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                            getString(R.string.error_required), true);
                    mDialog_msg.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog_msg.dismiss();
                        }
                    });
                    mDialog_msg.show(getFragmentManager(), "dialog_fragment");

                } else {
                    mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                            getString(R.string.confirm_save));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the positive button saves. Any other button id falls through to
                            // dismiss.
                            if (view.getId() == R.id.positive_button) {
                                shop.setShop_name(shop_name);
                                shop.setAddr1(addr1Text.getText().toString());
                                shop.setAddr2(addr2Text.getText().toString());
                                shop.setTel(telText.getText().toString());
                                shop.setFax(faxText.getText().toString());
                                shop.setUrl(urlText.getText().toString());
                                shop.setEmail(emailText.getText().toString());

                                ShopDao dao = new ShopDao(ShopRegistActivity.this);
                                // The returned object replaces the field, so the result intent
                                // carries what the DAO returned, not the pre-save instance.
                                shop = dao.save(shop);

                                Toast toast = Toast.makeText(ShopRegistActivity.this, R.string.saved,
                                        Toast.LENGTH_SHORT);
                                toast.show();

                                Intent intent = new Intent();
                                intent.putExtra("tb_shop", shop);
                                ShopRegistActivity.this.setResult(Activity.RESULT_OK, intent);
                                ShopRegistActivity.this.finish();
                            }
                            // Runs for every button, so the dialog closes whether or not the
                            // record was saved.
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                }
            }
        });

        ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unchanged boxes skip the dialog. The else branch does the same cleanup and exit
                // directly.
                if (ChangeCheck()) {
                    mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                            getString(R.string.confirm_cancel));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.positive_button) {

                                // AzuTempDao.alldelete runs before leaving on both cancel paths,
                                // but not on the save path.
                                AzuTempDao tempdao = new AzuTempDao(ShopRegistActivity.this);
                                tempdao.alldelete();

                                // No extra is attached here, unlike the save path, yet the result
                                // code is still RESULT_OK.
                                ShopRegistActivity.this.setResult(Activity.RESULT_OK);
                                ShopRegistActivity.this.finish();
                            }
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                } else {
                    AzuTempDao tempdao = new AzuTempDao(ShopRegistActivity.this);
                    tempdao.alldelete();
                    ShopRegistActivity.this.setResult(Activity.RESULT_OK);
                    ShopRegistActivity.this.finish();
                }
            }
        });

        // 自社を読込
        ShopDao dao = new ShopDao(this);
        // A null result leaves the boxes empty and shop null, so cancel will always ask for
        // confirmation.
        shop = dao.load();
        if (shop != null) {
            shop_nameText.setText(shop.getShop_name());
            addr1Text.setText(shop.getAddr1());
            addr2Text.setText(shop.getAddr2());
            telText.setText(shop.getTel());
            faxText.setText(shop.getFax());
            urlText.setText(shop.getUrl());
            emailText.setText(shop.getEmail());
        }

    }

    /**
     * Resets the field and all seven boxes; setText(null) leaves a box empty.
     */
    private void clear() {
        shop = null;
        shop_nameText.setText(null);
        addr1Text.setText(null);
        addr2Text.setText(null);
        telText.setText(null);
        faxText.setText(null);
        urlText.setText(null);
        emailText.setText(null);

    }

    /**
     * Compares each box with the stored value in order and stops at the first difference.
     * String.equals returns false for a null stored value, so a field stored as null counts as
     * changed even when its box is empty.
     */
    private boolean ChangeCheck() {
        boolean change_fg = false;

        // 自社未登録時は変更ありとみなす
        if (shop == null) {
            return true;
        }

        if (!shop_nameText.getText().toString().equals(shop.getShop_name())) {
            change_fg = true;
        } else if (!addr1Text.getText().toString().equals(shop.getAddr1())) {
            change_fg = true;
        } else if (!addr2Text.getText().toString().equals(shop.getAddr2())) {
            change_fg = true;
        } else if (!telText.getText().toString().equals(shop.getTel())) {
            change_fg = true;
        } else if (!faxText.getText().toString().equals(shop.getFax())) {
            change_fg = true;
        } else if (!urlText.getText().toString().equals(shop.getUrl())) {
            change_fg = true;
        } else if (!emailText.getText().toString().equals(shop.getEmail())) {
            change_fg = true;
        }

        return change_fg;
    }

    /** DBを削除する（暫定処理） */
    public void dbdrop() {
        try {
            // getDatabasePath resolves the file of the database named NSSDB. Only that one file is
            // removed through File.delete, with SQLiteException caught around the call.
            File file = this.getBaseContext().getDatabasePath("NSSDB");
            file.delete();

        } catch (SQLiteException e) {
        }
    }

}
