// Stand-in for the app's web API server (none can be had): each user's records (recharge orders, coins given, purchases) and the two record pages built from them.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A record is one page row as its display module draws it: v4.rechargelog (an order: toptext,
 * foottext), v4.rechargesendlog (coins given: rechargemoney, payon), v4.billbook (chapters bought:
 * billmoney, billunit), v4.billxiazai (a download ticket used: billmoney). listtype=v4.rechargelog
 * lists the first two, listtype=v4.bill the bills, newest first, with v4.billchangdu for the
 * user's VIP-reading days. State lives in memory.
 */
class Records {
    private final JSONArray users;
    private final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<String, List<JSONObject>>();

    Records(JSONArray users) {
        this.users = users;
    }

    void add(String userid, String module, String name, String plus) {
        JSONObject r = new JSONObject(true);
        r.put("module", module);
        r.put("name", name);
        r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.put("plus", plus);
        byUser.computeIfAbsent(userid, k -> new ArrayList<JSONObject>()).add(r);
    }

    /** The records page of this listtype for the user; null for another listtype. */
    JSONObject page(String listtype, String userid) {
        boolean bills = listtype.equals("v4.bill");
        if (!bills && !listtype.equals("v4.rechargelog")) {
            return null;
        }
        Pages.Page page = new Pages.Page(bills ? "消费记录" : "充值记录");
        List<JSONObject> mine = new ArrayList<JSONObject>(byUser.getOrDefault(userid, new ArrayList<JSONObject>()));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject r = mine.get(i);
            if (r.getString("module").startsWith("v4.bill") == bills) {
                page.links(r.getString("module"), r.getString("name"), r.getString("time"), new JSONArray(), null, r.getString("plus"));
            }
        }
        for (int i = 0; bills && i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            int days = u.getIntValue("ChangduDays");
            if (u.getString("UserID").equals(userid) && days > 0) {
                String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
                page.links("v4.billchangdu", "畅读到期：" + end, "畅读包", new JSONArray(), null, "billmoney=" + days + "天");
            }
        }
        return page.noDataIfEmpty(bills ? "暂无消费记录" : "暂无充值记录", bills ? null : Pages.op("去充值", "topay", "payscene=yuedubipay")).data;
    }
}
