package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/** Parts of the clean cloud's messages shared by several kinds. */
public class CommonMessages {

    public static class Param {
        public String key;
        public String value;
    }

    public static class ParamGroup {
        public String name;
        public List<Param> params = new ArrayList<Param>();
    }
}
