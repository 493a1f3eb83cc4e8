// Stand-in for the ringtone site that the app's pages come from, which can't be had here: serves
// the .htm files of this folder, also to requests sent to it as an HTTP proxy (absolute URLs), so
// that the app reaches it through the JVM's proxy settings (http.proxyHost, http.proxyPort).
// Run: java stubs/site/SiteServer.java [port, default 8080]
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SiteServer {
    public static void main(String[] args) throws Exception {
        Path folder = Paths.get("stubs", "site");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // getPath() is the path alone, for a proxied absolute URL too
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(folder) && file.toString().endsWith(".htm") && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Ringtone site stand-in on localhost:" + port + ", serving " + folder.toAbsolutePath());
    }
}
