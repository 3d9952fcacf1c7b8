/*
 * Robolectric tests of the client map screen. The sync menu item geocodes the addresses of route
 * 1's clients, stores the points in tb_clientpos, places one marker per client and fills the
 * gallery that moves the camera to a client. Geocoder is shadowed by Places, which answers from
 * KNOWN and records every name asked in ASKED, so a test can see which addresses were looked up.
 * Sync finishes on a worker thread, so synced() polls until the progress dialog closes before it
 * reads the map.
 */
package nss.gaikou.ui;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Gallery;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nss.gaikou.R;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 顧客マップ: the route's clients geocoded, stored and marked; the gallery moves to a client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClientMapActivityTest.Places.class)
public class ClientMapActivityTest {

    /** Robolectric's own Geocoder shadow answers only the listener form; this one knows a few places. */
    @Implements(Geocoder.class)
    public static class Places {
        static final Map<String, double[]> KNOWN = new HashMap<>();
        static final List<String> ASKED = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // Every name is recorded, whether it is found or not.
            ASKED.add(name);
            List<Address> found = new ArrayList<>();
            // An unknown name yields an empty list rather than an error.
            if (KNOWN.containsKey(name)) {
                Address a = new Address(Locale.JAPAN);
                a.setLatitude(KNOWN.get(name)[0]);
                a.setLongitude(KNOWN.get(name)[1]);
                found.add(a);
            }
            return found;
        }
    }

    /** A device without Play services: the screen gets no map. */
    @Implements(GooglePlayServicesUtil.class)
    public static class NoPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return 1;                                // SERVICE_MISSING
        }
    }

    @Before
    public void routeOfTwoClients() {
        Places.KNOWN.clear();
        Places.ASKED.clear();
        Places.KNOWN.put("東京都千代田区1-1", new double[] {35.68, 139.76});
        Places.KNOWN.put("東京都港区2-2", new double[] {35.66, 139.75});
        stored(1L, "山田太郎", "", "東京都千代田区1-1", 1);
        stored(2L, "鈴木花子", "", "東京都港区2-2", 1);
        // Client 3 shares client 1's address but is on route 2, so it gets neither a marker nor a
        // gallery entry.
        stored(3L, "田中一郎", "", "東京都千代田区1-1", 1);
        // Clients 1 and 2 are put on route 1 and client 3 on route 2. Sync covers only route 1.
        exec("insert into tb_route values (1, 1, 1)");
        exec("insert into tb_route values (2, 1, 2)");
        exec("insert into tb_route values (3, 2, 1)");
    }

    private static GoogleMap synced(ClientMapActivity map) throws InterruptedException {
        shadowOf(map).clickMenuItem(R.id.sync);
        // the sync's worker thread posts back to the screen, which then closes its progress dialog
        Dialog progress = ShadowDialog.getLatestDialog();
        // At most 200 rounds of 10 ms, about two seconds. The sleep lets the worker run, and
        // idle() delivers what it posted to the screen.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The bottom panel becomes visible once sync has finished.
        assertEquals(View.VISIBLE, map.findViewById(R.id.bottom).getVisibility());
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void syncMarksEachClientOfTheRouteAndTheGalleryMovesToOne() throws Exception {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.76);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS fix is at 山田's coordinates, so that client's marker snippet reads "0
        // m".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ClientMapActivity map = Robolectric.buildActivity(ClientMapActivity.class).setup().get();

        List<Marker> markers = synced(map).getMarkers();
        assertEquals(2, markers.size());
        assertEquals("山田太郎", markers.get(0).getTitle());
        assertEquals("0 m", markers.get(0).getSnippet());
        assertEquals("鈴木花子", markers.get(1).getTitle());
        assertEquals(35.66, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals("35.66", query("select lat from tb_clientpos where client_id = 2"));
        assertEquals("東京都港区2-2", query("select addr from tb_clientpos where client_id = 2"));

        Gallery gallery = (Gallery) map.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        // Position 1 is 鈴木花子. The click moves the camera to her point at zoom 15 and opens her
        // info window.
        gallery.performItemClick(null, 1, 1);
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(35.66, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, googleMap.getCameraPosition().zoom, 0f);
        assertTrue(markers.get(1).isInfoWindowShown());
    }

    @Test
    public void storedPointIsReusedOnlyWhileTheAddressIsTheSame() throws Exception {
        // Client 1's stored address equals its current address, so the stored 35.0 is reused.
        // Client 2's stored address differs, so it is geocoded again and its row is overwritten.
        exec("insert into tb_clientpos values (1, '山田太郎', '東京都千代田区1-1', 35.0, 139.0, '20240101', '090000')");
        exec("insert into tb_clientpos values (2, '鈴木花子', '東京都港区9-9', 34.0, 135.0, '20240101', '090000')");
        ClientMapActivity map = Robolectric.buildActivity(ClientMapActivity.class).setup().get();

        List<Marker> markers = synced(map).getMarkers();
        // Only the changed address was looked up. The unchanged one was never asked.
        assertEquals("[東京都港区2-2]", Places.ASKED.toString());
        assertEquals(35.0, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(35.66, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals("東京都港区2-2", query("select addr from tb_clientpos where client_id = 2"));

        // a second sync replaces the markers rather than adding to them
        assertEquals(2, synced(map).getMarkers().size());
    }

    @Test
    @Config(shadows = NoPlayServices.class)
    public void withoutPlayServicesSyncStillListsAndStoresTheRoutesClients() throws Exception {
        // Under NoPlayServices the screen has no map. Sync must still fill the gallery and store
        // the points.
        ClientMapActivity map = Robolectric.buildActivity(ClientMapActivity.class).setup().get();
        synced(map);
        Gallery gallery = (Gallery) map.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        gallery.performItemClick(null, 1, 1);
        // The point geocoded during sync was stored even without a map.
        assertEquals("35.66", query("select lat from tb_clientpos where client_id = 2"));
    }
}
