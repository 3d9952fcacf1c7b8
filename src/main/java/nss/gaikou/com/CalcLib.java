/*
 * Rounds yen amounts according to one shared static setting, which callers must set before
 * rounding.
 */
package nss.gaikou.com;

/**
 * Amount calculation.
 */
public class CalcLib {

	/** 料率設定 (tb_kankyo ryouritu): 0 丸めない, 1 5円丸め, 2 10円丸め. Set before RyorituCalc. */
	public static int ryouritu = 0;

	/**
	 * Rounds an amount in yen to the nearest multiple of 5 (ryouritu 1: 122 gives 120, 123 gives
	 * 125) or 10 (ryouritu 2: 124 gives 120, 125 gives 130). A negative amount mirrors the
	 * positive one. Any other ryouritu returns the amount unchanged.
	 */
	public static Long RyorituCalc(long kingaku) {
		long tani;
		switch (ryouritu) {
		case 1:
			tani = 5;
			break;
		case 2:
			tani = 10;
			break;
		default:
			return kingaku;
		}
		long abs = Math.abs(kingaku);
		// Adding half the unit before the integer division rounds to the nearest multiple: 128
		// with unit 5 gives (128 + 2) / 5 * 5 = 130.
		long ret = (abs + tani / 2) / tani * tani;
		return kingaku < 0 ? -ret : ret;
	}
}
