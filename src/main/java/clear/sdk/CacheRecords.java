/*
 * Plain holders with public fields and no behavior; their list fields start empty, so callers can
 * add to them without a null check. ProtoCodec fills a CacheItem from a blob and encodes it back,
 * and CacheDb takes the version and digests from it for its own columns.
 */
package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/** What CacheDb keeps of the clean cloud's answers. */
public class CacheRecords {

    public static class CacheItem {
        public int id;
        public int version;
        public String desc;
        public BaseInfo baseInfo;
        /**
         * Joined in order, these make up the path digest that CacheDb stores as hex for lookups.
         */
        public List<ProtoCodec.ByteValue> md5s = new ArrayList<ProtoCodec.ByteValue>();
        public List<String> paths = new ArrayList<String>();
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
        public List<DescItem> descItems = new ArrayList<DescItem>();
    }

    public static class BaseInfo {
        public int category;
        public int level;
        public int flags;
        public String extra;
    }

    public static class DescItem {
        public int id;
        public String desc;
        public DescBaseInfo baseInfo;
        public String extra;
        public List<ProtoCodec.ByteValue> md5s = new ArrayList<ProtoCodec.ByteValue>();
        public List<CommonMessages.Param> params = new ArrayList<CommonMessages.Param>();
    }

    public static class DescBaseInfo {
        public int category;
        public int level;
        public int flags;
    }

    public static class TrashConfigItem {
        public int version;
        /**
         * CacheDb stores this text in meta under trash_config.
         */
        public String data;
    }

    public static class AppTypeItem {
        public int type;
    }
}
