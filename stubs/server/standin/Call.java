// Part of the backend stand-in (see Backend): one request as the stand-in received it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Call {
    private final Backend backend;
    /** The host name the app addressed (server.example, service.example, updates.example). */
    public final String host;
    public final String path;
    /** Query and form parameters; a JSON body's fields are read through param() too. */
    public final Map<String, String> params;
    /** The JSON body, or null when the body was a form. */
    public final JsonObject json;
    /** The Authorization header: the app's stored login token. */
    public final String token;

    Call(Backend backend, String host, String path, Map<String, String> params, JsonObject json, String token) {
        this.backend = backend;
        this.host = host == null ? null : host.replaceFirst(":\\d+$", "");
        this.path = path;
        this.params = params;
        this.json = json;
        this.token = token;
    }

    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int intParam(String name, int otherwise) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user whose token came with the call, or null when it is missing, unknown or expired. */
    public State.User user() {
        return backend.state.userByToken(token);
    }
}
