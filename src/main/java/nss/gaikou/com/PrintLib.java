/*
 * Streams the finished print file byte for byte to a Bluetooth printer over a serial-port RFCOMM
 * socket; the printer address comes from the stored settings.
 */
package nss.gaikou.com;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.UUID;

import nss.gaikou.db.KankyoDao;
import nss.gaikou.utils.Constants;

/**
 * Sends the print file to the Bluetooth printer chosen in the settings.
 */
public class PrintLib {

	/** シリアルポート (SPP) */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Sends path + "print.txt" to the printer whose address tb_kankyo "printer" holds in naiyo2
	 * (the built-in printer is a paired device too), over an RFCOMM serial socket, and closes the
	 * socket. A failure is only printed; nothing is thrown.
	 */
	public void BlueToothOut(Context context, String path) {
		String address = new KankyoDao(context).load(Constants.PRINTER).getNaiyo2();

		BluetoothSocket socket = null;
		FileInputStream in = null;
		try {
			// getDefaultAdapter returns null on a device without Bluetooth, and getRemoteDevice
			// rejects a malformed address; both surface as exceptions caught below.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice device = adapter.getRemoteDevice(address);
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();

			OutputStream os = socket.getOutputStream();
			in = new FileInputStream(path + Constants.PRINT_TXT);
			// Copies in 1024-byte chunks and flushes before the socket is closed in finally, so
			// the tail of the job is not left buffered.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (socket != null) socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
