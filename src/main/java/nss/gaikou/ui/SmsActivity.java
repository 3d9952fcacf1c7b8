/*
 * Lets the user pick one of four stored SMS texts and hands it, with the phone number of the
 * client passed in as "tb_client", to an SMS app. The chosen slot lives in sms_id. onCreate
 * restores it from the NokanriDao row "sms_id", and each of the four buttons saves a new slot to
 * that row and reloads the text. onResume reloads the text again, so edits made after a long press
 * on it show up. updateView only copies the loaded text into the label, so sms must be loaded
 * before each call.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Sms;
import nss.gaikou.db.SmsDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class SmsActivity extends Activity implements View.OnLongClickListener {
    private Client client = null;
    private Sms sms = null;
    private Nokanri nokanri = null;
    /**
     * Slot 1 to 4 of the text on screen. It is also the key passed to SmsDao.load.
     */
    private Long sms_id = 0L;

    private TextView titleView = null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;
    private TextView sms_nameText = null;
    private CustomDialogFragment mDialog = null;

    private Button Button01 = null;
    private Button Button02 = null;
    private Button Button03 = null;
    private Button Button04 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuzaishow);
        /** 選択された顧客をセットしておく */
        client = (Client) getIntent().getSerializableExtra("tb_client");

        titleView = (TextView) findViewById(R.id.title);

        sms_nameText = (TextView) findViewById(R.id.fuzai_nameText);
        // 前回選択した内容取得
        NokanriDao nokanridao = new NokanriDao(this);
        nokanri = nokanridao.load("sms_id");
        sms_id = nokanri.getStart_no();
        // Clamps the stored slot, e.g. a saved 0 or 7 becomes 1, so the load below asks for one of
        // the four slots.
        if (sms_id < 1 || sms_id > 4) {
            sms_id = 1L;
        }
        titleView.setText("SMS送信" + sms_id.toString());

        SmsDao smsdao = new SmsDao(this);
        sms = smsdao.load(sms_id);

        updateView();

        sms_nameText.setOnLongClickListener(this);

        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SmsActivity.this.finish();

            }
        });

        // The print button is reused as the send button and relabelled 送信.
        ButtonPrint = (Button) findViewById(R.id.print);
        ButtonPrint.setText("送信");
        ButtonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 電話番号取得
                String number = client.getTel();
                // 対象文言
                String msgtext = sms_nameText.getText().toString();

                // sendSms only starts a chooser. This activity finishes with RESULT_OK right
                // after, without waiting for the message to go out.
                sendSms(number, msgtext);

                // 戻る
                SmsActivity.this.setResult(Activity.RESULT_OK);
                SmsActivity.this.finish();

            }
        });

        SmsDao dao = new SmsDao(this);
        dao.list();

        Button01 = (Button) findViewById(R.id.Button01);
        Button02 = (Button) findViewById(R.id.Button02);
        Button03 = (Button) findViewById(R.id.Button03);
        Button04 = (Button) findViewById(R.id.Button04);

        // The four handlers differ only in the slot number. Each one sets sms_id, updates the
        // title, stores the slot in the nokanri row, reloads the text and refreshes the label.
        Button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms_id = 1L;
                titleView.setText("SMS送信" + sms_id.toString());
                // 前回選択を保存
                nokanri.setItem_id("sms_id");
                // Storing the slot here makes the next onCreate reopen on it.
                nokanri.setStart_no(sms_id);
                NokanriDao nokanridao = new NokanriDao(SmsActivity.this);
                nokanridao.Save(nokanri);
                // SMS文章を読込
                SmsDao smsdao = new SmsDao(SmsActivity.this);
                sms = smsdao.load(sms_id);

                updateView();
            }
        });
        Button02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms_id = 2L;
                titleView.setText("SMS送信" + sms_id.toString());
                // 前回選択を保存
                nokanri.setItem_id("sms_id");
                nokanri.setStart_no(sms_id);
                NokanriDao nokanridao = new NokanriDao(SmsActivity.this);
                nokanridao.Save(nokanri);
                // SMS文章を読込
                SmsDao smsdao = new SmsDao(SmsActivity.this);
                sms = smsdao.load(sms_id);

                updateView();
            }
        });
        Button03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms_id = 3L;
                titleView.setText("SMS送信" + sms_id.toString());
                // 前回選択を保存
                nokanri.setItem_id("sms_id");
                nokanri.setStart_no(sms_id);
                NokanriDao nokanridao = new NokanriDao(SmsActivity.this);
                nokanridao.Save(nokanri);
                // SMS文章を読込
                SmsDao smsdao = new SmsDao(SmsActivity.this);
                sms = smsdao.load(sms_id);

                updateView();
            }
        });
        Button04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms_id = 4L;
                titleView.setText("SMS送信" + sms_id.toString());
                // 前回選択を保存
                nokanri.setItem_id("sms_id");
                nokanri.setStart_no(sms_id);
                NokanriDao nokanridao = new NokanriDao(SmsActivity.this);
                nokanridao.Save(nokanri);
                // SMS文章を読込
                SmsDao smsdao = new SmsDao(SmsActivity.this);
                sms = smsdao.load(sms_id);

                updateView();
            }
        });

        // 印刷設定をチェック
        KankyoDao kankyodao = new KankyoDao(this);
        String printer = kankyodao.getPrinter();
        // The send button's visibility follows the printer setting from KankyoDao: an empty value
        // or プリンタなし hides it, and anything else shows it.
        if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
            ButtonPrint.setVisibility(View.INVISIBLE);
        } else {
            ButtonPrint.setVisibility(View.VISIBLE);
        }

    }

    private void updateView() {
        sms_nameText.setText(sms.getSms_name());
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens SmsRegistActivity on the current text. The edited text comes back through
        // onResume, not through a result. Returning false leaves the long press unconsumed.
        Intent registIntent = new Intent(this, SmsRegistActivity.class);
        registIntent.putExtra("tb_sms", sms);
        startActivity(registIntent);

        return false;
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so on start the text is loaded twice.
        super.onResume();
        // SMS文章を読込し直す
        SmsDao smsdao = new SmsDao(this);
        sms = smsdao.load(sms_id);
        updateView();
    }

    public void sendSms(String number, String msgtext) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        // With ACTION_SENDTO, the sms: scheme addresses the message to number. The "sms_body"
        // extra pre-fills the text, and createChooser lets the user pick the app.
        Uri smsNumber = Uri.parse("sms:" + number);

        intent.setData(smsNumber);

        intent.putExtra("sms_body", msgtext);

        startActivity(Intent.createChooser(intent, "Pick a SMS App"));

    }
}
