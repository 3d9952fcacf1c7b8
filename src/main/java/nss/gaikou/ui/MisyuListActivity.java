/*
 * Lists the clients with a nonzero difference between s_zenkai and s_nyukin and can print that
 * list as one report. onCreate reads the current route id and the route_use setting, which decide
 * for list, GetCount and PrintJob alike whether all such clients are taken in client_id order or
 * only those in tb_route for that route, in route_jun order. onResume reloads the list each time
 * through DataLoadTask, which queries off the UI thread and refills the adapter afterwards. The
 * print button asks for confirmation, checks GetCount, writes print.txt through PrintJob and hands
 * the directory to PrintLib.BlueToothOut before finishing with RESULT_OK.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.ui.adapter.ArrayAdapterMisyuList;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class MisyuListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	// Widget系
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	// 汎用
	private Nokanri nokanri = null;

    // ダイアログ
	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_msg = null;

    /**
     * Read in onCreate and concatenated as a number into the SQL of list, GetCount and PrintJob.
     */
    private Long route_id = 0L;
    /**
     * 0 takes clients regardless of route; any other value restricts the queries to route_id. The
     * initial 1 is overwritten in onCreate.
     */
    private int route_use = 1;


	//*** リストビュー ***//
		private ListView listView = null;
		/**
		 * Formatted as yyyyMMdd when the activity object is created and used only in the print
		 * header, so a report printed after midnight still shows the earlier day.
		 */
		private String date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());

		private ArrayAdapter<Client> arrayAdapter = null;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_listprint);

			//*** ルートIDの読み込み ***//
			nokanri = new NokanriDao(this).load("route_id");
			// The route id is kept in start_no of the Nokanri entry named route_id.
			route_id = nokanri.getStart_no();

		    //*** 環境設定の読み込み ***//
			KankyoDao dao = new KankyoDao(this);
		    route_use = dao.getRoute_use();

			//*** ラベルの設定 ***//
		    titleView = (TextView)findViewById(R.id.title);
		    titleView.setText("未収金一覧");


		    //*** リストビューの生成, 各リスト項目のイベント処理　***//
			listView = (ListView)findViewById(R.id.list);
	        // The adapter starts empty; rows arrive from DataLoadTask, which also runs on first
	        // start because onResume follows onCreate.
	        arrayAdapter = new ArrayAdapterMisyuList(this);
			listView.setAdapter(arrayAdapter);
	        listView.setOnItemClickListener(this);

	        //*** ボタンイベントの実装  ***//
		    ButtonRevert = (Button)findViewById(R.id.revert);
	        ButtonRevert.setOnClickListener(new View.OnClickListener() {
	            // クリック時に呼び出されるコールバック
	            @Override
	            public void onClick(View v) {
					finish();
	            }

		    });

			// 印刷押下時処理
		    ButtonPrint = (Button)findViewById(R.id.print);
		    ButtonPrint.setOnClickListener(new View.OnClickListener() {

		        // クリック時に呼び出されるコールバック
		        @Override
		        public void onClick(View v) {
		        	mDialog = CustomDialogFragment.newInstance(
		        									getString(R.string.title_confirm),
		        									getString(R.string.confirm_print)
		        	);

		            // 押下されると、OnDialogButtonListener.onClick()が呼ばれる.
		            mDialog.setCallbackListener(new View.OnClickListener() {
		                public void onClick(View v) {
		                    switch (v.getId()) {
		                        // OK押下時.
		                        case R.id.positive_button:

		                        	// The count uses the same filter as the report, so an empty
		                        	// report is never written or sent; the else branch shows a
		                        	// message instead.
		                        	if(GetCount()!=0){

		    	                        //出力先ディレクトリ
				                        String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";

		                            	// The file must be complete before BlueToothOut reads from
		                            	// the same directory; when it cannot be written, nothing
		                            	// is sent and the screen stays.
		                            	if(!PrintJob(Path)) break;

				                        //　アウトプットをプリンタへ送る
				                        PrintLib printLib = new PrintLib();
				                        // BlueToothOut gets the directory, not the file name;
				                        // PrintJob has just written print.txt inside it.
				                        printLib.BlueToothOut(MisyuListActivity.this, Path);

			                            // トースト作成
			                            Toast toast = Toast.makeText(MisyuListActivity.this,
			                            		R.string.printed,
			                            		Toast.LENGTH_SHORT
			                            );
			                            // トースト表示
			                            toast.show();
			                            // Reports RESULT_OK to the calling activity and closes
			                            // this screen after sending.
			                            setResult(Activity.RESULT_OK);
										finish();

		                        	}else{
			                        	// Shown when GetCount returns 0; its own listener only
			                        	// dismisses it, while mDialog is dismissed below.
			                        	mDialog_msg = CustomDialogFragment.newInstance(
			                        									getString(R.string.title_confirm),
			                        									"対象データはありません",
			                        									true
			                        	);

			        		            // 押下されると、OnDialogButtonListener.onClick()が呼ばれる.
			        		            mDialog_msg.setCallbackListener(new View.OnClickListener() {
			        		                public void onClick(View v) {
			        		            		mDialog_msg.dismiss();
			        		                }
			        		            });

			        		            // ダイアログ表示.
			        		            mDialog_msg.show(getFragmentManager(), "dialog_fragment");

		                        	}

		                    }
		                    // Reached on every path through this listener, including the break
		                    // taken when PrintJob fails, so the confirm dialog closes for any
		                    // button.
		                    mDialog.dismiss();
		                }
		            });

		            // ダイアログ表示.
		            mDialog.show(getFragmentManager(), "dialog_fragment");

		        }
		    });

		    //*** 印刷環境設定の読み込み ***//
		    KankyoDao kankyodao = new KankyoDao(this);
		    //プリンタ未設定の場合は印刷ボタンを表示しない
		    String printer = kankyodao.getPrinter();
		    // Trimming both sides means a setting made only of spaces also counts as no printer.
		    if(printer.trim().equals("") || printer.trim().equals("プリンタなし")){
		    	// INVISIBLE keeps the button's space in the layout.
		    	ButtonPrint.setVisibility(View.INVISIBLE);
		    }else{
		    	ButtonPrint.setVisibility(View.VISIBLE);
		    }
		}

		/**
	     * リスト項目のクリック時に呼び出されるコールバック
	     *
	     * @param parent 親ビュー
	     * @param view ビュー
	     * @param position 位置
	     * @param id ID
	     */
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    }

		@Override
		protected void onResume() {
			super.onResume();

			// A new task is created on each resume because an AsyncTask instance can be executed
			// only once; coming back from another screen therefore re-reads the list.
			DataLoadTask task = new DataLoadTask();
			task.execute();
		}


		/**
		 * 未収金リストデータの取得とアイテムへの追加を実行する
		 * AsyncTask.
		 *
		 */
		public class DataLoadTask extends AsyncTask<Object, Integer, List<Client>> {
			/** プログレスダイアログ. */
			private ProgressDialog progressDialog = null;

			/* (非 Javadoc)
			 * @see android.os.AsyncTask#onPreExecute()
			 */
			@Override
			protected void onPreExecute() {
				// Created and shown on the UI thread before doInBackground starts; onPostExecute
				// dismisses it.
				progressDialog = new ProgressDialog(MisyuListActivity.this);
				progressDialog.setMessage(getResources().getText(R.string.data_loading));
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}

			/**
			 * Runs list() on the worker thread, which opens its own database connection and uses
			 * route_id and route_use as set in onCreate.
			 */
			@Override
			protected List<Client> doInBackground(Object... params) {
				// 未収金リストを取得する
				return list();
			}
			/**
		     * アイテムに取得した名簿リストを追加する
		     *
		     * @param result 結果
		     */
			@Override
			protected void onPostExecute(List<Client> result) {
				progressDialog.dismiss();

				// リストをクリアする.
				arrayAdapter.clear();

				// アイテムにユーザー情報を追加する
				for (Client client : result) {
					arrayAdapter.add(client);
				}
			}
		}


	/* データベースから未集金のユーザー情報を読み込む. */
	public List<Client> list() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        final SQLiteDatabase db = helper.getReadableDatabase();

        String sql;

        // Example: with route_use 1 and route_id 3 the query keeps only clients joined to route 3
        // through tb_route, in route_jun order.
        if(route_use==0){
	        sql = "select * from tb_client";
	        sql += " where (s_zenkai - s_nyukin) != 0";
	        sql += " order by client_id";

        }else{
	        sql  = "select cli.* from tb_client cli, tb_route rou";
			sql += " where rou.route_id = " + route_id;
			sql += "   and rou.client_id = cli.client_id";
			sql += "   and (s_zenkai - s_nyukin) != 0";
			sql += " order by rou.route_jun";
        }

		try {
        	ClientDao clientdao = new ClientDao(this);

		    Cursor cursor = db.rawQuery(sql, null);
            List<Client> ClientList = new ArrayList<Client>();

        	// An empty result leaves the cursor after the last row, so an empty list is returned.
        	cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClientList.add(clientdao.getClient(cursor));
                cursor.moveToNext();
            }
            cursor.close();

            return ClientList;

        }finally {
            db.close();
        }

	}


    /* 未集金のみ読み込みだからカウント. */
    private int GetCount() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        final SQLiteDatabase db = helper.getReadableDatabase();
        int cnt = 0;
		try {
			//データのカウント
			String sql;
			// This filter must match list and PrintJob; otherwise the print button could send an
			// empty report or refuse a non-empty one.
			if(route_use==0){
		        sql = "select count(*) from tb_client";
		        sql += " where (s_zenkai - s_nyukin) != 0";
			}else{
				sql  = "select count(*) from tb_client cli, tb_route rou";
				sql += " where rou.route_id = " + route_id;
				sql += "   and rou.client_id = cli.client_id";
				sql += "   and (s_zenkai - s_nyukin) != 0";
			}
	        Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // With no row, cnt stays 0 and the print button shows the no-data message.
            if (!cursor.isAfterLast()) {
              cnt = cursor.getInt(0);
            }
            cursor.close();

		} finally {
			db.close();
		}

		return cnt;

    }


	/**
	 * 未収金一覧を印刷用ファイルに出力する。
	 *
	 * @param Path 出力先ディレクトリ
	 * @return ファイルを書けなかった場合はfalse
	 */
	public boolean PrintJob(String Path) {

		// Running total of every printed balance, written on the 合計 line.
		Long Gokei = 0L;

		// Groups thousands with the default locale's separator, as in 1234567 becoming 1,234,567;
		// a negative balance keeps its minus sign.
		DecimalFormat formatter = new DecimalFormat("#,###");

        //*** データの読み込み ***//
  		ShopDao dao = new ShopDao(this);
        Shop shop = dao.load();

        //プリンタ設定
        KankyoDao kankyodao = new KankyoDao(this);
        String printer = kankyodao.getPrinter();
        int escp_fg = 0;
        // A printer setting equal to innerprinter in any letter case sets escp_fg to 1 for EscP;
        // every other name gives 0.
        if(printer.toLowerCase().equals("innerprinter")){
        	escp_fg = 1;
        }

        //EscPrint用クラスの生成
        EscP P = new EscP(escp_fg);
        P.Path = Path;

        FileOutputStream out = null;

    	DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        final SQLiteDatabase db = helper.getReadableDatabase();

        //SQL作成
        String sql;
		if(route_use==0){
			// Same filter and order as list, so the report rows follow the order shown on screen.
			sql  = "select * from tb_client cli";
			sql += " where (s_zenkai - s_nyukin) != 0";
			sql += " order by client_id";

		}else{
			sql  = "select cli.* from tb_client cli, tb_route rou";
			sql += " where rou.route_id = " + route_id;
			sql += "   and rou.client_id = cli.client_id";
			sql += "   and (s_zenkai - s_nyukin) != 0";
			sql += " order by rou.route_jun";

		}


	    StringBuilder sb = new StringBuilder(72) ;

        try {

            // The second argument false truncates the file, so each print replaces the previous
            // print.txt; if the file cannot be created, the IOException leads to the false return.
            out = new FileOutputStream(Path + "print.txt",false);

    		// Printer setup is written before any text; Japanese text below is wrapped in
    		// EscpKanjiMode and EscpKanjiOff.
    		P.EscpInitial(out);
    		P.EscpInitial2(out);

    		P.EscpMojiTbl(out);             //文字テーブル指定
    		P.EscpAnkPitch(out,0);            //ANKピッチ指定
    		P.EscpKanjiPitch(out,0,0);        //漢字ピッチ設定
    		P.EscpKanjiMode(out);          //漢字モード

            //4倍指定
    		P.Escp4TimesSet(out,1);
    		P.EscpWide(out,1);

            sb.setLength(0);
            sb.append("　未収金一覧表");

            P.UTF8ToSJIS(out,sb.toString());

            //4倍指定解除
    		P.Escp4TimesSet(out,0);
    		P.EscpWide(out,0);
            P.EscpKanjiOff(out);
            out.write(0x0a);
            out.write(0x0a);

            sb.setLength(0);
            // Cuts date1 at the fixed positions 0-4, 4-6 and 6-8 and joins year, month and day
            // with 年, 月 and 日.
            sb.append(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");
            // getTanto_name must not return null, since trim is called on it.
            sb.append("  担当：" + shop.getTanto_name().trim());

        	P.EscpKanjiMode(out);          //漢字モード
            P.UTF8ToSJIS(out,sb.toString());
            P.EscpKanjiOff(out);

            out.write(0x0a);

            sb.setLength(0);
            sb.append("--------------------------------");
        	P.UTF8ToSJIS(out,sb.toString());
            out.write(0x0a);

            // Each client row is printed as the name, a horizontal position command, a tab and the
            // balance.
            Cursor cursor = db.rawQuery(sql, null);
            Client client;

            ClientDao clientdao = new ClientDao(this);
	    	cursor.moveToFirst();

	        while (!cursor.isAfterLast()) {
	        	client = clientdao.getClient(cursor);

	        	sb.setLength(0);
	        	sb.append(client.getSimei().trim());
	        	P.EscpKanjiMode(out);          //漢字モード
	        	P.UTF8ToSJIS(out,sb.toString());
	        	P.EscpKanjiOff(out);

                P.EscpHoriPos(out);
                out.write(0x15);
                out.write(0);

                // 金額を出力する
                sb.setLength(0);
                // With s_zenkai 5000 and s_nyukin 3000 the balance is 2000; it is printed as
                // \2,000 and added to Gokei.
                Long Kingaku = client.getS_zenkai() - client.getS_nyukin();
                String Str = MyLib.lpad( "\\" + formatter.format(Kingaku),  8, " ");
                // The ideographic space goes before the amount, which is printed in kanji mode.
                sb.append("\u3000" + Str);

                out.write(0x09);
        	    P.EscpKanjiMode(out);          //漢字モード
                P.UTF8ToSJIS(out,sb.toString());
                P.EscpKanjiOff(out);
                out.write(0x0a);

                Gokei += Kingaku;

	            cursor.moveToNext();
	        }
	        cursor.close();

            // 横罫線をかく
            sb.setLength(0);
            sb.append("--------------------------------");
        	P.UTF8ToSJIS(out,sb.toString());
            out.write(0x0a);

    		P.EscpHoriPos(out);
            out.write(0x0f);
            out.write(0x00);

            sb.setLength(0);
            String Str = MyLib.lpad( "\\" + formatter.format(Gokei),  8, " ");
            // Formatted like the rows; balances 2000 and 1500 give \3,500.
            sb.append("合計    " + Str);

            out.write(0x09);
        	P.EscpKanjiMode(out);          //漢字モード
            P.UTF8ToSJIS(out,sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);


            // Four line feeds, then a form feed, close the report.
            P.EscpFont(out, 0);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);

            out.write(0x0c);

            P.EscpMode(out);

            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the database is closed here, and false makes the print button
            // stop before BlueToothOut; the stream is still closed in finally.
            db.close();
            return false;

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    	// Reached only when the whole file was written; true lets the caller send it.
    	db.close();
    	return true;

	}
}
