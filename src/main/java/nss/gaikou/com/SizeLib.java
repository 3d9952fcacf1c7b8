/*
 * Returns file-system sizes in bytes as block count times block size, computed in long.
 */
package nss.gaikou.com;

import android.os.StatFs;

/**
 * Size of the file system that holds a path, in bytes.
 */
public class SizeLib {

	/**
	 * 全体の容量
	 * @param path
	 * @return total bytes
	 */
	public static long getTotalSize(String path) {
		StatFs fs = new StatFs(path);
		return fs.getBlockCountLong() * fs.getBlockSizeLong();
	}

	/**
	 * 空き容量
	 * @param path
	 * @return bytes available to the app
	 */
	public static long getAvailableSize(String path) {
		StatFs fs = new StatFs(path);
		// Available blocks are those the app may use, which can be fewer than the free ones.
		return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
	}
}
