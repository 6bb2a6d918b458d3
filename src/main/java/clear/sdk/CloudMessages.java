/*
 * Plain field holders for one round trip with the clean cloud. A Request carries a Header
 * describing the device and client, plus any of three queries; a Response carries a Status plus
 * the results for those queries. Each list starts empty rather than null, so a builder can add
 * items without a check. PkgQueryItem and PkgResultItem both carry reqId, so a package result can
 * be paired with the query item it answers. Results nest: a path result or a package cache result
 * holds CacheEntry records, and each of those holds a CacheInfo and DescEntry children, each child
 * with its own md5 list.
 */
package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The clean cloud's request and response (encoded with ProtoCodec). A request asks about storage
 * paths (PathQuery), packages (PkgQuery: queryMask 16 app type with its caches, 0 app type, 32
 * pre-install data) or texts by id (LanguageQuery).
 */
public class CloudMessages {

    /**
     * One request can carry path, package and text queries together. Each query field starts null
     * until it is set.
     */
    public static class Request {
        public Header header;
        public PathQuery pathQuery;
        public PkgQuery pkgQuery;
        public LanguageQuery langQuery;
    }

    /**
     * Describes the client that sends the request. On a new Header every String field and
     * clientStatus are null and every int is 0 until set.
     */
    public static class Header {
        public int protocolVersion;
        public int productId;
        public int functionId;
        public String model;
        public String deviceId;
        public String deviceMark;
        public String osSdk;
        public String osRelease;
        public String locale;
        public String channel;
        public String sdkVersion;
        public int appId;
        public int reserved;
        public String extraParams;
        public ProtoCodec.ByteValue clientKey;
        public String features;
        public ClientStatus clientStatus;
    }

    public static class ClientStatus {
        public int state;
        public int level;
        public int mode;
    }

    public static class PathQuery {
        public List<PathItem> paths = new ArrayList<PathItem>();
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
        public String configHash;
    }

    /** A path to look up, or a known item (cacheId, version) to check for changes. */
    public static class PathItem {
        public String path;
        public int cacheId;
        public int version;
    }

    public static class PkgQuery {
        public List<PkgQueryItem> items = new ArrayList<PkgQueryItem>();
    }

    public static class PkgQueryItem {
        public int reqId;
        public String pkgName;
        public int option;
        public long queryMask;
    }

    public static class LanguageQuery {
        public List<Integer> ids = new ArrayList<Integer>();
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
    }

    /**
     * Mirrors Request: pathResult answers pathQuery, pkgResult answers pkgQuery and langResult
     * answers langQuery.
     */
    public static class Response {
        public Status status;
        public PathResult pathResult;
        public PkgResult pkgResult;
        public LangResult langResult;
    }

    public static class Status {
        public int code;
    }

    public static class PathResult {
        public List<PathResultItem> items = new ArrayList<PathResultItem>();
        public TrashConfig trashConfig;
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
    }

    public static class PathResultItem {
        public List<CacheEntry> caches = new ArrayList<CacheEntry>();
    }

    /** A known cache folder: md5s are the salted digests of its path's segments (FileUtil.md5Key). */
    public static class CacheEntry {
        public CacheInfo info;
        public String desc;
        public String extra;
        public int version;
        public List<ProtoCodec.ByteValue> md5s = new ArrayList<ProtoCodec.ByteValue>();
        public List<String> paths = new ArrayList<String>();
        public List<DescEntry> descs = new ArrayList<DescEntry>();
    }

    /** opType 1 deletes the item; category is the trash type a scan reports it as. */
    public static class CacheInfo {
        public int id;
        public int opType;
        public int category;
        public int level;
        public int flags;
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
    }

    public static class DescEntry {
        public DescInfo info;
        public String extra;
        public List<ProtoCodec.ByteValue> md5s = new ArrayList<ProtoCodec.ByteValue>();
    }

    public static class DescInfo {
        public int id;
        public String desc;
        public int category;
        public int level;
        public int flags;
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
    }

    public static class TrashConfig {
        public int version;
        public String data;
    }

    public static class PkgResult {
        public List<PkgResultItem> items = new ArrayList<PkgResultItem>();
    }

    public static class PkgResultItem {
        public int reqId;
        public PkgExt ext;
        public CacheResult cacheResult;
    }

    public static class PkgExt {
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
        public List<CommonMessages.ParamGroup> groups = new ArrayList<CommonMessages.ParamGroup>();
    }

    public static class CacheResult {
        public List<CacheEntry> items = new ArrayList<CacheEntry>();
    }

    public static class LangResult {
        /**
         * LanguageDb.update matches these items' ids against the ids it was asked about. An asked
         * id with no item here is stored with a null text and is then no longer pending.
         */
        public List<LangItem> items = new ArrayList<LangItem>();
    }

    public static class LangItem {
        public int id;
        /**
         * May be null or empty. LanguageDb.load then treats the id as having no text, though the
         * id still counts as asked.
         */
        public String text;
    }
}
