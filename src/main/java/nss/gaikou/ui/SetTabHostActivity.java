/*
 * Shows a three-tab screen where each tab hosts its own activity. Before building the tabs, it
 * puts the external storage's free and total space into the window title. onCreate reads both
 * sizes through SizeLib and formats each with the same unit ladder. It then sets the title, builds
 * the tabs through initTabs, and makes sure a CleanData folder exists under the storage root.
 */
package nss.gaikou.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;

import nss.gaikou.R;
import nss.gaikou.com.SizeLib;

@SuppressWarnings("deprecation")
public class SetTabHostActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_main);

        // ストレージ容量数値計算
        long TotalSize = SizeLib.getTotalSize(Environment.getExternalStorageDirectory().getPath());
        long AvailableSize = SizeLib
                .getAvailableSize(Environment.getExternalStorageDirectory().getPath());
        double dSize;
        String fmtTotal = "";
        String fmtAvailable = "";
        // Units step by 1024: below 1024 shows B, below 1048576 shows KB, below 1073741824 shows
        // MB, and anything else shows GB, always with two decimals. Example: 1572864 bytes fails
        // the first two tests, divides by 1048576 to 1.5 and becomes "1.50MB".
        if (TotalSize >= 0 && TotalSize < 1024) {
            dSize = TotalSize;
            fmtTotal = String.format("%1$.2f", dSize) + "B";
        } else if (TotalSize >= 1024 && TotalSize < 1048576) {
            dSize = (double) TotalSize / 1024;
            fmtTotal = String.format("%1$.2f", dSize) + "KB";
        } else if (TotalSize >= 1048576 && TotalSize < 1073741824) {
            dSize = (double) TotalSize / 1048576;
            fmtTotal = String.format("%1$.2f", dSize) + "MB";
        } else {
            dSize = (double) TotalSize / 1073741824;
            fmtTotal = String.format("%1$.2f", dSize) + "GB";
        }

        // Same ladder as for the total. dSize can be reused because each value is formatted as
        // soon as it is set.
        if (AvailableSize >= 0 && AvailableSize < 1024) {
            dSize = AvailableSize;
            fmtAvailable = String.format("%1$.2f", dSize) + "B";
        } else if (AvailableSize >= 1024 && AvailableSize < 1048576) {
            dSize = (double) AvailableSize / 1024;
            fmtAvailable = String.format("%1$.2f", dSize) + "KB";
        } else if (AvailableSize >= 1048576 && AvailableSize < 1073741824) {
            dSize = (double) AvailableSize / 1048576;
            fmtAvailable = String.format("%1$.2f", dSize) + "MB";
        } else {
            dSize = (double) AvailableSize / 1073741824;
            fmtAvailable = String.format("%1$.2f", dSize) + "GB";
        }

        // Free space comes first, then total, e.g. 空き容量（1.50MB／8.00GB）.
        setTitle("空き容量（" + fmtAvailable + "／" + fmtTotal + "）");

        // タブの初期化
        initTabs();

        // フォルダ作成
        String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
        /* 存在チェック & 作成処理 */
        File dirs = new File(Path);
        // mkdirs also creates any missing parent folders. The check skips the call when the folder
        // is already there.
        if (!dirs.exists()) {
            dirs.mkdirs(); // 無ければ作成、ついでに親がいなけりゃ作成
        }
    }

    // 画面構成
    protected void initTabs() {
        // tabWidget is passed to inflate only as the parent for layout parameters. With
        // attachToRoot false, addTab places each indicator, not the inflater.
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        TabHost tabHost = getTabHost();

        LayoutInflater inflater = LayoutInflater.from(this);

        TextView tv1 = (TextView) inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv1.setText("端末");
        // Each tab's content is an Intent, so the TabHost starts that activity inside the tab. The
        // tags tab1 to tab3 name the tabs in order.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tv1)
                .setContent(new Intent(this, SetTab1Activity.class)));

        TextView tv2 = (TextView) inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv2.setText("入力");
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tv2)
                .setContent(new Intent(this, SetTab2Activity.class)));

        TextView tv3 = (TextView) inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv3.setText("印刷");
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(tv3)
                .setContent(new Intent(this, SetTab3Activity.class)));

    }

}
