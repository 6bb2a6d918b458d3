/*
 * Turns a message object into JSON bytes by reading its public instance fields through reflection,
 * and fills one back from such bytes. Encoding runs encode, then toJson, then toJsonValue, which
 * calls itself for list elements and nested objects. Decoding runs decode, then fill, then
 * fromJsonValue, which reads each field's declared generic type to pick the conversion and creates
 * nested messages through their no-argument constructor. Failures are caught only at encode and
 * decode, which turn them into null or false.
 */
package clear.sdk;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes the engine's messages and records (classes of public fields: numbers, booleans, strings,
 * ByteValue, lists and nested messages) as UTF-8 JSON objects keyed by field name, and decodes them
 * back into a given message. Absent fields keep their defaults.
 */
public class ProtoCodec {

    /**
     * Wraps raw bytes so they travel as one Base64 string instead of a JSON array of numbers.
     */
    public static class ByteValue {
        private final byte[] bytes;

        public ByteValue(byte[] bytes) {
            this.bytes = bytes;
        }

        public int size() {
            return bytes.length;
        }

        public byte[] toByteArray() {
            // Returns the wrapped array itself, so changes made through it show in this value and
            // in any later encode.
            return bytes;
        }
    }

    /** The message as bytes, or null when it can't be encoded. */
    public static byte[] encode(Object msg) {
        try {
            // Any reflection or JSON error inside toJson ends here, so callers such as
            // PreInstallInfo.toBytes get null and no exception.
            return toJson(msg).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills msg from data[off, off + len); false when the data is not such a message. */
    public static boolean decode(Object msg, byte[] data, int off, int len) {
        try {
            // A text that is not a JSON object throws at the JSONObject constructor. A value of
            // the wrong type throws inside fill. Either way the result is false, but fields that
            // fill already set before the failure keep their new values.
            fill(msg, new JSONObject(new String(data, off, len, StandardCharsets.UTF_8)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject toJson(Object msg) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : msg.getClass().getFields()) {
            // Static fields are skipped. Null fields are left out of the JSON, so on decode such a
            // field keeps whatever default the target message has.
            Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(msg);
            if (value != null) {
                json.put(field.getName(), toJsonValue(value));
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws Exception {
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof ByteValue) {
            // NO_WRAP keeps the Base64 text on one line, and fromJsonValue decodes with the same
            // flag.
            return Base64.encodeToString(((ByteValue) value).bytes, Base64.NO_WRAP);
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                array.put(toJsonValue(element));
            }
            return array;
        }
        // Any other object is written as a nested JSON object of its own public fields.
        return toJson(value);
    }

    private static void fill(Object msg, JSONObject json) throws Exception {
        for (Field field : msg.getClass().getFields()) {
            // A field whose name is not a key in the JSON is left untouched.
            if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                field.set(msg, fromJsonValue(json.get(field.getName()), field.getGenericType()));
            }
        }
    }

    private static Object fromJsonValue(Object value, Type type) throws Exception {
        // For a parameterized field such as List<Item>, the raw type List picks the branch below,
        // while the full type is kept for reading the element type.
        Class<?> clazz = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (clazz == int.class || clazz == Integer.class) {
            // The JSON parser may hand back an Integer, a Long or a Double; intValue narrows each
            // of them, so 3.0 becomes 3.
            return ((Number) value).intValue();
        } else if (clazz == long.class || clazz == Long.class) {
            return ((Number) value).longValue();
        } else if (clazz == boolean.class || clazz == Boolean.class || clazz == String.class) {
            // Passed on as parsed. If the JSON type does not match the field, for example a number
            // in a String field, field.set throws and decode returns false.
            return value;
        } else if (clazz == ByteValue.class) {
            return new ByteValue(Base64.decode((String) value, Base64.NO_WRAP));
        } else if (List.class.isAssignableFrom(clazz)) {
            // The element type comes from the field's declared type, for example Item for
            // List<Item>. A raw List field is not a ParameterizedType, so this cast throws.
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i), element));
            }
            return list;
        }
        // The nested class needs a no-argument constructor, such as the implicit public one of the
        // static class PreInstallInfo.Item.
        Object nested = clazz.getDeclaredConstructor().newInstance();
        fill(nested, (JSONObject) value);
        return nested;
    }
}
