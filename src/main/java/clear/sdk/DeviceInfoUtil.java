package clear.sdk;

/** Names of device facts the engine looks for. */
public class DeviceInfoUtil {
    /** A file at a storage root that marks storage the engine reports on in its statistics. */
    public static final String MARKER_FILE = ".o_c_marker";
}
