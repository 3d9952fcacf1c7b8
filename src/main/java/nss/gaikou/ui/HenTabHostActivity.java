/*
 * Opens a tab host with a single "返却" tab whose content is HenkyakuActivity, passing on the
 * "tb_client" extra this activity was started with.
 */
package nss.gaikou.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * 返却: hosts HenkyakuActivity as its tab, handing on the client ("tb_client") it was opened with.
 */
@SuppressWarnings("deprecation")
public class HenTabHostActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_main);
        setTitle("返却");

        // タブの初期化
        initTabs();
    }

    // 画面構成
    protected void initTabs() {
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        TabHost tabHost = getTabHost();

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with the tab bar as parent but not attached, so that addTab can place it as the
        // indicator.
        TextView tv1 = (TextView) inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv1.setText("返却");
        Intent intent = new Intent(this, HenkyakuActivity.class);
        // The extra is copied as is; if it was absent, HenkyakuActivity receives null for it.
        intent.putExtra("tb_client", getIntent().getSerializableExtra("tb_client"));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tv1).setContent(intent));
    }

}
