/*
 * Robolectric tests of the database layer. The first test cuts a freshly made database back to an
 * older shape and checks that starting MainActivity upgrades it without losing rows. The others
 * drive the DAOs for settings, route positions, route rows and visits. Each test writes its data
 * with raw SQL and then reads it through a DAO, or the reverse, so the DAO results are checked
 * against what the SQL stored. Every helper and DAO is built on the same application context, so
 * they all reach the same database.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nss.gaikou.TestData;
import nss.gaikou.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Robolectric's application context. Every DatabaseOpenHelper and DAO in these tests is built
     * on it, which is why rows written through one are seen by another.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void olderDatabaseIsBroughtUpToDateAndKeepsItsRows() {
        // An older NSSDB: no tb_sms, tb_azuhead without crejit (holding one slip), tb_tagrireki
        // without kingaku and syukin_flg.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
        // getWritableDatabase first creates the current schema, so the drops and creates below
        // replace tables the helper has just made with their older column lists.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("drop table tb_sms");
        db.execSQL("drop table tb_azuhead");
        db.execSQL("create table tb_azuhead (den_no integer, den_date text, den_time text, denpyo_kbn integer,"
                + " client_id integer, simebi integer, suryo integer, tensu integer, syokei integer, utizei integer,"
                + " sotozei integer, waribiki_ritu integer, waribiki integer, nebiki integer, gokei integer,"
                + " nyukin_nebiki integer, point_nebiki integer, nyukin integer, azukari integer, del_flg integer)");
        // The single old slip, with gokei 1500 in the fifteenth column. It must survive the
        // upgrade, and it reads crejit 0 further down.
        db.execSQL("insert into tb_azuhead values (7,'20240105','101500',0,1,0,2,2,1500,0,0,0,0,0,1500,0,0,0,0,0)");
        db.execSQL("drop table tb_tagrireki");
        db.execSQL("create table tb_tagrireki (client_id integer, tag_no integer, den_no integer, den_gyo integer,"
                + " den_date text, product_id integer, product_name text, iro_id integer, yotei_date text,"
                + " yotei_time text, siagari_date text, siagari_time text, henkyaku_date text, henkyaku_time text)");

        // Closed so that MainActivity opens the database itself, as it would on a real start, and
        // finds the downgraded tables.
        db.close();

        // MainActivity brings it up to date on every start
        TestData.storage();
        // setupActivity takes MainActivity through create, start and resume. The upgrade runs
        // during that, so the checks below hold only after this line.
        Robolectric.setupActivity(MainActivity.class);

        db = helper.getWritableDatabase();
        assertTrue(helper.table_check(db, "tb_sms"));
        // group_concat over an ordered subquery turns all the sms_id values into one
        // comma-separated string, so the four seeded rows are checked in order by a single
        // assertion.
        Cursor sms = db.rawQuery("select group_concat(sms_id) from (select sms_id from tb_sms order by sms_id)", null);
        sms.moveToFirst();
        assertEquals("1,2,3,4", sms.getString(0));
        sms.close();
        assertTrue(helper.column_check(db, "tb_azuhead", "crejit"));
        assertTrue(helper.column_check(db, "tb_tagrireki", "kingaku"));
        assertTrue(helper.column_check(db, "tb_tagrireki", "syukin_flg"));
        // the slip is still there, and a new one goes in with the 21 values ResheetActivity binds
        db.execSQL("insert into tb_azuhead values (8,'20240106','090000',0,1,0,1,1,500,0,0,0,0,0,500,0,0,0,0,0,300)");
        db.close();

        // Read back through AzuHeadDao after the raw connection is closed. Ordering by den_no puts
        // the old slip 7 before the new slip 8.
        java.util.List<AzuHead> slips = new AzuHeadDao(context).list("select * from tb_azuhead order by den_no");
        assertEquals(2, slips.size());
        assertEquals(Long.valueOf(1500), slips.get(0).getGokei());
        // The slip written before the column existed reads crejit 0, while the new slip keeps the
        // 300 it was given.
        assertEquals(Long.valueOf(0), slips.get(0).getCrejit());
        assertEquals(Long.valueOf(300), slips.get(1).getCrejit());
    }

    @Test
    public void kankyoIsOneRowPerItemAndAMissingItemReadsEmpty() {
        KankyoDao dao = new KankyoDao(context);
        // An item that was never saved still loads as a Kankyo rather than null, with item_val 0
        // and both texts empty.
        Kankyo kankyo = dao.load("zei_ritu");
        assertEquals(Long.valueOf(0), kankyo.getItem_val());
        assertEquals("", kankyo.getNaiyo1());
        assertEquals("", kankyo.getNaiyo2());

        kankyo.setItem_id("zei_ritu");
        kankyo.setItem_val(8L);
        // The same item_id is saved twice, first with 8 and then with 10. The count query below
        // shows that Save replaces the row instead of adding a second one, and getZei_ritu returns
        // the later value, 10.
        dao.Save(kankyo);
        kankyo.setItem_val(10L);
        dao.Save(kankyo);

        assertEquals(10, dao.getZei_ritu());
        SQLiteDatabase db = new DatabaseOpenHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("select count(*) from tb_kankyo where item_id = 'zei_ritu'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        db.close();
    }

    @Test
    public void routePositionOfListModeIsKept() {
        RoutemeiDao dao = new RoutemeiDao(context);
        // Slot 16 has no stored position yet, so it reads 0. Each PutRouteNow overwrites the
        // previous value.
        assertEquals(Long.valueOf(0), dao.GetRouteNow(16L));
        dao.PutRouteNow(16L, 5L);
        assertEquals(Long.valueOf(5), dao.GetRouteNow(16L));
        dao.PutRouteNow(16L, 6L);
        assertEquals(Long.valueOf(6), dao.GetRouteNow(16L));
        // the slot is no route: the route choices stay 1..15, list position + 1 = route_id
        assertEquals(15, dao.list().size());
        // Index 14, the fifteenth entry, is route 15. This shows slot 16 does not appear among the
        // choices that list() returns.
        assertEquals(Long.valueOf(15), dao.list().get(14).getRoute_id());
    }

    @Test
    public void routeRowWithNoOrderGoesLastAndTodaysRoundsReadOnlyTodaysVisits() {
        SQLiteDatabase db = new DatabaseOpenHelper(context).getWritableDatabase();
        db.execSQL("insert into tb_client (client_id, simei) values (1, 'A'), (2, 'B'), (3, 'C')");
        // Clients 1 and 2 are put on route 1 at positions 1 and 2. Client 3 is not on any route
        // yet.
        db.execSQL("insert into tb_route values (1, 1, 1), (2, 1, 2)");
        // client 1 was visited on an earlier day and today (a deposit), client 2 on the earlier day only
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Today is bound as a parameter in the same yyyyMMdd form as hmn_date, so the visit row
        // matches today's date exactly.
        db.execSQL("insert into tb_houmon (client_id, hmn_date, azu_date, nyu_date) values"
                + " (1, '20000101', null, '20000101'), (1, ?, ?, null), (2, '20000101', '20000101', null)",
                new Object[]{ today, today });
        db.close();

        RouteDao dao = new RouteDao(context);
        Route route = new Route();
        route.setClient_id(3L);
        route.setRoute_id(1L);
        // saved with no order, the row goes last on its route
        assertEquals(Long.valueOf(3), dao.save(route).getRoute_jun());
        // Position 3 of route 1 is now the newly saved client 3.
        assertEquals(Long.valueOf(3), dao.GetClientNow(1L, 3L).getClient_id());

        // today's rounds read only today's visit rows: client 1 once, and visited
        assertEquals(3, dao.houmon_list(1L).size());
        List<Client> mi = dao.houmon_list_mi(1L);
        // Client 1 has a row for today, so only clients 2 and 3 count as unvisited. Client 2's
        // visit on the earlier day does not count, and client 2 comes first.
        assertEquals(2, mi.size());
        assertEquals(Long.valueOf(2), mi.get(0).getClient_id());
        // ClientDao's unvisited list, which takes no route, also comes to two for the same visit
        // rows.
        assertEquals(2, new ClientDao(context).houmon_list_mi().size());
    }
}
