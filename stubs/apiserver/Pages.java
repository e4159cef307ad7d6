// Stand-in for the app's web API server (none can be had): computes the store pages (IndexData) and shelf lists from the server's books and users.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Blocks use only display modules that IndexDataHandleHelper registers: v4.bookliststyle1, v4.bookliststyle2,
 * v4.imagebook, v4.tablist, v4.searchheader, v4.gridtext, v4.nodata, v4.userinfotopinfo, v4.useractionlist,
 * v4.slidemenutopinfo, v4.slidemenuactionlist, v4.comment. Books carry TagBooksInfo keys, blocks BooksInfo/LinksInfo keys.
 */
class Pages {
    static final String FINISHED = "已经完结";
    static final String SERIAL = "正在连载";

    private final List<JSONObject> books = new ArrayList<JSONObject>();
    /** The server's users, shared with Users (which adds the registered ones). */
    private final List<JSONObject> users;
    private final int tabpagesize;
    private final Reading reading;
    private final Comments comments;

    Pages(JSONArray books, JSONArray users, int tabpagesize, Reading reading, Comments comments) {
        this.reading = reading;
        this.comments = comments;
        for (int i = 0; i < books.size(); i++) {
            this.books.add(books.getJSONObject(i));
        }
        this.users = (List<JSONObject>) (List<?>) users;
        this.tabpagesize = tabpagesize > 0 ? tabpagesize : 3;
    }

    // ---------------------------------------------------------------- book lists

    private static final Comparator<JSONObject> BY_VIEWS =
            Comparator.comparingInt((JSONObject b) -> b.getIntValue("ViewCnt")).reversed();
    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingInt((JSONObject b) -> b.getIntValue("bookID")).reversed();

    private List<JSONObject> select(Predicate<JSONObject> filter, Comparator<JSONObject> order) {
        List<JSONObject> res = new ArrayList<JSONObject>();
        for (JSONObject b : books) {
            if (filter.test(b)) {
                res.add(b);
            }
        }
        res.sort(order);
        return res;
    }

    /** readsex "1"/"2" keeps that audience; anything else ("0", absent) keeps every book. */
    private static Predicate<JSONObject> sex(String readsex) {
        return b -> !(readsex.equals("1") || readsex.equals("2")) || readsex.equals(b.getString("readSex"));
    }

    /** Books of the reader's audience first, then by views. */
    private static Comparator<JSONObject> sexFirst(String readsex) {
        return Comparator.comparingInt((JSONObject b) -> readsex.equals(b.getString("readSex")) ? 0 : 1).thenComparing(BY_VIEWS);
    }

    private static <T> List<T> head(List<T> l, int n) {
        return l.subList(0, Math.min(n, l.size()));
    }

