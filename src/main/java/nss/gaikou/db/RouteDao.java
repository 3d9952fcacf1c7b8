/*
 * Reads and writes tb_route, where each row places one client_id at position route_jun within
 * route route_id. It also joins tb_route with tb_client and tb_houmon to list a route's clients in
 * route order. Every public method gets its own database from helper and closes or ends it before
 * returning, so no connection or cursor is held between calls. save, insert, delete, load and list
 * work on single rows, while RouteInsert and RouteDelete renumber route_jun inside a transaction.
 * The houmon_* queries mark each client with today's visit status through getClient_houmon.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteDao {
    /**
     * Every method asks this helper for a database and closes it itself, so this field is the only
     * state the class keeps.
     */
    private DatabaseOpenHelper helper = null;

    public RouteDao(Context context) {
        // DB管理クラスの作成（この時点ではDBはopenされない）
        helper = new DatabaseOpenHelper(context);
    }

    // データの保存
    // route_junが未設定ならルートの末尾に追加、設定済みなら上書き
    public Route save(Route route) {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("client_id", route.getClient_id());
            values.put("route_id", route.getRoute_id());
            values.put("route_jun", route.getRoute_jun());

            Long route_id = route.getRoute_id();
            Long route_jun = route.getRoute_jun();
            // A null route_jun means append: the next position is one past the route's current
            // maximum. For example, positions 1, 2 and 5 give 6, and a route with no rows gives
            // ifnull(null, 0) + 1 = 1.
            if (route_jun == null) {
                route_jun = DatabaseUtils.longForQuery(db, "select ifnull(max(route_jun), 0) + 1 from tb_route where route_id = ?",
                        new String[]{ String.valueOf(route_id) });
                // Replaces the null route_jun put above, so the inserted row carries the computed
                // position.
                values.put("route_jun", route_jun);
                db.insert("tb_route", null, values);
            } else {
                // Rewrites client_id, route_id and route_jun of the row with this key; when no row
                // has the key nothing changes and the load below returns null.
                db.update("tb_route",
                        values,
                        "route_id=? and route_jun=?",
                        new String[]{ String.valueOf(route_id), String.valueOf(route_jun) }
                );
            }
            // Re-reads the row by its key so the caller gets what is stored, including the
            // position chosen in the append case.
            return (load(route_id, route_jun));
        } finally {
            db.close();
        }
    }

    /**
     * Writes the row exactly as given, without computing route_jun or shifting other rows, and
     * returns the same object that was passed in rather than a re-read of the stored row.
     */
    public Route insert(Route route) {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("route_id", route.getRoute_id());
            values.put("route_jun", route.getRoute_jun());
            values.put("client_id", route.getClient_id());

            db.insert("tb_route", null, values);

            return (route);
        } finally {
            db.close();
        }
    }

    // データの削除
    public void delete(Route route) {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            // Removes only the row at this position; unlike RouteDelete, later positions keep
            // their numbers, so a gap is left in route_jun.
            db.delete("tb_route",
                    "route_id=? and route_jun=?",
                    new String[]{ String.valueOf(route.getRoute_id()), String.valueOf(route.getRoute_jun()) });
        } finally {
            db.close();
        }
    }

    // データの全削除
    public void all_delete() {
        // 「書き込み」用DBを取得
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            // A null where clause deletes every row of tb_route, across all routes.
            db.delete("tb_route",
                    null,
                    null);
        } finally {
            db.close();
        }
    }

    // データの読み出し
    public Route load(Long route_id, Long route_jun) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            // A null column list selects all columns, which getRoute then reads by position.
            Cursor cursor = db.query("tb_route",
                    null,
                    "route_id=? and route_jun=?",
                    new String[]{ String.valueOf(route_id), String.valueOf(route_jun) },
                    null,
                    null,
                    null
            );

            // Stays null when no row matches, so callers get null rather than an empty Route.
            Route route = null;
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                route = getRoute(cursor);
            }
            cursor.close();

            return (route);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Route> list() {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            // Ordered by route_id and then route_jun, so each route's rows come out together in
            // visiting order.
            Cursor cursor = db.query("tb_route",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "route_id,route_jun"
            );

            List<Route> RouteList = new ArrayList<Route>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RouteList.add(getRoute(cursor));
            }
            cursor.close();

            return (RouteList);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Client> list(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        // The join drops route rows whose client_id has no tb_client row, and ordering by
        // route_jun returns clients in the route's visiting order.
        String sql = "select cli.* from tb_route rou, tb_client cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        sql += " order by rou.route_jun";

        try {
            // ClientDao is used here only to map each cursor row through getClient.
            ClientDao clientdao = new ClientDao(null);
            Cursor cursor = db.rawQuery(sql, null);

            List<Client> RouteList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RouteList.add(clientdao.getClient(cursor));
            }
            cursor.close();

            return (RouteList);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Client> list1(Long route_id, String keyword) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "select cli.* from tb_route rou, tb_client cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        String[] args = null;
        // Without a keyword the query has no placeholder and args stays null; with one, the single
        // ? is bound to the trimmed keyword wrapped in %, so it matches anywhere in the text.
        if (keyword != null) {
            // キーワードはバインド変数で渡す
            sql += "   and (cli.simei || cli.kana || cli.tel) like ?";
            args = new String[]{ "%" + keyword.trim() + "%" };
        }

        sql += " order by rou.route_jun";

        try {
            ClientDao clientdao = new ClientDao(null);
            Cursor cursor = db.rawQuery(sql, args);

            List<Client> RouteList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RouteList.add(clientdao.getClient(cursor));
            }
            cursor.close();

            return (RouteList);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Client> list2(Long route_id, String keyword) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "select cli.* from tb_route rou, tb_client cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        String[] args = null;
        if (keyword != null) {
            // キーワードはバインド変数で渡す
            sql += "   and cli.kana like ?";
            // Prefix match on kana only: keyword ab becomes ab%, which matches kana starting with
            // ab. A blank keyword trims to empty and matches any non-null kana.
            args = new String[]{ keyword.trim() + "%" };
        }
        sql += " order by rou.route_jun";

        try {
            ClientDao clientdao = new ClientDao(null);
            Cursor cursor = db.rawQuery(sql, args);

            List<Client> RouteList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RouteList.add(clientdao.getClient(cursor));
            }
            cursor.close();

            return (RouteList);
        } finally {
            db.close();
        }
    }

    // データ一覧の取得
    public List<Client> list(Long route_id, String str_where) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "select cli.* from tb_route rou, tb_client cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        // str_where is appended as raw SQL text, so it may use the aliases rou and cli and must be
        // a complete condition on its own.
        if (str_where != null) {
            sql += "   and " + str_where;
        }
        sql += " order by rou.route_jun";

        try {
            ClientDao clientdao = new ClientDao(null);
            Cursor cursor = db.rawQuery(sql, null);

            List<Client> RouteList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RouteList.add(clientdao.getClient(cursor));
            }
            cursor.close();

            return (RouteList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        // Today's date as an eight-digit year-month-day string, bound to hmn_date so that only
        // today's visit rows are joined.
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        // The date test sits in the on clause rather than in a where clause, so clients with no
        // visit row for today still appear, with null date columns. A client with several
        // tb_houmon rows for today appears once per row.
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli left outer join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id and hmn_date = ?) cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        sql += " order by rou.route_jun";

        try {
            // The one placeholder is the hmn_date test inside the subquery.
            Cursor cursor = db.rawQuery(sql, new String[]{ nowDate });

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClientList.add(getClient_houmon(cursor));
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list(Long route_id, String str_where) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli left outer join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id and hmn_date = ?) cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        // The date stays the only bound argument, so the appended fragment must not contain its
        // own ?.
        if (str_where != null) {
            sql += "   and " + str_where;
        }
        sql += " order by rou.route_jun";

        try {
            Cursor cursor = db.rawQuery(sql, new String[]{ nowDate });

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClientList.add(getClient_houmon(cursor));
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list1(Long route_id, String keyword) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli left outer join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id and hmn_date = ?) cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        // The date's ? comes first in the SQL, so when a keyword is added it must be the second
        // element of args, as in the branch below.
        String[] args = new String[]{ nowDate };
        if (keyword != null) {
            // キーワードはバインド変数で渡す
            sql += "   and (cli.simei || cli.kana || cli.tel) like ?";
            args = new String[]{ nowDate, "%" + keyword.trim() + "%" };
        }
        sql += " order by rou.route_jun";

        try {
            Cursor cursor = db.rawQuery(sql, args);

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClientList.add(getClient_houmon(cursor));
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list2(Long route_id, String keyword) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli left outer join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id and hmn_date = ?) cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        String[] args = new String[]{ nowDate };
        if (keyword != null) {
            // キーワードはバインド変数で渡す
            sql += "   and cli.kana like ?";
            // Same order as above: date first, then the kana prefix pattern.
            args = new String[]{ nowDate, keyword.trim() + "%" };
        }
        sql += " order by rou.route_jun";

        try {
            Cursor cursor = db.rawQuery(sql, args);

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClientList.add(getClient_houmon(cursor));
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list_sumi(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        // The inner join keeps only clients that have a tb_houmon row dated today. The date is
        // written into the SQL text, so the query has no placeholders and rawQuery gets null args.
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli inner join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id";
        sql += " and hmn_date = '" + nowDate + "'";
        sql += ") cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        sql += " order by rou.route_jun";

        try {
            Cursor cursor = db.rawQuery(sql, null);

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClientList.add(getClient_houmon(cursor));
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // 訪問データ一覧の取得
    public List<Client> houmon_list_mi(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String sql = "select cli.* from tb_route rou, ";
        sql += "(select cli.*, azu_date, nyu_date, hen_date, fuz_date from tb_client cli left outer join tb_houmon hmn";
        sql += " on cli.client_id = hmn.client_id and hmn_date = ?) cli";
        sql += " where rou.client_id = cli.client_id";
        sql += "   and rou.route_id = " + route_id;
        sql += " order by rou.route_jun";

        try {
            Cursor cursor = db.rawQuery(sql, new String[]{ nowDate });

            List<Client> ClientList = new ArrayList<Client>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Client client = getClient_houmon(cursor);
                // Keeps a client only when none of the four flags was set, that is, when no
                // checked column equals today's date. A client with no visit row today has all of
                // them null and is kept.
                if (client.getAzu_fg() == 0
                        && client.getNyu_fg() == 0
                        && client.getHen_fg() == 0
                        && client.getFuz_fg() == 0) {
                    ClientList.add(client);
                }
            }
            cursor.close();

            return (ClientList);
        } finally {
            db.close();
        }
    }

    // コンテントの取得
    private Route getRoute(Cursor cursor) {
        // Reads columns 0, 1 and 2 as client_id, route_id and route_jun, the same order
        // RouteInsert's positional insert uses, so the table's column order must stay this way.
        Route route = new Route();
        route.setClient_id(cursor.getLong(0));
        route.setRoute_id(cursor.getLong(1));
        route.setRoute_jun(cursor.getLong(2));

        return (route);
    }

    // 本日の訪問状況フラグ付きでクライアントを取得
    private Client getClient_houmon(Cursor cursor) {
        // Fills the client through ClientDao.getClient, then sets each of four flags to 1 only
        // when the text in columns 25 to 28 equals today's date string. Otherwise, including when
        // the column is null, the flag stays 0.
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        Client client = new ClientDao(null).getClient(cursor);
        client.setAzu_fg(0);
        if (cursor.getString(25) != null && cursor.getString(25) != "" && cursor.getString(25).equals(nowDate)) {
            client.setAzu_fg(1);
        }
        client.setNyu_fg(0);
        if (cursor.getString(26) != null && cursor.getString(26) != "" && cursor.getString(26).equals(nowDate)) {
            client.setNyu_fg(1);
        }
        client.setHen_fg(0);
        if (cursor.getString(27) != null && cursor.getString(27) != "" && cursor.getString(27).equals(nowDate)) {
            client.setHen_fg(1);
        }
        client.setFuz_fg(0);
        if (cursor.getString(28) != null && cursor.getString(28) != "" && cursor.getString(28).equals(nowDate)) {
            client.setFuz_fg(1);
        }

        return(client);
    }

    /**
     * count(*) always returns exactly one row, so an unknown route_id yields 0 rather than no
     * result.
     */
    public Long GetRouteCnt(Long route_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        Long route_cnt = 0L;

        try {
            String sql = "select count(*) from tb_route";
            sql += " where route_id = " + route_id;

            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                route_cnt = cursor.getLong(0);
            }
            cursor.close();

        } finally {
            db.close();
        }

        return (route_cnt);
    }

    /**
     * Finds a tb_route row for client_id in any route and returns it as [route_id, route_jun].
     * With no row it returns [the given route_id, 0], so route_id serves only as that default.
     * There is no order by, so when the client is on several routes, which row comes back is
     * unspecified.
     */
    public Long[] ChkClient(Long route_id, Long client_id) {
        Long[] ret = new Long[2];

        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        Long wk_route_id = route_id;
        Long wk_route_jun = 0L;

        try {
            String sql = "select route_id, route_jun from tb_route";
            sql += " where client_id = " + client_id;

            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                wk_route_id = cursor.getLong(0);
                wk_route_jun = cursor.getLong(1);
            }
            cursor.close();

        } finally {
            db.close();
        }

        ret[0] = wk_route_id;
        ret[1] = wk_route_jun;

        return (ret);
    }

    /**
     * Returns the client's position in this route, or 0 when the client is not on it; positions
     * appended by save start at 1.
     */
    public Long ChkRouteClient(Long route_id, Long client_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();

        Long route_jun = 0L;

        try {
            String sql = "select route_jun from tb_route";
            sql += " where client_id = " + client_id;
            sql += "   and route_id = " + route_id;

            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                route_jun = cursor.getLong(0);
            }
            cursor.close();

        } finally {
            db.close();
        }

        return (route_jun);
    }

    // ルート順に該当するクライアントの取得
    public Client GetClientNow(Long route_id, Long route_jun) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        ClientDao dao = new ClientDao(null);
        // client starts as the object from clearClient() and is returned as is when no client sits
        // at this position, so callers get that value rather than null.
        Client client = dao.clearClient();

        try {
            String sql = "select cli.* from tb_route rou, tb_client cli";
            sql += " where rou.client_id = cli.client_id";
            sql += "   and rou.route_id = " + route_id;
            sql += "   and rou.route_jun = " + route_jun;

            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                client = dao.getClient(cursor);
            }
            cursor.close();

            return (client);
        } finally {
            db.close();
        }
    }

    /**
     * Puts client_id at position route_jun and pushes later rows back, in one transaction. With
     * positions 1, 2, 3 and route_jun 2, rows 2 and 3 become 3 and 4, then the new row takes 2.
     */
    public void RouteInsert(Long route_id, Long route_jun, Long client_id) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        db.beginTransaction();

        try {
            // The shift must run before the insert: the new row also satisfies route_jun >= ?, so
            // if inserted first it would be moved to route_jun + 1.
            SQLiteStatement stmt = db.compileStatement("update tb_route set route_jun = route_jun + 1 where route_id = ? and route_jun >= ?;");
            stmt.bindLong(1, route_id);
            stmt.bindLong(2, route_jun);
            stmt.execute();

            // Positional values follow the table's column order, client_id, route_id, route_jun,
            // as getRoute reads them.
            stmt = db.compileStatement("insert into tb_route values (?,?,?);");
            stmt.bindLong(1, client_id);
            stmt.bindLong(2, route_id);
            stmt.bindLong(3, route_jun);
            stmt.executeInsert();

            // Without this mark, endTransaction in the finally block rolls back both statements,
            // so an exception in either leaves the route unchanged.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    /**
     * Removes the row at route_jun and closes the gap, in one transaction. With positions 1 to 4
     * and route_jun 2, row 2 is deleted and rows 3 and 4 become 2 and 3.
     */
    public void RouteDelete(Long route_id, Long route_jun) {
        // 「読み出し」用DBを取得
        SQLiteDatabase db = helper.getReadableDatabase();
        db.beginTransaction();

        try {
            SQLiteStatement stmt = db.compileStatement("delete from tb_route where route_id = ? and route_jun = ?;");
            stmt.bindLong(1, route_id);
            stmt.bindLong(2, route_jun);
            stmt.execute();

            // The delete must run first: shifting first would move row 3 onto position 2, and the
            // delete would then remove both rows.
            stmt = db.compileStatement("update tb_route set route_jun = route_jun - 1 where route_id = ? and route_jun > ?;");
            stmt.bindLong(1, route_id);
            stmt.bindLong(2, route_jun);
            stmt.execute();

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

}
