package cloudservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import weatherservice.WeatherServer;

/**
 * Stand-in for the app's cloud config services, on 127.0.0.1. Each path (/active, /clear_tool,
 * ...) answers from the data file cloudconfig.json, which lists for each service its replies with
 * the request parameters they are for ("when": name to value, "*" for any non-empty value): the
 * first that fits the request's query and form parameters is sent, each "${name}" in it replaced
 * by that parameter. A service or request the file has no reply for gets 404. weather_info answers
 * the caller's weather from the weather stand-in's data file that the file names (see weather()).
 * The app reaches it through -Dgardetro.cloud.url=getUrl(); run on its own (main) it listens on
 * port 8090.
 */
public class CloudConfigServer {
    private final HttpServer server;
    private final JsonObject services;
    private final JsonObject weatherData;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private CloudConfigServer(File dataFile, int port) throws IOException {
        services = read(dataFile);
        weatherData = read(new File(dataFile.getParentFile(), services.getAsJsonObject("weather_info").get("data").getAsString()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CloudConfigServer start(File dataFile) throws IOException {
        return new CloudConfigServer(dataFile, 0);
    }

    public static void main(String[] args) throws IOException {
        new CloudConfigServer(new File(args.length > 0 ? args[0] : "stubs/cloudservice/cloudconfig.json"), 8090);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many requests a service has had. */
    public int requestCount(String service) {
        AtomicInteger count = counts.get(service);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring(1);
        counts.computeIfAbsent(service, name -> new AtomicInteger()).incrementAndGet();
        Map<String, String> params = new HashMap<>();
        addParams(exchange.getRequestURI().getRawQuery(), params);
        addParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String reply = "weather_info".equals(service)
                ? weather(exchange.getRemoteAddress().getAddress().getHostAddress()) : reply(service, params);
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * weather_info: the current weather of the caller's city in the weather stand-in's data, the
     * city placed by the caller's address as WeatherServer places it. A caller it can't place gets
     * an empty reply, which the app takes for no weather.
     */
    private String weather(String address) {
        String city = WeatherServer.placeOf(weatherData, address);
        JsonObject real = city == null ? null : weatherData.getAsJsonObject("cities").getAsJsonObject(city).getAsJsonObject("real");
        if (real == null) {
            return "";
        }
        JsonObject weather = new JsonObject();
        weather.add("code", real.get("weather_code"));
        weather.add("text", real.get("weather_name"));
        weather.add("temperature", real.get("temperature"));
        return weather.toString();
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String reply(String service, Map<String, String> params) {
        JsonElement replies = services.get(service);
        if (replies == null || !replies.isJsonArray()) {
            return null;
        }
        for (JsonElement candidate : replies.getAsJsonArray()) {
            JsonObject entry = candidate.getAsJsonObject();
            if (fits(entry.getAsJsonObject("when"), params)) {
                String reply = entry.get("reply").toString();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String value = param.getValue().replace("\\", "\\\\").replace("\"", "\\\"");
                    reply = reply.replace("${" + param.getKey() + "}", value);
                }
                return reply;
            }
        }
        return null;
    }

    private static boolean fits(JsonObject when, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> condition : when.entrySet()) {
            String value = params.get(condition.getKey());
            String wanted = condition.getValue().getAsString();
            if (value == null || value.isEmpty() || !("*".equals(wanted) || wanted.equals(value))) {
                return false;
            }
        }
        return true;
    }

    /** Adds the form-encoded pairs of a query or a request body to params (the weather stand-in uses it too). */
    public static void addParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
