/*
 * Packs a folder's files into a sibling zip and unpacks a zip into the folder, both streaming
 * through one 4096-byte copy loop.
 */
package nss.gaikou.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive of one folder: archive() packs the files directly in it into "<folder>.zip" beside
 * it; unzip() unpacks a zip into it.
 */
public class ZipCompresser {

	private File dir = null;

	public ZipCompresser(File dir) {
		this.dir = dir;
	}

	/**
	 * 圧縮: ".../CleanData/" gives ".../CleanData.zip", holding each file of the folder under its
	 * own name (sub-folders are left out). A failure is only printed.
	 */
	public void archive() {
		// The archive is written next to the folder, not inside it, so listing the folder never
		// picks up the zip being written.
		File zip = new File(dir.getParentFile(), dir.getName() + ".zip");
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zip));
			File[] files = dir.listFiles();
			for (File f : files) {
				if (!f.isFile()) continue;
				out.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解凍: writes each entry of the zip file zipPath into the folder (made if missing), replacing
	 * files of the same name.
	 */
	public void unzip(String zipPath) throws IOException {
		dir.mkdirs();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			// ZipInputStream's read returns -1 at the end of the current entry, so copy() stops
			// there and the loop moves on to the next entry.
			while ((entry = in.getNextEntry()) != null) {
				File f = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// An entry name such as "a/b.csv" needs its parent folder made first, even when no
				// directory entry for it came earlier.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
