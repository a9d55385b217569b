// Part of the backend stand-in (see Backend): the update file (https://updates.example/update.txt) and
// the files the stand-in's replies point at (the new APK, the moves' videos), served as small
// placeholder files, and the images that the data file names, each a solid colour that its name picks.
package standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Downloads {
    static final String BASE = "https://updates.example/files/";

    static void register(final Backend backend) {
        backend.file("/update.txt", new Backend.Endpoint() {
            public Object handle(Call call) {
                String version = backend.state.updateVersion;
                if (version == null) {
                    return null; // no update file published: 404
                }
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
                if (known) {
                    return new Backend.Raw("application/octet-stream", placeholder(name));
                }
                // an image name that a text of the data file ends with
                boolean named = backend.state.data.toString().contains("/" + name + "\"");
                return name.endsWith(".jpg") && named ? image(name) : null;
            }
        });
    }

    /** A placeholder JPEG: one solid colour, its hue taken from the name, so that names that differ by a letter look apart. */
    private static Backend.Raw image(String name) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((float) (name.hashCode() * 0.618034 % 1), 0.5f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Backend.Raw("image/jpeg", out.toByteArray());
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
