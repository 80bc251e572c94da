// Stand-in for Firebase Storage: keeps objects as files under <java.io.tmpdir>/firebase-storage and
// serves them to this machine over a loopback HTTP server started on first use.
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stores objects as files under ROOT and serves them over a loopback HTTP server that port()
 * starts on first use, rather than from Firebase's cloud service.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    private static HttpServer server;

    private FirebaseStorage() {}
    public static FirebaseStorage getInstance() { return INSTANCE; }
    public StorageReference getReference() { return new StorageReference(""); }

    /** Port of the loopback server, starting it on first call. */
    static synchronized int port() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", FirebaseStorage::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "firebase-storage-http");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        }
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            File file = new File(ROOT, path);
            boolean ok = "GET".equals(exchange.getRequestMethod()) && !path.isEmpty() && !path.contains("..") && file.isFile();
            if (!ok) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            // In this stub every object is served as image/jpeg, unlike Firebase Storage, which
            // uses the content type kept in the object's metadata.
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
