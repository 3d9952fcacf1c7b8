/*
 * Helpers that insert clients, categories, products, slips, slip lines, tags and routes with raw
 * SQL for the inquiry tests. Most columns get fixed values. Only the fields the lists read are
 * parameters. shown() turns a ListView into text by walking each row's view tree and joining its
 * non-empty TextViews, so the tests can compare whole lists as strings.
 */
package nss.gaikou.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import static nss.gaikou.ui.ClientFixture.exec;

/** Slips, tags and routes for the tests of the 問い合せ screens, and what a list shows. */
final class InquiryFixture {
    private InquiryFixture() {}

    static void client(long id, String simei, long zenkai, long uriage, long nyukin) {
        // All text fields except simei are empty, and simebi is 0. The balance columns are what
        // the unpaid list reads.
        exec("insert into tb_client (client_id, simei, kana, addr1, addr2, tel, simebi, s_zenkai, s_uriage, s_nyukin,"
                + " update_date) values (?, ?, '', '', '', '', 0, ?, ?, ?, '')", id, simei, zenkai, uriage, nyukin);
    }

    static void product(long id, long cate_id, String cate_name, String name, long tanka) {
        // The category is inserted with "or replace", so several products can share one category
        // without clashing.
        exec("insert or replace into tb_cate values (?, ?)", cate_id, cate_name);
        exec("insert into tb_product values (?, ?, ?, 1, 0, 0, 1, ?, 0, 0, 0, 0, 0)", id, cate_id, name, tanka);
    }

    /** A live slip: kbn 0 a deposit whose total is gokei, kbn 1 a payment; nyukin is what was paid. */
    static void slip(long den_no, String date, int kbn, long client_id, long tensu, long gokei, long nyukin) {
        // tensu, gokei and nyukin are each bound twice, filling two columns apiece with the same
        // value.
        exec("insert into tb_azuhead values (?, ?, '103000', ?, ?, 0, ?, ?, ?, 0, 0, 0, 0, 0, ?, 0, 0, ?, ?, 0, 0)",
                den_no, date, kbn, client_id, tensu, tensu, gokei, gokei, nyukin, nyukin);
    }

    /** A line of product_id (tag_siyo 1, bunrui 1): tensu tags from tag_no, amount suryo x tanka. */
    static void line(long den_no, long gyo, long client_id, long product_id, long cate_id, long tag_no,
                     long suryo, long tanka) {
        // The amount is computed here, e.g. suryo 2 × tanka 1000 gives 2000. suryo is also bound
        // twice, once as the number of points.
        exec("insert into tb_azudtal values (?, ?, '20240110', '103000', 0, ?, ?, ?, 0, 0, ?, 1, 0, 0, 0, ?, 1, ?, ?, ?,"
                        + " 0, 0, 0, 0, 0, 0, 0, '', '', 0)",
                den_no, gyo, client_id, product_id, cate_id, tag_no, tanka, suryo, suryo, suryo * tanka);
    }

    /** A tag of a slip; henkyaku_date "" while it is not returned. */
    static void tag(long client_id, long tag_no, long den_no, String den_date, String name, String henkyaku_date) {
        exec("insert into tb_tagrireki values (?, ?, ?, 1, ?, 1, ?, 0, '', '', '', '', ?, '', 0, 0)",
                client_id, tag_no, den_no, den_date, name, henkyaku_date);
    }

    static void route(long route_id, long client_id, long jun) {
        // The argument order is (route_id, client_id, jun), but the columns are (client_id,
        // route_id, jun). That is why client_id is bound first.
        exec("insert into tb_route values (?, ?, ?)", client_id, route_id, jun);
    }

    /** The texts of each row the list shows, one line a row. */
    static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so no view is reused between
            // rows. The trailing space left by texts() is trimmed off.
            String line = texts(adapter.getView(i, null, list)).trim();
            // Rows with no text at all are skipped, so an empty list gives "".
            if (!line.isEmpty()) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts add nothing, so a blank view inside a row leaves no double space.
            // Buttons count here too, as they are TextViews.
            return t.length() == 0 ? "" : t + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Depth-first, in child order. A row with "田中" and "1,200円" gives "田中 1,200円 " before
            // the trim.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