    /** One book as TagBooksInfo. */
    static JSONObject book(JSONObject b) {
        int words = 0;
        JSONArray chapters = b.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            words += chapters.getJSONObject(i).getString("chapterContent").length();
        }
        JSONObject o = new JSONObject(true);
        o.put("bookID", b.getString("bookID"));
        o.put("bookTitle", b.getString("bookTitle"));
        o.put("bookWriter", b.getString("bookWriter"));
        o.put("className", b.getString("className"));
        o.put("bookIntro", b.getString("bookIntro"));
        o.put("textNum", words + "字");
        o.put("ViewCnt", b.getIntValue("ViewCnt"));
        o.put("bookType", 2);
        o.put("bookImg", "");
        o.put("bookPath", b.getString("bookID"));
        o.put("endStatus", b.getString("endStatus"));
        return o;
    }

    private static JSONArray bookArray(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject b : list) {
            a.add(book(b));
        }
        return a;
    }

    /** getbookshelfdata: clienttype dxb = that one book, readsex = the audience's most read books. */
    JSONArray shelfBooks(String clienttype, String clientpara, String pathbookid, int count) {
        if (clienttype.equals("dxb")) {
            String id = clientpara.isEmpty() ? pathbookid : clientpara;
            List<JSONObject> one = select(b -> b.getString("bookID").equals(id), NEWEST);
            return one.isEmpty() ? null : bookArray(one);
        }
        return bookArray(head(select(sex(clientpara), BY_VIEWS), count));
    }

    /** The book with this bookID, or null. */
    JSONObject byId(String id) {
        List<JSONObject> one = select(b -> b.getString("bookID").equals(id), NEWEST);
        return one.isEmpty() ? null : one.get(0);
    }

    /** getbookchapterlist: the book's catalogue (BookChapterList keys); null for an unknown book. */
    JSONObject chapterList(String bookid) {
        JSONObject b = byId(bookid);
        if (b == null) {
            return null;
        }
        JSONArray items = new JSONArray();
        JSONArray chapters = b.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("ChapterID", c.getString("chapterID"));
            item.put("ChapterTitle", c.getString("chapterTitle"));
            item.put("IsVip", c.getString("isVip"));
            items.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("BookID", b.getString("bookID"));
        o.put("BookName", b.getString("bookTitle"));
        o.put("BookImg", "");
        o.put("ChapterList", items);
        return o;
    }

    /** commonpage v5.getbookpage: one book's page (BookPageInfo keys); null for an unknown book. */
    private JSONObject bookPage(String bookid) {
        JSONObject b = byId(bookid);
        if (b == null) {
            return null;
        }
        JSONArray chapters = b.getJSONArray("chapters");
        String readsex = b.getString("readSex");
        JSONObject o = new JSONObject(true);
        o.put("bookname", b.getString("bookTitle"));
        o.put("bookimage", "");
        o.put("writername", b.getString("bookWriter"));
        o.put("classname", b.getString("className"));
        o.put("endstatus", b.getString("endStatus"));
        o.put("wordcnt", book(b).getString("textNum"));
        o.put("renqi", b.getIntValue("ViewCnt") + "人气");
        o.put("bookintro", b.getString("bookIntro"));
        o.put("lastchaptername", chapters.getJSONObject(chapters.size() - 1).getString("chapterTitle"));
        o.put("firstchaptername", chapters.getJSONObject(0).getString("chapterTitle"));
        o.put("firstchaptercontent", chapters.getJSONObject(0).getString("chapterContent"));
        int n = comments.list(bookid).size();
        o.put("bookrecom", op(n == 0 ? "还没有书友评论，快来抢沙发" : "书友评论（" + n + "）", "commonpage",
                "listtype=v4.bookcomment&bookid=" + bookid + "&cache=false"));
        o.put("relaterecom", op("更多", "commonpage", "listtype=v4.rankindex&readsex=" + readsex));
        JSONArray tags = new JSONArray();
        tags.add(op(b.getString("bookWriter") + "作品", "tosearch", b.getString("bookWriter")));
        tags.add(op(b.getString("className"), "commonpage", "listtype=v4.classindex&readsex=" + readsex));
        if (FINISHED.equals(b.getString("endStatus"))) {
            tags.add(op("完本", "commonpage", "listtype=v4.end&readsex=" + readsex));
        }
        o.put("tags", tags);
        JSONArray relate = new JSONArray();
        for (JSONObject r : head(select(sex(readsex).and(x -> x != b), BY_VIEWS), 4)) {
            JSONObject info = new JSONObject(true);
            info.put("bookid", r.getString("bookID"));
            info.put("bookname", r.getString("bookTitle"));
            info.put("bookimage", "");
            relate.add(info);
        }
        o.put("relatebook", relate);
        return o;
    }

    // ---------------------------------------------------------------- page parts

    static JSONObject op(String text, String op, String para) {
        JSONObject o = new JSONObject(true);
        o.put("RecomText", text);
        o.put("RecomOp", op);
        o.put("OpPara", para);
        return o;
    }

    /** An absent op stays out of the JSON (the entity default null). */
    static void putOp(JSONObject o, String key, JSONObject op) {
        if (op != null) {
            o.put(key, op);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    /** A page under construction: Books and Links share one DisplayOrder sequence starting at 1. */
    static class Page {
        final JSONObject data = new JSONObject(true);
        final JSONArray links = new JSONArray();
        final JSONArray bookblocks = new JSONArray();
        int order = 0;

        Page(String title) {
            data.put("Title", title);
            data.put("Links", links);
            data.put("Books", bookblocks);
            data.put("CanPullUpload", false);
            data.put("LoadMoreType", "none");
            data.put("PagePlusData", "");
        }

        /** A BooksInfo block; skipped when it has no books (the book handlers draw nothing then). */
        Page books(String module, String name, List<JSONObject> list, JSONObject moreop) {
            if (list.isEmpty()) {
                return this;
            }
            JSONObject o = new JSONObject(true);
            o.put("TagName", name);
            o.put("TagImage", "");
            o.put("TagColor", "#000000");
            o.put("TagIntro", "");
            o.put("TagBooks", bookArray(list));
            putOp(o, "MoreOP", moreop);
            o.put("DisplayModule", module);
            o.put("DisplayOrder", ++order);
            o.put("ShowBigBlank", false);
            o.put("TagPlusData", "");
            bookblocks.add(o);
            return this;
        }

        /** A LinksInfo block. */
        Page links(String module, String name, String intro, JSONArray taglinks, JSONObject moreop, String plus) {
            JSONObject o = new JSONObject(true);
            o.put("TagName", name);
            o.put("TagImage", "");
            o.put("TagColor", "#000000");
            o.put("TagIntro", intro);
            o.put("TagLinks", taglinks);
            putOp(o, "MoreOP", moreop);
            o.put("DisplayModule", module);
            o.put("DisplayOrder", ++order);
            o.put("TagPlusData", plus);
            links.add(o);
            return this;
        }

        Page noDataIfEmpty(String text, JSONObject moreop) {
            if (links.isEmpty() && bookblocks.isEmpty()) {
                links("v4.nodata", "", text, new JSONArray(), moreop, "");
            }
            return this;
        }
    }

    static JSONObject link(String title, String intro, JSONObject linkop) {
        JSONObject o = new JSONObject(true);
        o.put("LinkImage", "");
        o.put("LinkTitle", title);
        o.put("LinkColor", "#000000");
        o.put("LinkIntro", intro);
        o.put("LinkPlusData", "");
        putOp(o, "Linkop", linkop);
        return o;
    }

    // ---------------------------------------------------------------- commonpage / tablist

    /** The page for oppara listtype=...; null for an unknown listtype. */
    JSONObject commonPage(Map<String, String> p, String userid) {
        String readsex = ApiServer.get(p, "readsex");
        String keyword = ApiServer.get(p, "keyword").trim();
        switch (ApiServer.get(p, "listtype")) {
            case "v4.index":
                return index(readsex);
            case "v4.rankindex":
                return rank(readsex);
            case "v4.classindex":
                return classes(readsex);
            case "v4.end":
                return finished(readsex);
            case "v4.search":
                return search(readsex, keyword);
            case "v4.searchresult":
                return searchResult(keyword);
            case "v4.usercenter":
                return userCenter(userid, ApiServer.get(p, "mode"));
            case "v5.getbookpage":
                return bookPage(ApiServer.get(p, "bookid"));
            case "v4.bookcomment":
                return bookComments(ApiServer.get(p, "bookid"));
            case "searchtext": {
                JSONObject page = searchResult(ApiServer.get(p, "key").trim());
                page.put("PagePlusData", "hideheader=" + ApiServer.get(p, "hideheader"));
                return page;
            }
            case "userrecommend": {
                List<String> read = reading.readBooks(userid);
                return new Page("为你推荐").books("v4.bookliststyle2", "还没读过的好书", select(b -> !read.contains(b.getString("bookID")), BY_VIEWS), null)
                        .noDataIfEmpty("书城的书你都读过了", op("看看排行", "commonpage", "listtype=v4.rankindex&readsex=0")).data;
            }
            default:
                return null;
        }
    }

    /** The book's comments (v4.comment) with the op to write one. */
    private JSONObject bookComments(String bookid) {
        JSONObject b = byId(bookid);
        if (b == null) {
            return null;
        }
        JSONArray list = comments.list(bookid);
        return new Page("书友评论").links("v4.comment", "《" + b.getString("bookTitle") + "》书友评论（" + list.size() + "）", "", list,
                op("写评论", "tocomment", "bookid=" + bookid + "&bookname=" + b.getString("bookTitle")), "").data;
    }

    private static final String[] TABS = {"人气", "连载", "完本", "新书"};
    private static final String[] TABKEYS = {"hot", "serial", "end", "new"};

    private JSONObject index(String readsex) {
        List<JSONObject> mine = select(sex(readsex), BY_VIEWS);
        if (mine.isEmpty()) {
            mine = select(b -> true, BY_VIEWS);
        }
        List<JSONObject> newest = new ArrayList<JSONObject>(mine);
        newest.sort(NEWEST);
        Page page = new Page(readsex.equals("2") ? "女生" : "精选")
                .books("v4.bookliststyle1", "主编力推", head(mine, 4),
                        op("排行", "commonpage", "listtype=v4.rankindex&readsex=" + readsex))
                .books("v4.imagebook", "新书速递", head(newest, 3), null)
                .books("v4.bookliststyle2", "完本精选", head(select(sex(readsex).and(b -> FINISHED.equals(b.getString("endStatus"))), BY_VIEWS), 3),
                        op("更多", "commonpage", "listtype=v4.end&readsex=" + readsex))
                .links("v4.tablist", "书库", "", new JSONArray(), null,
                        "tabstr=" + enc(String.join(",", TABS)) + "&datastr=" + String.join(",", TABKEYS)
                                + "&tabstyle=default&tabdatapara=index");
        page.data.put("CanPullUpload", true);
        page.data.put("LoadMoreType", "tablist");
        return page.data;
    }

    /** tablist: the page's oppara plus tabdatapara, tabtype (a TABKEYS key) and pageindex (from 1). */
    JSONObject tabList(Map<String, String> p) {
        String readsex = ApiServer.get(p, "readsex");
        Predicate<JSONObject> filter = sex(readsex);
        Comparator<JSONObject> order = BY_VIEWS;
        switch (ApiServer.get(p, "tabtype")) {
            case "hot":
                break;
            case "serial":
                filter = filter.and(b -> SERIAL.equals(b.getString("endStatus")));
                break;
            case "end":
                filter = filter.and(b -> FINISHED.equals(b.getString("endStatus")));
                break;
            case "new":
                order = NEWEST;
                break;
            default:
                return null;
        }
        int pageindex = 1;
        try {
            pageindex = Math.max(1, Integer.parseInt(ApiServer.get(p, "pageindex")));
        } catch (NumberFormatException e) {
            // first page
        }
        List<JSONObject> all = select(filter, order);
        int from = Math.min(all.size(), (pageindex - 1) * tabpagesize);
        Page page = new Page("详细信息").books("v4.bookliststyle2", "", all.subList(from, Math.min(all.size(), from + tabpagesize)), null);
        page.data.put("CanPullUpload", from + tabpagesize < all.size());
        page.data.put("LoadMoreType", "tablist");
        return page.data;
    }

    private JSONObject rank(String readsex) {
        Page page = new Page("排行").books("v4.bookliststyle2", "人气总榜", select(b -> true, BY_VIEWS), null);
        String[] order = readsex.equals("2") ? new String[]{"2", "1"} : new String[]{"1", "2"};
        for (String s : order) {
            page.books("v4.bookliststyle2", s.equals("1") ? "男生人气榜" : "女生人气榜", select(sex(s), BY_VIEWS), null);
        }
        return page.data;
    }

    private JSONObject classes(String readsex) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject b : select(x -> true, sexFirst(readsex))) {
            groups.computeIfAbsent(b.getString("className"), k -> new ArrayList<JSONObject>()).add(b);
        }
        Page page = new Page("分类");
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            page.books("v4.bookliststyle2", g.getKey() + "（" + g.getValue().size() + "）", g.getValue(), null);
        }
        return page.data;
    }

    private JSONObject finished(String readsex) {
        return new Page("完本")
                .books("v4.bookliststyle2", "完本佳作", select(b -> FINISHED.equals(b.getString("endStatus")), sexFirst(readsex)), null)
                .noDataIfEmpty("暂时还没有完本的书籍", null).data;
    }

    private Page searchHeader(String title, String keyword) {
        return new Page(title).links("v4.searchheader", "", "", new JSONArray(), null,
                "keyword=" + enc(keyword) + "&usecurrentpage=true");
    }

    private List<JSONObject> find(String keyword) {
        String k = keyword.toLowerCase();
        return select(b -> (b.getString("bookTitle") + "\n" + b.getString("bookWriter") + "\n" + b.getString("className"))
                .toLowerCase().contains(k), BY_VIEWS);
    }

    private JSONObject search(String readsex, String keyword) {
        List<JSONObject> hot = select(b -> true, BY_VIEWS);
        JSONArray words = new JSONArray();
        for (JSONObject b : head(hot, 6)) {
            words.add(link(b.getString("bookTitle"), "", op("", "commonpage", "listtype=v4.searchresult&keyword=" + b.getString("bookTitle"))));
        }
        Page page = searchHeader("搜索", keyword.isEmpty() ? hot.get(0).getString("bookTitle") : keyword);
        if (!keyword.isEmpty()) {
            List<JSONObject> found = find(keyword);
            page.books("v4.bookliststyle2", found.isEmpty() ? "没有找到“" + keyword + "”" : "搜索结果（" + found.size() + "）", found, null);
        }
        page.links("v4.gridtext", "热门搜索", "", words, null, "")
                .books("v4.imagebook", "大家都在看", head(select(sex(readsex), BY_VIEWS), 3), null);
        return page.data;
    }

    private JSONObject searchResult(String keyword) {
        List<JSONObject> found = keyword.isEmpty() ? new ArrayList<JSONObject>() : find(keyword);
        Page page = searchHeader("搜索结果", keyword).books("v4.bookliststyle2", "找到" + found.size() + "本相关书籍", found, null);
        if (found.isEmpty()) {
            page.links("v4.nodata", "", "没有找到与“" + keyword + "”相关的书籍", new JSONArray(),
                    op("看看排行", "commonpage", "listtype=v4.rankindex&readsex=0"), "");
        }
        return page.data;
    }

    /** User centre of the calling user (user id from the signed URL; "0" = not logged in). */
    private JSONObject userCenter(String userid, String mode) {
        JSONObject user = null;
        for (JSONObject u : users) {
            if (u.getString("UserID").equals(userid)) {
                user = u;
            }
        }
        JSONArray stats = new JSONArray();
        stats.add(link("阅读币", user == null ? "0" : user.getString("Gold"), null));
        stats.add(link("下载券", user == null ? "0" : user.getString("DownTicket"), null));
        stats.add(link("畅读天数", user == null ? "0" : user.getString("ChangduDays"), null));
        JSONArray actions = new JSONArray();
        actions.add(link("找回书籍", "恢复以前的书架", op("", "torecoverbooks", "")));
        actions.add(link("充值", "阅读币充值", op("", "topay", "payscene=yuedubipay")));
        actions.add(link("充值记录", "充值订单与赠送", op("", "commonpage", "listtype=v4.rechargelog&cache=false")));
        actions.add(link("消费记录", "订阅与下载", op("", "commonpage", "listtype=v4.bill&cache=false")));
        actions.add(link("抽奖", "", op("", "toluck", "lucktype=6")));
        actions.add(link("书币券", "", op("", "activequan", "quanid=1")));
        actions.add(link("书币券兑换", "输入券号领取阅读币", op("", "commonpage", "listtype=v4.shubiquan&cache=false")));
        actions.add(link("意见反馈", "", op("", "feedback", "")));
        actions.add(link("设置", "", op("", "tosetting", "")));
        actions.add(link("关于我们", "", op("", "appabout", "")));
        boolean slide = mode.equals("slidemenu");
        return new Page("我的")
                .links(slide ? "v4.slidemenutopinfo" : "v4.userinfotopinfo", user == null ? "未登录" : user.getString("NickName"),
                        user == null ? "登录后同步书架和阅读记录" : "ID：" + user.getString("UserID"), stats, null, "")
                .links(slide ? "v4.slidemenuactionlist" : "v4.useractionlist", "", "", actions, null, "").data;
    }
}
