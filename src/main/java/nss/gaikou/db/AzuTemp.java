/*
 * Adds only the tb_azutemp table name and the product_name column; every field and every other
 * column name is inherited from AzuDtal.
 */
package nss.gaikou.db;

/**
 * Row bean for tb_azutemp: a pending slip line. The columns are tb_azudtal's, with den_gyo as the
 * key (null until stored), plus product_name.
 */
public class AzuTemp extends AzuDtal {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "tb_azutemp";

	public static final String COLUMN_PRODUCT_NAME 	= "product_name";
}
