// Stand-in for the app's web API server (none can be had): decodes the app's signed GET URLs and answers in its JSON envelope from the files in stubs/apiserver/data.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * URL scheme (built by SignUtils.GetRequestUrl):
 * /api/<book|user|sc|ad>/[<bookid>/]<versionName>/<mediacode>/<opname>/<enc>[/<userid>/<appkey>/<timestamp>/<token>]
 * where enc is the oppara URL-encoded twice ("blank" when empty). The reply is
 * {"code":0|1|777|888,"message":"...","data":...}.
 */
public class ApiServer {
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final File dataDir;
    private final JSONObject app;
    private final Pages pages;
    private final Reading reading;
    private final Downloads downloads;
    private final Users users;
    private final Account account;
    private final Records records;
    private final Comments comments;
    private final Services services;
    private final Map<String, Integer> adclicks = new ConcurrentHashMap<String, Integer>();

    private ApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.app = JSON.parseObject(read("app.json"), Feature.OrderedField);
        JSONArray books = JSON.parseArray(read("books.json")), users = JSON.parseArray(read("users.json"));
        this.records = new Records(users);
        this.comments = new Comments(users);
        this.reading = new Reading(books, users, app, records);
        this.pages = new Pages(books, users, app.getIntValue("tabpagesize"), reading, comments);
        this.downloads = new Downloads(reading, app, books);
        this.users = new Users(users);
        JSONObject accountdata = JSON.parseObject(read("account.json"));
        this.account = new Account(books, users, app, accountdata, records);
        this.services = new Services(app, accountdata, books, users, reading);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data files in {@link #defaultDataDir()}. */
    public static ApiServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static ApiServer start(int port, File dataDir) throws IOException {
        return new ApiServer(port, dataDir);
    }

    /** System property apiserver.data, else stubs/apiserver/data under the working directory. */
    public static File defaultDataDir() {
        return new File(System.getProperty("apiserver.data", "stubs/apiserver/data"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apiserver.port", DEFAULT_PORT);
        ApiServer s = start(port);
        System.out.println("api server on http://127.0.0.1:" + s.getPort() + "/ data " + s.dataDir.getAbsolutePath());
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "GET only");
            } else if (path.matches("/[a-z]+\\.html") && new File(dataDir, path.substring(1)).isFile()) {
                send(ex, 200, "text/html", read(path.substring(1)));
            } else if (downloads.file(ex, path)) {
                return;
            } else if (path.startsWith("/api/")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
                send(ex, 200, "application/json", JSON.toJSONString(api(path, base), SerializerFeature.WriteMapNullValue));
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", JSON.toJSONString(envelope(1, "服务器错误: " + e, null), SerializerFeature.WriteMapNullValue));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static JSONObject envelope(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    /** Decodes /api/... and answers the call. */
    JSONObject api(String rawpath, String base) throws Exception {
        List<String> seg = Arrays.asList(rawpath.substring("/api/".length()).split("/", -1));
        String group = seg.get(0);
        // The book API puts the book id before the common part; the other groups don't.
        int rest = seg.size() - 1;
        String bookid = "";
        int i = 1;
        if (group.equals("book") && (rest == 5 || rest == 9)) {
            bookid = seg.get(1);
            i = 2;
            rest = rest - 1;
        }
        if (rest != 4 && rest != 8) {
            return envelope(1, "请求地址错误", null);
        }
        String version = seg.get(i), mediacode = seg.get(i + 1), opname = seg.get(i + 2), enc = seg.get(i + 3);
        String userid = "0";
        if (rest == 8) {
            String timestamp = seg.get(i + 6), token = seg.get(i + 7);
            if (!token.equalsIgnoreCase(token(mediacode, opname, enc, version, timestamp))) {
                return envelope(1, "签名错误", null);
            }
            userid = seg.get(i + 4);
        }
        Map<String, String> p;
        try {
            p = params(URLDecoder.decode(URLDecoder.decode(enc, "UTF-8"), "UTF-8"));
        } catch (IllegalArgumentException e) {
            return envelope(1, "参数错误", null);
        }
        String op = group + "/" + opname;
        switch (op) {
            case "user/getsplashinfo":
                return envelope(0, "ok", app.getJSONObject("splash"));
            case "user/getdefaultfont": {
                JSONObject font = app.getJSONObject("defaultfont").clone();
                font.put("FontUrl", base + font.getString("FontUrl"));
                return envelope(0, "ok", font);
            }
            case "book/getbookshelfdata": {
                JSONArray books = pages.shelfBooks(get(p, "clienttype"), get(p, "clientpara"), bookid,
                        app.getIntValue("shelfcount"));
                return books == null ? envelope(1, "书籍不存在", null) : envelope(0, "ok", books);
            }
            case "book/getbookchapterlist": {
                JSONObject list = pages.chapterList(p.containsKey("bookid") ? get(p, "bookid") : bookid);
                return list == null ? envelope(1, "书籍不存在", null) : envelope(0, "ok", list);
            }
            case "book/getbookchapterinfo":
            case "book/getbookchapterdowninfo":
            case "book/checkbookchapterupdate":
            case "book/getbookpriceinfo":
            case "book/userbuybook":
            case "book/userreportreadchapter":
            case "book/userreportreadtime":
            case "user/userlogin":
                return reading.answer(opname, p, userid);
            case "user/getphoneverifycode":
            case "user/userregister":
            case "user/userresetpassword":
            case "user/getuserupdateinfo":
            case "user/userupdateinfo":
            case "user/userbindphone":
            case "user/userfeedback":
            case "user/userautologin":
                return users.answer(opname, p, userid);
            case "user/getappupdateinfo":
            case "user/getappkefuinfo":
            case "user/getbookshelftoprecom":
            case "user/usercommonrecom":
            case "user/useraccountcancel":
            case "user/getuseraccountcancelinfo":
            case "user/userchangeaccount":
            case "user/reportnotifydisplay":
            case "user/reportnotifyclick":
            case "user/reportaction":
            case "user/userbindpushaccount":
            case "user/userignorenotify":
            case "ad/getsettingad":
            case "ad/getrightfloatad":
                return services.answer(opname, p, userid, version, base);
            case "book/addbookcomment":
                return comments.add(p, userid, pages.byId(get(p, "bookid")) != null);
            case "book/userbuybookdownload":
                return reading.buyDownload(get(p, "bookid"), get(p, "buytype"), userid);
            case "user/getuserrecoverbooks": {
                JSONArray read = new JSONArray();
                for (String id : reading.readBooks(userid)) {
                    read.addAll(pages.shelfBooks("dxb", id, "", 0));
                }
                return envelope(0, read.isEmpty() ? "没有找到阅读记录" : "找到" + read.size() + "本读过的书", read);
            }
            case "book/getuserrecommendbook":
            case "user/getuserpaygiftinfo":
            case "user/userpay":
            case "user/reportappcomparepoint":
            case "user/getluckinfo":
            case "user/userluckresult":
            case "user/getusershubiquaninfo":
            case "user/useractiveshubiquan":
            case "user/usergetshubiquan":
            case "user/usergetfreegift":
                return account.answer(opname, p, userid);
            case "user/getfontlist":
            case "book/getbookdowninfo":
            case "book/getbookdowndata":
            case "book/userreportdownbooksuccess":
                return downloads.answer(opname, p, userid, base);
            case "sc/commonpage": {
                String listtype = get(p, "listtype");
                JSONObject page = listtype.equals("v4.shubiquan") ? account.quanPage(userid) : records.page(listtype, userid);
                page = page != null ? page : pages.commonPage(p, userid);
                return page == null ? envelope(1, "页面不存在: " + get(p, "listtype"), null) : envelope(0, "ok", page);
            }
            case "sc/tablist": {
                JSONObject page = pages.tabList(p);
                return page == null ? envelope(1, "栏目不存在: " + get(p, "tabtype"), null) : envelope(0, "ok", page);
            }
            case "ad/reportadclick": {
                String adno = get(p, "adno");
                if (adno.isEmpty()) {
                    return envelope(1, "缺少广告编码", null);
                }
                adclicks.merge(adno, 1, Integer::sum);
                return envelope(0, "已记录", new JSONArray());
            }
            default:
                return envelope(1, "未知接口: " + op, null);
        }
    }

    /** k=v&k=v as the app writes it ("blank" = no parameters); a value keeps any further '='. */
    static Map<String, String> params(String oppara) {
        Map<String, String> p = new HashMap<String, String>();
        if (oppara.equals("blank")) {
            return p;
        }
        for (String kv : oppara.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                p.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        return p;
    }

    static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** The same token as SignUtils.Gettoken (enc still encoded). */
    String token(String mediacode, String opname, String enc, String version, String timestamp) {
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return "";
        }
        return md5(mediacode + md5(mediacode + opname + enc + version) + md5(String.valueOf(ts - 2))
                + app.getString("appsecret"));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
