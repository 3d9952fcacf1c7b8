/*
 * Provides Robolectric test fixtures. pairPrinter registers one bonded device with the default
 * adapter and clears PRINTED. With the Printer shadow active, every RFCOMM socket opened on a
 * device writes into PRINTED, which printedText decodes as Shift_JIS. storage gives external
 * storage non-zero sizes, and startFtp runs an Apache FtpServer on the loopback address for upload
 * tests. PRINTED is static, so tests share it and must pair again to start clean.
 */
package nss.gaikou;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Environment;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.Authority;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Shared test fixtures: a paired Bluetooth printer that keeps what it is sent, and an FTP server on this machine. */
public final class TestData {
    private TestData() {}

    /** Bytes that reached the printer's RFCOMM socket since the last pairPrinter. */
    public static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    /**
     * A shadow of BluetoothDevice whose RFCOMM sockets write into PRINTED, so that a print of any length reads back.
     * Use with {@code @Config(shadows = TestData.Printer.class)}.
     */
    @Implements(BluetoothDevice.class)
    public static class Printer extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = org.robolectric.shadow.api.Shadow.newInstanceOf(BluetoothSocket.class); // a fresh socket per print (the shadow's one socket stays closed after the first)
            // The stream is never connected to a PipedInputStream; overriding write, flush and
            // close stops the base class from failing on an unconnected pipe, and lets writes made
            // after close still land in PRINTED.
            shadowOf(socket).setOutputStream(new PipedOutputStream() {
                @Override public void write(int b) { PRINTED.write(b); }
                @Override public void write(byte[] b, int off, int len) { PRINTED.write(b, off, len); }
                @Override public void flush() {}
                @Override public void close() {}
            });
            return socket;
        }
    }

    /** Pairs a printer with this name and address, and forgets what was printed before. */
    public static BluetoothDevice pairPrinter(String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Replaces the bonded set with this single device, so code that searches the paired
        // devices finds only it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        PRINTED.reset();
        return device;
    }

    /** What the printer got, read as Shift_JIS. */
    public static String printedText() {
        // Decodes everything written since the last reset in one pass, so multi-byte characters
        // split across separate writes still read back whole.
        return new String(PRINTED.toByteArray(), Charset.forName("Shift_JIS"));
    }

    /** Gives the device's external storage the sizes a device reports: 32 GB, 20 GB of it free (Robolectric reports 0 bytes otherwise). */
    public static void storage() {
        // The arguments are block count, free blocks and available blocks; at the shadow's
        // 4096-byte block size, 8388608 blocks make 32 GiB and 5242880 make 20 GiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 5242880, 5242880);
    }

    /** Starts an FTP server on 127.0.0.1:port whose one user (name, password) may write in home. */
    public static FtpServer startFtp(int port, String name, String password, File home) throws Exception {
        // Created first, so the user's home directory exists when the server serves it.
        home.mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(name);
        user.setPassword(password);
        user.setHomeDirectory(home.getAbsolutePath());
        // WritePermission is what allows the user to store files; no other authority is granted.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        // Already started when returned; the caller must stop the server, or the port stays bound
        // for later tests.
        server.start();
        return server;
    }
}
