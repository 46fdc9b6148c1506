// Checks the stand-in for the CMS server (which cannot be had): tokens, post paging, 404.
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CmsStubTest {
    private static Object[] get(String url, String bearer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new Object[] {code, JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))};
    }

    @Test
    public void tokenPagingAndNotFound() throws Exception {
        CmsStub stub = CmsStub.start(0);
        try {
            String base = stub.baseUrl();
            assertEquals(401, get(base + "pages", null)[0]);
            assertEquals(401, get(base + "pages", "nope")[0]);
            String token = ((JsonObject) get(base + "master-token", null)[1]).get("token").getAsString();
            String q = "posts/?filter%5Bcategory%5D=2&sorting=asc&limit=20&skip=";
            JsonObject first = (JsonObject) get(base + q + "0", token)[1];
            JsonObject second = (JsonObject) get(base + q + "20", token)[1];
            assertEquals(20, first.getAsJsonArray("listposts").size());
            assertEquals(5, second.getAsJsonArray("listposts").size());
            assertTrue(first.getAsJsonArray("attributes").size() == 2);
            assertEquals(404, get(base + "posts/999", token)[0]);
        } finally {
            stub.stop();
        }
    }
}
