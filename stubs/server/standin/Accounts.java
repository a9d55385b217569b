// Part of the backend stand-in (see Backend): users, the SMS gateway's outbox, register, password
// reset, login with a token and its expiry date, bound phone, company and department.
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    static final long TOKEN_DAYS = 30;
    static final int WRONG_PASSWORD = 423;
    static final int PHONE_TAKEN = 1001;
    static final int NO_SUCH_USER = 1002;
    static final int WRONG_CODE = 1003;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend backend) {
        final State state = backend.state;
        // The server makes a 4-digit code and has the SMS gateway send it to the phone; the outbox keeps it.
        backend.api("/sendsms", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.Sms sms = new State.Sms();
                sms.phone = call.param("phone");
                sms.text = String.format("%04d", RANDOM.nextInt(10000));
                state.outbox.add(sms);
                return Backend.ok(null);
            }
        });
        // type 1 registers a phone with a password; type 2 sets a new password for a registered phone.
        // Both need the code last sent to that phone.
        backend.api("/reg", new Backend.Endpoint() {
            public Object handle(Call call) {
                String phone = call.param("phone");
                String pwd = call.param("pwd");
                if (!codeSent(state, phone, call.param("code"))) {
                    return Backend.reply(WRONG_CODE, "验证码错误", null);
                }
                State.User user = state.userByPhone(phone);
                if ("2".equals(call.param("type"))) {
                    if (user == null) {
                        return Backend.reply(NO_SUCH_USER, "该手机号未注册", null);
                    }
                    user.password = pwd;
                    return Backend.reply(200, "密码修改成功", null);
                }
                if (user != null) {
                    return Backend.reply(PHONE_TAKEN, "该手机号已注册", null);
                }
                state.addUser(phone, pwd);
                return Backend.reply(200, "注册成功", null);
            }
        });
        backend.api("/login", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = state.userByPhone(call.param("phone"));
                if (user == null) {
                    return Backend.reply(NO_SUCH_USER, "该手机号未注册", null);
                }
                if (!user.password.equals(call.param("pwd"))) {
                    return Backend.reply(WRONG_PASSWORD, "密码错误", null);
                }
                user.token = UUID.randomUUID().toString().replace("-", "");
                user.timeout = new Date(state.now().getTime() + TOKEN_DAYS * 24 * 3600 * 1000);
                return Backend.reply(200, "登录成功", userInfo(user));
            }
        });
        // The user's move store: the programme chosen on the server and its moves.
        backend.api("/GetUserMovementStore", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = state.userByToken(call.param("token"));
                if (user == null) {
                    return Backend.reply(401, "请先登录", new LinkedHashMap<String, Object>());
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("msid", user.msid);
                data.put("result", Programmes.moves(state, user.msid));
                return Backend.ok(data);
            }
        });
        backend.api("/bindphone", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                String phone = call.param("phone");
                if (!codeSent(state, phone, call.param("code"))) {
                    return Backend.reply(WRONG_CODE, "验证码错误", null);
                }
                State.User owner = state.userByPhone(phone);
                if (owner != null && owner != user) {
                    return Backend.reply(PHONE_TAKEN, "该手机号已被绑定", null);
                }
                user.phone = phone;
                user.password = call.param("pwd");
                return Backend.reply(200, "绑定成功", null);
            }
        });
        // A company ID: the company's departments; a logged-in user joins the ID's department.
        backend.api("/getdepartmentlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                String code = call.param("code");
                JsonObject found = null;
                for (JsonObject department : state.rows("departments")) {
                    if (department.get("code").getAsString().equals(code)) {
                        found = department;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                List<JsonObject> result = new ArrayList<JsonObject>();
                if (found == null) {
                    data.put("total_page", 0);
                    data.put("cname", "");
                    data.put("result", result);
                    return Backend.ok(data);
                }
                String company = found.get("cname").getAsString();
                for (JsonObject department : state.rows("departments")) {
                    if (department.get("cname").getAsString().equals(company)) {
                        result.add(department);
                    }
                }
                State.User user = call.user();
                if (user != null) {
                    user.company = company;
                    user.department = found.get("department").getAsString();
                }
                data.put("total_page", 1);
                data.put("cname", company);
                data.put("result", result);
                return Backend.ok(data);
            }
        });
        // The user's bindings and company, for the withdrawal checks and the department ranking.
        backend.api("/getuserext", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                Map<String, Object> data = userInfo(user);
                data.put("company", user.company);
                data.put("department", user.department);
                return Backend.ok(data);
            }
        });
    }

    /** Whether the code is the one last sent to the phone and not used yet; a code is used once. */
    static boolean codeSent(State state, String phone, String code) {
        for (int i = state.outbox.size() - 1; i >= 0; i--) {
            State.Sms sms = state.outbox.get(i);
            if (sms.phone.equals(phone)) {
                if (sms.used || !sms.text.equals(code)) {
                    return false;
                }
                sms.used = true;
                return true;
            }
        }
        return false;
    }

    /** The user as the login reply gives it (userresult.UserInfo). */
    static Map<String, Object> userInfo(State.User user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", user.id);
        info.put("name", user.name);
        info.put("phone", user.phone);
        info.put("sex", user.sex);
        info.put("token", user.token);
        info.put("pic", "");
        info.put("identifier", String.valueOf(user.id));
        info.put("timeout", user.timeout == null ? "" : State.dateTimeLocal(user.timeout));
        info.put("registertime", State.dateTimeLocal(user.registertime));
        info.put("wxname", user.wxname);
        info.put("isgzh", user.isgzh);
        info.put("isphone", user.phone == null || user.phone.isEmpty() ? 0 : 1);
        info.put("iswx", user.iswx);
        return info;
    }

    private Accounts() {
    }
}
