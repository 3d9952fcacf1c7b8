/*
 * Lists the route's unreturned tags in pages of MAX_ITEM rows, grouped into one section per
 * client. onCreate reads the route id from tb_nokanri, counts all matching rows with GetCount and
 * loads page 0. onScroll then loads one more page each time the bottom is reached, until the
 * loaded pages cover the count. sectionList, rowList and O_Client_id carry across pages, and
 * addAdapter rebuilds the adapter over everything loaded so far. list and GetCount share one
 * filter so that the count and the pages agree.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.Tagrireki;
import nss.gaikou.db.TagrirekiDao;
import nss.gaikou.ui.adapter.SectionHeaderData;
import nss.gaikou.ui.adapter.SectionListAdapter;
import nss.gaikou.ui.adapter.SectionRowData;

public class MihenkyakuListActivity extends Activity implements AbsListView.OnScrollListener{
	
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Nokanri nokanri = null;
	/**
	 * Filled in onCreate from the start_no of the tb_nokanri row keyed "route_id", and
	 * concatenated into both queries.
	 */
	private Long route_id = 0L;
	private ListView listView;
	private ProgressBar progress;
	/**
	 * Page size, used both as the LIMIT count and in the end-of-data test.
	 */
	private static int MAX_ITEM = 20;
	/**
	 * Set while a page is being fetched, so scroll events in between don't start a second load.
	 */
	private boolean isloading = false;
	private boolean isAllLoad = false;
	private int mPage = 0;
	private int mMaxCount = 0;
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private Long O_Client_id = -1L;		//直前に読んだ行の顧客
	private SectionListAdapter arrayAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		
		//コースＩＤの取得
		nokanri = new NokanriDao(this).load("route_id");
		route_id = nokanri.getStart_no();
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("未返却一覧");
		listView = (ListView)findViewById(R.id.list);
		progress = new ProgressBar(this);
		sectionList.clear();
		rowList.clear();
		// The total is read once here, and it alone decides when paging stops.
		mMaxCount = GetCount();
		addAdapter(mPage);
		// The spinner footer is added after page 0. When every row fits on that page, the footer
		// stays until a scroll loads the empty page 1 and the end test removes it; with 15 rows,
		// 15 <= 40 then holds.
		listView.addFooterView(progress);
		// The adapter is set again after addFooterView so the footer is shown.
		listView.setAdapter(arrayAdapter);
		listView.setOnScrollListener(this);
		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}	    	
		});
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		if (!isloading && !isAllLoad) {
			// Fires when the last row, including the progress footer, is on screen, so the next
			// page loads only once the user has scrolled to the bottom.
			if (totalItemCount - visibleItemCount == firstVisibleItem) {
				isloading = true;
		        new Thread(new Runnable(){
		            public void run(){
		                try {
		                    // Waits one second off the UI thread so the footer spinner shows; the
		                    // list itself is only changed inside runOnUiThread.
		                    Thread.sleep(1000);
		                } catch (InterruptedException e) {
		                }
		 
		                runOnUiThread(new Runnable(){
		                    public void run(){
		                        //データを取得してアダプターに変更を知らせる
		                    	mPage++;
		                        addAdapter(mPage);
		                        //最終件数を取得（読んだ行数で比べる。getCountは見出しとフッターも数える）
		                        if(mMaxCount <= (mPage + 1) * MAX_ITEM){
		                        	listView.removeFooterView(progress);
		                        	// Once set, onScroll never starts another load.
		                        	isAllLoad = true;
		                        }
		                    }
		                });
		                isloading = false;
		            }
		        }).start();
			}
		}
	}
	
	//リスト生成
	private void addAdapter(int page){
		// データベースから取得する
		List<Tagrireki> TagrirekiList = list(page);
		// A client whose rows carry over from the previous page goes on in its last section.
		List<SectionRowData> rows = rowList.isEmpty() ? null : rowList.get(rowList.size() - 1);
		// This is the item count before this page is added. It is restored as the scroll position
		// after the adapter is replaced.
		int pos = listView.getCount();
		for (Tagrireki e : TagrirekiList) {
			Long Client_id = e.getClient_id();
			String tag_noText = "";
			String product_nameText = "";
			String dateText1 = "";
			String dateText2 = "";
			String iroText = "";
			
			// A new header and row list start whenever the client changes. O_Client_id starts at
			// -1, so the very first row always opens a section.
			if( O_Client_id.longValue() != Client_id.longValue() ){
				// The header's last two fields are always empty, because tag_noText and iroText
				// still hold their initial empty strings here.
				sectionList.add(new SectionHeaderData(e.getClient_name(),
														"("+ e.getClient_id().toString() +")",
														tag_noText,
														iroText));
				rows = new ArrayList<SectionRowData>();
				rowList.add(rows);
				O_Client_id = Client_id;
			}

			//色を取得
			IroDao iroDao = new IroDao(this);
			// One IroDao lookup per row. The colour name is used only when the row has a tag
			// number and a product name.
			Iro iro = iroDao.load(e.getIro_id());
			
			if(e.getTag_no() != 0L){
				//容器番号をセット
				String tag_noNo = String.format("%05d", e.getTag_no());
				tag_noText = tag_noNo.substring(1,2) + "-" + tag_noNo.substring(2);
				if(e.getProduct_name() != null){
					product_nameText = e.getProduct_name() + iro.getIro_name();
				}
			}
			// den_date must hold at least 8 characters in yyyyMMdd form, and is shown as
			// yyyy/MM/dd.
			dateText1 = e.getDen_date().substring(0,4) + "/" + e.getDen_date().substring(4,6) + "/" + e.getDen_date().substring(6,8) + "預";
			// henkyaku_date must not be null. When it is non-empty, characters 4 to 7 show as
			// MM/dd followed by 返.
			if(!e.getHenkyaku_date().equals("")){
				dateText2 = e.getHenkyaku_date().substring(4,6) + "/" + e.getHenkyaku_date().substring(6,8) + "返";
			}
			// rows is either the section just opened or, on a later page, the last section carried
			// over.
			rows.add(new SectionRowData(tag_noText, product_nameText, iroText, dateText1, dateText2));
		}
		// The adapter is rebuilt from all sections loaded so far, not only this page.
		this.arrayAdapter = new SectionListAdapter(this,sectionList,rowList);
		listView.setAdapter(arrayAdapter);
		listView.invalidateViews();
		//リストの表示位置を調整
		listView.setSelection(pos);
		
	}
	
	//データベースから未返却一覧を取得
	public List<Tagrireki> list(int page) {
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    int offset =  page * MAX_ITEM;

	    String sql =  "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli, tb_route rou";
	    sql += " where tag.client_id = cli.client_id";
	    sql += "   and rou.client_id = cli.client_id";
	    sql += "   and rou.route_id = " + route_id;
	    // Only tag rows whose henkyaku_date sorts below the text '00000000' are listed; GetCount
	    // repeats this condition.
	    sql += "   and tag.henkyaku_date < '00000000'";
	    // The order has to be the same on every query so that LIMIT pages neither overlap nor skip
	    // rows. Ordering by route_jun first keeps each client's rows together, which the section
	    // grouping needs.
	    sql += " order by rou.route_jun, den_no, den_gyo, tag_no";
	    // Rows come in pages of MAX_ITEM. For example, page 2 gives offset 40 and rows 41 to 60.
	    sql += " limit "+ offset + ", "+ MAX_ITEM;
	    
	    try {
	    	TagrirekiDao dao = new TagrirekiDao(this);
	    	Cursor cursor = db.rawQuery(sql, null);
	    	List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
	    	for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	    		// Each row is built by TagrirekiDao.getTagrireki1 from the joined cursor, which
	    		// carries tag.* and cli.simei.
	    		TagrirekiList.add(dao.getTagrireki1(cursor));
	    	}
	    	// A page past the end returns an empty list, which addAdapter simply adds nothing
	    	// from.
	    	return TagrirekiList;
	    } finally {
	    	//データベースを閉じる
	    	db.close();
	    }
	 }
	
	//データベースから件数を取得
	private int GetCount(){
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    int cnt = 0;
	    try {
	    	String sql = "select count(*) from tb_tagrireki tag, tb_client cli, tb_route rou";
		    sql += " where tag.client_id = cli.client_id";
		    sql += "   and rou.client_id = cli.client_id";
		    sql += "   and rou.route_id = " + route_id;
		    sql += "   and tag.henkyaku_date < '00000000'";
	    	Cursor cursor = db.rawQuery(sql, null);
	    	cursor.moveToFirst();
	    	// count(*) yields one row; if none came back, cnt would stay 0.
	    	if (!cursor.isAfterLast()) {
	    		cnt = cursor.getInt(0);
	    	}
	    } finally {
	    	//データベースを閉じる
	    	db.close();
	    }
	    return cnt;
	}
}
