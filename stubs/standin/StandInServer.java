/*
 * Stand-in for the ad server (R.string.ServiceUrl) and the analytics server (SdkPreferences'
 * server_url), which are not rebuilt here: an HTTP server on loopback that serves the files of one
 * folder (banners, icons, videos, downloads) and records every other request it receives, a report
 * or a post of events, answering each with a JSON object built from what it recorded.
 *
 * Start it with: java -cp target/classes standin.StandInServer FOLDER [PORT]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {

    /** The port the app's settings name. */
    public static final int PORT = 8642;

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    public StandInServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(folder, exchange));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each recorded request as "METHOD /path?query", followed by " body" when it had one. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void answer(File folder, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        File file = new File(folder, exchange.getRequestURI().getPath());
        int status = 200;
        byte[] reply;
        if (method.equals("GET") && file.isFile()) {
            reply = Files.readAllBytes(file.toPath());
        } else if (method.equals("POST") || exchange.getRequestURI().getPath().contains(".svc/")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String request = method + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
            int count;
            synchronized (this) {
                requests.add(request);
                count = requests.size();
            }
            reply = ("{\"recorded\":\"" + request.replace("\\", "\\\\").replace("\"", "\\\"")
                    + "\",\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            status = 404;
            reply = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        new StandInServer(new File(args.length > 0 ? args[0] : "."), port).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }
}
