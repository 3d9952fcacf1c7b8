/*
 * Shows the daily-processing menu and sends each button to another screen. onCreate inflates the
 * layout, sets the title text, finds each button by id and attaches a click listener. The revert
 * button and the action bar's home item both call finish(), which closes this screen and returns
 * to whatever launched it.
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

public class MenuDailyActivity extends Activity {
    private TextView titleView = null;
    private Button ButtonRevert	= null;
    private Button ButtonPrint	= null;
    private Button ButtonNikkei	= null;
    private Button ButtonDenpyoList	= null;
    private Button ButtonAzukariList	= null;
    private Button ButtonNyukinList	= null;
    private Button ButtonExchangeMenu	= null;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call, or the lookups return null and the
		// following setText and setOnClickListener calls throw.
		setContentView(R.layout.activity_menudaily);
	    titleView = (TextView)findViewById(R.id.title);
	    titleView.setText("日次処理");
	    ButtonRevert	= (Button)findViewById(R.id.revert);
	    ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    ButtonPrint	= (Button)findViewById(R.id.print);
	    // INVISIBLE keeps the print button's space in the layout, so the other buttons keep their
	    // positions. It gets no click listener.
	    ButtonPrint.setVisibility(View.INVISIBLE);

	    ButtonNikkei	= (Button)findViewById(R.id.activity_nikkei);
	    ButtonNikkei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu button starts its target screen on top of this one without finishing
				// it, so pressing back there returns to this menu.
				Intent intent = new Intent(MenuDailyActivity.this, NikkeiActivity.class);
			    startActivity(intent);			
			}
		});	 
	    ButtonDenpyoList	= (Button)findViewById(R.id.activity_denpyolist);
	    ButtonDenpyoList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDailyActivity.this, DenpyoListActivity.class);
			    startActivity(intent);			
			}
		});	    

	    ButtonAzukariList	= (Button)findViewById(R.id.activity_azukarilist);
	    ButtonAzukariList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDailyActivity.this, AzukariListActivity.class);
			    startActivity(intent);			
			}
		});	 
	    ButtonNyukinList	= (Button)findViewById(R.id.activity_nyukinlist);
	    ButtonNyukinList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDailyActivity.this, NyukinListActivity.class);
			    startActivity(intent);			
			}
		});	 
		
	    ButtonExchangeMenu	= (Button)findViewById(R.id.activity_exchangemenu);
	    ButtonExchangeMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDailyActivity.this, MenuExchangeActivity.class);
			    startActivity(intent);			
			}
		});	 
  	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // android.R.id.home is the action bar's up/home item, handled the same as the revert
	        // button.
	        case android.R.id.home:
	            finish();
	            break;
	    }
	    // All items, including home after finish(), still go to the superclass, whose return value
	    // is passed back unchanged.
	    return super.onOptionsItemSelected(item);
	}
}
