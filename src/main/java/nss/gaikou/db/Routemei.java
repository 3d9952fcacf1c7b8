/*
 * Serializable holder for one tb_routemei row, a route's route_id, route_name and now_jun
 * position, with constants giving the table and column names.
 */
package nss.gaikou.db;

import java.io.Serializable;

public class Routemei implements Serializable {

    /** テーブル名。DDLと合わせること */
    public static final String TABLE_NAME = "tb_routemei";

    /** コンテント名。DDLと合わせること */
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_ROUTE_NAME = "route_name";
    public static final String COLUMN_NOW_JUN = "now_jun";

    private Long route_id = null;
    private String route_name = null;
    private Long now_jun = null;

    public Long getRoute_id() {
        return route_id;
    }

    public void setRoute_id(Long route_id) {
        this.route_id = route_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public Long getNow_jun() {
        return now_jun;
    }

    public void setNow_jun(Long now_jun) {
        this.now_jun = now_jun;
    }

    @Override
    public String toString() {
        // Concatenating with an empty string turns a null route_name into the text null instead of
        // throwing, so this never returns null.
        return (""+getRoute_name());
    }

}
