/*
 * Shows the clients whose s_zenkai minus s_nyukin is nonzero as a list that grows while scrolling,
 * reading MAX_ITEM rows of tb_client per page. onCreate counts the matching rows once with
 * GetCount, loads page 0 through addAdapter and adds a ProgressBar as the list footer. Each time
 * onScroll sees the last row, it starts a worker thread that waits a second and then posts the
 * next page to the UI thread. The flags isloading and isAllLoad, the page counter mPage and the
 * total mMaxCount are shared by these steps and decide when loading stops and the footer is
 * removed.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.ui.adapter.ArrayAdapterMisyuList;

/**
 * 未集金情報一覧画面.
 *
 */
public class MisyuList3Activity extends Activity implements
		AbsListView.OnScrollListener {

	/** 1ページあたりの読み込み件数. */
    private static int MAX_ITEM = 20;

    // Widget系
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	private ListView listView;
	private ProgressBar progress;

	/**
	 * Blocks new loads while a worker thread is running; onScroll sets it, and the worker clears
	 * it once it has posted its page to the UI thread.
	 */
	private boolean isloading = false;
	private boolean isAllLoad = false;
	/**
	 * Index of the last page loaded; page n covers rows n*MAX_ITEM to n*MAX_ITEM+MAX_ITEM-1.
	 */
	private int mPage = 0;
	/**
	 * Read once in onCreate, so the stop point does not follow later changes to tb_client.
	 */
	private int mMaxCount = 0;

	private ArrayAdapter<Client> arrayAdapter = null;
	/**
	 * Activityが生成された時に呼び出されます.
	 *
	 * @param savedInstanceState Activityが以前の状態から再生成された場合に、
	 * 該当の状態を表すBundleオブジェクト。新規にActivityを起動する場合はnull。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView)findViewById(R.id.title);
	    titleView.setText("未収金一覧");

	    //*** リストビューの生成 ***//
		listView = (ListView)findViewById(R.id.list);
		progress = new ProgressBar(this);

        //初回読み込み
        arrayAdapter = new ArrayAdapterMisyuList(this);
    	// Counted before the first page so that onScroll can tell when the last page has been
    	// added.
    	mMaxCount = GetCount();
		addAdapter(mPage);

		// Added after page 0 so it sits below the rows; it is removed only in onScroll, once every
		// counted row is loaded.
		listView.addFooterView(progress);
		listView.setAdapter(arrayAdapter);
		listView.setOnScrollListener(this);

        //*** ボタンイベントの実装  ***//
	    ButtonRevert = (Button)findViewById(R.id.revert);
	    ButtonRevert.setOnClickListener(new View.OnClickListener() {
		        // クリック時に呼び出されるコールバック
		        @Override
		        public void onClick(View v) {
	        		finish();
	            }
	    });

	}

	/**
	 * 画面スクロールステータスが変化した時に呼び出されます.
	 *
	 * @param view AbsListViewオブジェクト。
	 * @param scrollState 現在のスクロール状態
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * スクロール時に呼び出されます.
	 *
	 * @param view AbsListViewオブジェクト
	 * @param firstVisibleItem ScrollViewに表示されている最初の項目
	 * @param visibleItemCount ScrollViewで表示されている項目数
	 * @param totalItemCount ScrollViewの項目数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 読み込み中でなく、全件読み込み済みでない場合のみ読み込み処理を行う.
		if (!isloading && !isAllLoad) {

		    // ここではスクロールバーが一番下にあるかないかの判定を行う.
				if(totalItemCount - visibleItemCount == firstVisibleItem)
				{

				// フラグ立て.
				isloading = true;

				//読み込み処理はスレッドとして作成する。
				//読み込み処理が一段落したらリストビューに反映する。
				new Thread(new Runnable() {
					@Override
					public void run(){
						try {
							// The pause runs on the worker thread, so the footer spinner stays
							// visible without blocking the UI.
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
						}

						runOnUiThread(new Runnable()
			            {

							@Override
			                public void run() {

			    				mPage++;
			    				addAdapter(mPage);

						        // 全件読み込んだらフッターを外す
						        if(mMaxCount<=(mPage + 1) * MAX_ITEM){
							        // With mMaxCount 45, page 1 gives 40 < 45 and the footer
							        // stays; page 2 adds the last 5 rows and 60 >= 45, so the
							        // footer goes and isAllLoad stops further loads.
							        listView.removeFooterView(progress);
							        isAllLoad = true;
						        }

			                }

			            });


						// フラグを下ろす(次の読み込みのため)
						isloading = false;
					}
			    }).start();

			}

		}


	}

    /* 指定したページのデータを読み込み、リストビューに追加する. */
	private void addAdapter(int page) {
		// Rows are appended in query order; an empty page, as when the previous page ended exactly
		// on the total, adds nothing.
		List<Client> ClientList = list(page);
        for (Client client : ClientList) {
        	arrayAdapter.add(client);
        }
        //UIへ更新をリクエストする
        listView.invalidateViews();

	}

    /* データベースから未集金のユーザー情報を1ページ分読み込む. */
	public List<Client> list(int page) {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        final SQLiteDatabase db = helper.getReadableDatabase();

        //表示開始行
        int offset = page * MAX_ITEM;

        String sql = "select * from tb_client";
        sql += " where (s_zenkai - s_nyukin) != 0";
        sql += " order by client_id";
        // Ordering by client_id keeps the LIMIT offset, count windows from overlapping; page 2
        // reads rows 40 to 59.
        sql += " limit " + offset + ", " + MAX_ITEM;

		try {
        	ClientDao clientdao = new ClientDao(this);

		    Cursor cursor = db.rawQuery(sql, null);
            List<Client> ClientList = new ArrayList<Client>();

        	// On an empty result moveToFirst leaves the cursor after the last row, so the loop
        	// adds nothing and an empty list is returned.
        	cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClientList.add(clientdao.getClient(cursor));
                cursor.moveToNext();
            }

            return ClientList;

        }finally {
            // Closed in finally, also when the query throws; each call opens its own helper.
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
	        String sql = "select count(*) from tb_client";
	        sql += " where (s_zenkai - s_nyukin) != 0";

	        // Uses the same where clause as list, so the count matches the rows that paging can
	        // reach.
	        Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // With no row, cnt stays 0 and the first scroll to the bottom ends loading.
            if (!cursor.isAfterLast()) {
              cnt = cursor.getInt(0);
            }

		} finally {
			db.close();
		}

		return cnt;

    }

}
