// Part of the backend stand-in (see Backend): the company activities of the data file and each user's
// part in them.
package standin;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Activities {
    static final int PENDING = 0;
    static final int RUNNING = 1;
    static final int ENDED = 88;
    static final int OPEN = 99;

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
