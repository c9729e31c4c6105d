/*
 * Each request bumps hits before the file lookup, so 404s are counted too. A port of 0 binds a
 * free one, which is read back into port after start so url and rebase use the real address.
 */
package com.zenriria.selfpro;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: serves the list server's stand-in folder, stubs/server, on this machine and counts
 * the requests. Its lists name 127.0.0.1:8765, the bundled list's setting; they are served with
 * this server's own address in its place.
 */
public final class StubServer implements Closeable {

    public final AtomicInteger hits = new AtomicInteger();
    public final int port;
    private final HttpServer server;

    public StubServer(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The request path is appended as is, so /a/b.png maps to stubs/server/a/b.png
            // relative to the working directory.
            final File file = new File("stubs/server" + exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = rebase(new String(body, "UTF-8")).getBytes("UTF-8");
                }
                // The length is the body's byte count after rebasing; the -1 below means a 404
                // with no body.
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
        this.port = server.getAddress().getPort();
    }

    public String url(final String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    public String rebase(final String list) {
        return list.replace("http://127.0.0.1:8765/", url(""));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
