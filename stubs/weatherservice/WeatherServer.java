package weatherservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import cloudservice.CloudConfigServer;
import com.bralemex.qlockscreen.util.LunarCalendar;

/**
 * Stand-in for the weather server, on 127.0.0.1. It answers each path of the app's WeatherApi
 * from the data file weatherdata.json by the request's parameters: a city's weather, popup data
 * and place by its city_code, several cities' short rows, the place nearest to given coordinates
 * (or, without them, the place of the caller's address), a search by name, the hot cities, the
 * weekday's video, the calendar of a date, a zodiac sign's fortune, and the live-report switch of a
 * device. A city the file does not know gets {"code":1,...} without data; a city whose entry has a
 * "status" gets that HTTP status. /icon/NAME.png is a plain square of the icon's colour. The app
 * reaches it through -Dweather.url=getUrl(); run on its own (main) it listens on port 8092.
 */
public class WeatherServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private WeatherServer(File dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WeatherServer start(File dataFile) throws IOException {
        return new WeatherServer(dataFile, 0);
    }

    public static void main(String[] args) throws IOException {
        new WeatherServer(new File(args.length > 0 ? args[0] : "stubs/weatherservice/weatherdata.json"), 8092);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many requests a path (e.g. "WeatherForApps/weatherInfo") has had. */
    public int requestCount(String path) {
        AtomicInteger count = counts.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        counts.computeIfAbsent(path, name -> new AtomicInteger()).incrementAndGet();
        Map<String, String> params = new HashMap<>();
        CloudConfigServer.addParams(exchange.getRequestURI().getRawQuery(), params);
        CloudConfigServer.addParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        params.put("_caller", exchange.getRemoteAddress().getAddress().getHostAddress());
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("icon/") && path.endsWith(".png")) {
                body = icon(path.substring(5, path.length() - 4));
                type = "image/png";
            } else {
                JsonObject reply = reply(path, params);
                body = reply == null ? new byte[0]
                        : reply.toString().replace("${host}", getUrl()).getBytes(StandardCharsets.UTF_8);
                status = reply == null ? 404 : 200;
            }
        } catch (StatusException e) {
            status = e.status;
            body = new byte[0];
        }
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject reply(String path, Map<String, String> params) throws StatusException {
        switch (path) {
            case "WeatherForApps/weatherInfo": {
                JsonObject city = city(params.get("city_code"));
                if (city == null) return unknown("city_code");
                JsonObject info = new JsonObject();
                for (String key : new String[]{"real", "air", "recent", "recent_hour", "recent_2days"}) {
                    info.add(key, city.get(key));
                }
                return ok(info);
            }
            case "WeatherForApps/weatherInfoMulti": {
                JsonArray rows = new JsonArray();
                String codes = params.get("city_codes");
                for (String code : codes == null ? new String[0] : codes.split(",")) {
                    JsonObject city = city(code);
                    if (city == null) continue;
                    JsonObject real = city.getAsJsonObject("real");
                    JsonObject row = new JsonObject();
                    row.addProperty("city_code", code);
                    row.add("city_name", city.get("name"));
                    row.add("weather_ic", real.get("icon"));
                    row.add("temperature", real.get("temperature"));
                    row.add("symbol", real.get("symbol"));
                    rows.add(row);
                }
                return ok(rows);
            }
            case "WeatherForJz/popUp": {
                JsonObject city = city(params.get("city_code"));
                if (city == null) return unknown("city_code");
                String source = params.getOrDefault("source", "");
                JsonObject popup = new JsonObject();
                if ("forecast".equals(source)) {
                    popup.add("data", city.get("forecast"));
                } else if (source.startsWith("report")) {
                    popup.add("real", city.get("real"));
                } else {
                    return unknown("source");
                }
                return ok(popup);
            }
            case "WeatherForJz/getVideo": {
                String weekday = String.valueOf(LocalDate.now().getDayOfWeek().getValue());
                JsonObject video = new JsonObject();
                video.add("video_url", data.getAsJsonObject("videos").get(weekday));
                return ok(video);
            }
            case "WeatherForApps/getLocation": {
                String code = nearestCity(params.get("latitude"), params.get("longitude"));
                if (code == null && isEmpty(params.get("latitude")) && isEmpty(params.get("longitude"))) {
                    code = placeOf(data, params.get("_caller"));
                }
                return code == null ? unknown("latitude/longitude") : ok(place(code));
            }
            case "WeatherForApps/searchCity": {
                String search = params.get("search");
                if (isEmpty(search)) return unknown("search");
                JsonArray places = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("cities").entrySet()) {
                    JsonObject city = entry.getValue().getAsJsonObject();
                    if (city.get("name").getAsString().contains(search) || city.get("detail").getAsString().contains(search)) {
                        places.add(place(entry.getKey()));
                    }
                }
                return ok(places);
            }
            case "WeatherForApps/getHotCity": {
                JsonArray hot = new JsonArray();
                for (JsonElement code : data.getAsJsonArray("hot")) {
                    JsonObject item = new JsonObject();
                    item.add("name", data.getAsJsonObject("cities").getAsJsonObject(code.getAsString()).get("name"));
                    item.add("city_code", code);
                    hot.add(item);
                }
                return ok(hot);
            }
            case "LiveReport/setSwitch": {
                if (isEmpty(params.get("m2")) || isEmpty(params.get("off"))) return unknown("m2/off");
                JsonObject done = new JsonObject();
                done.addProperty("code", 0);
                done.addProperty("msg", "off=" + params.get("off"));
                return done;
            }
            case "Calendar/info":
                return calendar(params.get("year"), params.get("month"), params.get("day"));
            case "Calendar/zodiacInfo": {
                JsonElement fortune = data.getAsJsonObject("zodiac").get(String.valueOf(params.get("zodiac")));
                return fortune == null ? unknown("zodiac") : ok(fortune);
            }
            default:
                return null;
        }
    }

    /** The lunar-calendar stand-in: the day's lunar date, the year's zodiac year and the day's good and bad deeds. */
    private JsonObject calendar(String year, String month, String day) {
        JsonElement chineseYear = data.getAsJsonObject("calendar").getAsJsonObject("years").get(String.valueOf(year));
        if (chineseYear == null || isEmpty(month)) return unknown("year/month");
        JsonArray days = data.getAsJsonObject("calendar").getAsJsonArray("days");
        int dayOfMonth = isEmpty(day) ? 1 : Integer.parseInt(day);
        JsonObject deeds = days.get((Integer.parseInt(month) * 31 + dayOfMonth) % days.size()).getAsJsonObject();
        JsonObject current = new JsonObject();
        current.addProperty("date", new LunarCalendar(new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, dayOfMonth)).toString());
        current.addProperty("sub_date", year + "年 " + chineseYear.getAsString());
        current.add("yi", deeds.get("yi"));
        current.add("ji", deeds.get("ji"));
        current.add("chinese_ear", chineseYear);
        JsonObject info = new JsonObject();
        info.add("current", current);
        return ok(info);
    }

    /** The city of a caller's address (the data's "ip"), or null; the cloud-config stand-in's weather_info places its caller so too. */
    public static String placeOf(JsonObject data, String address) {
        JsonElement byAddress = data.getAsJsonObject("ip").get(address);
        return byAddress == null ? null : byAddress.getAsString();
    }

    private JsonObject city(String code) throws StatusException {
        JsonElement city = code == null ? null : data.getAsJsonObject("cities").get(code);
        if (city == null) return null;
        if (city.getAsJsonObject().has("status")) {
            throw new StatusException(city.getAsJsonObject().get("status").getAsInt());
        }
        return city.getAsJsonObject();
    }

    private JsonObject place(String code) {
        JsonObject city = data.getAsJsonObject("cities").getAsJsonObject(code);
        JsonObject area = new JsonObject();
        area.add("country", city.get("name"));
        area.add("detail", city.get("detail"));
        JsonObject place = new JsonObject();
        place.addProperty("city_code", code);
        place.add("area", area);
        return place;
    }

    private String nearestCity(String latitude, String longitude) {
        double lat, lon;
        try {
            lat = Double.parseDouble(latitude);
            lon = Double.parseDouble(longitude);
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("cities").entrySet()) {
            JsonObject city = entry.getValue().getAsJsonObject();
            double dLat = city.get("lat").getAsDouble() - lat, dLon = city.get("lon").getAsDouble() - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = entry.getKey();
            }
        }
        return nearest;
    }

    private byte[] icon(String name) throws IOException {
        JsonElement colour = data.getAsJsonObject("icons").get(name);
        if (colour == null) return null;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int argb = (int) Long.parseLong(colour.getAsString().substring(1), 16);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject unknown(String what) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", "unknown " + what);
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static class StatusException extends Exception {
        final int status;

        StatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
