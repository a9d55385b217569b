// Part of the backend stand-in (see Backend): the H-coin ledger as the user sees it, and withdrawals of
// H-coins to WeChat (10 H-coins a yuan, amounts in fen). A withdrawal takes its coins off the ledger
// at once and waits for review (status 0); the backend's operators settle it (1 paid, 2 failed).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Coins {
    /** A withdrawal is still under review: the app shows that one. */
    static final int UNDER_REVIEW = 1017;
    /** The withdrawal is refused (amount, balance): the app stays so the user can change it. */
    static final int REFUSED = 1018;
    /** One withdrawal a day, and today's is made: the app shows that one. */
    static final int DONE_TODAY = 1020;

    static void register(final Backend backend) {
        final State state = backend.state;
        // The ledger, newest first, with the balance.
        backend.api("/getuserhcoinlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                List<Object> mine = new ArrayList<Object>();
                for (int i = state.coins.size() - 1; i >= 0; i--) {
                    State.Coin coin = state.coins.get(i);
                    if (coin.userId == user.id) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("aname", coin.aname);
                        row.put("aid", String.valueOf(coin.aid));
                        row.put("sm", coin.sm);
                        row.put("hcoin", coin.hcoin);
                        row.put("time", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(coin.time));
                        mine.add(row);
                    }
                }
                Map<String, Object> data = page(mine, call);
                data.put("hcoincount", state.coinBalance(user));
                return Backend.ok(data);
            }
        });
        backend.api("/tx", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                for (State.Withdrawal done : state.withdrawals) {
                    if (done.userId == user.id && done.status == 0) {
                        data.put("mno", done.mno);
                        return Backend.reply(UNDER_REVIEW, "您有一笔提现正在审核中", data);
                    }
                }
                for (State.Withdrawal done : state.withdrawals) {
                    if (done.userId == user.id && Integral.sameDay(done.txtime, state.now())) {
                        data.put("mno", done.mno);
                        return Backend.reply(DONE_TODAY, "每天只能提现一次", data);
                    }
                }
                data.put("mno", null);
                int money = call.intParam("money", 0);
                if (money < 100 || money > 20000) {
                    return Backend.reply(REFUSED, "请输入1-200元之间的金额", data);
                }
                if (money / 10 > state.coinBalance(user)) {
                    return Backend.reply(REFUSED, "H币余额不足", data);
                }
                State.Withdrawal withdrawal = new State.Withdrawal();
                withdrawal.userId = user.id;
                withdrawal.money = money;
                withdrawal.txtime = state.now();
                withdrawal.mno = new SimpleDateFormat("yyyyMMddHHmmss").format(withdrawal.txtime)
                        + (state.withdrawals.size() + 1);
                state.withdrawals.add(withdrawal);
                State.Coin coin = new State.Coin();
                coin.userId = user.id;
                coin.hcoin = -money / 10;
                coin.sm = "提现";
                coin.time = withdrawal.txtime;
                state.coins.add(coin);
                data.put("mno", withdrawal.mno);
                return Backend.ok(data);
            }
        });
        backend.api("/gettxinfo", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                for (State.Withdrawal withdrawal : state.withdrawals) {
                    if (withdrawal.userId == user.id && withdrawal.mno.equals(call.param("mno"))) {
                        return Backend.ok(row(withdrawal));
                    }
                }
                return Backend.reply(400, "没有这笔提现", null);
            }
        });
        // The user's withdrawals, newest first.
        backend.api("/txlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Backend.notLoggedIn();
                }
                List<Object> mine = new ArrayList<Object>();
                for (int i = state.withdrawals.size() - 1; i >= 0; i--) {
                    if (state.withdrawals.get(i).userId == user.id) {
                        mine.add(row(state.withdrawals.get(i)));
                    }
                }
                return Backend.ok(page(mine, call));
            }
        });
    }

    /** A withdrawal as the app reads it: {mno,money,status,txtime,cgtime}; cgtime is null until it is settled. */
    static Map<String, Object> row(State.Withdrawal withdrawal) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("mno", withdrawal.mno);
        row.put("money", withdrawal.money);
        row.put("status", withdrawal.status);
        row.put("txtime", State.dateTimeLocal(withdrawal.txtime));
        row.put("cgtime", withdrawal.cgtime != null ? State.dateTimeLocal(withdrawal.cgtime) : null);
        return row;
    }

    /** The page {pagecurrent, pagesize} of a list (all of it when no size is given). */
    static Map<String, Object> page(List<Object> all, Call call) {
        int size = call.intParam("pagesize", 0);
        int page = call.intParam("pagecurrent", 1);
        if (size <= 0) {
            return Backend.page(all, all.size(), all.size());
        }
        List<Object> result = new ArrayList<Object>();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            result.add(all.get(i));
        }
        return Backend.page(result, all.size(), size);
    }

    private Coins() {
    }
}
