// Part of the backend stand-in (see Backend): the points ledger. /insertuserintegral records points
// (type 1 an exercise group, sent as a JSON body; 2 the daily sign-in; 4 a share of the app; 6 a share
// of a web page); an exercise result also earns the H-coin reward of each running activity the user
// is in, credited to the coin ledger and answered as hcoin. /getuserintegral sums them up for the home
// screen, /getcheckInlist lists the days signed in and /GetSportList lists the exercise results by day.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Integral {
    static final int EXERCISE = 1;
    static final int SIGN_IN = 2;
    static final int SHARE = 4;
    static final int WEB_SHARE = 6;
    /** Sign-in: already signed in today. */
    static final int SIGNED_TODAY = 1013;
    /** Exercise: this period of the day (8-12, 12-18) already has its result. */
    static final int PERIOD_DONE = 1014;
    /** Share: today's share points were given already. */
    static final int SHARED_TODAY = 1015;

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.api("/insertuserintegral", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = state.userByToken(call.json != null && call.json.has("token")
                        ? call.json.get("token").getAsString() : call.token);
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                int type = call.intParam("type", 0);
                Date now = state.now();
                State.Points line = new State.Points();
                line.userId = user.id;
                line.type = type;
                line.integral = call.intParam("integral", 0);
                line.time = now;
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("hcoin", 0);
                if (type == EXERCISE) {
                    int period = period(now);
                    for (State.Points done : state.points(user, EXERCISE)) {
                        if (period != 0 && sameDay(done.time, now) && period(done.time) == period) {
                            return Backend.reply(PERIOD_DONE, "本时段已完成运动", data);
                        }
                    }
                    line.programme = call.intParam("id", 0);
                    line.perfect = call.intParam("perfect", 0);
                    line.moves = call.json == null ? "[]" : String.valueOf(call.json.get("list"));
                    data.put("hcoin", reward(state, user, now));
                } else if (type == SIGN_IN || type == SHARE || type == WEB_SHARE) {
                    for (State.Points done : state.points(user, type)) {
                        if (sameDay(done.time, now)) {
                            return Backend.reply(type == SIGN_IN ? SIGNED_TODAY : SHARED_TODAY,
                                    type == SIGN_IN ? "今天已签到" : "今天已分享", data);
                        }
                    }
                } else {
                    return Backend.reply(400, "未知的积分类型", data);
                }
                state.points.add(line);
                return Backend.reply(200, "成功", data);
            }
        });
        // The sign-in calendar: the days the user signed in, oldest first.
        backend.api("/getcheckInlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
                for (State.Points line : state.points(user, SIGN_IN)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("checkintime", State.dateTimeLocal(line.time));
                    days.add(row);
                }
                Map<String, Object> data = Backend.page(days, days.size(), days.size());
                data.put("num", days.size());
                return Backend.ok(data);
            }
        });
        // Home's summary: total points, days signed in in a row, days with exercise, today's lines.
        backend.api("/getuserintegral", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.reply(5000, "请先登录", null);
                }
                Date now = state.now();
                int total = 0;
                List<Map<String, Object>> today = new ArrayList<Map<String, Object>>();
                List<String> exerciseDays = new ArrayList<String>();
                for (State.Points line : state.points(user, 0)) {
                    total += line.integral;
                    if (sameDay(line.time, now)) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("jf", line.integral);
                        row.put("type", line.type);
                        today.add(row);
                    }
                    if (line.type == EXERCISE && !exerciseDays.contains(State.date(line.time))) {
                        exerciseDays.add(State.date(line.time));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("innum", signInRun(state, user));
                data.put("integraltotal", total);
                data.put("num", exerciseDays.size());
                data.put("result", today);
                return Backend.ok(data);
            }
        });
        backend.api("/GetSportList", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                return Backend.ok(sportList(state, user, call.intParam("pagecurrent", 1), call.intParam("pagesize", 10)));
            }
        });
    }

    /**
     * The user's exercise results, one result per day, newest day first, paged by day: {date, list1},
     * list1 holding the day's results (newest first), each as its moves, every move carrying the
     * result's programme (mname), time, perfect score and points (score and integral alike: the
     * points are the experience too).
     */
    static Map<String, Object> sportList(State state, State.User user, int page, int size) {
        Map<String, List<List<Map<String, Object>>>> days = new LinkedHashMap<String, List<List<Map<String, Object>>>>();
        List<State.Points> lines = state.points(user, EXERCISE);
        for (int i = lines.size() - 1; i >= 0; i--) {
            State.Points line = lines.get(i);
            String day = State.date(line.time);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<List<Map<String, Object>>>());
            }
            String programme = "";
            for (JsonObject row : state.rows("programmes")) {
                if (row.get("id").getAsInt() == line.programme) {
                    programme = row.get("label").getAsString();
                }
            }
            List<Map<String, Object>> moves = new ArrayList<Map<String, Object>>();
            JsonElement list = new JsonParser().parse(line.moves);
            for (JsonElement done : list.isJsonArray() ? list.getAsJsonArray() : new com.google.gson.JsonArray()) {
                String name = Programmes.move(state, done.getAsJsonObject().get("mid").getAsInt()).get("name").getAsString();
                Map<String, Object> move = new LinkedHashMap<String, Object>();
                move.put("integral", line.integral);
                move.put("score", line.integral);
                move.put("perfect", line.perfect);
                move.put("mname", programme);
                move.put("time", new SimpleDateFormat("HH:mm").format(line.time));
                move.put("aname", name.substring(3));
                moves.add(move);
            }
            days.get(day).add(moves);
        }
        List<Object> result = new ArrayList<Object>();
        List<String> keys = new ArrayList<String>(days.keySet());
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(keys.size(), page * size); i++) {
            Map<String, Object> day = new LinkedHashMap<String, Object>();
            day.put("date", keys.get(i) + "T00:00:00");
            day.put("list1", days.get(keys.get(i)));
            result.add(day);
        }
        return Backend.page(result, keys.size(), size);
    }

    /** The days signed in in a row, up to today (or up to yesterday when today is not signed yet). */
    static int signInRun(State state, State.User user) {
        List<String> days = new ArrayList<String>();
        for (State.Points line : state.points(user, SIGN_IN)) {
            days.add(State.date(line.time));
        }
        Calendar day = Calendar.getInstance();
        day.setTime(state.now());
        if (!days.contains(State.date(day.getTime()))) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int run = 0;
        while (days.contains(State.date(day.getTime()))) {
            run++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return run;
    }

    /** Credits the user each running activity's H-coin reward for an exercise result; returns their sum. */
    static int reward(State state, State.User user, Date now) throws ParseException {
        int hcoin = 0;
        for (JsonObject activity : state.rows("activities")) {
            State.Join join = state.join(user, activity.get("aid").getAsInt());
            if (join != null && Activities.status(state, activity, join) == Activities.RUNNING
                    && activity.get("hcoin").getAsInt() > 0) {
                State.Coin coin = new State.Coin();
                coin.userId = user.id;
                coin.hcoin = activity.get("hcoin").getAsInt();
                coin.aid = join.aid;
                coin.aname = activity.get("name").getAsString();
                coin.sm = "运动奖励";
                coin.time = now;
                state.coins.add(coin);
                hcoin += coin.hcoin;
            }
        }
        return hcoin;
    }

    /** The period of the day an exercise result counts for: 1 for 8-12, 2 for 12-18, else 0. */
    static int period(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour >= 8 && hour < 12 ? 1 : hour >= 12 && hour < 18 ? 2 : 0;
    }

    static boolean sameDay(Date a, Date b) {
        return State.date(a).equals(State.date(b));
    }

    private Integral() {
    }
}
