/*
 * Wraps the commons-net FTPClient so each call opens its own connection, does one operation and
 * always disconnects. connect() runs a fixed handshake order: connect, check the greeting reply,
 * log in, binary type, data mode. It disconnects itself before rethrowing, so callers only clean
 * up a client it returned. Logout is sent only after a successful operation; disconnect runs in
 * every finally.
 */
package nss.gaikou.com;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FTP transfers (Apache commons-net), in the user's home folder on the host. ftpMode is the
 * tb_kankyo ftp_mode: 0 passive, 1 active. Every failure is thrown with a message for the user.
 */
public class FtpLib {

	/**
	 * 送信: uploads the local file localPath as remoteFileName (binary).
	 */
	public void sendFile(String host, int port, String user, String password, int ftpMode,
			String remoteFileName, String localPath) throws IOException {
		FTPClient ftp = connect(host, port, user, password, ftpMode);
		InputStream in = null;
		try {
			in = new FileInputStream(localPath);
			if (!ftp.storeFile(remoteFileName, in)) {
				throw new IOException("ファイルを送信できませんでした");
			}
			ftp.logout();
		} finally {
			if (in != null) in.close();
			ftp.disconnect();
		}
	}

	/**
	 * ファイル一覧: the names of the files in the user's folder on the host (null if the host
	 * gives no list).
	 */
	public String[] listFile(String host, int port, String user, String password, int ftpMode)
			throws IOException {
		FTPClient ftp = connect(host, port, user, password, ftpMode);
		try {
			String[] names = ftp.listNames();
			ftp.logout();
			return names;
		} finally {
			ftp.disconnect();
		}
	}

	/**
	 * 受信: downloads remoteFileName into the local file localPath (binary). The file is replaced
	 * only once the whole download has arrived, so a failed one leaves what was there.
	 */
	public void retrieveFile(String host, int port, String user, String password, int ftpMode,
			String remoteFileName, String localPath) throws IOException {
		FTPClient ftp = connect(host, port, user, password, ftpMode);
		// Downloading to a sibling ".part" file keeps a broken transfer from overwriting
		// localPath; an existing file of that .part name is overwritten.
		File part = new File(localPath + ".part");
		OutputStream out = null;
		try {
			out = new FileOutputStream(part);
			boolean received = ftp.retrieveFile(remoteFileName, out);
			// Closed before the rename so all bytes are on disk and the handle is released; the
			// second close in finally has no further effect.
			out.close();
			if (!received || !part.renameTo(new File(localPath))) {
				throw new IOException("ファイルを受信できませんでした");
			}
			ftp.logout();
		} finally {
			if (out != null) out.close();
			// After a successful rename the .part file no longer exists and this delete does
			// nothing; after a failure it removes the partial download.
			part.delete();
			ftp.disconnect();
		}
	}

	/** Connects, logs in and sets binary type and the data connection mode. */
	private FTPClient connect(String host, int port, String user, String password, int ftpMode)
			throws IOException {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(host, port);
		} catch (IOException e) {
			throw new IOException("ドメインに接続できませんでした", e);
		}
		try {
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new IOException("ドメインに接続できませんでした");
			}
			if (!ftp.login(user, password)) {
				throw new IOException("ログインできませんでした");
			}
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			// Any ftpMode other than 1 falls back to passive.
			if (ftpMode == 1) {
				ftp.enterLocalActiveMode();
			} else {
				ftp.enterLocalPassiveMode();
			}
		} catch (IOException e) {
			ftp.disconnect();
			throw e;
		}
		return ftp;
	}
}
