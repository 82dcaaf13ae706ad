/*
 * Stand-in for the ad server, which is not part of this project. A small HTTP server on
 * 127.0.0.1 that the MIDlet reaches through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the ad addresses in the code stay.
 * It serves the files under stubs/ads by the request's path, whatever the host name, answers
 * /redirect/PATH with a 302 to the same host's /PATH, and prints each request line.
 *
 * Run: java stubs/adserver/AdServer.java [port]   (from the project's folder; port 8088 by default)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Vector;

public final class AdServer implements HttpHandler {

    /** Every request line served, in order. */
    public static final Vector requests = new Vector();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AdServer());
        server.start();
        System.out.println("Ad server stand-in on 127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String line = exchange.getRequestMethod() + " " + uri + " " + exchange.getProtocol();
        System.out.println(line);
        requests.addElement(line);
        String path = uri.getPath();
        File file = new File("stubs/ads", path);
        if (path.startsWith("/redirect/")) {
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().set("Location", "http://" + host + path.substring("/redirect".length()));
            exchange.sendResponseHeaders(302, -1);
        } else if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
