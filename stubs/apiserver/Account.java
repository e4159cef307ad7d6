// Stand-in for the app's web API server (none can be had): the shelf's recommendations and the user's account calls (pay info, pay orders that stay unpaid, lucky draw, coupons) from the server's books, users and data/account.json.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recommendations come in batches of recombatch books, the reader's audience first, then by
 * views; batch cnt (from 1) wraps round the list. A pay order is recorded unpaid: only the
 * payment service's notice could add coins, and no payment is ever made, so Gold never grows
 * from it. A draw takes luckprice coins (888 with the pay op when short) and adds the prize's
 * coins. A coupon adds its coins once per user. State lives in memory.
 */
class Account {
    private final List<JSONObject> books = new ArrayList<JSONObject>();
    /** The server's users, shared with Reading and Users (Gold is their balance). */
    private final JSONArray users;
    private final JSONObject data;
    private final String goldname;
    private final Random random = new Random();
    /** tradeno -> order (userid, paymoney, paytype, status "unpaid"). */
    final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    /** userid -> QuanIDs activated. */
    private final Map<String, Set<Integer>> activated = new ConcurrentHashMap<String, Set<Integer>>();
    private final List<JSONObject> history = new ArrayList<JSONObject>();

    Account(JSONArray books, JSONArray users, JSONObject app, JSONObject data) {
        for (int i = 0; i < books.size(); i++) {
            this.books.add(books.getJSONObject(i));
        }
        this.users = users;
        this.goldname = app.getString("goldname");
        this.data = data;
    }

