package clear.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import clear.sdk.CloudMessages;
import clear.sdk.CommonMessages;
import clear.sdk.FileUtil;
import clear.sdk.ProtoCodec;

/**
 * Stand-in for the clean cloud, which can't be reached from here: an HTTP server on 127.0.0.1 that
 * answers the engine's requests (CloudMessages coded with ProtoCodec) from a small data file
 * (clean_cloud.txt beside this file) by what each request asks. Point the engine at it with the
 * system property clear.cloud.url set to getUrl().
 */
public class CleanCloudServer {

    public static final String DATA_FILE = "stubs/clear/cloud/clean_cloud.txt";

    private final HttpServer server;
    private final List<String[]> records = new ArrayList<String[]>();

    private CleanCloudServer(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split(";", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CleanCloudServer start(File dataFile) throws IOException {
        return new CleanCloudServer(dataFile);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/clean";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        CloudMessages.Request request = new CloudMessages.Request();
        byte[] answer = ProtoCodec.decode(request, body.toByteArray(), 0, body.size()) ? ProtoCodec.encode(answer(request)) : null;
        exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        if (answer != null) {
            out.write(answer);
        }
        out.close();
    }

    private CloudMessages.Response answer(CloudMessages.Request request) {
        CloudMessages.Response response = new CloudMessages.Response();
        response.status = new CloudMessages.Status();
        if (request.pathQuery != null) {
            response.pathResult = answerPaths(request.pathQuery);
        }
        if (request.pkgQuery != null) {
            response.pkgResult = new CloudMessages.PkgResult();
            for (CloudMessages.PkgQueryItem item : request.pkgQuery.items) {
                response.pkgResult.items.add(answerPackage(item));
            }
        }
        if (request.langQuery != null) {
            String language = request.header == null || request.header.locale == null ? "" : request.header.locale.split("_")[0];
            response.langResult = new CloudMessages.LangResult();
            for (Integer id : request.langQuery.ids) {
                String[] text = find("text", language, String.valueOf(id));
                if (text != null) {
                    CloudMessages.LangItem item = new CloudMessages.LangItem();
                    item.id = id;
                    item.text = text[3];
                    response.langResult.items.add(item);
                }
            }
        }
        return response;
    }

    /** Known folders asked about by path, known items that changed, deletions of unknown ids. */
    private CloudMessages.PathResult answerPaths(CloudMessages.PathQuery query) {
        CloudMessages.PathResult result = new CloudMessages.PathResult();
        CloudMessages.PathResultItem item = new CloudMessages.PathResultItem();
        for (CloudMessages.PathItem path : query.paths) {
            String[] known = path.path != null ? find("path", path.path.toLowerCase(Locale.US)) : findById(path.cacheId);
            if (known != null && (path.path != null || Integer.parseInt(known[3]) != path.version)) {
                item.caches.add(entry(known));
            } else if (known == null && path.path == null) {
                CloudMessages.CacheEntry deleted = new CloudMessages.CacheEntry();
                deleted.info = new CloudMessages.CacheInfo();
                deleted.info.id = path.cacheId;
                deleted.info.opType = 1;
                item.caches.add(deleted);
            }
        }
        result.items.add(item);
        for (String[] record : records) {
            if (record[0].equals("config") && !record[1].equals(query.configHash)) {
                result.trashConfig = new CloudMessages.TrashConfig();
                result.trashConfig.version = Integer.parseInt(record[1]);
                result.trashConfig.data = record[2];
            } else if (record[0].equals("param")) {
                result.params.add(param(record[1], record[2]));
            }
        }
        return result;
    }

    /** queryMask 16: app type and the app's known folders; 0: app type; 32: pre-install data. */
    private CloudMessages.PkgResultItem answerPackage(CloudMessages.PkgQueryItem query) {
        CloudMessages.PkgResultItem item = new CloudMessages.PkgResultItem();
        item.reqId = query.reqId;
        item.ext = new CloudMessages.PkgExt();
        String[] app = find("app", query.pkgName);
        if (app != null && (query.queryMask == 0 || query.queryMask == 16)) {
            item.ext.params.add(param("app_type", app[2]));
        }
        if (query.queryMask == 16) {
            item.cacheResult = new CloudMessages.CacheResult();
            for (String[] record : records) {
                if (record[0].equals("path") && record[1].startsWith("android/data/" + query.pkgName + "/")) {
                    item.cacheResult.items.add(entry(record));
                }
            }
        }
        String[] pre = find("pre", query.pkgName);
        if (pre != null && query.queryMask == 32) {
            CommonMessages.ParamGroup group = new CommonMessages.ParamGroup();
            group.name = "preinstall_info";
            group.params.add(param("soft_name", pre[2]));
            group.params.add(param("soft_desc", pre[3]));
            group.params.add(param("uninstall_remind", pre[4]));
            group.params.add(param("uninstall_type", pre[5]));
            item.ext.groups.add(group);
        }
        return item;
    }

    private CloudMessages.CacheEntry entry(String[] record) {
        CloudMessages.CacheEntry entry = new CloudMessages.CacheEntry();
        entry.info = new CloudMessages.CacheInfo();
        entry.info.id = Integer.parseInt(record[2]);
        entry.version = Integer.parseInt(record[3]);
        entry.info.category = Integer.parseInt(record[4]);
        entry.desc = record[5];
        entry.paths.add(record[1]);
        for (Object md5 : FileUtil.hashPathSegments(record[1])) {
            entry.md5s.add(new ProtoCodec.ByteValue((byte[]) md5));
        }
        return entry;
    }

    private String[] find(String kind, String... keys) {
        for (String[] record : records) {
            boolean match = record[0].equals(kind);
            for (int i = 0; match && i < keys.length; i++) {
                match = record[i + 1].equals(keys[i]);
            }
            if (match) {
                return record;
            }
        }
        return null;
    }

    private String[] findById(int id) {
        for (String[] record : records) {
            if (record[0].equals("path") && record[2].equals(String.valueOf(id))) {
                return record;
            }
        }
        return null;
    }

    private static CommonMessages.Param param(String key, String value) {
        CommonMessages.Param param = new CommonMessages.Param();
        param.key = key;
        param.value = value;
        return param;
    }
}
