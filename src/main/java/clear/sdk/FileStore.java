package clear.sdk;

import com.xxx.bbb.utils.OpLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of lines kept in a file (UTF-8, one entry a line). */
public class FileStore {

    /** The file's lines, or null when there is no file. */
    public static List<String> read(String path) {
        try {
            String text = IoUtil.readText(new File(path));
            return text == null ? null : new ArrayList<String>(Arrays.asList(text.split("\n")));
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(String path, List<String> lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        try {
            IoUtil.writeText(new File(path), text.toString(), false);
        } catch (Exception e) {
            OpLog.log(2, "FileStore", "write " + path + ": " + e, "clear_sdk_trash_clear");
        }
    }
}
