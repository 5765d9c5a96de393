package testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Shared by the tests: another account's request to the backend, as its app would send it. */
public final class Server {

    private Server() {
    }

    /** Asks path?query as the account with the token; answers the reply's data. */
    public static JsonObject ask(BackendServer backend, String token, String path, String query) throws Exception {
        try (InputStream answer = new URL(backend.baseUrl() + path + "?acctk=" + token + "&" + query).openStream()) {
            return JsonParser.parseString(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data");
        }
    }
}
