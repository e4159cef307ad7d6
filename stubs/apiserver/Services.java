// Stand-in for the app's web API server (none can be had): the app's service calls (update check, customer service, the shelf's top recommendations, server-chosen ops, account cancel, ad slots, reports) from the server's data.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The update check compares the version in the request's URL with app.json's latestversion. The
 * shelf's top recommendations are, in turn: that update (for an older app), the newest book, a
 * book the server picks for the user (commonrecom recomtype=guess: the most read book the user
 * has not read), the lucky draw and the coupon page. The data holds no ads, so ad slots stay
 * empty. Reports and account-cancel requests are recorded in memory.
 */
class Services {
    private final JSONObject app, account;
    private final JSONArray books, users;
    private final Reading reading;
    /** "report/key" -> count. */
    final Map<String, Integer> reports = new ConcurrentHashMap<String, Integer>();
    /** userid -> the push account or ignored notify type last sent. */
    final Map<String, String> push = new ConcurrentHashMap<String, String>();
    /** userids whose account cancel is under review. */
    private final Map<String, Boolean> cancels = new ConcurrentHashMap<String, Boolean>();

    Services(JSONObject app, JSONObject account, JSONArray books, JSONArray users, Reading reading) {
        this.app = app;
        this.account = account;
        this.books = books;
        this.users = users;
        this.reading = reading;
    }

    JSONObject answer(String opname, Map<String, String> p, String userid, String version, String base) {
        switch (opname) {
            case "getappupdateinfo":
                return ApiServer.envelope(0, "ok", update(version, base));
            case "getappkefuinfo":
                return ApiServer.envelope(0, "ok", app.getJSONObject("kefu"));
            case "getbookshelftoprecom":
                return ApiServer.envelope(0, "ok", shelfTopRecoms(userid, version, base));
            case "usercommonrecom": {
                if (!ApiServer.get(p, "recomtype").equals("guess")) {
                    return ApiServer.envelope(1, "没有可推荐的内容", null);
                }
                JSONObject b = guess(userid);
                return ApiServer.envelope(0, "ok", b == null ? Pages.op("看看排行", "commonpage", "listtype=v4.rankindex&readsex=0")
                        : Pages.op(b.getString("bookTitle"), "bookpage", "booktype=2&bookid=" + b.getString("bookID")));
            }
            case "getsettingad": {
                JSONObject o = new JSONObject(true);
                o.put("TopAd", null);
                o.put("RightAd", null);
                o.put("FootAd", null);
                return ApiServer.envelope(0, "ok", o);
            }
            case "getrightfloatad":
                return ApiServer.envelope(1, "暂无广告", null);
            case "reportnotifydisplay":
            case "reportnotifyclick":
            case "reportaction": {
                String key = opname.equals("reportaction") ? ApiServer.get(p, "actiontype") : ApiServer.get(p, "notifyno");
                if (key.isEmpty()) {
                    return ApiServer.envelope(1, "参数错误", null);
                }
                reports.merge(opname + "/" + key, 1, Integer::sum);
                JSONObject o = new JSONObject(true);
                o.put("daibi", "0");
                return ApiServer.envelope(0, "已记录", opname.equals("reportaction") ? o : null);
            }
            case "userbindpushaccount":
            case "userignorenotify": {
                String value = opname.equals("userignorenotify") ? ApiServer.get(p, "notifytype")
                        : ApiServer.get(p, "pushname") + ":" + ApiServer.get(p, "pushid");
                push.put(userid + "/" + opname, value);
                return ApiServer.envelope(0, "已记录", null);
            }
            default:
                break;
        }
        // the calls below are the logged-in user's
        JSONObject user = null;
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("UserID").equals(userid)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            return ApiServer.envelope(1, "请先登录", null);
        }
        JSONObject o = new JSONObject(true);
        switch (opname) {
            case "useraccountcancel":
                cancels.put(userid, true);
                o.put("cancelstatus", "0");
                return ApiServer.envelope(0, "注销申请已提交，审核通过后账号将被删除", o);
            case "getuseraccountcancelinfo":
                o.put("cancelstatus", cancels.containsKey(userid) ? "0" : "-1");
                return ApiServer.envelope(0, "ok", o);
            case "userchangeaccount": {
                boolean temp = user.getString("Phone") == null || user.getString("Phone").isEmpty();
                o.put("IsTempUser", temp ? 1 : 0);
                o.put("NeedComfirm", temp ? 1 : 0);
                o.put("ComfirmMessage", temp ? "当前账号未绑定手机号，切换后将无法找回，确定切换吗？" : "");
                return ApiServer.envelope(0, "ok", o);
            }
            default:
                return ApiServer.envelope(1, "未知接口: user/" + opname, null);
        }
    }

    /** AppUpdateInfo: HasUpdate 1 with the latest version's message when the app's version is older. */
    private JSONObject update(String version, String base) {
        JSONObject latest = app.getJSONObject("latestversion");
        JSONObject o = new JSONObject(true);
        boolean newer = compare(latest.getString("UpdateVersion"), version) > 0;
        o.put("HasUpdate", newer ? 1 : 0);
        o.put("UpdateMessage", newer ? latest.getString("UpdateMessage") : "当前已是最新版本（" + version + "）");
        o.put("UpdateURL", newer ? base + latest.getString("UpdateURL") : "");
        o.put("UpdateVersion", newer ? latest.getString("UpdateVersion") : version);
        return o;
    }

    /** Dotted versions compared number by number ("2.0" > "1.9"); a part that is no number counts 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONArray shelfTopRecoms(String userid, String version, String base) {
        JSONArray list = new JSONArray();
        JSONObject update = update(version, base);
        if (update.getIntValue("HasUpdate") == 1) {
            list.add(Pages.op("发现新版本" + update.getString("UpdateVersion") + "，点击更新", "appupdate",
                    "updatetitle=" + update.getString("UpdateVersion") + "&updatemessage=" + Pages.enc(update.getString("UpdateMessage"))
                            + "&updateurl=" + Pages.enc(update.getString("UpdateURL"))));
        }
        JSONObject newest = books.stream().map(b -> (JSONObject) b).max(Comparator.comparingInt(b -> b.getIntValue("bookID"))).get();
        list.add(Pages.op("新书推荐：《" + newest.getString("bookTitle") + "》", "bookpage", "booktype=2&bookid=" + newest.getString("bookID")));
        list.add(Pages.op("猜你喜欢：挑一本你还没读过的好书", "commonrecom", "recomtype=guess"));
        int prize = 0;
        for (Object item : account.getJSONArray("luckitems")) {
            prize = Math.max(prize, ((JSONObject) item).getIntValue("Coins"));
        }
        String goldname = app.getString("goldname");
        list.add(Pages.op("每次抽奖" + account.getIntValue("luckprice") + goldname + "，最高赢" + prize + goldname, "toluck", "lucktype=6"));
        int quan = 0;
        for (Object q : account.getJSONArray("quans")) {
            quan = Math.max(quan, ((JSONObject) q).getIntValue("QuanMoney"));
        }
        list.add(Pages.op("书币券兑换：最高领" + quan + goldname, "commonpage", "listtype=v4.shubiquan&cache=false"));
        return list;
    }

    /** The most read book the user has read no chapter of; null when none is left. */
    private JSONObject guess(String userid) {
        List<String> read = reading.readBooks(userid);
        return books.stream().map(b -> (JSONObject) b).filter(b -> !read.contains(b.getString("bookID")))
                .max(Comparator.comparingInt(b -> b.getIntValue("ViewCnt"))).orElse(null);
    }
}
