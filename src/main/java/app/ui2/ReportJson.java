package app.ui2;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON reading of crash-report parts that ScopeTagsContributor hands a reader to; the report
 * library's own parsers are private to it.
 */
public final class ReportJson {
    private ReportJson() {
    }

    /** Parses one JSON value from a reader. */
    public interface ObjectParser {
        Object parse(JsonReader jsonReader) throws IOException;
    }

    /** Reads one JSON object of named values (a key/value attribute) into a map. */
    public static Map<String, String> parseStringMap(JsonReader jsonReader) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            values.put(jsonReader.nextName(), jsonReader.nextString());
        }
        jsonReader.endObject();
        return values;
    }
}
