/*
 * Shows and edits twelve schedule names, each stored as a Kankyo record keyed by an item id from
 * yotei_datas. On create, every record is loaded through KankyoDao and its first content value is
 * put into the matching EditText. Save opens a confirmation dialog, and only its positive button
 * writes all twelve fields back, shows a toast, sets RESULT_OK and closes the screen. Cancel
 * closes the screen without saving or setting a result, so the caller gets the default canceled
 * result.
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
 * 予定マスター画面
 */

public class YoteiNameRegistActivity extends Activity {

    /**
     * Shared scratch record, used in turn by the load loop in onCreate and by the save loop, and
     * set back to null after each use.
     */
    private Kankyo kankyo = null;
    /**
     * One row per schedule name, where column 0 is the item id used as the key for both load and
     * save. Row index i is tied to yotei(i+1)_nameText only through the two switch statements, so
     * adding a row also needs a new EditText and a new case in both switches.
     */
    private String[][] yotei_datas = new String[][] {
            {"yotei1_name", "0", ""}
            , {"yotei2_name", "0", ""}
            , {"yotei3_name", "0", ""}
            , {"yotei4_name", "0", ""}
            , {"yotei5_name", "0", ""}
            , {"yotei6_name", "0", ""}
            , {"yotei7_name", "0", ""}
            , {"yotei8_name", "0", ""}
            , {"yotei9_name", "0", ""}
            , {"yotei10_name", "0", ""}
            , {"yotei11_name", "0", ""}
            , {"yotei12_name", "0", ""}
    };
    /**
     * Bound in onCreate; the number in each name matches its row in yotei_datas, so yotei1 goes
     * with row 0.
     */
    private EditText yotei1_nameText = null;			//予定名１
    private EditText yotei2_nameText = null;			//予定名２
    private EditText yotei3_nameText = null;			//予定名３
    private EditText yotei4_nameText = null;			//予定名４
    private EditText yotei5_nameText = null;			//予定名５
    private EditText yotei6_nameText = null;			//予定名６
    private EditText yotei7_nameText = null;			//予定名７
    private EditText yotei8_nameText = null;			//予定名８
    private EditText yotei9_nameText = null;			//予定名９
    private EditText yotei10_nameText = null;			//予定名１０
    private EditText yotei11_nameText = null;			//予定名１１
    private EditText yotei12_nameText = null;			//予定名１２
    private Button ButtonSave = null;
    private Button ButtonCancel = null;

    /**
     * Kept as a field so the dialog's own click callback can dismiss it; each tap on Save replaces
     * it with a new dialog.
     */
    private CustomDialogFragment mDialog = null;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must hold every id looked up below, or findViewById returns null and the
            // first use of that view throws a NullPointerException.
            setContentView(R.layout.activity_yoteiregist);

            // テキスト
            yotei1_nameText = (EditText) findViewById(R.id.yotei1_nameText);
            yotei2_nameText = (EditText) findViewById(R.id.yotei2_nameText);
            yotei3_nameText = (EditText) findViewById(R.id.yotei3_nameText);
            yotei4_nameText = (EditText) findViewById(R.id.yotei4_nameText);
            yotei5_nameText = (EditText) findViewById(R.id.yotei5_nameText);
            yotei6_nameText = (EditText) findViewById(R.id.yotei6_nameText);
            yotei7_nameText = (EditText) findViewById(R.id.yotei7_nameText);
            yotei8_nameText = (EditText) findViewById(R.id.yotei8_nameText);
            yotei9_nameText = (EditText) findViewById(R.id.yotei9_nameText);
            yotei10_nameText = (EditText) findViewById(R.id.yotei10_nameText);
            yotei11_nameText = (EditText) findViewById(R.id.yotei11_nameText);
            yotei12_nameText = (EditText) findViewById(R.id.yotei12_nameText);