    JSONObject answer(String opname, Map<String, String> p, String userid) {
        if (opname.equals("getuserrecommendbook")) {
            return recommend(ApiServer.get(p, "recompara"), ApiServer.get(p, "cnt"));
        }
        JSONObject user = null;
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("UserID").equals(userid)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            return ApiServer.envelope(1, "请先登录", null);
        }
        switch (opname) {
            case "getuserpaygiftinfo": {
                JSONObject o = new JSONObject(true);
                o.put("GiftType", "none");
                o.put("goldname", goldname);
                o.put("gold", user.getString("Gold"));
                o.put("PlusPara", ApiServer.get(p, "payscene"));
                return ApiServer.envelope(0, "ok", o);
            }
            case "userpay": {
                String tradeno = ApiServer.get(p, "tradeno");
                int money;
                try {
                    money = Integer.parseInt(ApiServer.get(p, "paymoney"));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (tradeno.isEmpty() || money <= 0) {
                    return ApiServer.envelope(1, "充值参数错误", null);
                }
                JSONObject order = new JSONObject(true);
                order.put("userid", userid);
                order.put("paymoney", money);
                order.put("paytype", ApiServer.get(p, "paytype"));
                order.put("status", "unpaid");
                if (orders.putIfAbsent(tradeno, order) != null) {
                    return ApiServer.envelope(1, "订单号重复", null);
                }
                JSONObject o = new JSONObject(true);
                o.put("SystemTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return ApiServer.envelope(0, "下单成功", o);
            }
            case "reportappcomparepoint":
                return ApiServer.envelope(0, "已记录", null);
            case "getluckinfo":
                return ApiServer.envelope(0, "ok", luckInfo());
            case "userluckresult":
                return draw(user);
            case "getusershubiquaninfo": {
                JSONObject quan = quan(ApiServer.get(p, "quanid"));
                if (quan == null) {
                    return ApiServer.envelope(1, "书币券不存在", null);
                }
                JSONObject o = (JSONObject) quan.clone();
                o.put("QuanUnit", goldname);
                o.put("QuanStatus", activated(userid).contains(quan.getInteger("QuanID")) ? 1 : 0);
                return ApiServer.envelope(0, "ok", o);
            }
            case "useractiveshubiquan": {
                JSONObject quan = quan(ApiServer.get(p, "quanid"));
                if (quan == null) {
                    return ApiServer.envelope(1, "书币券不存在", null);
                }
                if (!activated(userid).add(quan.getInteger("QuanID"))) {
                    return ApiServer.envelope(1, "该书币券已使用", null);
                }
                int gold = user.getIntValue("Gold") + quan.getIntValue("QuanMoney");
                user.put("Gold", String.valueOf(gold));
                return ApiServer.envelope(0, "激活成功，" + quan.getIntValue("QuanMoney") + goldname + "已存入账户，余额" + gold + goldname, null);
            }
            default:
                return ApiServer.envelope(1, "未知接口: " + opname, null);
        }
    }

    private JSONObject recommend(String readsex, String cnt) {
        List<JSONObject> list = new ArrayList<JSONObject>(books);
        list.sort(Comparator.comparingInt((JSONObject b) -> readsex.equals(b.getString("readSex")) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((JSONObject b) -> b.getIntValue("ViewCnt")).reversed()));
        int n = data.getIntValue("recombatch"), batch;
        try {
            batch = Math.max(1, Integer.parseInt(cnt));
        } catch (NumberFormatException e) {
            batch = 1;
        }
        JSONArray a = new JSONArray();
        for (int i = 0; i < Math.min(n, list.size()); i++) {
            a.add(Pages.book(list.get(((batch - 1) * n + i) % list.size())));
        }
        return a.isEmpty() ? ApiServer.envelope(1, "暂无推荐书籍", null) : ApiServer.envelope(0, "ok", a);
    }

    private JSONObject luckInfo() {
        JSONObject o = new JSONObject(true);
        o.put("UserLuckTickets", 0);
        o.put("LuckMoney", "每次抽奖" + data.getIntValue("luckprice") + goldname);
        JSONArray items = new JSONArray();
        for (Object item : data.getJSONArray("luckitems")) {
            JSONObject it = new JSONObject(true);
            it.put("LuckIndex", ((JSONObject) item).getString("LuckIndex"));
            it.put("LuckName", ((JSONObject) item).getString("LuckName"));
            it.put("LuckImage", "");
            items.add(it);
        }
        o.put("UserLuckItems", items);
        synchronized (history) {
            java.util.Set<String> who = new java.util.HashSet<String>();
            for (JSONObject h : history) {
                who.add(h.getString("UserID"));
            }
            o.put("UserCount", who.size());
            JSONArray h = new JSONArray();
            for (int i = history.size() - 1; i >= 0; i--) {
                JSONObject row = new JSONObject(true);
                row.put("NickName", history.get(i).getString("NickName"));
                row.put("LuckResult", history.get(i).getString("LuckResult"));
                h.add(row);
            }
            o.put("LuckHistory", h);
        }
        return o;
    }

    private JSONObject draw(JSONObject user) {
        int price = data.getIntValue("luckprice"), gold = user.getIntValue("Gold");
        if (gold < price) {
            JSONObject o = ApiServer.envelope(888, goldname + "余额不足，请先充值", null);
            o.put("recomop", Pages.op("去充值", "topay", "payscene=luck"));
            return o;
        }
        JSONArray items = data.getJSONArray("luckitems");
        JSONObject item = items.getJSONObject(random.nextInt(items.size()));
        gold = gold - price + item.getIntValue("Coins");
        user.put("Gold", String.valueOf(gold));
        JSONObject h = new JSONObject(true);
        h.put("UserID", user.getString("UserID"));
        h.put("NickName", user.getString("NickName"));
        h.put("LuckResult", item.getString("LuckName"));
        synchronized (history) {
            history.add(h);
        }
        JSONObject o = new JSONObject(true);
        o.put("UserLuckTickets", 0);
        o.put("LuckItemIndex", item.getIntValue("LuckIndex"));
        o.put("LuckItemName", item.getString("LuckName"));
        o.put("LuckItemIntro", "花费" + price + goldname + "，余额" + gold + goldname);
        return ApiServer.envelope(0, "ok", o);
    }

    private JSONObject quan(String quanid) {
        for (Object q : data.getJSONArray("quans")) {
            if (((JSONObject) q).getString("QuanID").equals(quanid)) {
                return (JSONObject) q;
            }
        }
        return null;
    }

    private Set<Integer> activated(String userid) {
        return activated.computeIfAbsent(userid, k -> ConcurrentHashMap.newKeySet());
    }
}
