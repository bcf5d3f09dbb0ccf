// Stand-in for Tuner's update server, for a machine that can't reach it.
// Run: java stubs/UpdateServer.java PORT NEWEST_VERSION PAGE_URL
// and start Tuner with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// It answers GET /projects/tuner/updates.php: a message= and a page= line when
// the version asked about is older than NEWEST_VERSION, an empty answer otherwise.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        final String newest = args[1];
        final String page = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/projects/tuner/updates.php", exchange -> answer(exchange, newest, page));
        server.start();
        System.out.println("Update server on port " + args[0] + ", newest version " + newest);
    }

    private static void answer(HttpExchange exchange, String newest, String page) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        System.out.println("Request: " + params);
        String version = params.getOrDefault("version", "");
        String body = "";
        if (compareVersions(version, newest) < 0) {
            body = "message=" + params.getOrDefault("appName", "") + " " + newest
                    + " is available. Open its page?\npage=" + page + "\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Compares version strings such as "V1.5" and "V1.10" by their numbers
    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
