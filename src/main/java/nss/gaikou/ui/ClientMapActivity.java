/*
 * Shows the customers of one route on a Google map, with a gallery of their names below it.
 * onCreate reads the route id from NokanriDao's route_id record, sets up the map and a one-shot
 * location fix, and leaves the gallery hidden. Choosing the sync menu item runs loadData, which
 * reads the route's customers and then posts through a worker thread to the handler. The handler
 * geocodes missing positions, drops coloured pins with distance snippets and shows the gallery.
 * customerList, MarkerIdxList and mMarkers are shared by the handler, the gallery click listener
 * and the adapter.
 */
package nss.gaikou.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nss.gaikou.R;
import nss.gaikou.db.ClientPos;
import nss.gaikou.db.ClientPosDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;

/**
 * Customer map for the current route. Each customer gets a pin, the bottom gallery lists them in
 * route order, and tapping a gallery entry opens that customer's pin.
 */
public class ClientMapActivity extends FragmentActivity  implements GooglePlayServicesClient.OnConnectionFailedListener
							 ,LocationListener
							 ,GooglePlayServicesClient.ConnectionCallbacks,
							   Runnable{
	SupportMapFragment mapfragment;
	GoogleMap googleMap;
	LocationManager locationManager;
	String provider;
	Location location;
	private ProgressDialog dialog;
	private TextView titleView = null;
    private Button ButtonRevert	= null;
    private Button ButtonAdd 	= null;
    /**
     * Its start_no is the route id that onCreate reads.
     */
    private Nokanri nokanri = null;
    private LinearLayout bottomLayout = null;
    private Gallery gallery = null;
    /**
     * route_id is concatenated into list()'s SQL, so customers appear only if it is the number of
     * a route with tb_route rows.
     */
    private Long route_id = 0L;
    /**
     * latitude and longitude hold the last fix from onLocationChanged. Until a fix arrives they
     * are 0, so distances computed before then are measured from latitude 0, longitude 0.
     */
    private double latitude = 0;
    private double longitude = 0;
	private LocationClient mLocationClient = null;
    /**
     * Starts empty in onCreate and is replaced by a new list on each loadData. Gallery positions
     * index into it.
     */
    private ArrayList<ClientPos> customerList = null;
    /**
     * Holds one entry per customerList item, in the same order. The entry is the customer's index
     * into mMarkers, or -1 when no pin was placed, so gallery positions map to markers through
     * this list.
     */
    private ArrayList<Integer> MarkerIdxList = null;
    /**
     * Holds only placed pins, in placement order. Its size therefore equals the number of
     * non-negative entries in MarkerIdxList.
     */
    private ArrayList<Marker> mMarkers = null;

	/**
	 * Updates are requested every 5000 ms, with a fastest interval of 16 ms. onLocationChanged
	 * uses only the first one.
	 */
	private static final LocationRequest REQUEST = LocationRequest
			.create()
			.setInterval(5000)
			.setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * This handler is created on the thread that builds the activity. handleMessage therefore runs
     * there, not on the loader thread, and does all geocoding and marker creation.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        // Runs once per loadData and walks customerList in route order, so each customer gets
        // exactly one MarkerIdxList entry.
        @Override
        public void handleMessage(Message msg) {
			// pIdx counts placed pins, which makes it the index the next pin will have in
			// mMarkers. For example, with three customers where only the second gets no pin,
			// MarkerIdxList becomes [0, -1, 1].
			int pIdx = 0;
            if( customerList != null){
            	int color;
				// today is computed once, so every customer in one pass is compared against the
				// same date.
				String today =  new SimpleDateFormat("yyyyMMdd").format(new Date());
				Iterator<ClientPos> i = customerList.iterator();
				while (i.hasNext()) {
					ClientPos clientpos = i.next();
					// update_date is compared as a yyyyMMdd string. Customers updated today get
					// hue 180 and all others get hue 0 (red).
					if ( clientpos.getUpdate_date().equals(today) ) {
						color	= 180;
					} else {
						color	= 0;
					}
					// When addPin geocodes an address, it also sets lat and lon on this
					// customerList entry and saves them.
					if(addPin(clientpos,color)) {
						MarkerIdxList.add(pIdx);
						pIdx++;	
					} else {
						MarkerIdxList.add(-1);					
					}
				}
            }
            // The spinner shown by loadData is dismissed here, after all pins are placed.
            dialog.dismiss();
            // The toast shows only when customerList is null. Otherwise the gallery, hidden since
            // onCreate, is made visible.
            if ( customerList == null) {
    			Toast.makeText(ClientMapActivity.this 
    					, "データの取得に失敗しました。"
    					, Toast.LENGTH_LONG
    					).show();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);   
            }
        }
    };

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map);
		nokanri  = new NokanriDao(this).load("route_id");
		route_id = nokanri.getStart_no();
		customerList  = new ArrayList<ClientPos>();
		MarkerIdxList = new ArrayList<Integer>();
		mMarkers = new ArrayList<Marker>();

        // If Play services are unavailable, their error dialog is shown with request code 10, and
        // the rest of the screen is still built.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        // When Play services are unavailable, googleMap and mLocationClient remain null.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();

        } else {
            SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map is taken from the layout's fragment, and setMyLocationEnabled then shows the
            // device position on it.
            googleMap = fm.getMap();
            googleMap.setMyLocationEnabled(true); 

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        	// This activity serves as both the connection callback and the failure listener.
        	// onConnected then requests location updates.
        	mLocationClient = new LocationClient(getApplicationContext(), this, this);
            if (mLocationClient != null) {
            	mLocationClient.connect();
            }
        }

        bottomLayout = (LinearLayout)findViewById(R.id.bottom);
        // The gallery stays hidden until handleMessage has placed the pins.
        bottomLayout.setVisibility(View.GONE);

	    gallery = (Gallery) findViewById(R.id.gallery);
        // This first adapter reads the still-empty list, so the gallery has no items before the
        // first sync.
        gallery.setAdapter(new TextAdapter(this));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Positions outside customerList are ignored.
                if ( position < customerList.size() ){
                	double lat = customerList.get(position).getLat();
                	double lon = customerList.get(position).getLon();
                	// Both coordinates must be non-zero, using the same rule as addPin.
                	if ( lat != 0 && lon != 0 && googleMap != null ) {
                        // MarkerIdxList stays empty until handleMessage has run.
                        if ( MarkerIdxList.size() != 0 ) {
                            // MarkerIdxList converts the gallery position into the index of that
                            // customer's pin in mMarkers.
                            int idx = MarkerIdxList.get(position);
                        	Marker marker = mMarkers.get(idx);
                        	marker.showInfoWindow();
                        }
	                	// Zoom level 15 centres on the customer, a wider view than the 17 used for
	                	// the device's own position.
	                	final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(lat,lon), 15);  
	                    googleMap.animateCamera(cu);
                	}
                }
			}        	
        });
        registerForContextMenu(gallery);

	    titleView = (TextView)findViewById(R.id.title);
	    titleView.setText("顧客マップ");
	    ButtonRevert	= (Button)findViewById(R.id.revert);
	    ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    ButtonAdd = (Button)findViewById(R.id.add);
	    ButtonAdd.setText("現在");
	    // The button stays hidden. When clicked, it reverse-geocodes the stored current position.
	    ButtonAdd.setVisibility(View.INVISIBLE);
	    ButtonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer strAddr = new StringBuffer() ;
				Geocoder gcoder = new Geocoder(ClientMapActivity.this, Locale.getDefault());
		    try {
		        // At most one address is requested, for the stored current position, which is 0, 0
		        // before any fix.
		        List<Address> lstAddrs = gcoder.getFromLocation(latitude,longitude,1);
		        for(Address addr: lstAddrs){
		            //住所の最大行数を取得する。
		            int idx = addr.getMaxAddressLineIndex();

		            // Address lines from index 1 up to the last index are appended with no
		            // separator.
		            for(int i = 1 ; i <= idx ;i++){

		                //住所のn行目を追加。
		            	strAddr.append(addr.getAddressLine(i));
		            }
		        }
	        	Toast.makeText(ClientMapActivity.this 
	        			, strAddr.toString()
	        			, Toast.LENGTH_LONG
	        			).show();		            
		    }catch (IOException e) {
			        // A geocoding I/O failure only prints the stack trace, and no toast is shown.
			        e.printStackTrace();
			    }
		    }
	    });
 	}

    @Override
    public void onPause() {
        super.onPause();
        // The client is connected only in onCreate. Disconnecting here also ends the location
        // request if no fix has arrived yet.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
    }
   
    @Override
	public void onLocationChanged(Location location) {
    	// Zoom 17 with bearing 0 centres the camera north-up on the fix.
    	CameraPosition cameraPos = new CameraPosition.Builder()
        	.target(new LatLng(location.getLatitude(), location.getLongitude()))
       		.zoom(17)
       		.bearing(0)
       		.build(); 
    	// googleMap is set here because the location client is created only on the branch that
    	// also sets googleMap.
    	googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
        // These become the origin for the distance snippets on the pins.
        latitude  = location.getLatitude();
        longitude = location.getLongitude();
        // Disconnecting after the first fix means the camera centres only once. Later REQUEST
        // updates are not received.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
   }

    @Override
    public void onConnected(Bundle bundle) {
    	// Updates are requested only once connected, and each fix is delivered to
    	// onLocationChanged on this activity.
    	mLocationClient.requestLocationUpdates(REQUEST, this);
    }

    /**
     * Connection failures and disconnects are ignored, so the camera stays wherever it is.
     */
    @Override
    public void onConnectionFailed(ConnectionResult e) {
    }
        
    @Override
    public void onDisconnected() {
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sync item of this menu is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.map, menu);
        return true;
    }
    

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRc;
		switch (item.getItemId()) {
		// Sync is the only path in this screen that loads customers and places pins. It returns
		// true to consume the selection.
		case R.id.sync:
			loadData();
			bRc = true;
			break;
		default:
			// Other items return false, so the framework can handle them.
			bRc = false;
			break;
		}
		return bRc;
    }

	/**
	 * Reads the outer activity's customerList field on every call rather than keeping its own
	 * copy.
	 */
	public class TextAdapter extends BaseAdapter {
	    public TextAdapter(Context c) {
	        mContext = c;
	        // Reads the first attribute of the Gallery1 styleable as a resource id, then recycles
	        // the TypedArray straight away.
	        TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
	        mGalleryItemBackground = attr.getResourceId(0, 0);
	        attr.recycle();
	    }

	    /**
	     * The count follows the current size of customerList.
	     */
	    public int getCount() {
	    	return customerList.size();
	    }

	    /**
	     * The item and its id are both just the position. Data is read from customerList directly.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, without reusing convertView. Each item is 272
			// by 176 pixels, with text size 20 and the border_text background.
			TextView textView = new TextView (mContext);
		    textView.setText(customerList.get(position).getSimei());
			textView.setTextSize(20);
			textView.setLayoutParams(new Gallery.LayoutParams(272, 176));
			textView.setBackgroundResource(R.drawable.border_text);
	        return textView;
		}
	    private Context mContext;
	    int mGalleryItemBackground;
    }

	/**
	 * This runs on the thread started by loadData and only posts to the handler.
	 */
	@Override
	public void run() {
		// The message carries no data; handleMessage reads customerList and the other fields
		// directly.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Old markers must be removed from the map before mMarkers is cleared, or they would stay
	 * drawn with no reference left. A new adapter is set because customerList is replaced by a new
	 * list.
	 */
	private void loadData() {
		// The steps run in this order: remove old pins, show the spinner, reset the lists, read
		// the route's customers, reset the gallery, then start the thread. That thread's post
		// leads to handleMessage, which dismisses the spinner.
		Marker marker;

		Iterator<Marker> i = mMarkers.iterator();
		while (i.hasNext()) {
			marker = i.next();
			marker.remove();
		}
       	
        // The spinner stays up until handleMessage dismisses it after the last pin.
        dialog = new ProgressDialog(this);
        dialog.setMessage("しばらくお待ちください...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        mMarkers.clear();
        MarkerIdxList.clear();
        // list() runs here on the calling thread, before the worker thread starts.
        customerList = (ArrayList<ClientPos>) list();
        gallery.setAdapter(new TextAdapter(this));

        // The new thread runs run(), which only posts to handler.
        Thread thread = new Thread(this);
        thread.start();
	}
    
	private boolean addPin(ClientPos clientpos,int color) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		boolean plot_fg = false;
    	// distanceBetween writes the distance in metres into results[0]; the other slots receive
    	// bearings.
    	float[] results = new float[3];   	
		// A latitude or longitude of exactly 0 means "unknown" and triggers geocoding the stored
		// address.
		if (clientpos.getLat() != 0 && clientpos.getLon() != 0 ) {
			plot_fg = true;
		} else {
            // Geocoder
            try {
                // Asks for at most one match for addr, the concatenated addr1 and addr2.
                List<Address> addresses = 
                	geocoder.getFromLocationName(clientpos.getAddr(), 1);

                // An empty result leaves lat and lon at 0 and plot_fg false. The customer then
                // gets no pin, and its MarkerIdxList entry is -1.
                if (!addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    clientpos.setLat(address.getLatitude());
                    clientpos.setLon(address.getLongitude());
                    // Saving the geocoded point lets the next list() call reuse it, as long as the
                    // customer's address is unchanged.
                    ClientPosSave(clientpos);
                    plot_fg = true;
                } 
            } catch (Exception e) {
            }
		}
		// Without Play services there is no map, so no pin is placed; a point found is still kept.
		plot_fg = plot_fg && googleMap != null;
		if (plot_fg) {
 	    	// Distance is measured from the last fix stored by onLocationChanged.
 	    	Location.distanceBetween(latitude,longitude,clientpos.getLat(),clientpos.getLon(), results);
 	    	// The cast truncates before the multiplication, so distances go down to a multiple of
 	    	// 10 m. For example, 987.6 m becomes 988.1 / 10 = 98.81, which truncates to 98, giving
 	    	// 980 m. A distance of 1234.7 m becomes 1230, shown as "1.23 km".
 	    	long kyori = (long) ((results[0] + 0.5)/10)*10;

 	    	String strKyori;
 	    	// Below 1000 the snippet is in metres, such as "980 m". At 1000 and above it is in
 	    	// kilometres with two decimals, using the default locale's decimal mark.
 	    	if (kyori < 1000) {
 		    	strKyori = kyori + " m";
 	    	} else {
 	    		double dKyori = kyori/1000.0;
 	    		strKyori = String.format("%1$.2f", dKyori) + " km";
 	    	}
    		// The pin's title is the customer name and its snippet the distance. Its hue is the
    		// colour passed in from handleMessage.
    		Marker marker = googleMap.addMarker(new MarkerOptions()
    		.position(new LatLng(clientpos.getLat(), clientpos.getLon()))
				.title(clientpos.getSimei())
				.snippet(strKyori)
			.icon(BitmapDescriptorFactory
					.defaultMarker(color))); // ピンの色
    		// Only placed pins are added, in placement order, which the pIdx count in
    		// handleMessage relies on.
    		mMarkers.add(marker);    		
		}
		return plot_fg;
	}
	
	/**
	 * Reads every client, not just one route, and joins in any stored position with a left outer
	 * join. Stored lat and lon are used only when tb_clientpos's addr equals addr1 plus addr2.
	 */
	public List<ClientPos> list1() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
    	String sql = "select cli.client_id, cli.simei, cli.addr1, cli.addr2, pos.lat, pos.lon, cli.update_date, cli.update_time, pos.addr";
    	sql = sql + " from tb_client cli";
    	sql = sql + " left outer join tb_clientpos pos";
    	sql = sql + " on cli.client_id = pos.client_id"; 
    	sql = sql + " order by cli.client_id";
        ClientPos clientpos = new ClientPos();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            List<ClientPos> customerList = new ArrayList<ClientPos>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientpos = new ClientPos();
                clientpos.setClient_id(cursor.getLong(0));
                clientpos.setSimei(cursor.getString(1));
                clientpos.setAddr(cursor.getString(2)+ cursor.getString(3));
                // A client with no tb_clientpos row gets a null addr from the join. equals then
                // returns false, so such a client gets 0, 0.
                if ( clientpos.getAddr().equals(cursor.getString(8)) ) {
                	clientpos.setLat(cursor.getDouble(4));
                	clientpos.setLon(cursor.getDouble(5));
                } else {
                	clientpos.setLat(0);
                	clientpos.setLon(0);
                }
                clientpos.setUpdate_date(cursor.getString(6));
                clientpos.setUpdate_time(cursor.getString(7));
                customerList.add(clientpos);
                cursor.moveToNext();
            }
            return customerList;
        } finally {
            db.close();
        }
	}
	
	public List<ClientPos> list() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
    	String sql = "select cli.client_id, cli.simei, cli.addr1, cli.addr2,";
    	sql = sql + " cli.update_date, cli.update_time";
    	// This selects only the clients on the route from nokanri's start_no, ordered by
    	// route_jun.
    	sql = sql + " from tb_client cli, tb_route rou";
    	sql = sql + " where rou.client_id = cli.client_id"; 
    	// route_id is a Long, so the concatenated text is its decimal number.
    	sql = sql + "   and rou.route_id = " + route_id;
    	sql = sql + " order by rou.route_jun";
    	
		// ClientPosDao is queried once per customer, inside the cursor loop.
		ClientPosDao dao = new ClientPosDao(this);
		ClientPos pos = new ClientPos();
        ClientPos clientpos = new ClientPos();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            List<ClientPos> customerList = new ArrayList<ClientPos>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientpos = new ClientPos();
                clientpos.setClient_id(cursor.getLong(0));
                clientpos.setSimei(cursor.getString(1));
                clientpos.setAddr(cursor.getString(2)+ cursor.getString(3));
                clientpos.setUpdate_date(cursor.getString(4));
                clientpos.setUpdate_time(cursor.getString(5));
                // The stored row's addr is compared with the addr1 plus addr2 text just built
                // above.
                pos = dao.load(clientpos.getClient_id());
                // Stored coordinates are reused only when they were geocoded from the same address
                // text. Otherwise lat and lon are set to 0 so addPin geocodes again.
                if ( clientpos.getAddr().equals(pos.getAddr()) ) {
	                clientpos.setLat(pos.getLat());
	                clientpos.setLon(pos.getLon());
                } else {
                	clientpos.setLat(0);
                	clientpos.setLon(0);                	
                }
                customerList.add(clientpos);
                cursor.moveToNext();
            }
            cursor.close();
            return customerList;
        } finally {
            db.close();
        }
	}

	/**
	 * Inserts or updates tb_clientpos for one client inside a single transaction. The insert binds
	 * all seven columns positionally, so it depends on the table's column order.
	 */
	private void ClientPosSave(ClientPos clientpos){
		String sql;
		Cursor cursor;
		long rcount;
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();

        // The count and the write share one transaction. If any step throws, endTransaction runs
        // without setTransactionSuccessful, and nothing is written.
        db.beginTransaction();
        try {
        	// The count decides between insert and update, so saving through here keeps at most
        	// one tb_clientpos row per client.
        	sql = "select count(*) from tb_clientpos";
        	sql = sql + " where client_id = " + clientpos.getClient_id();
        	cursor = db.rawQuery(sql, null);
	        cursor.moveToFirst();
	        if (!cursor.isAfterLast()) {
	            rcount = cursor.getLong(0);
	        } else {
	        	rcount = 0;
	        }
	        cursor.close();
	        SQLiteStatement stmt;
	        if ( rcount == 0) {
	        	sql = "insert into tb_clientpos values (?,?,?,?,?,?,?);";
	        	stmt = db.compileStatement(sql);	
	            stmt.bindLong(1, clientpos.getClient_id());
	            // bindString does not accept null, so simei, addr, update_date and update_time
	            // must be set. If one is null, the exception rolls back the transaction and is
	            // caught in addPin, and that customer gets no pin.
	            stmt.bindString(2,clientpos.getSimei());
	            stmt.bindString(3,clientpos.getAddr());
	            stmt.bindDouble(4,clientpos.getLat());
	            stmt.bindDouble(5,clientpos.getLon());
	            stmt.bindString(6,clientpos.getUpdate_date());
	            stmt.bindString(7,clientpos.getUpdate_time());
	            stmt.executeInsert();
	        } else {
	        	sql = "update tb_clientpos set simei = ?, addr = ?, lat = ?, lon = ?,";
	        	sql = sql + " update_date = ?, update_time = ?";
	        	sql = sql + " where client_id = ?;";
	        	stmt = db.compileStatement(sql);
	            stmt.bindString(1,clientpos.getSimei());
	            stmt.bindString(2,clientpos.getAddr());
	            stmt.bindDouble(3,clientpos.getLat());
	            stmt.bindDouble(4,clientpos.getLon());
	            stmt.bindString(5,clientpos.getUpdate_date());
	            stmt.bindString(6,clientpos.getUpdate_time());
	            stmt.bindLong(7, clientpos.getClient_id());
	            stmt.execute();
	        }
	        stmt.close();
            // Marks the transaction for commit; endTransaction in finally then commits it.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            db.close();
            }
	}
}
