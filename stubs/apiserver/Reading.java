// Stand-in for the app's web API server (none can be had): the reader's calls (chapter text, prices, buying VIP chapters with the user's coins or a download ticket, login, read reports, which shelf books have newer chapters) from the server's books and users.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A VIP chapter (isVip "1") is readable by a user who bought it; others get its first paragraph
 * with hasBuy "0". Every VIP chapter costs chapterprice coins (app.json); buying takes them from
 * the user's Gold, or answers 888 with the pay op when the balance is short; a logged-out user
 * asking a price gets 888 with the op that reads the chapter, which has the app log in first.
 * A book has newer chapters for a user when its last chapter comes after the newest whose text
 * the server handed to that user. State lives in memory.
 */
class Reading {
    private final List<JSONObject> books = new ArrayList<JSONObject>();
    /** The server's users, shared with Users (which adds the registered ones). */
    private final List<JSONObject> users;
    private final int chapterprice;
    private final String goldname;
    /** userid -> "bookid/chapterid" bought. */
    private final Map<String, Set<String>> bought = new ConcurrentHashMap<String, Set<String>>();
    /** "userid/bookid" -> last chapter read, seconds read. */
    private final Map<String, String> lastread = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> readtime = new ConcurrentHashMap<String, Integer>();
    /** "userid/bookid" -> index of the newest chapter whose text the user got. */
    private final Map<String, Integer> held = new ConcurrentHashMap<String, Integer>();
    private final Records records;

    Reading(JSONArray books, JSONArray users, JSONObject app, Records records) {
        this.records = records;
        for (int i = 0; i < books.size(); i++) {
            this.books.add(books.getJSONObject(i));
        }
        this.users = (List<JSONObject>) (List<?>) users;
        this.chapterprice = app.getIntValue("chapterprice");
        this.goldname = app.getString("goldname");
    }

