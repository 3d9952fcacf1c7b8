/*
 * Edits one SMS text. onCreate takes the Sms passed as "tb_sms", or a blank one from
 * SmsDao.clearSms when none is passed, and shows its text. Save requires non-empty text, asks for
 * confirmation and writes through SmsDao.save. Cancel asks for confirmation only when the box
 * differs from the loaded text. The delete button is hidden, so the screen offers only save and
 * cancel.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nss.gaikou.R;
import nss.gaikou.com.MyFilter;
import nss.gaikou.db.Sms;
import nss.gaikou.db.SmsDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class SmsRegistActivity extends Activity {

    private Sms sms = null;

    /**
     * Set true in onCreate when an Sms arrives in the intent extra.
     */
    private boolean upd_fg = false;

    private InputFilter[] filters = new InputFilter[] {
    new MyFilter()
    };

    private EditText sms_nameText = null;

    private Button ButtonSave = null;
    private Button ButtonDelete = null;
    private Button ButtonCancel = null;

    private CustomDialogFragment mDialog = null;
    private CustomDialogFragment mDialog_msg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordregist);

        setTitle("SMS文章登録");

        // SMS文章
        sms_nameText = (EditText) findViewById(R.id.word_nameText);
        sms_nameText.setHint("SMS文章を入力してください");

        ButtonSave = (Button) findViewById(R.id.save);
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sms == null) {
                    sms = new Sms();
                }

                // 必須チェック
                final String sms_name = sms_nameText.getText().toString();
                if (sms_name.length() == 0) {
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
                            // Only the positive button saves. The dialog is dismissed after any
                            // button.
                            if (view.getId() == R.id.positive_button) {
                                sms.setSms_name(sms_name);

                                SmsDao dao = new SmsDao(SmsRegistActivity.this);
                                sms = dao.save(sms);

                                // SmsActivity starts this screen with startActivity and rereads
                                // the text in its onResume, not from this result.
                                SmsRegistActivity.this.setResult(Activity.RESULT_OK);
                                SmsRegistActivity.this.finish();
                            }
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                }
            }
        });

        ButtonDelete = (Button) findViewById(R.id.delete);
        // GONE also removes the button's layout space, unlike INVISIBLE.
        ButtonDelete.setVisibility(View.GONE);

        // ボタン - キャンセル
        ButtonCancel = (Button) findViewById(R.id.cancel); // 取消
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged text exits at once, with no dialog.
                if (ChangeCheck()) {
                    mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                            getString(R.string.confirm_cancel));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.positive_button) {
                                SmsRegistActivity.this.finish();
                            }
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                } else {
                    SmsRegistActivity.this.finish();
                }
            }
        });

        // SMS取得
        sms = (Sms) getIntent().getSerializableExtra("tb_sms");

        // An incoming record sets upd_fg. Otherwise clearSms supplies the starting record, which
        // setText below and ChangeCheck later read without a null check.
        if (sms != null) {
            upd_fg = true;
        } else {
            SmsDao dao = new SmsDao(this);
            sms = dao.clearSms();
        }
        sms_nameText.setText(sms.getSms_name());

    }

    /**
     * Resets the field and empties the box.
     */
    private void clear() {
        sms = null;
        sms_nameText.setText(null);
    }

    /**
     * Compares the box with the loaded text. A null stored text counts as changed, because
     * String.equals(null) is false.
     */
    private boolean ChangeCheck() {
        boolean change_fg = false;

        if (!sms_nameText.getText().toString().equals(sms.getSms_name())) {
            change_fg = true;
        }

        return change_fg;
    }
}
