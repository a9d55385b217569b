// Part of the backend stand-in (see Backend): the company activities of the data file and each user's
// part in them: the lists, an activity's detail, joining (free, or through a WeChat pay order) and the
// rankings computed from the points ledger.
package standin;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Activities {
    static final int PENDING = 0;
    static final int RUNNING = 1;
    static final int ENDED = 88;
    static final int OPEN = 99;
    /** No activity with this aid (a wrong code), or it has ended. */
    static final int NO_ACTIVITY = 1020;
    /** The activity belongs to a company the user is not in: the app sends the user to Settings. */
    static final int OTHER_COMPANY = 1021;
    static final int JOINED = 1022;
    /** A paid activity is joined through its WeChat pay order, not by /joinactivity. */
    static final int MUST_PAY = 1024;
    /** /getorderinfo's refusals: the pay screen shows the message of a 500. */
    static final int ORDER_REFUSED = 500;
    static final String MERCHANT = "1230000109";

    static void register(final Backend backend) {
        // The user's activities in three lists: open to join, joined and running, joined and ended.
        backend.api("/getactivitylist", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State state = backend.state;
                List<JsonObject> waitlist = new ArrayList<JsonObject>();
                List<JsonObject> joininglist = new ArrayList<JsonObject>();
                List<JsonObject> oldjoinlist = new ArrayList<JsonObject>();
                for (JsonObject activity : state.rows("activities")) {
                    State.Join join = state.join(user, activity.get("aid").getAsInt());
                    boolean ended = day(activity.get("etime").getAsString()).before(day(State.date(state.now())));
                    if (ended && join != null) {
                        oldjoinlist.add(row(activity, ENDED, join));
                    } else if (!ended && join != null) {
                        joininglist.add(row(activity, join.approved ? RUNNING : PENDING, join));
                    } else if (!ended) {
                        waitlist.add(row(activity, OPEN, null));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("total_page", 1);
                data.put("waitlist", waitlist);
                data.put("joininglist", joininglist);
                data.put("oldjoinlist", oldjoinlist);
                return Backend.ok(data);
            }
        });
        // The user's view of one activity: its detail, the user's status, how many joined, and the
        // days and times the user exercised since joining.
        backend.api("/getuseractivity", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State state = backend.state;
                JsonObject activity = activity(state, call.intParam("Aid", 0));
                if (activity == null) {
                    return Backend.reply(NO_ACTIVITY, "活动不存在", null);
                }
                int aid = activity.get("aid").getAsInt();
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                for (String key : new String[] {"name", "stime", "etime", "gjctime", "company", "gjc", "reward"}) {
                    data.put(key, activity.get(key).getAsString());
                }
                data.put("aid", aid);
                data.put("hcoin", activity.get("hcoin").getAsInt());
                State.Join join = state.join(user, aid);
                data.put("status", status(state, activity, join));
                int joined = 0;
                int approved = 0;
                for (State.Join other : state.joins) {
                    if (other.aid == aid) {
                        joined++;
                        approved += other.approved ? 1 : 0;
                    }
                }
                data.put("cynum", approved);
                data.put("bmnum", joined);
                List<String> days = new ArrayList<String>();
                int times = 0;
                for (State.Points line : join == null ? new ArrayList<State.Points>() : state.points(user, Integral.EXERCISE)) {
                    if (!day(State.date(line.time)).before(day(State.date(join.time))) && inWindow(activity, line.time)) {
                        times++;
                        if (!days.contains(State.date(line.time))) {
                            days.add(State.date(line.time));
                        }
                    }
                }
                data.put("day", days.size());
                data.put("num", times);
                data.put("Nid", 0);
                return Backend.ok(data);
            }
        });
        // Joins a free activity by its aid (the list's button, or the code typed on the add-code
        // screen); an activity under review waits for approval.
        backend.api("/joinactivity", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State state = backend.state;
                JsonObject activity = activity(state, call.intParam("aid", 0));
                Map<String, Object> refused = refusal(state, user, activity, 0);
                if (refused != null) {
                    return refused;
                }
                if (activity.get("ismoney").getAsInt() != 0) {
                    return Backend.reply(MUST_PAY, "该活动需付费报名，请在活动列表中参加", null);
                }
                boolean audit = activity.get("audit").getAsBoolean();
                join(state, user, activity);
                return Backend.reply(200, audit ? "报名成功，请等待审核" : "报名成功", null);
            }
        });
        // The fee text of a paid activity, for the pay screen.
        backend.api("/GetActivityMoney", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                JsonObject activity = activity(backend.state, call.intParam("aid", 0));
                Map<String, Object> refused = refusal(backend.state, user, activity, 0);
                if (refused != null) {
                    return refused;
                }
                int money = activity.get("money").getAsInt();
                if (activity.get("ismoney").getAsInt() == 0 || money == 0) {
                    return Backend.reply(200, "该活动无需付费", null);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("str", "「" + activity.get("name").getAsString() + "」报名费" + money / 10 + "H币，使用微信支付");
                return Backend.ok(data);
            }
        });
        // A paid-flag activity's order: free ones (money 0) are joined at once and answer data null;
        // others get an unpaid WeChat order for the app to hand to WeChat.
        backend.api("/getorderinfo", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State state = backend.state;
                JsonObject activity = activity(state, call.intParam("id", 0));
                Map<String, Object> refused = refusal(state, user, activity, ORDER_REFUSED);
                if (refused != null) {
                    return refused;
                }
                if (activity.get("ismoney").getAsInt() == 0) {
                    return Backend.reply(ORDER_REFUSED, "该活动无需付费，请直接参加", null);
                }
                int money = activity.get("money").getAsInt();
                if (money == 0) {
                    join(state, user, activity);
                    return Backend.reply(200, "报名成功", null);
                }
                State.Order order = new State.Order();
                order.id = state.orders.size() + 1;
                order.userId = user.id;
                order.aid = activity.get("aid").getAsInt();
                order.money = money;
                order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
                order.nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                order.time = state.now();
                state.orders.add(order);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("appid", call.param("appid"));
                data.put("mch_id", MERCHANT);
                data.put("prepay_id", order.prepayId);
                data.put("nonce_str", order.nonce);
                return Backend.ok(data);
            }
        });
        // WeChat answered the pay request with a failure or a cancel: the user's open orders for the
        // activity fail.
        backend.api("/PayFail", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                int aid = call.intParam("aid", 0);
                for (State.Order order : backend.state.orders) {
                    if (order.userId == user.id && order.aid == aid && "unpaid".equals(order.status)) {
                        order.status = "failed";
                    }
                }
                return Backend.ok(null);
            }
        });
        // A ranking by points from the ledger: of an activity's approved members within its dates
        // (aid), or of all users (no aid); company and department narrow it to one department.
        backend.api("/getranklistnew", new Backend.Endpoint() {
            public Object handle(Call call) throws ParseException {
                final State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State state = backend.state;
                JsonObject activity = activity(state, call.intParam("aid", 0));
                String company = call.param("company");
                String department = call.param("department");
                final Map<State.User, Integer> totals = new LinkedHashMap<State.User, Integer>();
                for (State.User member : state.users) {
                    State.Join join = activity == null ? null : state.join(member, activity.get("aid").getAsInt());
                    if (activity != null && (join == null || !join.approved)) {
                        continue;
                    }
                    if (company != null && (company.isEmpty() || !company.equals(member.company)
                            || !String.valueOf(department).equals(member.department))) {
                        continue;
                    }
                    int total = 0;
                    for (State.Points line : state.points(member, 0)) {
                        if (activity == null || inWindow(activity, line.time)) {
                            total += line.integral;
                        }
                    }
                    totals.put(member, total);
                }
                List<State.User> ranked = new ArrayList<State.User>(totals.keySet());
                Collections.sort(ranked, new Comparator<State.User>() {
                    public int compare(State.User a, State.User b) {
                        return totals.get(b) - totals.get(a);
                    }
                });
                int size = Math.max(1, call.intParam("pagesize", 10));
                int page = Math.max(1, call.intParam("pagecurrent", 1));
                List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
                for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("name", ranked.get(i).name);
                    row.put("rank", i + 1);
                    row.put("integral", String.valueOf(totals.get(ranked.get(i))));
                    result.add(row);
                }
                Map<String, Object> data = Backend.page(result, ranked.size(), size);
                data.put("orgid", activity == null ? 0 : activity.get("orgid").getAsInt());
                data.put("name", user.name);
                int own = 0;
                for (State.Points line : state.points(user, 0)) {
                    if (activity == null || inWindow(activity, line.time)) {
                        own += line.integral;
                    }
                }
                data.put("userintegral", own);
                data.put("userrank", ranked.indexOf(user) + 1);
                return Backend.ok(data);
            }
        });
    }

    /** Why the user may not join the activity, as the reply (the given code, or each case's own), or null. */
    static Map<String, Object> refusal(State state, State.User user, JsonObject activity, int code) throws ParseException {
        if (activity == null || ended(state, activity)) {
            return Backend.reply(code != 0 ? code : NO_ACTIVITY, "活动码错误，没有可参加的活动", null);
        }
        if (state.join(user, activity.get("aid").getAsInt()) != null) {
            return Backend.reply(code != 0 ? code : JOINED, "您已参加该活动", null);
        }
        String company = activity.get("company").getAsString();
        if (activity.get("orgid").getAsInt() != 0 && !company.equals(user.company)) {
            return Backend.reply(code != 0 ? code : OTHER_COMPANY, "该活动仅限" + company + "的员工参加，请在设置中填写公司ID", null);
        }
        return null;
    }

    static void join(State state, State.User user, JsonObject activity) {
        State.Join join = new State.Join();
        join.userId = user.id;
        join.aid = activity.get("aid").getAsInt();
        join.approved = !activity.get("audit").getAsBoolean();
        join.time = state.now();
        state.joins.add(join);
    }

    static JsonObject activity(State state, int aid) {
        for (JsonObject activity : state.rows("activities")) {
            if (activity.get("aid").getAsInt() == aid) {
                return activity;
            }
        }
        return null;
    }

    static boolean ended(State state, JsonObject activity) throws ParseException {
        return day(activity.get("etime").getAsString()).before(day(State.date(state.now())));
    }

    /** The user's status in the activity as the lists give it. */
    static int status(State state, JsonObject activity, State.Join join) throws ParseException {
        if (ended(state, activity)) {
            return ENDED;
        }
        return join == null ? OPEN : join.approved ? RUNNING : PENDING;
    }

    /** Whether a time falls on the activity's days, its first to its last. */
    static boolean inWindow(JsonObject activity, Date time) throws ParseException {
        Date day = day(State.date(time));
        return !day.before(day(activity.get("stime").getAsString())) && !day.after(day(activity.get("etime").getAsString()));
    }

    /** A list row: {aid,name,stime,etime,num,status,ismoney,money,days,jointime,orgid}. */
    static JsonObject row(JsonObject activity, int status, State.Join join) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"aid", "name", "stime", "etime", "num", "ismoney", "money", "days", "orgid"}) {
            row.add(key, activity.get(key));
        }
        row.addProperty("status", status);
        row.addProperty("jointime", join == null ? null : State.dateTimeLocal(join.time));
        return row;
    }

    static Date day(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10).replace('/', '-'));
    }

    private Activities() {
    }
}
