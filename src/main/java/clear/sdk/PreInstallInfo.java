package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/** What the clean cloud says of pre-installed apps, and when it said it. */
public class PreInstallInfo {

    public long updateTime;
    public List<Item> items = new ArrayList<Item>();

    public static class Item {
        public String pkgName;
        public String softName;
        public String softDesc;
        public String uninstallRemind;
        public String uninstallType;
    }

    public byte[] toBytes() {
        return ProtoCodec.encode(this);
    }
}
