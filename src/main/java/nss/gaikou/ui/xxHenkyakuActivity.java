/*
 * Shows a client's tag records in a multiple-choice list, marks the checked ones as returned in
 * the database, and can then print a delivery slip for them. onResume starts DataLoadTask, which
 * loads the records into TagrirekiList in the background and then fills and pre-checks the list on
 * the main thread. The save button asks for confirmation, turns the checked positions into keys,
 * calls TagrirekiSave, and then, when a printer is configured, offers one or two print dialogs
 * depending on nouhin1 and nouhin2. PrintJob writes printer control bytes through EscP into
 * print.txt, and that directory is then handed to PrintLib.BlueToothOut. keys holds list positions
 * that index TagrirekiList, so saving and printing rely on the list order matching the adapter
 * order built in onPostExecute.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.db.Tagrireki;
import nss.gaikou.db.TagrirekiDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class xxHenkyakuActivity extends Activity {

    /**
     * Client read from the intent extra tb_client; its id selects the records to load and the
     * tb_houmon row, and its name and zei_keisan appear on the slip.
     */
    private Client client = null;

    /**
     * Rows loaded by DataLoadTask, in the same order as the adapter, so a checked list position is
     * also an index here; while it is still null TagrirekiSave writes nothing but still commits
     * its empty transaction.
     */
    private List<Tagrireki> TagrirekiList = null;

    private ListView listView = null;
    private Button ButtonSave = null;
    private Button ButtonCancel = null;
    private CustomDialogFragment mDialog_save = null;
    private CustomDialogFragment mDialog_print1 = null;
    private CustomDialogFragment mDialog_print2 = null;
    /**
     * Settings read once in onCreate from KankyoDao; nyuko_job 1 changes how the list is
     * pre-checked, and input_date_fg 1 makes saves and slips use input_date instead of the current
     * date.
     */
    private int nyuko_job = 0;
    private int input_date_fg = 0;
    private String input_date = null;
    /**
     * Slip total and already-paid total from the last PrintJob; comparing them decides whether the
     * paid amount and the difference line are printed.
     */
    private Long Nohin = 0l;
    private Long NyukinZumi = 0l;
    /**
     * Filled on save with one slot per entry of the checked-position array, holding a list
     * position or -1 for an unchecked entry; the three arr_ arrays hold, at the same slot, the
     * tag, slip and line numbers of each row TagrirekiSave updated, and -1 elsewhere.
     */
    private int[] keys = null;
    private long[] arr_tag_no = null;
    private long[] arr_den_no = null;
    private long[] arr_den_gyo = null;
    /**
     * nouhin1 and nouhin2 set to 1 offer the slip and its copy respectively; printer_fg is 1 only
     * when the configured printer name is neither blank nor プリンタなし.
     */
    private int nouhin1 = 0;
    private int nouhin2 = 0;
    private int printer_fg = 0;

    private ArrayAdapter<Tagrireki> arrayAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);

        // Intentの受け取り
        client = (Client) getIntent().getSerializableExtra("tb_client");

        // リストビューの設定
        listView = findViewById(R.id.list);
        // The stock multiple-choice row layout shows each Tagrireki through its toString.
        arrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(arrayAdapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        ButtonSave = (Button)findViewById(R.id.save);
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 保存しますか？
                mDialog_save = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
                mDialog_save.setCallbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            // getCheckedItemPositions can keep entries whose value is false for
                            // rows the user unchecked, so every slot starts at -1 and only entries
                            // still true receive their position; for example entries {0:true,
                            // 2:false, 3:true} give keys [0, -1, 3].
                            SparseBooleanArray checked = listView.getCheckedItemPositions();
                            keys = new int[checked.size()];
                            arr_tag_no = new long[checked.size()];
                            arr_den_no = new long[checked.size()];
                            arr_den_gyo = new long[checked.size()];
                            int i;
                            for (i = 0; i < checked.size(); i++) {
                                keys[i] = -1;
                                arr_tag_no[i] = -1l;
                                arr_den_no[i] = -1l;
                                arr_den_gyo[i] = -1l;
                            }
                            for (i = 0; i < checked.size(); i++) {
                                int key = checked.keyAt(i);
                                if (checked.get(key)) {
                                    keys[i] = key;
                                }
                            }
                            // The database update runs before any print dialog appears, so a
                            // declined or failed print still leaves the rows marked as returned.
                            TagrirekiSave();
                            // Without a printer, or with both nouhin flags 0, the screen closes
                            // right after saving.
                            if (printer_fg == 1) {
                                // With both flags set the original is offered first and the copy
                                // dialog appears only after the original was printed; declining
                                // the original closes the screen without offering the copy.
                                if (nouhin1 == 1 && nouhin2 == 1) {
                                    // 印刷しますか？
                                    mDialog_print1 = CustomDialogFragment.newInstance("納品書", getString(R.string.confirm_print));
                                    mDialog_print1.setCallbackListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.positive_button) {
                                                // PrintJob overwrites print.txt in this directory
                                                // before BlueToothOut receives the same directory;
                                                // fg 1 makes the slip titled 納品書.
                                                String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                                PrintJob(Path,1);
                                                PrintLib printLib = new PrintLib();
                                                printLib.BlueToothOut(xxHenkyakuActivity.this,Path);
                                                // 印刷しますか？（控え）
                                                mDialog_print2 = CustomDialogFragment.newInstance("納品書（控え）", getString(R.string.confirm_print));
                                                mDialog_print2.setCallbackListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (v.getId() == R.id.positive_button) {
                                                            String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                                            // fg 2 prints the same lines titled 納品書（控え）; it
                                                            // reuses the keys from this save, so both slips list
                                                            // the same rows.
                                                            PrintJob(Path,2);
                                                            PrintLib printLib = new PrintLib();
                                                            printLib.BlueToothOut(xxHenkyakuActivity.this,Path);
                                                        }
                                                        // Whether or not the copy is printed, the screen
                                                        // returns RESULT_OK and closes.
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                        mDialog_print2.dismiss();
                                                    }
                                                });
                                                mDialog_print2.show(getFragmentManager(), "dialog_fragment");
                                            }
                                            else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                            // In the printed branch this dismisses the first
                                            // dialog after the copy dialog has already been shown.
                                            mDialog_print1.dismiss();
                                        }
                                    });
                                    mDialog_print1.show(getFragmentManager(), "dialog_fragment");
                                }
                                // Only the original is offered here, and either answer finishes
                                // the activity.
                                if (nouhin1 == 1 && nouhin2 == 0) {
                                    // 印刷しますか？
                                    mDialog_print1 = CustomDialogFragment.newInstance("納品書", getString(R.string.confirm_print));
                                    mDialog_print1.setCallbackListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.positive_button) {
                                                String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                                PrintJob(Path,1);
                                                PrintLib printLib = new PrintLib();
                                                printLib.BlueToothOut(xxHenkyakuActivity.this,Path);
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                            else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                            mDialog_print1.dismiss();
                                        }
                                    });
                                    mDialog_print1.show(getFragmentManager(), "dialog_fragment");
                                }
                                // Only the copy is offered, still through mDialog_print1, printing
                                // with fg 2.
                                if (nouhin1 == 0 && nouhin2 == 1) {
                                    // 印刷しますか？（控え）
                                    mDialog_print1 = CustomDialogFragment.newInstance("納品書（控え）", getString(R.string.confirm_print));
                                    mDialog_print1.setCallbackListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.positive_button) {
                                                String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                                PrintJob(Path,2);
                                                PrintLib printLib = new PrintLib();
                                                printLib.BlueToothOut(xxHenkyakuActivity.this,Path);
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                            else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                            mDialog_print1.dismiss();
                                        }
                                    });
                                    mDialog_print1.show(getFragmentManager(), "dialog_fragment");
                                }
                                if (nouhin1 == 0 && nouhin2 == 0) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                            else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                        // Reached on any button, including the negative one, so a declined save
                        // leaves the list and database untouched.
                        mDialog_save.dismiss();
                    }
                });
                mDialog_save.show(getFragmentManager(), "dialog_fragment");
            }
        });
        ButtonCancel = (Button)findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also reports RESULT_OK, so the caller cannot tell it from a save by
                // result code.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        KankyoDao kankyodao = new KankyoDao(this);
        nyuko_job = kankyodao.getNyuko_job();
        input_date_fg = kankyodao.getInput_date_fg();
        input_date = kankyodao.getInput_date();
        // An empty stored input date falls back to today in yyyyMMdd, the layout PrintJob later
        // slices by fixed positions.
        if (input_date == null || input_date.equals("")) {
            input_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
        nouhin1 = kankyodao.getNouhin1();
        nouhin2 = kankyodao.getNouhin2();
        String printer = kankyodao.getPrinter();
        // The name is trimmed before comparing, so a name of only spaces also counts as no
        // printer.
        if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
            printer_fg = 0;
        } else {
            printer_fg = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task runs on every resume, reloading the list and resetting its check marks, so
        // returning from another screen discards manual selections.
        DataLoadTask task = new DataLoadTask();
        task.execute();
    }

    private void TagrirekiSave() {
        // All row updates and the tb_houmon write share one transaction: an exception skips
        // setTransactionSuccessful, so endTransaction rolls everything back and the exception
        // still reaches the caller.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        db.beginTransaction();
        try {
            if (TagrirekiList != null) {
                SQLiteStatement stmt = db.compileStatement("update tb_tagrireki set henkyaku_date = ?, henkyaku_time = ? where tag_no = ? and den_no = ? and den_gyo = ?;");
                String henkyaku_date = null;
                // One date and one time are computed before the loop and written to every row and
                // to tb_houmon.
                if (input_date_fg == 1) {
                    henkyaku_date = input_date;
                } else {
                    henkyaku_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                }
                String henkyaku_time = new SimpleDateFormat("HHmmss").format(new Date());
                // Slots holding -1 are skipped; each real key updates the row matched by tag, slip
                // and line number, then records those three numbers at the same slot.
                for(int i=0;i<keys.length;i++) {
                    int key = keys[i];
                    if (key > -1) {
                        Tagrireki tagrireki = TagrirekiList.get(key);
                        stmt.bindString(1, henkyaku_date);
                        stmt.bindString(2, henkyaku_time);
                        stmt.bindLong(3, tagrireki.getTag_no());
                        stmt.bindLong(4, tagrireki.getDen_no());
                        stmt.bindLong(5, tagrireki.getDen_gyo());
                        stmt.execute();
                        arr_tag_no[i] = tagrireki.getTag_no();
                        arr_den_no[i] = tagrireki.getDen_no();
                        arr_den_gyo[i] = tagrireki.getDen_gyo();
                    }
                }

                // The count decides between inserting and updating the client's tb_houmon row; a
                // cursor with no row leaves count at 0.
                String sql = "select count(*) from tb_houmon";
                sql += " where client_id = " + client.getClient_id();
                Cursor cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                long count = 0;
                if (cursor.isAfterLast() == false) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                if(count == 0) {
                    // The positional insert fills all eleven columns: client id, the return date
                    // and time twice (columns 2-3 and 8-9), and empty strings elsewhere, so it
                    // depends on the table's column order.
                    stmt = db.compileStatement("insert into tb_houmon values (?,?,?,?,?,?,?,?,?,?,?);");
                    stmt.bindLong(1, client.getClient_id());
                    stmt.bindString(2, henkyaku_date);
                    stmt.bindString(3, henkyaku_time);
                    stmt.bindString(4, "");
                    stmt.bindString(5, "");
                    stmt.bindString(6, "");
                    stmt.bindString(7, "");
                    stmt.bindString(8, henkyaku_date);
                    stmt.bindString(9, henkyaku_time);
                    stmt.bindString(10, "");
                    stmt.bindString(11, "");
                    stmt.executeInsert();
                }
                else {
                    // An existing row gets both its hmn and hen date and time set to this return.
                    stmt = db.compileStatement("update tb_houmon set hmn_date = ?, hmn_time = ?, hen_date = ?, hen_time = ? where client_id = ?;");
                    stmt.bindString(1, henkyaku_date);
                    stmt.bindString(2, henkyaku_time);
                    stmt.bindString(3, henkyaku_date);
                    stmt.bindString(4, henkyaku_time);
                    stmt.bindLong(5, client.getClient_id());
                    stmt.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Builds the slip in print.txt under Path, replacing any earlier content; fg 1 titles it 納品書,
     * fg 2 納品書（控え）, and any other value prints no title. Any exception while writing is caught and
     * only the stream is closed, so the caller is not told the slip is incomplete.
     */
    private void PrintJob(String Path, int fg) {
        Long Tensu = 0l;
        // Tensu counts items, Gokei sums all amounts and Taisyo the taxable ones, while the Zumi_
        // totals cover only items already collected.
        Long Gokei = 0l;
        Long Taisyo = 0l;
        Long Sotozei = 0l;
        Long Zumi_Taisyo = 0l;
        Long Zumi_Sotozei = 0l;
        Long Zumi_Gokei = 0l;
        String today = null;
        // The slip date follows the same rule as TagrirekiSave, but the time is read again here,
        // so it can differ from the saved henkyaku_time.
        if(input_date_fg == 1) {
            today = input_date;
        }
        else {
            today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
        String jikan = new SimpleDateFormat("HHmmss").format(new Date());
        DecimalFormat formatter = new DecimalFormat("#,###");

        KankyoDao kankyodao = new KankyoDao(this);
        int zei_hasuu = kankyodao.getZei_hasuu();
        int zei_ritu = kankyodao.getZei_ritu();

        ShopDao shopdao = new ShopDao(this);
        Shop shop = shopdao.load();

        String printer = new KankyoDao(this).getPrinter();
        int escp_fg = 0;
        // EscP receives flag 1 only for a printer named innerprinter in any letter case, and 0
        // otherwise.
        if (printer.toLowerCase().equals("innerprinter")){
            escp_fg = 1;
        }
        EscP P = new EscP(escp_fg);
        P.Path = Path;

        FileOutputStream out = null;

        try {
            // One StringBuilder is cleared and refilled for each printed line; kanji mode is
            // switched on before and off after each text that may hold full-width characters, and
            // 0x0a ends each line.
            StringBuilder sb = new StringBuilder(72); //初期値
            out = new FileOutputStream(Path + "print.txt", false);
            P.EscpMode(out);
            P.EscpInitial(out);
            P.EscpInitial2(out);
            P.EscpMojiTbl(out);
            P.EscpAnkPitch(out, 0);
            P.EscpKanjiPitch(out, 0, 0);
            P.EscpKanjiMode(out);
            // The title is printed at four-times size and wide, then both settings are turned off
            // for everything after it.
            P.Escp4TimesSet(out, 1);
            P.EscpWide(out, 1);
            int len = sb.length();
            sb.delete(0, len);
            if( fg == 1) sb.append("　　納品書");
            if( fg == 2) sb.append("　納品書（控え）");
            P.UTF8ToSJIS(out, sb.toString());
            P.Escp4TimesSet(out, 0);
            P.EscpWide(out, 0);
            P.EscpKanjiOff(out);
            out.write(0x0a);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append(shop.getShop_name().trim());
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append(shop.getAddr1().trim());
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append(shop.getAddr2().trim());
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append(shop.getTel().trim());
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append(client.getSimei().trim() + "　様");
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            // today and jikan are cut at fixed positions, so yyyyMMdd and HHmmss become
            // yyyy年MM月dd日 HH:mm with the seconds dropped.
            sb.append(today.substring(0, 4) + "年" + today.substring(4, 6) + "月" + today.substring(6, 8) + "日 ");
            sb.append(jikan.substring(0, 2) + ":" + jikan.substring(2, 4));
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);

            len = sb.length();
            sb.delete(0, len);
            sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append("タグ    品  名              金額");
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            len = sb.length();
            sb.delete(0, len);
            sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0a);

            // Walks keys in the same order as TagrirekiSave, so the slip lists exactly the rows
            // just updated.
            for(int i=0;i<keys.length;i++) {
                int key = keys[i];
                if (key >= 0) {
                    Tagrireki tagrireki = TagrirekiList.get(key);
                    P.EscpKanjiMode(out);
                    len = sb.length();
                    sb.delete(0, len);
                    // 5桁のタグ番号の2桁目と下3桁を「0-001」の形で表示
                    String Str = String.format("%05d", tagrireki.getTag_no());
                    // For tag 12345 the padded string is 12345, giving 2-345; tag 7 becomes 00007
                    // and prints as 0-007.
                    sb.append(Str.substring(1, 2) + "-" + Str.substring(2));
                    // Appending eleven full-width spaces guarantees at least eleven characters, so
                    // the name is cut or filled to exactly eleven.
                    Str = tagrireki.getProduct_name().trim() + "　　　　　　　　　　　";
                    sb.append(" " + Str.substring(0, 11));
                    P.UTF8ToSJIS(out, sb.toString());
                    P.EscpKanjiOff(out);
                    out.write(0x0a);
                    // A zero amount prints no amount line, but the item still counts toward the
                    // point total.
                    if (tagrireki.getKingaku() != 0l) {
                        P.EscpKanjiMode(out);
                        len = sb.length();
                        sb.delete(0, len);
                        sb.append("                  ");
                        sb.append("    ");
                        Str = MyLib.lpad(formatter.format(tagrireki.getKingaku()), 9, " ");
                        sb.append(" " + Str);
                        P.UTF8ToSJIS(out, sb.toString());
                        P.EscpKanjiOff(out);
                        out.write(0x0a);
                    }

                    Tensu++;
                    Gokei += tagrireki.getKingaku();
                    // Each item loads its product to read zei_kbn; only zei_kbn 2 adds to the
                    // taxable base, and only syukin_flg 1 items add to the already-paid totals.
                    ProductDao productdao = new ProductDao(this);
                    Product product = productdao.load(tagrireki.getProduct_id());
                    if (product.getZei_kbn() == 2) {
                        Taisyo += tagrireki.getKingaku(); // 課税対象額
                    }
                    if (tagrireki.getSyukin_flg() == 1) {
                        Zumi_Gokei += tagrireki.getKingaku();
                        if (product.getZei_kbn() == 2) {
                            Zumi_Taisyo += tagrireki.getKingaku(); // 課税対象額
                        }
                    }
                }
            }
            // 税計算
            switch(zei_hasuu) {
                // Tax is the base times zei_ritu divided by 100 in long arithmetic, which
                // truncates toward zero, so the offset added first sets the rounding; with rate 8
                // and base 1005, 8040 plus 50 gives 80, and base -1005 gives -80, so both signs
                // round alike.
                case 1: // 四捨五入
                    if (Taisyo < 0) {
                        Sotozei = (Taisyo * zei_ritu - 50) / 100;
                    } else if (Taisyo > 0) {
                        Sotozei = (Taisyo * zei_ritu + 50) / 100;
                    } else {
                        Sotozei = 0l;
                    }
                    break;
                // Here 90 is added before dividing: with rate 10 and base 1001, 10010 plus 90 is
                // 10100, giving 101; a zero base gives 0.
                case 2: // 切り上げ
                    if (Taisyo < 0) {
                        Sotozei = (Taisyo * zei_ritu - 90) / 100;
                    } else if (Taisyo > 0) {
                        Sotozei = (Taisyo * zei_ritu + 90) / 100;
                    } else {
                        Sotozei = 0l;
                    }
                    break;
                // With no offset the division just drops the fraction: rate 8 and base 1005 gives
                // 8040 / 100 = 80.
                default: // 切捨て
                    Sotozei = (Taisyo * zei_ritu + 0) / 100;
                    break;
            }
            // The same three rules are applied to the already-paid taxable base.
            switch(zei_hasuu) {
                case 1: // 四捨五入
                    if (Zumi_Taisyo < 0) {
                        Zumi_Sotozei = (Zumi_Taisyo * zei_ritu - 50) / 100;
                    } else if (Zumi_Taisyo > 0) {
                        Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 50) / 100;
                    } else {
                        Zumi_Sotozei = 0l;
                    }
                    break;
                case 2: // 切り上げ
                    if (Zumi_Taisyo < 0) {
                        Zumi_Sotozei = (Zumi_Taisyo * zei_ritu - 90) / 100;
                    } else if (Zumi_Taisyo > 0) {
                        Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 90) / 100;
                    } else {
                        Zumi_Sotozei = 0l;
                    }
                    break;
                default: // 切捨て
                    Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 0) / 100;
                    break;
            }
            len = sb.length();
            sb.delete(0, len);
            sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0a);
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);

            // After the leading spaces come the count through MyLib.lpad with width 5 plus 点, then
            // a space and the formatted total with width 9; a zero count or total leaves its part
            // out.
            sb.append("               "); // 品名の後に点数を印刷する場合は、半角15文字のスペースが先頭につく
            if (Tensu != 0l) {
                String Str = MyLib.lpad(Tensu.toString(), 5, " ");
                sb.append(Str + "点");
            }
            if(Gokei != 0l) {
                String Str = MyLib.lpad(formatter.format(Gokei), 9, " ");
                sb.append(" " + Str);
            }
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            // The outer-tax line prints only for clients with zei_keisan 1 and a nonzero tax; with
            // rate 10 on a taxable 3000 under truncation it shows 300, and the total line below
            // shows 3,300.
            if (client.getZei_keisan() == 1 && Sotozei != 0l) {
                P.EscpKanjiMode(out);
                len = sb.length();
                sb.delete(0, len);
                sb.append("                  ");
                String Str = MyLib.lpad(formatter.format(Sotozei), 9, " ");
                sb.append(" 外税" + Str);
                P.UTF8ToSJIS(out, sb.toString());
                P.EscpKanjiOff(out);
                out.write(0x0a);
            }
            if (Gokei != 0l) {
                P.EscpKanjiMode(out);
                len = sb.length();
                sb.delete(0, len);
                sb.append("                  ");
                // Only a client of outer tax (zei_keisan 1) pays the 外税 on top.
                String Str = MyLib.lpad(formatter.format(Gokei + (client.getZei_keisan() == 1 ? Sotozei : 0l)), 9, " ");
                sb.append(" 合計" + Str);
                P.UTF8ToSJIS(out, sb.toString());
                P.EscpKanjiOff(out);
                out.write(0x0a);
            }
            // Both totals exclude the outer tax and are compared with equals, by value; when
            // everything is already paid the 入金済 line shows no amount and no 差引 line follows,
            // otherwise the paid amount prints and 差引 shows the rest, e.g. 5000 with 2000 paid
            // gives 3,000.
            Nohin = Gokei;
            NyukinZumi = Zumi_Gokei;
            if (NyukinZumi != 0l) {
                P.EscpKanjiMode(out);
                len = sb.length();
                sb.delete(0, len);
                sb.append("                ");
                String Str = "         ";
                if (!Nohin.equals(NyukinZumi)) {
                    Str = MyLib.lpad(formatter.format(NyukinZumi), 9, " ");
                }
                sb.append(" 入金済" + Str);
                P.UTF8ToSJIS(out, sb.toString());
                P.EscpKanjiOff(out);
                out.write(0x0a);
                if (!Nohin.equals(NyukinZumi)) {
                    P.EscpKanjiMode(out);
                    len = sb.length();
                    sb.delete(0, len);
                    sb.append("                  ");
                    Str = MyLib.lpad(formatter.format(Nohin - NyukinZumi), 9, " ");
                    sb.append(" 差引" + Str);
                    P.UTF8ToSJIS(out, sb.toString());
                    P.EscpKanjiOff(out);
                    out.write(0x0a);
                }
            }
            // The staff name ends the slip, followed by five line feeds and a 0x0c form feed
            // before the stream is closed.
            P.EscpKanjiMode(out);
            len = sb.length();
            sb.delete(0, len);
            sb.append("担当：" + shop.getTanto_name());
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0c);
            out.close();
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Loads the client's records off the main thread and rebuilds the checked list back on the
     * main thread.
     */
    public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // An indeterminate spinner stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(xxHenkyakuActivity.this);
            progressDialog.setMessage(getResources().getText(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<Tagrireki> doInBackground(Object... params) {
            // データベースから一覧を取得
            TagrirekiDao dao = new TagrirekiDao(xxHenkyakuActivity.this);
            // The field is assigned here, off the main thread, and the save path reads it later;
            // the second argument 0 is passed to TagrirekiDao.list unchanged.
            TagrirekiList = dao.list(client.getClient_id(),0);
            return TagrirekiList;
        }

        @Override
        protected void onPostExecute(List<Tagrireki> result) {
            progressDialog.dismiss();
            // 取得したデータでarray_adapterを更新
            arrayAdapter.clear();
            int i = 0;
            for (Tagrireki tagrireki : result) {
                // With nyuko_job 1 the finish date and time replace the planned ones before
                // display, and only rows with a non-empty finish date start checked; otherwise
                // every row starts checked, and i tracks the adapter position of the row just
                // added.
                if (nyuko_job == 1) {
                    // 仕上がり日時を予定日時に代入
                    tagrireki.setYotei_date(tagrireki.getSiagari_date());
                    tagrireki.setYotei_time(tagrireki.getSiagari_time());
                }
                arrayAdapter.add(tagrireki);
                if (nyuko_job == 1) {
                    if (!tagrireki.getSiagari_date().isEmpty()) {
                        listView.setItemChecked(i, true);
                    }
                } else {
                    listView.setItemChecked(i, true);
                }
                i++;
            }
        }
    }
}
