/*
 * Gathers shared string constants in a class that cannot be instantiated. They are lowercase
 * setting keys, server paths for HTTP posts and CSV creation, a base server address, and local
 * file, folder and database names.
 */
package nss.gaikou.utils;

/**
 * 定数クラス<br>
 */
public class Constants {
	public static final String PRINTER = "printer";
	public static final String CLIENT_NAME_SIZE = "client_name_size";
	/**
	 * Server paths begin with a slash, so they fit directly after a host-only address such as URL,
	 * which has no trailing slash.
	 */
	public static final String POST_AZUTEMP = "/nss_gaiko/http/azutemp_post.php";
	public static final String POST_AZUHEAD = "/nss_gaiko/http/azuhead_post.php";
	public static final String TAG_PRINT = "tag_print";
	public static final String INPUT_DATE_FG = "input_date_fg";
	public static final String MIN_TAG_NO = "min_tag_no";
	public static final String MAX_TAG_NO = "max_tag_no";
	public static final String WARIBIKI_HASUU = "waribiki_hasuu";
	public static final String WARIBIKI_HOUHOU = "waribiki_houhou";
	public static final String ZEI_HASUU = "zei_hasuu";
	public static final String BLUETOOTH = "bluetooth";
	public static final String TIME_PRINT = "time_print";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String DOMAIN = "domain";
	/**
	 * The stored key is spelled siharai_houhou1, which differs from the constant's name, so any
	 * raw string comparison must use that spelling.
	 */
	public static final String SHIHARAI_HOUHOU1 = "siharai_houhou1";
	public static final String TANKA1_NAME = "tanka1_name";
	public static final String TANKA2_NAME = "tanka2_name";
	public static final String TANKA3_NAME = "tanka3_name";
	public static final String TANKA_DISP = "tanka_disp";
	public static final String ZEI_RITU = "zei_ritu";
	public static final String CLOUD_SIYO = "cloud_siyo";
	public static final String UTIZEI_DISP = "utizei_disp";
	public static final String ZAN_DISP = "zan_disp";
	public static final String DEN_MSG = "den_msg";
	public static final String DENPYO1 = "denpyo1";
	public static final String DENPYO2 = "denpyo2";
	public static final String DENPYO3 = "denpyo3";
	public static final String INPUT_DATE = "input_date";
	public static final String WIFI = "wifi";
	public static final String FTP_MODE = "ftp_mode";
	public static final String SHOP_ID = "shop_id";
	public static final String PRINT_TXT = "print.txt";
	/**
	 * Folder names end with a slash so a file name can be appended directly: data/ plus data.zip
	 * gives data/data.zip.
	 */
	public static final String DATA_PATH = "data/";
	public static final String MASTER_PATH = "master/";
	public static final String DATA_ZIP = "data.zip";
	public static final String MASTER_ZIP = "master.zip";
	/**
	 * BASE_PATH and BAK_BASE_PATH carry a slash on both sides, so they can sit between a parent
	 * directory and a child name.
	 */
	public static final String BASE_PATH = "/CleanData/";
	public static final String BAK_BASE_PATH = "/CleanBak/";
	public static final String BASE_NAME = "CleanData";
	public static final String DB_NAME = "NSSDB";
	public static final String NYUKO_JOB = "nyuko_job";
	/**  端末ごとに変化するtanto_id */
	public static final String NOW_TANTO_ID = "now_tanto_id";
	/**  割引方法 */
	public static final String NEBIKI_HOUHOU = "nebiki_houhou";
	public static final String URL = "https://www.sample-vendor.example";
	public static final String POST_CLIENT = "/nss_gaiko/http/client_post.php";
	public static final String POST_RETURN = "/nss_gaiko/http/return_post.php";
	/**
	 * Ends with the query key and its equals sign, so a shop id such as 12 appended as is
	 * completes the query as make_csv.php?shop_id=12.
	 */
	public static final String PHP_MAKE_CSV = "/nss_gaiko/csv/make_csv.php?shop_id=";

	/**
	 * コンストラクタ
	 */
	private Constants() {
		// 処理なし
	}
}
