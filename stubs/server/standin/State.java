// Part of the backend stand-in (see Backend): its state, in memory. reset() starts it again from the
// data file stubs/server/data.json (programmes, moves, activities, companies...); users and what they
// do are kept here as the app's calls arrive.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class State {

    public static final class User {
        public int id;
        public String phone;
        public String password;
        public String name;
        public String token;
        /** When the token stops being valid. */
        public Date timeout;
        public Date registertime;
    }

    /** A user's part in an activity: joined when, and approved or still waiting for review. */
    public static final class Join {
        public int userId;
        public int aid;
        public boolean approved;
        public Date time;
    }

    /** The data file as loaded. */
    public JsonObject data;
    /** The version that update.txt announces; the manifest's by default. */
    public String updateVersion;
    public final List<User> users = new ArrayList<User>();
    public final List<Join> joins = new ArrayList<Join>();
    /** When set, the stand-in's clock; otherwise the machine's. */
    public Date fixedNow;

    public State() {
        reset();
    }

    public synchronized void reset() {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        updateVersion = "4.0.2";
        users.clear();
        joins.clear();
        fixedNow = null;
    }

    public Date now() {
        return fixedNow != null ? fixedNow : new Date();
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (token.equals(user.token) && user.timeout != null && user.timeout.after(now())) {
                return user;
            }
        }
        return null;
    }

    public Join join(User user, int aid) {
        for (Join join : joins) {
            if (join.userId == user.id && join.aid == aid) {
                return join;
            }
        }
        return null;
    }

    /** The rows of one list in the data file. */
    public List<JsonObject> rows(String list) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonArray array = data.getAsJsonArray(list);
        for (JsonElement row : array) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** A day as the app's text fields give it: yyyy-MM-dd. */
    public static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A date and time as the app's text fields give it: yyyy-MM-ddTHH:mm:ss. */
    public static String dateTimeLocal(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    /** A date and time as the app's Date fields read it (ISO 8601 with the zone). */
    public static String dateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
    }
}
