// Part of the backend stand-in (see Backend): the update file (https://updates.example/update.txt) and
// the files the stand-in's replies point at (the new APK, the moves' videos), served as small
// placeholder files.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Downloads {
    static final String BASE = "https://updates.example/files/";

    static void register(final Backend backend) {
        backend.file("/update.txt", new Backend.Endpoint() {
            public Object handle(Call call) {
                String version = backend.state.updateVersion;
                String text = "x&" + version + "&8H " + version + "&" + BASE + "insai-" + version + ".apk";
                return new Backend.Raw("text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.file("/files/", new Backend.Endpoint() {
            public Object handle(Call call) {
                String name = call.path.substring("/files/".length());
                boolean known = name.equals("insai-" + backend.state.updateVersion + ".apk");
                for (JsonObject move : backend.state.rows("moves")) {
                    known |= move.get("gif").getAsString().endsWith("/" + name);
                }
                return known ? new Backend.Raw("application/octet-stream", placeholder(name)) : null;
            }
        });
    }

    /** A placeholder file: the name repeated to 32 KB, so a download shows progress. */
    static byte[] placeholder(String name) {
        byte[] line = ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[32 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = line[i % line.length];
        }
        return body;
    }

    private Downloads() {
    }
}
