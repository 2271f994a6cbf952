/*
 * Stand-in for the repair shop's portal (portal.example), which can't be had here: a JDK-only
 * HTTPS server that serves, under /assistencia/, the files of the folder given at its start. A path
 * ending in /pdf is served as application/pdf, anything else as HTML. A request without a session
 * cookie is sent to /assistencia/login, as the portal does for a signed-out user; a missing file is
 * 404. Its key is made with keytool in the state folder at the first start; the app's JVM trusts
 * that key store and finds portal.example on this machine through its own settings (see README).
 *
 * java stubs/portal/PortalServer.java <folder> [port, 443] [state folder, target/portal]
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        File keys = new File(args.length > 2 ? args[2] : "target/portal", "portal.p12");
        if (!keys.exists()) {
            keys.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "portal", "-keyalg", "RSA",
                    "-dname", "CN=portal.example", "-ext", "SAN=dns:portal.example", "-validity", "365",
                    "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/assistencia/", exchange -> serve(exchange, root));
        server.start();
        System.out.println("Portal stand-in on https://portal.example:" + port + "/assistencia/ serving " + root + "; trust store " + keys);
    }

    static void serve(HttpExchange exchange, Path root) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Path file = root.resolve(path.substring("/assistencia/".length())).normalize();
        if (!path.equals("/assistencia/login") && (cookie == null || !cookie.contains("="))) {
            exchange.getResponseHeaders().set("Location", "/assistencia/login");
            exchange.sendResponseHeaders(302, -1);
        } else if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith("/pdf") ? "application/pdf" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        }
        exchange.close();
    }
}
