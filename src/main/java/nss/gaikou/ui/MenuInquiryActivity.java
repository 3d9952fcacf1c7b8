/*
 * Shows the inquiry menu screen. After loading its layout it sets the title, hides the print
 * button and gives each menu button a listener that starts one target activity with a plain intent
 * and no extras. Each target opens on top of this screen, so going back from it returns here. The
 * revert button and the action-bar home item both close this screen.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * Each field holds a view found in onCreate and stays null until then, so no listener or method
 * may use these fields before onCreate has run.
 */
public class MenuInquiryActivity extends Activity {
	private TextView    titleView           = null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;
	private Button ButtonInquiry  = null;
	private Button ButtonMisyuList  = null;
	private Button ButtonMihenkyakuList  = null;
	private Button ButtonHenkyakuList  = null;
	private Button ButtonCateSyukei  = null;
	private Button ButtonProductSyukei  = null;
	private Button ButtonClientInquiry  = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, because the lookups only search the
        // views inflated here and would return null without it.
        setContentView(R.layout.activity_menuinquiry);

    	titleView = (TextView) findViewById(R.id.title);
    	titleView.setText("問い合せ");

        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish returns to whichever screen started this one and passes no result back.
				finish();
			}
		});

        ButtonPrint = (Button) findViewById(R.id.print);
        // INVISIBLE, unlike GONE, keeps the print button's space in the layout, so the views
        // around it do not shift.
        ButtonPrint.setVisibility(View.INVISIBLE);

        ButtonInquiry  = (Button) findViewById(R.id.activity_inquiry);
        ButtonInquiry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            // MenuInquiryActivity.this is needed as the Context, because inside the anonymous
	            // listener plain this refers to the listener. The same pattern repeats for every
	            // menu button below.
	            Intent intent = new Intent(MenuInquiryActivity.this, InquiryActivity.class);
	            startActivity(intent);
			}
		});

        ButtonMisyuList  = (Button) findViewById(R.id.activity_misyulist);
        ButtonMisyuList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, MisyuListActivity.class);
	            startActivity(intent);
			}
		});

        ButtonMihenkyakuList  = (Button) findViewById(R.id.activity_mihenkyakulist);
        ButtonMihenkyakuList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, MihenkyakuListActivity.class);
	            startActivity(intent);
			}
		});

        ButtonHenkyakuList  = (Button) findViewById(R.id.activity_henkyakulist);
        ButtonHenkyakuList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, HenkyakuListActivity.class);
	            startActivity(intent);
			}
		});

        ButtonCateSyukei  = (Button) findViewById(R.id.activity_catesyukei);
        ButtonCateSyukei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, CateListActivity.class);
	            startActivity(intent);
			}
		});

        ButtonProductSyukei  = (Button) findViewById(R.id.activity_productsyukei);
        ButtonProductSyukei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, ProductSyukeiActivity.class);
	            startActivity(intent);
			}
		});

        ButtonClientInquiry  = (Button) findViewById(R.id.activity_clientinquiry);
        ButtonClientInquiry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuInquiryActivity.this, ClientInquiryActivity.class);
	            startActivity(intent);
			}
		});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled. super's result is returned in every case, so even after
		// finish the home item still goes through the default handling.
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
	    		break;
		}
		return super.onOptionsItemSelected(item);
	}

}
