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
        public String sex = "";
        public String token;
        /** When the token stops being valid. */
        public Date timeout;
        public Date registertime;
        /** WeChat binding and the official account: never made here (WeChat sign-in is a stand-in). */
        public int iswx;
        public int isgzh;
        public String wxname = "";
        /** The programme of the user's move store. */
        public int msid = 19;
        public String company = "";
        public String department = "";
    }

    /** A line of the points ledger: type 1 exercise, 2 sign-in, 4 share, 6 web share. */
    public static final class Points {
        public int userId;
        public int type;
        public int integral;
        public Date time;
        /** For exercise: the programme, the average perfect score and the moves' {mid,longtime,perfect}. */
        public int programme;
        public int perfect;
        public String moves;
    }

    /** A line of the H-coin ledger: positive when earned, negative when spent. */
    public static final class Coin {
        public int userId;
        public int hcoin;
        public int aid;
        public String aname = "";
        public String sm = "";
        public Date time;
    }

    /**
     * A message to one user: type 1 a system message (content is its text), 4 H-coins to claim
     * (content is {"Name","STime","ETime","HCoin"}), 5 an activity to join. status 0 until claimed
     * or joined; islook 0 until the user has seen it in the message centre.
     */
    public static final class Notice {
        public int id;
        public int userId;
        public int type;
        public int status;
        public int islook;
        public String content;
        public Date ctime;
        public int hcoin;
        public String sendname = "";
        public int aid;
    }

    /** A text message the SMS gateway would have sent: the code the server made for the phone. */
    public static final class Sms {
        public String phone;
        public String text;
        /** Set once a request has used the code. */
        public boolean used;
    }

    /** A user's part in an activity: joined when, and approved or still waiting for review. */
    public static final class Join {
        public int userId;
        public int aid;
        public boolean approved;
        public Date time;
    }

    /** A WeChat pay order for an activity's fee: unpaid until WeChat says otherwise; failed after /PayFail. */
    public static final class Order {
        public int id;
        public int userId;
        public int aid;
        public int money;
        public String prepayId;
        public String nonce;
        public String status = "unpaid";
        public Date time;
    }

    /** A withdrawal of H-coins to WeChat: money in fen (10 H-coins a yuan); status 0 under review, 1 paid, 2 failed. */
    public static final class Withdrawal {
        public int userId;
        public String mno;
        public int money;
        public int status;
        public Date txtime;
        /** When it was settled; null while under review. */
        public Date cgtime;
    }

    /** An evaluation a user took: its page recorded it when the user submitted it. */
    public static final class Evaluation {
        public int userId;
        public int evaluation;
        public Date ctime;
    }

    /** The data file as loaded. */
    public JsonObject data;
    /** The version that update.txt announces; the manifest's by default; null: no update file (404). */
    public String updateVersion;
    public final List<User> users = new ArrayList<User>();
    public final List<Join> joins = new ArrayList<Join>();
    public final List<Points> points = new ArrayList<Points>();
    public final List<Coin> coins = new ArrayList<Coin>();
    public final List<Notice> notices = new ArrayList<Notice>();
    /** The SMS gateway's outbox: each code sent, oldest first. */
    public final List<Sms> outbox = new ArrayList<Sms>();
    /** When set, the stand-in's clock; otherwise the machine's. */
    public Date fixedNow;
    /** /getorderinfo's orders, oldest first. */
    public final List<Order> orders = new ArrayList<Order>();
    public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
    public final List<Evaluation> evaluations = new ArrayList<Evaluation>();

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
        outbox.clear();
        points.clear();
        coins.clear();
        notices.clear();
        orders.clear();
        fixedNow = null;
        withdrawals.clear();
        evaluations.clear();
    }

    public Date now() {
        return fixedNow != null ? fixedNow : new Date();
    }

    /** A new user, as /reg makes one. */
    public User addUser(String phone, String password) {
        User user = new User();
        user.id = 1000 + users.size() + 1;
        user.phone = phone;
        user.password = password;
        user.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.registertime = now();
        users.add(user);
        addNotice(user, 1, "欢迎使用8H运动，每天动一动，轻松工作8小时。", 0, "8H运动");
        return user;
    }

    /** Sends a user a message (as the backend's operators and its own events do). */
    public Notice addNotice(User user, int type, String content, int hcoin, String sendname) {
        Notice notice = new Notice();
        notice.id = notices.size() + 1;
        notice.userId = user.id;
        notice.type = type;
        notice.content = content;
        notice.hcoin = hcoin;
        notice.sendname = sendname;
        notice.ctime = now();
        notices.add(notice);
        return notice;
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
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

    /** The user's points ledger lines of one type (0: all), oldest first. */
    public List<Points> points(User user, int type) {
        List<Points> lines = new ArrayList<Points>();
        for (Points line : points) {
            if (line.userId == user.id && (type == 0 || line.type == type)) {
                lines.add(line);
            }
        }
        return lines;
    }

    public int coinBalance(User user) {
        int balance = 0;
        for (Coin coin : coins) {
            if (coin.userId == user.id) {
                balance += coin.hcoin;
            }
        }
        return balance;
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
