/*
 * Stand-in (tests only) for the update host of バージョンアップ, https://downloads.example/ : a small HTTPS file
 * server on this machine (port 443) that answers GET /<name> with the bytes of <name> in a folder.
 * The app is not changed to reach it. The test JVM gets, from pom.xml: -Djdk.net.hosts.file=stubs/update-host/hosts
 * (downloads.example is 127.0.0.1), and a key store and trust store that keytool makes at build time under the build
 * folder (a certificate for downloads.example): javax.net.ssl.keyStore, used here, and javax.net.ssl.trustStore,
 * which the app's HttpsURLConnection trusts.
 */
package nss.gaikou.stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateHost {
    private UpdateHost() {}

    /** Serves the files of dir at https://downloads.example/<name> until stop(0). */
    public static HttpsServer start(final File dir) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath().substring(1));
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
