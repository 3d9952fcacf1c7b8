/*
 * Reads and writes tb_routemei, one row per route_id holding a route_name and a now_jun position,
 * and hands them out as Routemei beans. save only updates an existing row's name, while
 * PutRouteNow both updates and inserts, so a route's row is created through PutRouteNow. load and
 * GetRouteNow never fail on a missing route: they give an empty name and 0. Table and column names
 * are written here as literals rather than taken from constants.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RoutemeiDao {
    private DatabaseOpenHelper helper = null;

    public RoutemeiDao(Context context) {
        // DB管理クラスの作成（この時点ではDBはopenされない）
        helper = new DatabaseOpenHelper(context);
    }

    // データの保存（ルート名称）
    public Routemei save(Routemei routemei) {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("route_name", routemei.getRoute_name());

            // Only route_name is updated, and no insert follows; for a route_id with no row
            // nothing is written, and the load below returns the default bean.
            db.update("tb_routemei",
                    values,
                    "route_id=?",
                    new String[]{ String.valueOf(routemei.getRoute_id()) });

            return (load(routemei.getRoute_id()));
        } finally {
            db.close();
        }
    }

    // データの読み出し（無ければ名称""のルート）
    public Routemei load(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            Cursor cursor = db.query("tb_routemei",
                    null,
                    "route_id=?",
                    new String[]{ String.valueOf(route_id) },
                    null,
                    null,
                    null
            );

            // The default bean keeps the requested route_id, so the caller still knows which route
            // it asked for. Example: load(3) with no row gives route 3, name "", now_jun 0.
            Routemei routemei = new Routemei();
            routemei.setRoute_id(route_id);
            routemei.setRoute_name("");
            routemei.setNow_jun(0L);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                routemei = getRoutemei(cursor);
            }

            return (routemei);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Routemei> list() {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            // Route 16 is where list mode keeps its position (EntryActivity), not a route.
            Cursor cursor = db.query("tb_routemei",
                    null,
                    "route_id <> ?",
                    new String[] { "16" },
                    null,
                    null,
                    "route_id"
            );

            List<Routemei> RoutemeiList = new ArrayList<Routemei>();
            // Rows come sorted by route_id, and an empty table gives an empty list.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RoutemeiList.add(getRoutemei(cursor));
            }

            return (RoutemeiList);
        } finally {
            db.close();
        }
    }

    // 現在のルート順の取得（無ければ0）
    public Long GetRouteNow(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        Long now_jun = 0L;

        try {
            // Only now_jun is selected, so getLong(0) reads that column; when no row exists,
            // now_jun stays 0.
            Cursor cursor = db.rawQuery("select now_jun from tb_routemei where route_id = ?",
                    new String[]{ String.valueOf(route_id) });

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                now_jun = cursor.getLong(0);
            }

        } finally {
            db.close();
        }

        return (now_jun);
    }

    // 現在のルート順の保存（ルートの行が無ければ追加）
    public void PutRouteNow(Long route_id, Long route_jun) {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("now_jun", route_jun);

            int cnt = db.update("tb_routemei",
                    values,
                    "route_id=?",
                    new String[]{ String.valueOf(route_id) });
            // cnt 0 means the route has no row yet. The insert stores route_id and an empty
            // route_name beside now_jun, so a later load finds a row with name "". Example:
            // PutRouteNow(16, 4) on an empty table inserts (16, "", 4).
            if (cnt == 0) {
                values.put("route_id", route_id);
                values.put("route_name", "");
                db.insert("tb_routemei", null, values);
            }
        } finally {
            db.close();
        }
    }

    // コンテントの取得
    private Routemei getRoutemei(Cursor cursor) {
        Routemei routemei = new Routemei();
        // Positions 0 to 2 assume the table's columns run route_id, route_name, now_jun, since the
        // queries select all columns.
        routemei.setRoute_id(cursor.getLong(0));
        routemei.setRoute_name(cursor.getString(1));
        routemei.setNow_jun(cursor.getLong(2));

        return (routemei);
    }

}
