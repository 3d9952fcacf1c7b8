/*
 * Lets the user edit the three price names kept in the settings table through KankyoDao. onCreate
 * binds each EditText to an item id by array index, fills it from the stored naiyo1 and wires the
 * two buttons. Save first asks for confirmation through CustomDialogFragment. Only the positive
 * button writes the three rows, then returns RESULT_OK and closes.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import nss.gaikou.R;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * 単価名設定画面: the names of 単価１..３ in tb_kankyo (tanka1_name..tanka3_name, naiyo1).
 */
public class TankaNameRegistActivity extends Activity {

    /**
     * Index i here pairs with tanka_nameText[i], so both the load loop and the save loop rely on
     * the same order and on a length of 3.
     */
    private String[] tanka_ids = new String[] {"tanka1_name", "tanka2_name", "tanka3_name"};
    private EditText[] tanka_nameText = new EditText[3];			//単価名１〜３
    private Button ButtonSave = null;
    private Button ButtonCancel = null;

    private CustomDialogFragment mDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tankaregist);

        // テキスト
        tanka_nameText[0] = (EditText) findViewById(R.id.tanka1_nameText);
        tanka_nameText[1] = (EditText) findViewById(R.id.tanka2_nameText);
        tanka_nameText[2] = (EditText) findViewById(R.id.tanka3_nameText);

        //保存ボタン
        ButtonSave = (Button) findViewById(R.id.save);
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in a field so its own callback can dismiss it after either
                // button.
                mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
                mDialog.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any other button skips the write and only dismisses the dialog.
                        if (v.getId() == R.id.positive_button) {
                            KankyoDao kankyodao = new KankyoDao(TankaNameRegistActivity.this);
                            for (int i = 0; i < tanka_ids.length; i++) {
                                Kankyo kankyo = new Kankyo();
                                kankyo.setItem_id(tanka_ids[i]);							//識別id
                                // Only naiyo1 carries the name, but every save also overwrites
                                // item_val with 0 and naiyo2 with an empty string, so anything
                                // stored there before is replaced.
                                kankyo.setItem_val(0L);
                                // The text is trimmed, so "  A " is stored as "A".
                                kankyo.setNaiyo1(tanka_nameText[i].getText().toString().trim());	//単価名
                                kankyo.setNaiyo2("");
                                kankyodao.Save(kankyo);
                            }
                            //保存完了
                            Toast.makeText(TankaNameRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                            // Cancel finishes without setResult, so the caller sees
                            // RESULT_CANCELED and can tell that nothing was saved.
                            setResult(RESULT_OK);
                            finish();
                        }
                        mDialog.dismiss();
                    }
                });
                mDialog.show(getFragmentManager(), "dialog_fragment");
            }
        });

        //キャンセルボタン
        ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //単価名を表示
        KankyoDao dao = new KankyoDao(this);
        // Each field starts with the stored name for its item id, loaded once when the screen is
        // created.
        for (int i = 0; i < tanka_ids.length; i++) {
            tanka_nameText[i].setText(dao.load(tanka_ids[i]).getNaiyo1());
        }
    }
}
