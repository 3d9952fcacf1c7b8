/*
 * Sums points and amounts per product over detail lines, grouped by dtl.product_id.
 */
package nss.gaikou.ui;

import nss.gaikou.db.AzuDtalDao;

/**
 * 商品別集計: per product, the points and the amount of the lines of the live slips.
 */
public class ProductSyukeiActivity extends CateListActivity {

	public ProductSyukeiActivity() {
		title = "商品別集計";
		// The left outer join keeps lines with no product row; coalesce names them
		// AzuDtalDao.ADJUST_NAME.
		nameSql = "select coalesce(pro.product_name, " + AzuDtalDao.ADJUST_NAME + "),"
				+ " sum(dtl.tensu), sum(dtl.kingaku) from tb_azudtal dtl"
				+ " left outer join tb_product pro on dtl.product_id = pro.product_id";
		groupKey = "dtl.product_id";
	}
}
