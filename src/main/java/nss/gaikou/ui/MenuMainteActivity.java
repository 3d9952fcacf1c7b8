/*
 * Shows the master-maintenance menu screen. It sets the title, hides the print button and wires
 * each button to start one maintenance activity on top of this screen. The client and product
 * buttons also put an int extra "mode" with value 2 on their intents, and the target activities
 * read it. Revert and the action-bar home item close the screen.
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
 * Each field holds a view found in onCreate and stays null until setContentView and the lookups
 * have run.
 */
public class MenuMainteActivity extends Activity {
	private TextView    titleView           = null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;
	private Button ButtonClientRegist  = null;
	private Button ButtonRouteRegist  = null;
	private Button ButtonTeibanRegist  = null;
	private Button ButtonProductRegist  = null;
	private Button ButtonShopRegist  = null;
	private Button ButtonWordRegist  = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so the findViewById calls below can resolve views from
        // activity_menumainte.
        setContentView(R.layout.activity_menumainte);

    	titleView = (TextView) findViewById(R.id.title);
    	titleView.setText("マスタ保守");

        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        ButtonPrint = (Button) findViewById(R.id.print);
        // The print button stays in the layout but is hidden. INVISIBLE keeps its space, so the
        // surrounding views keep their positions.
        ButtonPrint.setVisibility(View.INVISIBLE);

        ButtonClientRegist  = (Button) findViewById(R.id.activity_clientregist);
        ButtonClientRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, ClientSelectActivity.class);
	            // "mode" is sent as the int 2, so the receiving activity must read it as an int
	            // under that exact key. A different key or type leaves the receiver with its own
	            // default.
	            intent.putExtra("mode", 2);
	            startActivity(intent);
			}
		});

        ButtonRouteRegist  = (Button) findViewById(R.id.activity_routeregist);
        ButtonRouteRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, RouteShowActivity.class);
	            startActivity(intent);
			}
		});

        ButtonTeibanRegist  = (Button) findViewById(R.id.activity_teibanregist);
        ButtonTeibanRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, TeibanListActivity.class);
	            startActivity(intent);
			}
		});

        ButtonProductRegist  = (Button) findViewById(R.id.activity_productregist);
        ButtonProductRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, ProductSelectActivity.class);
	            // The product selection screen gets the same "mode" extra of 2 as the client
	            // selection screen above.
	            intent.putExtra("mode", 2);
	            startActivity(intent);
			}
		});

        ButtonShopRegist  = (Button) findViewById(R.id.activity_shopregist);
        ButtonShopRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, ShopRegistActivity.class);
	            startActivity(intent);
			}
		});

        ButtonWordRegist  = (Button) findViewById(R.id.activity_wordregist);
        ButtonWordRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuMainteActivity.this, WordListActivity.class);
	            startActivity(intent);
			}
		});

    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes this screen. super's return value is still passed on unchanged for every
		// item.
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
	    		break;
		}
		return super.onOptionsItemSelected(item);
	}
}
