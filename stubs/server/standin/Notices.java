// Part of the backend stand-in (see Backend): each user's messages (system messages, H-coins to
// claim, activities to join) and their read, claimed and joined status; claiming pays the coins into
// the H-coin ledger (see Coins).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Notices {
    static final int SYSTEM = 1;
    static final int HCOIN = 4;
    static final int EVENT = 5;
    static final int ALREADY_DONE = 1016;

    static void register(final Backend backend) {
        final State state = backend.state;
        // type "0": all of the user's messages, newest first (the message centre, which marks them
        // seen); another type: only messages of that type (the red dots read the newest one).
        backend.api("/getnoticelist", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                int type = call.intParam("type", 0);
                int size = call.intParam("pagesize", 20);
                int page = call.intParam("pagecurrent", 1);
                List<State.Notice> mine = new ArrayList<State.Notice>();
                for (int i = state.notices.size() - 1; i >= 0; i--) {
                    State.Notice notice = state.notices.get(i);
                    if (notice.userId == user.id && (type == 0 || notice.type == type)) {
                        mine.add(notice);
                    }
                }
                List<Object> result = new ArrayList<Object>();
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                    State.Notice notice = mine.get(i);
                    java.util.Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
                    row.put("id", notice.id);
                    row.put("type", notice.type);
                    row.put("status", notice.status);
                    row.put("islook", notice.islook);
                    row.put("content", notice.content);
                    row.put("ctime", State.dateTimeLocal(notice.ctime));
                    row.put("hcoin", notice.hcoin);
                    row.put("sendname", notice.sendname);
                    result.add(row);
                    if (type == 0) {
                        notice.islook = 1;
                    }
                }
                return Backend.ok(Backend.page(result, mine.size(), size));
            }
        });
        // A tap on a message: an H-coin message pays its coins into the user's ledger, an activity
        // message joins the user to its activity; each only once.
        backend.api("/upnoticestatus", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                State.Notice notice = null;
                for (State.Notice mine : state.notices) {
                    if (mine.userId == user.id && String.valueOf(mine.id).equals(call.param("id"))) {
                        notice = mine;
                    }
                }
                if (notice == null || (notice.type != HCOIN && notice.type != EVENT)) {
                    return Backend.reply(400, "没有这条消息", null);
                }
                if (notice.status != 0) {
                    return Backend.reply(ALREADY_DONE, notice.type == HCOIN ? "H币不能重复领取" : "您已经参加了活动，不能重复参加哦", null);
                }
                notice.status = 1;
                if (notice.type == HCOIN) {
                    State.Coin coin = new State.Coin();
                    coin.userId = user.id;
                    coin.hcoin = notice.hcoin;
                    JsonElement name = new JsonParser().parse(notice.content).getAsJsonObject().get("Name");
                    coin.aname = name == null || name.isJsonNull() ? "" : name.getAsString();
                    coin.sm = "领取H币";
                    coin.time = state.now();
                    state.coins.add(coin);
                } else if (notice.aid != 0 && state.join(user, notice.aid) == null) {
                    State.Join join = new State.Join();
                    join.userId = user.id;
                    join.aid = notice.aid;
                    join.approved = true;
                    join.time = state.now();
                    state.joins.add(join);
                }
                return Backend.ok(null);
            }
        });
    }

    private Notices() {
    }
}
