/*
 * Backs up the database: a worker thread started from onCreate writes one CSV per name in tables,
 * hands the CleanData folder on external storage to ZipCompresser.archive, copies the storage-root
 * CleanData.zip to a name carrying the app_no string, and then deletes each CSV. The worker never
 * builds the result dialog itself. It posts a message whose what value tells handleMessage,
 * running on the main thread, which text to show. The progress dialog is shared: each export and
 * delete call receives it, and handleMessage dismisses it.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

import nss.gaikou.R;
import nss.gaikou.com.CsvLib;
import nss.gaikou.com.ExportLib;
import nss.gaikou.com.ZipCompresser;
import nss.gaikou.db.KankyoDao;

/**
 * Activity that exports each table to CSV on a worker thread, zips the CSV folder, copies the zip
 * to an app-numbered name and deletes the CSVs. It then shows a completion (or, when the copy
 * fails, a failure) dialog and closes when that dialog is tapped.
 */
public class AlertDialogBackup extends Activity implements Runnable{

	/**
	 * Created in onCreate before the worker starts, so run and handleMessage always find it set.
	 */
	private ProgressDialog				progressDialog;

	private CustomDialogFragment mDialog = null;

	private Long Shop_id = 0L;

    /**
     * Order matters twice here: run's switch picks each export by array index, and the delete loop
     * builds each CSV name from the entry at that same index. A new table therefore needs both an
     * entry here and a matching case; an index with no case exports nothing but still gets a
     * Delete call.
     */
    private String tables[] = new String[] {
		"tb_shop",
		"tb_azuhead",
		"tb_azudtal",
		"tb_tagrireki",
		"tb_routemei",
		"tb_route",
		"tb_teiban",
		"tb_client",
		"tb_fuzai",
		"tb_iro",
		"tb_gara",
		"tb_cate",
		"tb_product",
		"tb_tanka",
		"tb_itumono",
		"tb_nokanri",
		"tb_kankyo",
		"tb_word",
		"tb_dengon",
		"tb_sendrireki",
		"tb_clientpos",
		"tb_houmon",
		"tb_sms",
	};

	//ハンドラ
	private Handler handler = new Handler() {
		// Runs on the main thread: the Handler is built during the activity's field
		// initialisation, which binds it to that thread's looper, so the worker's post ends up
		// here and the dialogs are touched from the UI thread.
		public void handleMessage(Message msg) {
			  // what is 1 when the zip could not be copied.
			  mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), msg.what == 0 ? "バックアップが完了しました" : "バックアップに失敗しました",true);

			  mDialog.setCallbackListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  // Tapping the result dialog's button finishes the activity, so the screen
					  // closes after the user acknowledges the result.
					  finish();
					  mDialog.dismiss();
				  }
				});
			  mDialog.show(getFragmentManager(), "dialog_fragment");
		      progressDialog.dismiss();
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //環境設定の取得用DB作成
    	KankyoDao dao = new KankyoDao(this);

        //店舗ＩＤの取得
		Shop_id = dao.getShop_id();

		//プログレスダイアログのセッティング
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("バックアップ中");
        progressDialog.setMessage("データバックアップ中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(0);
        // Back can cancel this dialog, but that only hides the bar; the worker keeps running and
        // handleMessage still shows the result.
        progressDialog.setCancelable(true);
        progressDialog.show();
        
        //スレッドオブジェクトの生成
		Thread thread = new Thread(this);
   	 	// Every export, the archive, the copy and the deletes run on this thread, in that order.
   	 	thread.start();
    }

	@Override
	public void run() {

		//テーブルごとにCSVを出力→圧縮
		for(int i = 0; i < tables.length; i++){
			// Index i picks the Export_ call for tables[i]; each table gets a fresh ExportLib,
			// given this activity and the shared progress dialog.
			switch(i){
			case 0:
				ExportLib exportlib = new ExportLib();
		   	 	exportlib.Export_Shop(this,progressDialog);
		   	 	break;
			case 1:
				exportlib = new ExportLib();
		   	 	exportlib.Export_AzuHead(this,progressDialog);
		   	 	break;
			case 2:
				exportlib = new ExportLib();
		   	 	exportlib.Export_AzuDtal(this,progressDialog);
		   	 	break;
			case 3:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Tagrireki(this,progressDialog);
				break;
			case 4:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Routemei(this,progressDialog);
				break;
			case 5:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Route(this,progressDialog);
				break;
			case 6:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Teiban(this,progressDialog);
				break;
			case 7:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Client(this,progressDialog);
				break;
			case 8:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Fuzai(this,progressDialog);
				break;
			case 9:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Iro(this,progressDialog);
				break;
			case 10:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Gara(this,progressDialog);
				break;
			case 11:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Cate(this,progressDialog);
				break;
			case 12:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Product(this,progressDialog);
				break;
			case 13:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Tanka(this,progressDialog);
				break;
			case 14:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Itumono(this,progressDialog);
				break;
			case 15:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Nokanri(this,progressDialog);
				break;
			case 16:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Kankyo(this,progressDialog);
				break;
			case 17:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Word(this,progressDialog);
				break;
			case 18:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Dengon(this,progressDialog);
				break;
			case 19:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Sendrireki(this,progressDialog);
				break;
			case 20:
				exportlib = new ExportLib();
		   	 	exportlib.Export_ClientPos(this,progressDialog);
				break;
			case 21:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Houmon(this,progressDialog);
				break;
			case 22:
				exportlib = new ExportLib();
		   	 	exportlib.Export_Sms(this,progressDialog);
				break;
			}
		}

		// The CleanData folder at the storage root is both what gets archived and the directory
		// CsvLib deletes the CSVs from.
		String zip_path = Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
		File targetDir = new File(zip_path);
		ZipCompresser za = new ZipCompresser(targetDir);
		za.archive();

        CsvLib csvlib = new CsvLib(zip_path);
        // Stays 0 unless the copy throws; the CSV deletes below run in either case.
        int what = 0;
        //SDカードのファイルを複製
        try {
            // The suffixed name is the file that AlertDialogBakExport uploads and
            // AlertDialogBakInport downloads. An IOException turns the closing message into a
            // failure.
            csvlib.copyTransfer(Environment.getExternalStorageDirectory().getPath() + "/" + "CleanData" + ".zip",
	    					Environment.getExternalStorageDirectory().getPath() + "/" + "CleanData" + getString(R.string.app_no) + ".zip");
        } catch (IOException e) {
            e.printStackTrace();
            what = 1;
        }

        //CSVファイルを削除
        progressDialog.setIndeterminate(false);

        // Deleting starts only after the archive and the copy have finished with the folder; each
        // file gets its own CsvLib pointed at the CleanData folder.
        for(int i = 0; i < tables.length; i++) {
            csvlib = new CsvLib(zip_path);
            csvlib.Delete(tables[i] + ".csv", progressDialog);
        }

		// Posting is the last step, so the result dialog appears only after every delete has been
		// attempted.
		handler.sendEmptyMessage( what );
	}

}
