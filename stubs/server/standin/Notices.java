// Part of the backend stand-in (see Backend): each user's messages (system messages, H-coins to
// claim, activities to join) and their read, claimed and joined status.
package standin;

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
    }

    private Notices() {
    }
}
