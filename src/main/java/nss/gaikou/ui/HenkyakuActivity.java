/*
 * Shows one client's tag history rows as a list with several rows selectable, writes a return date
 * and time for the checked rows, and can print delivery slips. onResume starts DataLoadTask, which
 * loads the rows into the shared TagrirekiList and builds the list items in the same order, so a
 * checked list position is also an index into TagrirekiList. The save button fills keys from the
 * checked positions and calls TagrirekiSave to update the database; PrintJob later reads keys and
 * TagrirekiList to write the slip file. Settings read in onCreate (printer, slip flags, date mode)
 * decide which print dialogs appear before the screen finishes with RESULT_OK.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Product;
import nss.gaikou.db.ProductDao;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;
import nss.gaikou.db.Tagrireki;
import nss.gaikou.db.TagrirekiDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/*
 * 返却前確認画面
 */
public class HenkyakuActivity extends Activity {

	/**
	 * Passed in by the caller as the serializable extra tb_client. Its id selects the rows to load
	 * and the tb_houmon row to write, and its name and tax setting appear on the slip.
	 */
	private Client client=null;
	/**
	 * Set by DataLoadTask and read by TagrirekiSave and PrintJob through the indexes held in keys;
	 * null until the first load finishes.
	 */
	private List<Tagrireki> TagrirekiList=null;		//タグ履歴用
	
	private ListView listView=null;
	private Button ButtonSave=null;
	private Button ButtonCancel=null;
	
	private CustomDialogFragment mDialog_save=null;
	private CustomDialogFragment mDialog_print1=null;
	private CustomDialogFragment mDialog_print2=null;

	private int nyuko_job=0;			//入庫ジョブ（1:仕上がり日を使用）
	/**
	 * When 1, input_date is written as the return date and printed as the slip date; any other
	 * value uses today's date.
	 */
	private int input_date_fg=0;		//入力日付（1:処理日）
	/**
	 * Date text in yyyyMMdd form; onCreate replaces it with today's date when the setting is null
	 * or empty.
	 */
	private String input_date=null;
	
	/**
	 * Slip total and already-collected total, set near the end of PrintJob and compared there to
	 * decide whether to print an outstanding balance.
	 */
	private Long Nohin=0L;
	private Long NyukinZumi=0L;
	
	/**
	 * All four arrays have one slot per entry of the checked-position map and start at -1. A slot
	 * stays -1 when its position was unchecked, and the later loops skip those slots.
	 */
	private int [] keys=null;					//選択行のkey値
	/**
	 * Filled by TagrirekiSave with the tag, slip and line numbers of each row it updated, at the
	 * same index as keys.
	 */
	private long [] arr_tag_no=null;
	private long [] arr_den_no=null;
	private long [] arr_den_gyo=null;
	
	private int nouhin1=0;			//納品書１発行可能法（0:禁止、1:許可)
	private int nouhin2=0;			//納品書2発行可能法（0:禁止、1:許可)
	
	/**
	 * Derived in onCreate from the printer setting; when 0, saving finishes the screen without
	 * offering any print dialog.
	 */
	private int	printer_fg=0;		//プリンター有無（0:なし、1:あり）

	//＜リストビュー用＞
    private ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter arrayAdapter=null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        
        Intent intent=getIntent();
        client=(Client)intent.getSerializableExtra("tb_client");
		
		//リストビューのセットアップ
		listView = (ListView)findViewById(R.id.list);
		// Each map in message_list supplies five strings by key, bound in order to the five text
		// views of one list row; onPostExecute fills the maps and then notifies this adapter.
		arrayAdapter = new SimpleAdapter(	getApplicationContext(), message_list,
				R.layout.henkyaku_view_item, 
				new String[] { "tag_no",
					"left_up",
					"right_up",
					"left_down",
					"right_down",
					},
				new int[] { R.id.tag_noText, 
						R.id.left_upText,
						R.id.right_upText,
						R.id.left_downText,
						R.id.right_downText
						});
		listView.setAdapter( arrayAdapter );
		listView.setItemsCanFocus(false);
		// Multiple choice mode lets getCheckedItemPositions report each row's state, which the
		// save handler turns into indexes into TagrirekiList.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);	//複数行選択可


