package updateservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the server that the update check's download URL names, on 127.0.0.1. It serves the
 * files that the data file updates.properties lists (path = the file's content, a placeholder, no
 * real package) and answers 404 for any other path. The app reaches it through
 * -Dgardetro.download.url=getUrl(); run on its own (main) it listens on port 8091.
 */
public class UpdateServer {
    private final HttpServer server;
    private final Properties files = new Properties();

    private UpdateServer(File dataFile, int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            files.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static UpdateServer start(File dataFile) throws IOException {
        return new UpdateServer(dataFile, 0);
    }

    public static void main(String[] args) throws IOException {
        new UpdateServer(new File(args.length > 0 ? args[0] : "stubs/updateservice/updates.properties"), 8091);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String content = files.getProperty(exchange.getRequestURI().getPath().substring(1));
        byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(content == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
