// Stand-in for the app's web API server (none can be had): the shelf's recommendations and the user's account calls (pay info, pay orders that stay unpaid, lucky draw, coupons by id or by code, free gifts, the coupon page) from the server's books, users and data/account.json.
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
 * coins. A coupon (by its id, or by the code QuanNo a user types) and a free gift add their coins
 * once per user. Orders, coins given and draws go to the user's records. State lives in memory.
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
    /** userid -> GiftNos taken. */
    private final Map<String, Set<String>> gifts = new ConcurrentHashMap<String, Set<String>>();
    private final Records records;
    private final List<JSONObject> history = new ArrayList<JSONObject>();

    Account(JSONArray books, JSONArray users, JSONObject app, JSONObject data, Records records) {
        this.records = records;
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
                String paytype = ApiServer.get(p, "paytype");
                records.add(userid, "v4.rechargelog", paytype.equals("1019") ? "微信支付" : paytype.equals("1001") ? "支付宝" : "其他支付",
                        "toptext=" + money + "元&foottext=未支付");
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
                JSONObject quan = find("quans", "QuanID", ApiServer.get(p, "quanid"));
                if (quan == null) {
                    return ApiServer.envelope(1, "书币券不存在", null);
                }
                JSONObject o = quan.clone();
                o.remove("QuanNo");
                o.put("QuanUnit", goldname);
                o.put("QuanStatus", activated(userid).contains(quan.getInteger("QuanID")) ? 1 : 0);
                return ApiServer.envelope(0, "ok", o);
            }
            case "useractiveshubiquan":
            case "usergetshubiquan": {
                JSONObject quan = opname.equals("usergetshubiquan") ? find("quans", "QuanNo", ApiServer.get(p, "quanno").trim())
                        : find("quans", "QuanID", ApiServer.get(p, "quanid"));
                if (quan == null) {
                    return ApiServer.envelope(1, "书币券不存在", null);
                }
                if (!activated(userid).add(quan.getInteger("QuanID"))) {
                    return ApiServer.envelope(1, "该书币券已使用", null);
                }
                return ApiServer.envelope(0, "激活成功，" + give(user, "书币券：" + quan.getString("QuanName"), quan.getIntValue("QuanMoney")), null);
            }
            case "usergetfreegift": {
                JSONObject gift = find("gifts", "GiftNo", ApiServer.get(p, "giftno"));
                if (gift == null) {
                    return ApiServer.envelope(1, "礼包不存在", null);
                }
                if (!gifts.computeIfAbsent(userid, k -> ConcurrentHashMap.newKeySet()).add(gift.getString("GiftNo"))) {
                    return ApiServer.envelope(1, "该礼包已领取", null);
                }
                return ApiServer.envelope(0, "领取成功，" + give(user, gift.getString("GiftName"), gift.getIntValue("Coins")), null);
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
        if (item.getIntValue("Coins") > 0) {
            records.add(user.getString("UserID"), "v4.rechargesendlog", "抽奖：" + item.getString("LuckName"), "rechargemoney=+" + item.getIntValue("Coins") + goldname + "&payon=已到账");
        }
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

    /** Adds coins to the user's balance and records them; the reply's text. */
    private String give(JSONObject user, String name, int coins) {
        int gold = user.getIntValue("Gold") + coins;
        user.put("Gold", String.valueOf(gold));
        records.add(user.getString("UserID"), "v4.rechargesendlog", name, "rechargemoney=+" + coins + goldname + "&payon=已到账");
        return coins + goldname + "已存入账户，余额" + gold + goldname;
    }

    /** The entry of data's list whose key has this value, or null. */
    private JSONObject find(String list, String key, String value) {
        for (Object q : data.getJSONArray(list)) {
            if (((JSONObject) q).getString(key).equals(value)) {
                return (JSONObject) q;
            }
        }
        return null;
    }

    /** commonpage listtype=v4.shubiquan: the code entry (v4.getshubiquan) and each coupon (v4.shubiquanitem) with its state for the user. */
    JSONObject quanPage(String userid) {
        Pages.Page page = new Pages.Page("书币券").links("v4.getshubiquan", "兑换书币券", "", new JSONArray(), null, "");
        for (Object q : data.getJSONArray("quans")) {
            JSONObject quan = (JSONObject) q;
            page.links("v4.shubiquanitem", quan.getString("QuanName"), quan.getString("QuanIntro"), new JSONArray(),
                    Pages.op("", "activequan", "quanid=" + quan.getString("QuanID")),
                    "quanmoney=" + quan.getString("QuanMoney") + "&quancondition=" + quan.getString("QuanCondition") + "&quantime="
                            + quan.getString("QuanTime") + "&quanunit=" + goldname + "&quanstatus="
                            + (activated(userid).contains(quan.getInteger("QuanID")) ? "used" : "unused"));
        }
        return page.data;
    }

    private Set<Integer> activated(String userid) {
        return activated.computeIfAbsent(userid, k -> ConcurrentHashMap.newKeySet());
    }
}
