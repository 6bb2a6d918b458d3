package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad config server, on 127.0.0.1: GET /adconfig?pkg=... answers the config the
 * data file (adconfig.properties: package = config JSON) holds for that package, 404 for a package
 * it doesn't know. Point the layer at it with -Dadconfig.url=getUrl().
 */
public class AdConfigServer {
    private final HttpServer server;
    private final Properties configs = new Properties();
    private final AtomicInteger requests = new AtomicInteger();

    private AdConfigServer(File dataFile) throws Exception {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            configs.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adconfig", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.incrementAndGet();
                String config = configs.getProperty(param(exchange.getRequestURI().getRawQuery(), "pkg"));
                byte[] body = (config != null ? config : "").getBytes("UTF-8");
                exchange.sendResponseHeaders(config != null ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static AdConfigServer start(File dataFile) throws Exception {
        return new AdConfigServer(dataFile);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adconfig";
    }

    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private static String param(String query, String name) throws java.io.UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }
}