        // 保存ボタン
       ButtonSave = (Button)this.findViewById(R.id.save);
       ButtonSave.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
   			mDialog_save = CustomDialogFragment.newInstance(
   					getString(R.string.title_confirm), 
   					getString(R.string.confirm_save));
   			mDialog_save.setCallbackListener(new View.OnClickListener() {
   				@Override
   	            public void onClick(View view) {
   					// Only the positive button saves and prints; any other button just closes the
   					// confirm dialog.
   					if (view.getId() == R.id.positive_button) {
   						// The map can also hold positions whose value is false, so each entry is
   						// tested before its position is kept. Example: rows 0 and 2 checked and
   						// row 1 unchecked gives keys 0, -1, 2.
   						SparseBooleanArray checked = listView.getCheckedItemPositions();
   						
   						//選択行用変数のセットアップ
   						keys=new int[checked.size()];
   						arr_tag_no=new long[checked.size()];
   						arr_den_no=new long[checked.size()];
   						arr_den_gyo=new long[checked.size()];
   						for (int i=0;i<checked.size();i++){
   							// Reset to -1 so that slots for unchecked positions are recognised as
   							// empty by TagrirekiSave and PrintJob.
   							keys[i]=-1;
   							arr_tag_no[i]=-1;
   							arr_den_no[i]=-1;
   							arr_den_gyo[i]=-1;
   						}
   						for (int i=0;i<checked.size();i++){
   							int key=checked.keyAt(i);
   							if(checked.get(key)) {
   								keys[i]=key;
   							}
   						}
   						
   						// 履歴テーブルの更新処理
   						TagrirekiSave();

   						//プリントジョブ
   						if(printer_fg==1){
   							// Both slips enabled: the first dialog prints the customer slip and,
   							// only on its positive button, opens a second dialog for the copy;
   							// declining at either step still finishes the screen with RESULT_OK.
   							if(nouhin1==1 && nouhin2==1){
   								mDialog_print1 = CustomDialogFragment.newInstance(
   									"納品書",
   									getString(R.string.confirm_print));
   									mDialog_print1.setCallbackListener(new View.OnClickListener() {
   									@Override
   	   								public void onClick(View view) {
   	   									if (view.getId() == R.id.positive_button) {
   	   										// PrintJob writes print.txt into this directory and
   	   										// BlueToothOut is given the same directory, so the
   	   										// file is written before the transfer call.
   	   										String Path=Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
   	   										
   	   										//１枚目印刷
   	   										PrintJob(Path, 1);

   	   										//１枚目転送
   	   										PrintLib printLib=new PrintLib();
   	   										printLib.BlueToothOut(HenkyakuActivity.this, Path);

   	   										//２枚目印刷
   	   										mDialog_print2 = CustomDialogFragment.newInstance(
   	   			   									"納品書（控え）",
   	   			   									getString(R.string.confirm_print));
   	   			                       				// The copy dialog finishes the screen whichever
   	   			                       				// button is pressed; only the positive button writes
   	   			                       				// and sends the second slip with print mode 2.
   	   			                       				mDialog_print2.setCallbackListener(new View.OnClickListener() {
   	   			                       					@Override
   	   			   	   								public void onClick(View view) {
   	   			   	   									if (view.getId() == R.id.positive_button) {
   	   			   	   										String Path=Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
   	   			   	   										PrintJob(Path, 2);

   	   			   	   										//印刷転送
   	   			   	   										PrintLib printLib=new PrintLib();
   	   			   	   										printLib.BlueToothOut(HenkyakuActivity.this, Path);
   	   	   	   											}
   	   			   	   										HenkyakuActivity.this.setResult(RESULT_OK);
   	   			   	   										HenkyakuActivity.this.finish();
   	   			   	   										mDialog_print2.dismiss();
   	   			   	   									}
   	   			   									});
   	   			   								mDialog_print2.show(getFragmentManager(), "dialog_fragment");
   	   	   										}
   	   										else{
   	   											HenkyakuActivity.this.setResult(RESULT_OK);
   	   											HenkyakuActivity.this.finish();
   	   										}
   	   										mDialog_print1.dismiss();
   	   									}
   	   								});
   								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
   								}
   							// Only the customer slip is enabled: one dialog, and the screen
   							// finishes with RESULT_OK after either choice.
   							if(nouhin1==1 && nouhin2==0){
   								mDialog_print1 = CustomDialogFragment.newInstance(
   									"納品書",
   									getString(R.string.confirm_print));
   									mDialog_print1.setCallbackListener(new View.OnClickListener() {
   									@Override
   	   								public void onClick(View view) {
   	   									if (view.getId() == R.id.positive_button) {
   	   										String Path=Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
   	   										
   	   										//１枚目印刷
   	   										PrintJob(Path, 1);

   	   										//１枚目転送
   	   										PrintLib printLib=new PrintLib();
   	   										printLib.BlueToothOut(HenkyakuActivity.this, Path);
   	   										HenkyakuActivity.this.setResult(RESULT_OK);
   	   										HenkyakuActivity.this.finish();
   	   										}
   										else{
   											HenkyakuActivity.this.setResult(RESULT_OK);
   											HenkyakuActivity.this.finish();
   										}
   	   									mDialog_print1.dismiss();
   	   									}
   									});
   								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
   								}
   							// Only the copy slip is enabled; it is offered through the same field
   							// mDialog_print1, with the copy title and print mode 2.
   							if(nouhin1==0 && nouhin2==1){
   								mDialog_print1 = CustomDialogFragment.newInstance(
   									"納品書（控え）",
   									getString(R.string.confirm_print));
   									mDialog_print1.setCallbackListener(new View.OnClickListener() {
   									@Override
   	   								public void onClick(View view) {
   	   									if (view.getId() == R.id.positive_button) {
   	   										String Path=Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
   	   										
   	   										//２枚目印刷
   	   										PrintJob(Path, 2);

   	   										//２枚目転送
   	   										PrintLib printLib=new PrintLib();
   	   										printLib.BlueToothOut(HenkyakuActivity.this, Path);
   	   										HenkyakuActivity.this.setResult(RESULT_OK);
   	   										HenkyakuActivity.this.finish();
   	   										}
   										else{
   											HenkyakuActivity.this.setResult(RESULT_OK);
   											HenkyakuActivity.this.finish();
   										}
   	   									mDialog_print1.dismiss();
   	   									}
   									});
   								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
   								}
   							// Neither slip enabled: finish at once, the same as when no printer is
   							// set.
   							if(nouhin1==0 && nouhin2==0){
								HenkyakuActivity.this.setResult(RESULT_OK);
								HenkyakuActivity.this.finish();
   								}
   							}
   						else{
   							HenkyakuActivity.this.setResult(RESULT_OK);
   							HenkyakuActivity.this.finish();
   						}
   					}
   					// Runs after the handler above has shown any print dialog, so that dialog
   					// stays on screen while the confirm dialog closes.
   					mDialog_save.dismiss();
   				}
   			});
   			mDialog_save.show(getFragmentManager(), "dialog_fragment");
           }
       });

        // キャンセルボタン
        ButtonCancel=(Button)findViewById(R.id.cancel);
        // Cancel leaves the database untouched but still reports RESULT_OK to the caller.
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	HenkyakuActivity.this.setResult(RESULT_OK);
            	HenkyakuActivity.this.finish();
            }
        });
 
		//環境マスター読み込み
		KankyoDao kankyodao=new KankyoDao(this);
		// The click listeners read these fields only when clicked, so loading them after
		// registering the listeners still gives the clicks the stored values.
		nyuko_job=kankyodao.getNyuko_job();
		input_date_fg=kankyodao.getInput_date_fg();
		input_date=kankyodao.getInput_date();
		if(input_date==null || input_date.equals("")){
			// Fallback to today's date so the date-mode code always has eight characters of
			// yyyyMMdd to work with.
			input_date=new SimpleDateFormat("yyyyMMdd").format(new Date());		// 処理日
		}
		nouhin1=kankyodao.getNouhin1();
		nouhin2=kankyodao.getNouhin2();
		
		// プリンターチェック
		String printer=kankyodao.getPrinter();
		// The value is trimmed first, so a blank, spaces-only value or the no-printer entry
		// disables printing; any other value enables it.
		if(printer.trim().equals("") || printer.trim().equals("プリンタなし")){
			printer_fg=0;
		}
		else{
			printer_fg=1;
		}
     }

	@Override
	protected void onResume() {
	    super.onResume();

	    //タグ履歴リストの取得
	    DataLoadTask task = new DataLoadTask();
        // Runs on every resume, so the list is rebuilt from the database each time the screen
        // comes back to the front.
        task.execute();
	}

	/**
	 * Loads the rows off the UI thread, then builds the list items and their default checks on the
	 * UI thread in onPostExecute.
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {
		private ProgressDialog progressDialog=null;

		@Override
		protected void onPreExecute() {
			progressDialog=new ProgressDialog(HenkyakuActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<Tagrireki> doInBackground(Object... params) {
			TagrirekiDao dao=new TagrirekiDao(HenkyakuActivity.this);
			// Assigning the shared field here lets the save and print code index the same list
			// that the rows were built from.
			TagrirekiList=dao.list(client.getClient_id(), 0);
			return TagrirekiList;
		}

		@Override
		protected void onPostExecute(List<Tagrireki> result) {
			Tagrireki tagrireki;
			HashMap<String, String> item;
			Iro iro;
			progressDialog.dismiss();

			IroDao irodao=new IroDao(HenkyakuActivity.this);
			// Cleared first so a reload on resume replaces the rows instead of adding to them.
			message_list.clear();

			int i=0;		
			for (Iterator<Tagrireki> it = result.iterator(); it.hasNext();){
				tagrireki=it.next();
				
				if(nyuko_job==1){							//入庫ジョブ＝１なら仕上がり日時を予定日時にする
					// With nyuko_job 1, the finish date and time overwrite the planned ones in the
					// loaded objects, so the 入 column shows the finish date.
					tagrireki.setYotei_date(tagrireki.getSiagari_date());
					tagrireki.setYotei_time(tagrireki.getSiagari_time());				
				}

				iro=irodao.load(tagrireki.getIro_id());

				item = new HashMap<String, String>();
				
	       		// タグno
        		String tag_noText="";
        		if(tagrireki.getTag_no() != 0){
                	// Zero-padded to five digits, the first digit dropped and a dash put after the
                	// next one: tag 1234 becomes 01234 and shows as 1-234; tag 0 shows blank.
                	String Str=String.format("%05d", tagrireki.getTag_no());
                	tag_noText=Str.substring(1, 2)+"-"+Str.substring(2);
        		}
        		
        		//商品名
        		String left_upText="";
        		if(tagrireki.getProduct_name() != null){
        			// The colour name from IroDao.load is appended with no separator.
        			left_upText=tagrireki.getProduct_name()+iro.getIro_name();
        		}
        		
        		// The upper right field stays empty for every row; the lower left field takes the
        		// slip date's first eight characters as year, month and day joined with slashes.
        		String right_upText="";
        		
       			//伝票日付
       			String left_downText=tagrireki.getDen_date().substring(0, 4)+"/"+tagrireki.getDen_date().substring(4, 6)+"/"+tagrireki.getDen_date().substring(6, 8);

       			//入庫予定日
           		String right_downText="";
        		if(!tagrireki.getYotei_date().equals("")){
        			// Only month and day of the planned date are shown, after the 入 prefix; an
        			// empty date leaves the field blank.
        			right_downText="入"+tagrireki.getYotei_date().substring(4, 6)+"/"+tagrireki.getYotei_date().substring(6, 8);
        		}
           		
        		item.put("tag_no", tag_noText);
        		item.put("left_up", left_upText);
        		item.put("right_up", right_upText);
        		item.put("left_down", left_downText);
        		item.put("right_down", right_downText);
        		message_list.add(item);
				// Every row starts checked; the list position i equals the row's index in
				// TagrirekiList, which the save handler depends on.
				listView.setItemChecked(i, true);

				//仕上がり日のない行は選択しない
				if(nyuko_job==1){
					// When finish dates drive the schedule, a row with no finish date is left
					// unchecked.
					if(tagrireki.getSiagari_date().length()==0){	
						listView.setItemChecked(i, false);
					}
				}
				i++;
			}
			arrayAdapter.notifyDataSetChanged();
		}
	}
	
	
	/*
	 * タグ履歴Daoの保存処理
	 */
	private void TagrirekiSave(){
		// Opens a connection just for this save and closes it in the finally block.
		DatabaseOpenHelper helper=new DatabaseOpenHelper(this.getBaseContext());
		SQLiteDatabase db=helper.getReadableDatabase();
		SQLiteStatement stmt;
		
		Tagrireki tagrireki;
			
		// One transaction covers the tag updates and the visit row; if setTransactionSuccessful is
		// not reached, endTransaction rolls all of them back.
		db.beginTransaction();
		try {		
			//初期値セット()
			String henkyaku_date="";
			String henkyaku_time="";

			// With no list loaded yet nothing is written, and the empty transaction is still
			// committed.
			if(TagrirekiList!=null){
				stmt=db.compileStatement("update tb_tagrireki set henkyaku_date = ?, henkyaku_time = ? where tag_no = ? and den_no = ? and den_gyo = ?;");
				// Same date rule as PrintJob, so the stored return date matches the date printed
				// on the slip.
				if(input_date_fg==1)
					henkyaku_date=input_date;
				else
					henkyaku_date=new SimpleDateFormat("yyyyMMdd").format(new Date());	//システム日付
				
				// The time is always the current clock time in HHmmss form, even when the
				// processing date is used.
				henkyaku_time=new SimpleDateFormat("HHmmss").format(new Date());		//システム時間

				// Each checked row is matched by tag, slip and line number, and all of them get
				// the same return date and time.
				for (int i=0;i<keys.length;i++) {
					int key=keys[i];			//チェック行の位置がListのkey値
					if(key>-1){
						tagrireki=TagrirekiList.get(key);				
						stmt.bindString(1, henkyaku_date);
						stmt.bindString(2, henkyaku_time);
						stmt.bindLong(3, tagrireki.getTag_no());
						stmt.bindLong(4, tagrireki.getDen_no());
						stmt.bindLong(5, tagrireki.getDen_gyo());
						stmt.execute();
						
						arr_tag_no[i]=tagrireki.getTag_no();
						arr_den_no[i]=tagrireki.getDen_no();
						arr_den_gyo[i]=tagrireki.getDen_gyo();
					}
				}

				//訪問テーブルのチェック
				String sql="select count(*) from tb_houmon";
				// Counts the client's existing visit rows to choose between inserting and
				// updating.
				sql=sql + " where client_id = " + client.getClient_id();
				Cursor cursor=db.rawQuery(sql, null);
				cursor.moveToFirst();
				long count=0L;
				// An empty cursor leaves the count at 0, which leads to the insert.
				if(!cursor.isAfterLast()) {
					count=cursor.getLong(0);
				}
				cursor.close();
				if(count==0){
					// The insert gives values by position for all eleven columns: the client id,
					// the return date and time in positions 2-3 and 8-9, and empty strings
					// elsewhere.
					stmt=db.compileStatement("insert into tb_houmon values (?,?,?,?,?,?,?,?,?,?,?);");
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
				else{
					// An existing row for the client gets both its visit and return date and time
					// set to the values written on the tags.
					stmt=db.compileStatement("update tb_houmon set hmn_date = ?, hmn_time = ?, hen_date = ?, hen_time = ? where client_id = ?;");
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

	
	//＜プリントジョブ＞
	private void PrintJob(String Path,int fg){
		
		// Writes one slip for the rows in keys as printer commands to print.txt under Path, with
		// fg 1 giving the 納品書 title and fg 2 the 控え title. Any exception closes the file and is
		// dropped, so the caller cannot tell whether the file was written.
		String s;
		FileOutputStream out=null;
		
		Long Tensu=0L;
		Long Gokei=0L;
		Long Taisyo=0L;
		Long Zumi_Gokei=0L;
		Long Zumi_Taisyo=0L;

		Long Sotozei=0L;
		Long Zumi_Sotozei=0L;
		
		//処理日or現在日付・時間取得
		String today="";
		String jikan="";
		// Same rule as the return date in TagrirekiSave, so both show the same day when the
		// processing date is in use.
		if(input_date_fg==1)
			today=input_date;
		else
			today=new SimpleDateFormat("yyyyMMdd").format(new Date());				// 現在日付

		jikan=new SimpleDateFormat("HHmmss").format(new Date());
		
		// Groups thousands with commas, for example 12345 as 12,345.
		DecimalFormat formatter=new DecimalFormat("#,###");
		
		//環境マスタアクセス
		KankyoDao kankyodao=new KankyoDao(this);
		int zei_hasuu=kankyodao.getZei_hasuu();
		int zei_ritu=kankyodao.getZei_ritu();

		//店舗マスタアクセス
		ShopDao shopdao=new ShopDao(this);
		Shop shop=shopdao.load();

		//プリンター
		String printer=new KankyoDao(this).getPrinter();
		int escp_fg=0;
		// A printer name equal to innerprinter, ignoring case, sets mode 1 for EscP; all other
		// names use mode 0.
		if(printer.toLowerCase().equals("innerprinter"))
			escp_fg=1;
		
		EscP P=new EscP(escp_fg);
		P.Path=Path;
		
		try {
			StringBuilder sb=new StringBuilder(72);
			// false means overwrite, so each call replaces the previous slip file.
			out=new FileOutputStream(Path+"print.txt",false);

			// Printer setup commands come first; each kanji line below is wrapped in EscpKanjiMode
			// and EscpKanjiOff around its converted text.
			P.EscpMode(out);
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);
			P.EscpAnkPitch(out,0);		//スペースなし0
			P.EscpKanjiPitch(out,0,0);	//文字間スペースなし0
			P.EscpKanjiMode(out);		//漢字モード

			// The title prints at four-times and wide size; both are switched off afterwards so
			// the following lines print at normal size.
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out,1);
			int len=sb.length();
			sb.delete(0,len);
			if(fg==1)
				sb.append("　　納品書");
			if(fg==2)
				sb.append("　納品書（控え）");
			P.UTF8ToSJIS(out,sb.toString());
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out,0);
 			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);

			//店名
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append(shop.getShop_name().trim());
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
	
			//住所１
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append(shop.getAddr1().trim());
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
	
			//住所２
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append(shop.getAddr2().trim());
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);

			//TEL
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append(shop.getTel().trim());
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);
	
			//顧客氏名
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append(client.getSimei().trim()+"　様");
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
	
			// 日付・時間
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			// today and jikan are read as yyyyMMdd and HHmmss: characters 0-4, 4-6 and 6-8 give
			// year, month and day, and 0-2 and 2-4 give hour and minute.
			sb.append(today.substring(0, 4)+"年"+today.substring(4,6)+"月"+today.substring(6,8)+"日 ");
			sb.append(jikan.substring(0, 2)+":"+jikan.substring(2,4));
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
	
			len=sb.length();
			sb.delete(0,len);
			sb.append("--------------------------------");
			P.UTF8ToSJIS(out,sb.toString());
			out.write(0x0A);
	
			//見出し
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append("タグ    品  名              金額");
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
	
			len=sb.length();
			sb.delete(0,len);
			sb.append("--------------------------------");
			P.UTF8ToSJIS(out,sb.toString());
			out.write(0x0A);
	

			//各内容
			for (int i=0;i<keys.length;i++) {
				int key=keys[i];			//チェック行の位置がListのkey値
				if(key>=0){
					// keys must already be filled by the save handler and TagrirekiList loaded;
					// negative slots are skipped.
					Tagrireki tagrireki=TagrirekiList.get(key);
					P.EscpKanjiMode(out);
					len=sb.length();
					sb.delete(0,len);
					
					//タグno
					String Str=String.format("%05d", tagrireki.getTag_no());
					// Same tag format as the list: tag 1234 prints as 1-234.
					Str=Str.substring(1, 2)+"-"+Str.substring(2);
					sb.append(Str);

					//商品名
					Str=tagrireki.getProduct_name().trim()+"　　　　　　　　　　　";
					// Eleven full-width spaces are added before cutting to 11 characters, so short
					// names are padded and long ones cut to a fixed column width.
					sb.append(" "+Str.substring(0, 11));

					P.UTF8ToSJIS(out,sb.toString());
					P.EscpKanjiOff(out);
					out.write(0x0A);

					//金額
					if(tagrireki.getKingaku()!=0){
						// The amount line is printed only for a non-zero amount, but the row still
						// counts toward the item count and totals below.
						P.EscpKanjiMode(out);
						len=sb.length();
						sb.delete(0,len);
							
						// Twenty-two spaces, then a space and a nine-wide right-aligned amount,
						// put the amount at the right edge of the 32-column rule.
						sb.append("                  ");
						sb.append("    ");
	
						Str=MyLib.lpad(formatter.format(tagrireki.getKingaku()),9," ");
						sb.append(" "+Str);
							
						P.UTF8ToSJIS(out,sb.toString());
							
						P.EscpKanjiOff(out);
						out.write(0x0A);
					}

					// Tensu counts printed rows; Gokei sums their amounts whether or not an amount
					// line was printed.
					Tensu++;
					Gokei+=tagrireki.getKingaku();
					
					//課税対象内訳を集計
					ProductDao productdao=new ProductDao(this);
					// The product is loaded for each slip line; zei_kbn 2 marks an amount that is
					// added to the taxable total Taisyo.
					Product product=productdao.load(tagrireki.getProduct_id());
					if(product.getZei_kbn()==2)		//対象項目
						Taisyo+=tagrireki.getKingaku();
					
					//集金済みも集計
					if(tagrireki.getSyukin_flg()==1){
						// Rows with syukin_flg 1 are also summed as already collected, with their
						// taxable part kept apart in Zumi_Taisyo.
						Zumi_Gokei+=tagrireki.getKingaku();
						if(product.getZei_kbn()==2)		//対象項目
							Zumi_Taisyo+=tagrireki.getKingaku();
					}
				}
			}
		
			//税金計算
			switch(zei_hasuu){
				// Tax is the taxable total times zei_ritu divided by 100 with long division, which
				// truncates toward zero: Taisyo 1234 at rate 8 gives 9872, so 98 here.
				default:		//切り捨て
					Sotozei=((Taisyo*zei_ritu)+(0))/100;
					break;
				// Adds 50 before dividing, away from zero for negatives: 9872 becomes 9922 and
				// gives 99, while -9872 becomes -9922 and gives -99.
				case 1:		//５０線引き
					if(Taisyo<0)
						Sotozei=((Taisyo*zei_ritu)-(50))/100;
					else if(Taisyo>0)
						Sotozei=((Taisyo*zei_ritu)+(50))/100;
					else
						Sotozei=0l;
					break;
				// Adds 90, so only a remainder of 10 or more rounds up: 9872 gives 99, while 9805
				// gives 98.
				case 2:		//９０線引き
					if(Taisyo<0)
						Sotozei=((Taisyo*zei_ritu)-(90))/100;
					else if(Taisyo>0)
						Sotozei=((Taisyo*zei_ritu)+(90))/100;
					else
						Sotozei=0l;
					break;
			}

			// The same rounding is applied to the collected taxable total, giving Zumi_Sotozei.
			switch(zei_hasuu){
				default:		//切り捨て
					Zumi_Sotozei=((Zumi_Taisyo*zei_ritu)+(0))/100;
					break;
				case 1:		//５０線引き
					if(Zumi_Taisyo<0)
						Zumi_Sotozei=((Zumi_Taisyo*zei_ritu)-(50))/100;
					else if(Zumi_Taisyo>0)
						Zumi_Sotozei=((Zumi_Taisyo*zei_ritu)+(50))/100;
					else
						Zumi_Sotozei=0l;
					break;
				case 2:		//９０線引き
					if(Zumi_Taisyo<0)
						Zumi_Sotozei=((Zumi_Taisyo*zei_ritu)-(90))/100;
					else if(Zumi_Taisyo>0)
						Zumi_Sotozei=((Zumi_Taisyo*zei_ritu)+(90))/100;
					else
						Zumi_Sotozei=0l;
					break;
			}

			//合計表示
			len=sb.length();
			sb.delete(0,len);
			sb.append("--------------------------------");
			P.UTF8ToSJIS(out,sb.toString());
			out.write(0x0A);
			
			//総合計エリア
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			// The total line begins with 15 spaces and is printed even when count and total are
			// both zero, which leaves a blank line.
			sb.append("               ");
			
			if(Tensu!=0){
				//点数
				s=MyLib.lpad(Tensu.toString(),5," ");
				sb.append(s+"点");
			}
			
			if(Gokei!=0){
				//合計
				s=MyLib.lpad(formatter.format(Gokei),9," ");
				sb.append(" "+s);
			}
			
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);

			//外税エリア
			if(client.getZei_keisan()==1){
				// Outer tax is printed only for clients with zei_keisan 1 and only when the tax is
				// not zero.
				if(Sotozei!=0){
					P.EscpKanjiMode(out);
					len=sb.length();
					sb.delete(0,len);
					sb.append("                  ");
					
					s=MyLib.lpad(formatter.format(Sotozei),9," ");
					sb.append(" "+"外税"+s);
					
					P.UTF8ToSJIS(out,sb.toString());
					P.EscpKanjiOff(out);
					out.write(0x0A);
				}
			}
			
			//合計エリア
			if(Gokei!=0){
				P.EscpKanjiMode(out);
				len=sb.length();
				sb.delete(0,len);
				sb.append("                  ");
				
				// Only a client of outer tax (zei_keisan 1) pays the 外税 on top.
				s=MyLib.lpad(formatter.format(Gokei+(client.getZei_keisan()==1 ? Sotozei : 0)),9," ");
				sb.append(" "+"合計"+s);
				
				P.UTF8ToSJIS(out,sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0A);
			}
			
			//入金エリア
			Nohin=Gokei;
			// Nohin holds the items total and NyukinZumi the collected items total; neither
			// includes any tax.
			NyukinZumi=Zumi_Gokei;
				
			//入金済
			if(NyukinZumi!=0){
				P.EscpKanjiMode(out);
				len=sb.length();
				sb.delete(0,len);
				sb.append("                ");
			
				// Long.equals compares values; when the whole total was collected, the amount is
				// replaced by nine spaces and no balance line follows.
				if(Nohin.equals(NyukinZumi))
					s="         ";		//一致する場合は金額を表示しない
				else
					s=MyLib.lpad(formatter.format( NyukinZumi ),9," ");
				sb.append(" "+"入金済"+s);
				P.UTF8ToSJIS(out,sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0A);
			
				if(!Nohin.equals(NyukinZumi)){
					//差引
					P.EscpKanjiMode(out);
					len=sb.length();
					sb.delete(0,len);
					sb.append("                  ");
						
					// Example: a total of 3,000 with 1,000 collected prints 差引 2,000.
					s=MyLib.lpad(formatter.format( Nohin-NyukinZumi ),9," ");
					sb.append(" "+"差引"+s);
					P.UTF8ToSJIS(out,sb.toString());
					P.EscpKanjiOff(out);
					out.write(0x0A);
				}
			}

			//担当
			P.EscpKanjiMode(out);
			len=sb.length();
			sb.delete(0,len);
			sb.append("担当："+shop.getTanto_name());
			P.UTF8ToSJIS(out,sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			// Four line feeds and then 0x0C, form feed, end the slip.
			out.write(0x0C);

			// Closed here only on success; the catch block closes it on failure.
			out.close();

		} catch (Exception e) {
			if(out!=null){
				try{
					out.close();
				}
				catch(Exception e2){
				}
			}
		}
	}
}