            //保存ボタン
            ButtonSave =(Button) findViewById(R.id.save);
            ButtonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kankyo == null) {
                        kankyo = new Kankyo();
                    }

                    // Builds the dialog from the confirm title and the confirm-save message
                    // resources; nothing is written until the user answers.
                    mDialog = CustomDialogFragment.newInstance(YoteiNameRegistActivity.this.getString(R.string.title_confirm), YoteiNameRegistActivity.this.getString(R.string.confirm_save));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button saves; any other button skips to dismiss
                            // and leaves the stored names unchanged.
                            if (v.getId() == R.id.positive_button) {
                                KankyoDao kankyodao = new KankyoDao(YoteiNameRegistActivity.this);

                                // Walks every row in order and builds a fresh record each time, so
                                // no value from one row carries into the next.
                                for(int i=0; i< yotei_datas.length; i++){

                                    kankyo = new Kankyo();

                                    // The key comes from the row, and the text comes from the
                                    // field chosen by the switch; for example, i = 0 saves key
                                    // "yotei1_name" with the trimmed text of yotei1_nameText.
                                    kankyo.setItem_id(yotei_datas[i][0]);									//識別id
                                    // The numeric value is always written as 0 for these records.
                                    kankyo.setItem_val(0L);

                                    switch (i){
                                        case 0:
                                            // trim drops leading and trailing spaces, so a field
                                            // holding only spaces is saved as an empty string.
                                            kankyo.setNaiyo1(yotei1_nameText.getText().toString().trim());
                                            break;
                                        case 1:
                                            kankyo.setNaiyo1(yotei2_nameText.getText().toString().trim());
                                            break;
                                        case 2:
                                            kankyo.setNaiyo1(yotei3_nameText.getText().toString().trim());
                                            break;
                                        case 3:
                                            kankyo.setNaiyo1(yotei4_nameText.getText().toString().trim());
                                            break;
                                        case 4:
                                            kankyo.setNaiyo1(yotei5_nameText.getText().toString().trim());
                                            break;
                                        case 5:
                                            kankyo.setNaiyo1(yotei6_nameText.getText().toString().trim());
                                            break;
                                        case 6:
                                            kankyo.setNaiyo1(yotei7_nameText.getText().toString().trim());
                                            break;
                                        case 7:
                                            kankyo.setNaiyo1(yotei8_nameText.getText().toString().trim());
                                            break;
                                        case 8:
                                            kankyo.setNaiyo1(yotei9_nameText.getText().toString().trim());
                                            break;
                                        case 9:
                                            kankyo.setNaiyo1(yotei10_nameText.getText().toString().trim());
                                            break;
                                        case 10:
                                            kankyo.setNaiyo1(yotei11_nameText.getText().toString().trim());
                                            break;
                                        case 11:
                                            kankyo.setNaiyo1(yotei12_nameText.getText().toString().trim());
                                            break;
                                        // Never reached while yotei_datas has exactly twelve rows,
                                        // since i only runs from 0 to 11.
                                        default:
                                            break;
                                    }

                                    // The second content value is always saved as an empty string
                                    // for schedule names.
                                    kankyo.setNaiyo2("");						//内容２

                                    // One Save call per row, so the twelve names are written as
                                    // twelve separate calls on the same DAO.
                                    kankyodao.Save(kankyo);
                                    kankyo = null;
                                }
                                //保存完了
                                Toast toast = Toast.makeText(YoteiNameRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT);
                                toast.show();
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                //保存したらこのActivityを終了し、前画面に戻る
                                YoteiNameRegistActivity.this.finish();
                            }
                            // Runs on every button press; on the positive path the activity is
                            // already finishing, and the dialog is closed as well.
                            mDialog.dismiss();
                        }
                    });

                    // The "dialog_fragment" tag is passed to the fragment manager along with the
                    // dialog when it is shown.
                    mDialog.show(getFragmentManager(), "dialog_fragment");
                }
            });

            //キャンセルボタン
            ButtonCancel =(Button) findViewById(R.id.cancel);
            // Closes the screen at once; edits typed into the fields are dropped because nothing
            // is saved on this path.
            ButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //キャンセルしたらこのActivityを終了し、前画面に戻る
                    YoteiNameRegistActivity.this.finish();
                }
            });

            kankyo = new Kankyo();

            KankyoDao dao = new KankyoDao(this);

            //予定名を表示
            for(int i=0; i< yotei_datas.length; i++){
                // Looks up the stored record for row i; getNaiyo1 is called on the result right
                // away, so load must return a record for each key.
                kankyo = dao.load(yotei_datas[i][0]);

                switch (i) {
                    case 0:
                        // Puts the first content value of the yotei1_name record into the first
                        // field; the cases below do the same for rows 1 to 11.
                        yotei1_nameText.setText(kankyo.getNaiyo1());					//予定名１
                        break;
                    case 1:
                        yotei2_nameText.setText(kankyo.getNaiyo1());					//予定名２
                        break;
                    case 2:
                        yotei3_nameText.setText(kankyo.getNaiyo1());					//予定名３
                        break;
                    case 3:
                        yotei4_nameText.setText(kankyo.getNaiyo1());					//予定名４
                        break;
                    case 4:
                        yotei5_nameText.setText(kankyo.getNaiyo1());					//予定名５
                        break;
                    case 5:
                        yotei6_nameText.setText(kankyo.getNaiyo1());					//予定名６
                        break;
                    case 6:
                        yotei7_nameText.setText(kankyo.getNaiyo1());					//予定名７
                        break;
                    case 7:
                        yotei8_nameText.setText(kankyo.getNaiyo1());					//予定名８
                        break;
                    case 8:
                        yotei9_nameText.setText(kankyo.getNaiyo1());					//予定名９
                        break;
                    case 9:
                        yotei10_nameText.setText(kankyo.getNaiyo1());					//予定名１０
                        break;
                    case 10:
                        yotei11_nameText.setText(kankyo.getNaiyo1());					//予定名１１
                        break;
                    case 11:
                        yotei12_nameText.setText(kankyo.getNaiyo1());					//予定名１２
                        break;
                    default:
                        break;
                }
            }
            // Cleared after loading so the shared field holds no loaded record once the screen is
            // shown.
            kankyo = null;
        }
    }
