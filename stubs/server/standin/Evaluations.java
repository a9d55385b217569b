// Part of the backend stand-in (see Backend): the evaluations of the data file and the ones each user
// took. The app opens an evaluation's page (its url followed by the user's id) in a WebView; the page
// is served here, and submitting it records the evaluation for that user.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Evaluations {

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.api("/getevaluationlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                String keyword = call.param("keyword");
                List<Object> found = new ArrayList<Object>();
                for (JsonObject evaluation : state.rows("evaluations")) {
                    if (keyword == null || evaluation.get("name").getAsString().contains(keyword)) {
                        found.add(evaluation);
                    }
                }
                return Backend.ok(Coins.page(found, call));
            }
        });
        // The evaluations the user took, newest first.
        backend.api("/getuserevaluationlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                List<Object> mine = new ArrayList<Object>();
                for (int i = state.evaluations.size() - 1; i >= 0; i--) {
                    State.Evaluation taken = state.evaluations.get(i);
                    if (taken.userId == user.id) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("id", taken.evaluation);
                        row.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(taken.ctime));
                        mine.add(row);
                    }
                }
                return Backend.ok(Coins.page(mine, call));
            }
        });
        // The evaluation page: a form whose answer comes back to /eva/done.
        backend.file("/eva", new Backend.Endpoint() {
            public Object handle(Call call) {
                String html = "<html><body><form action=\"/eva/done\">"
                        + "<input type=\"hidden\" name=\"id\" value=\"" + call.intParam("id", 0) + "\">"
                        + "<input type=\"hidden\" name=\"uid\" value=\"" + call.intParam("uid", 0) + "\">"
                        + "<p>您每天坐着工作超过6小时吗？</p>"
                        + "<label><input type=\"radio\" name=\"a\" value=\"1\">是</label>"
                        + "<label><input type=\"radio\" name=\"a\" value=\"0\">否</label>"
                        + "<button>提交</button></form></body></html>";
                return new Backend.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.file("/eva/done", new Backend.Endpoint() {
            public Object handle(Call call) {
                boolean known = false;
                for (State.User user : state.users) {
                    known |= user.id == call.intParam("uid", 0);
                }
                if (!known) {
                    return null;
                }
                State.Evaluation taken = new State.Evaluation();
                taken.userId = call.intParam("uid", 0);
                taken.evaluation = call.intParam("id", 0);
                taken.ctime = state.now();
                state.evaluations.add(taken);
                String html = "<html><body><p>评测已提交，谢谢！</p></body></html>";
                return new Backend.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private Evaluations() {
    }
}