    JSONObject answer(String opname, Map<String, String> p, String userid) {
        if (opname.equals("userlogin")) {
            return login(p);
        } else if (opname.equals("checkbookchapterupdate")) {
            StringBuilder updated = new StringBuilder();
            for (String id : ApiServer.get(p, "booksinfo").split(";")) {
                JSONObject b = find(books, "bookID", id);
                Integer i = held.get(userid + "/" + id);
                if (b != null && i != null && i < b.getJSONArray("chapters").size() - 1) {
                    updated.append(id).append(';');
                }
            }
            return ApiServer.envelope(0, "ok", updated.toString());
        }
        JSONObject book = find(books, "bookID", ApiServer.get(p, "bookid"));
        if (book == null) {
            return ApiServer.envelope(1, "书籍不存在", null);
        }
        JSONArray chapters = book.getJSONArray("chapters");
        String chapterid = ApiServer.get(p, "chapterid");
        switch (opname) {
            case "getbookchapterinfo":
            case "getbookchapterdowninfo": {
                // chapter id 0: the first chapter
                String id = chapterid.equals("0") ? chapters.getJSONObject(0).getString("chapterID") : chapterid;
                int i = index(chapters, id);
                if (i >= 0 && readable(book, chapters.getJSONObject(i), userid)) {
                    held.merge(userid + "/" + book.getString("bookID"), i, Math::max);
                }
                return i < 0 ? ApiServer.envelope(1, "章节不存在", null) : ApiServer.envelope(0, "ok", chapter(book, i, userid));
            }
            case "getbookpriceinfo":
                return price(book, chapterid, ApiServer.get(p, "scene"), userid);
            case "userbuybook":
                return buy(book, chapterid, ApiServer.get(p, "buytype"), userid);
            case "userreportreadchapter":
                if (index(chapters, chapterid) < 0) {
                    return ApiServer.envelope(1, "章节不存在", null);
                }
                lastread.put(userid + "/" + book.getString("bookID"), chapterid);
                return ApiServer.envelope(0, "ok", null);
            case "userreportreadtime": {
                int seconds;
                try {
                    seconds = Integer.parseInt(ApiServer.get(p, "readtime"));
                } catch (NumberFormatException e) {
                    return ApiServer.envelope(1, "参数错误", null);
                }
                readtime.merge(userid + "/" + book.getString("bookID"), Math.max(0, seconds), Integer::sum);
                return ApiServer.envelope(0, "ok", null);
            }
            default:
                return ApiServer.envelope(1, "未知接口: " + opname, null);
        }
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int index(JSONArray chapters, String chapterid) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getString("chapterID").equals(chapterid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean readable(JSONObject book, JSONObject c, String userid) {
        return !"1".equals(c.getString("isVip"))
                || bought.getOrDefault(userid, new HashSet<String>()).contains(book.getString("bookID") + "/" + c.getString("chapterID"));
    }

    /** BookChapter; pre/next id "0" = none. */
    private JSONObject chapter(JSONObject book, int i, String userid) {
        JSONArray chapters = book.getJSONArray("chapters");
        JSONObject c = chapters.getJSONObject(i);
        boolean readable = readable(book, c, userid);
        String content = c.getString("chapterContent");
        if (!readable) {
            int nl = content.indexOf('\n');
            content = (nl > 0 ? content.substring(0, nl) : content) + "……";
        }
        JSONObject o = new JSONObject(true);
        o.put("chapterID", c.getString("chapterID"));
        o.put("chapterTitle", c.getString("chapterTitle"));
        o.put("chapterContent", content);
        o.put("ChapterWordNum", String.valueOf(c.getString("chapterContent").length()));
        o.put("isVip", c.getString("isVip"));
        o.put("hasBuy", readable ? "1" : "0");
        o.put("prechapterid", i > 0 ? chapters.getJSONObject(i - 1).getString("chapterID") : "0");
        o.put("nextchapterid", i < chapters.size() - 1 ? chapters.getJSONObject(i + 1).getString("chapterID") : "0");
        o.put("PreURL", "");
        o.put("NextURL", "");
        o.put("ChangduSeconds", 0);
        o.put("ChangduURL", "");
        return o;
    }

    /** The user's unbought VIP chapters from chapterid on ("0" = the whole book). */
    private List<JSONObject> unbought(JSONObject book, String chapterid, String userid) {
        JSONArray chapters = book.getJSONArray("chapters");
        int from = chapterid.equals("0") ? 0 : Math.max(0, index(chapters, chapterid));
        List<JSONObject> res = new ArrayList<JSONObject>();
        for (int i = from; i < chapters.size(); i++) {
            if (!readable(book, chapters.getJSONObject(i), userid)) {
                res.add(chapters.getJSONObject(i));
            }
        }
        return res;
    }

    /** scene bookbuy: the whole book (PriceType 2); otherwise chapter batches from chapterid (PriceType 1). */
    private JSONObject price(JSONObject book, String chapterid, String scene, String userid) {
        JSONObject user = find(users, "UserID", userid);
        if (user == null) {
            JSONObject o = ApiServer.envelope(888, "请先登录", null);
            o.put("recomop", Pages.op("登录", "readbook", "booktype=2&bookid=" + book.getString("bookID") + "&bookname="
                    + book.getString("bookTitle") + "&chapterid=" + chapterid));
            return o;
        }
        boolean whole = scene.equals("bookbuy");
        List<JSONObject> left = unbought(book, whole ? "0" : chapterid, userid);
        if (left.isEmpty()) {
            return ApiServer.envelope(1, "后面没有需要订阅的章节了", null);
        }
        JSONObject o = new JSONObject(true);
        o.put("PriceType", whole ? "2" : "1");
        o.put("UserMoney", user.getString("Gold"));
        o.put("BookPrice", String.valueOf(left.size() * chapterprice));
        JSONArray options = new JSONArray();
        for (int n : left.size() > 1 ? new int[]{1, left.size()} : new int[]{1}) {
            JSONObject opt = new JSONObject(true);
            opt.put("PriceName", n == 1 ? "订阅本章" : "订阅后续" + n + "章");
            opt.put("ChapterPrice", String.valueOf(n * chapterprice));
            opt.put("DiscountImg", "");
            opt.put("BuyType", String.valueOf(n));
            opt.put("OriginPrice", "");
            opt.put("Discount", "");
            options.add(opt);
        }
        o.put("ChapterPriceList", whole ? null : options);
        o.put("BeginChapterName", left.get(0).getString("chapterTitle"));
        o.put("GoldName", goldname);
        return ApiServer.envelope(0, "ok", o);
    }

    /** chapterid 0 with buytype 0: every unbought VIP chapter; else buytype = how many from chapterid on. */
    private synchronized JSONObject buy(JSONObject book, String chapterid, String buytype, String userid) {
        JSONObject user = find(users, "UserID", userid);
        if (user == null) {
            return ApiServer.envelope(1, "请先登录", null);
        }
        List<JSONObject> left = unbought(book, chapterid, userid);
        int n;
        try {
            n = chapterid.equals("0") && buytype.equals("0") ? left.size() : Integer.parseInt(buytype);
        } catch (NumberFormatException e) {
            return ApiServer.envelope(1, "请选择订阅方式", null);
        }
        if (n <= 0 || left.isEmpty()) {
            return ApiServer.envelope(1, "没有需要订阅的章节", null);
        }
        List<JSONObject> buying = left.subList(0, Math.min(n, left.size()));
        int cost = buying.size() * chapterprice;
        int gold = user.getIntValue("Gold");
        if (gold < cost) {
            JSONObject o = ApiServer.envelope(888, goldname + "余额不足，请先充值", null);
            o.put("recomop", Pages.op("去充值", "topay", "payscene=chapterbuy&bookid=" + book.getString("bookID")));
            return o;
        }
        user.put("Gold", String.valueOf(gold - cost));
        grant(userid, book, buying);
        records.add(userid, "v4.billbook", book.getString("bookTitle"), "billmoney=-" + cost + "&billunit=" + goldname + "（" + buying.size() + "章）");
        return ApiServer.envelope(0, "订阅成功，共" + buying.size() + "章，花费" + cost + goldname + "，余额" + (gold - cost) + goldname, null);
    }

    /** The user may read these chapters from now on. */
    private void grant(String userid, JSONObject book, List<JSONObject> chapters) {
        Set<String> mine = bought.computeIfAbsent(userid, k -> ConcurrentHashMap.newKeySet());
        for (JSONObject c : chapters) {
            mine.add(book.getString("bookID") + "/" + c.getString("chapterID"));
        }
    }

    /**
     * userbuybookdownload: buytype 1 spends one of the user's download tickets (DownTicket) on every
     * VIP chapter not yet bought, buytype 2 pays for them in coins.
     */
    synchronized JSONObject buyDownload(String bookid, String buytype, String userid) {
        JSONObject book = find(books, "bookID", bookid), user = find(users, "UserID", userid);
        if (book == null || user == null) {
            return ApiServer.envelope(1, user == null ? "请先登录" : "书籍不存在", null);
        } else if (buytype.equals("2")) {
            return buy(book, "0", "0", userid);
        } else if (!buytype.equals("1") || user.getIntValue("DownTicket") <= 0) {
            return ApiServer.envelope(1, "下载券不足", null);
        }
        user.put("DownTicket", String.valueOf(user.getIntValue("DownTicket") - 1));
        grant(userid, book, unbought(book, "0", userid));
        records.add(userid, "v4.billxiazai", book.getString("bookTitle"), "billmoney=-1张下载券");
        JSONObject o = new JSONObject(true);
        o.put("DownType", "todown");
        o.put("DownTicket", user.getString("DownTicket"));
        return ApiServer.envelope(0, "已使用1张下载券", o);
    }

    /** getuserrecoverbooks: the ids of the books this user has read chapters of. */
    List<String> readBooks(String userid) {
        List<String> ids = new ArrayList<String>();
        for (String key : lastread.keySet()) {
            if (key.startsWith(userid + "/")) {
                ids.add(key.substring(userid.length() + 1));
            }
        }
        return ids;
    }

    /** logintype 1: phone, 2: nickname; userpass is the MD5 the users data keeps. */
    private JSONObject login(Map<String, String> p) {
        String key = ApiServer.get(p, "logintype").equals("2") ? "NickName" : "Phone";
        String account = ApiServer.get(p, key.equals("Phone") ? "phone" : "nickname");
        JSONObject user = find(users, key, account);
        if (user == null || account.isEmpty() || !user.getString("UserPass").equalsIgnoreCase(ApiServer.get(p, "userpass"))) {
            return ApiServer.envelope(1, "账号或密码错误", null);
        }
        JSONObject info = new JSONObject(true);
        info.put("UserID", user.getString("UserID"));
        info.put("UserPass", user.getString("UserPass"));
        info.put("NickName", user.getString("NickName"));
        JSONObject o = new JSONObject(true);
        o.put("UserInfo", info);
        o.put("ChangduSeconds", 0);
        o.put("ChangduURL", "");
        return ApiServer.envelope(0, "登录成功", o);
    }
}
