// Stand-in for the app's web API server (none can be had): font list and font zips (built from a font file the machine has), whole-book download info, and book zips of the chapters the user may read.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A font zip /font/<name>.zip holds <name>.ttf (FontSize: its length): the bytes of the machine's font file (system
 * property apiserver.fontfile, else the first .ttf under /usr/share/fonts). A book may be
 * downloaded whole once the user can read every chapter (else "tochapterbuy"); its zip
 * /bookzip/<userid>/<bookid>.zip holds list.txt and one <chapterid>.txt per chapter (DownType 1).
 */
class Downloads {
    private final Reading reading;
    private final JSONObject app;
    private final JSONArray books;
    /** "userid/bookid" -> downloads reported. */
    private final Map<String, Integer> reported = new ConcurrentHashMap<String, Integer>();

    Downloads(Reading reading, JSONObject app, JSONArray books) {
        this.reading = reading;
        this.app = app;
        this.books = books;
    }

    JSONObject answer(String opname, Map<String, String> p, String userid, String base) {
        if (opname.equals("getfontlist")) {
            JSONArray list = new JSONArray();
            list.add(app.getJSONObject("defaultfont"));
            list.addAll(app.getJSONArray("fonts"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject font = list.getJSONObject(i).clone();
                font.put("FontUrl", base + font.getString("FontUrl"));
                font.put("FontSize", String.valueOf(fontFile() == null ? 0 : fontFile().length()));
                out.add(font);
            }
            return ApiServer.envelope(0, "ok", out);
        }
        String bookid = ApiServer.get(p, "bookid");
        JSONArray chapters = chapters(bookid, userid);
        if (chapters == null) {
            return ApiServer.envelope(1, "书籍不存在", null);
        }
        boolean all = true;
        for (int i = 0; i < chapters.size(); i++) {
            all &= "1".equals(chapters.getJSONObject(i).getString("hasBuy"));
        }
        switch (opname) {
            case "getbookdowninfo": {
                JSONObject o = new JSONObject(true);
                o.put("DownType", all ? "todown" : "tochapterbuy");
                o.put("BookName", book(bookid).getString("bookTitle"));
                o.put("BookIntro", book(bookid).getString("bookIntro"));
                o.put("BookLen", String.valueOf(chapters.size()));
                return ApiServer.envelope(0, "ok", o);
            }
            case "getbookdowndata": {
                if (!all) {
                    return ApiServer.envelope(1, "请先订阅全部章节再下载", null);
                }
                JSONObject o = new JSONObject(true);
                o.put("DownType", 1);
                o.put("DownFile", base + "/bookzip/" + userid + "/" + bookid + ".zip");
                o.put("ChapterList", new JSONArray());
                return ApiServer.envelope(0, "ok", o);
            }
            case "userreportdownbooksuccess":
                reported.merge(userid + "/" + bookid, 1, Integer::sum);
                return ApiServer.envelope(0, "ok", null);
            default:
                return ApiServer.envelope(1, "未知接口: " + opname, null);
        }
    }

    /** GET /font/<name>.zip or /bookzip/<userid>/<bookid>.zip; false when it is neither. */
    boolean file(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        byte[] zip;
        if (seg.length == 3 && seg[1].equals("font") && seg[2].matches("[A-Za-z0-9_]+\\.zip")) {
            File font = fontFile();
            zip = font == null ? null : zip(Map.of(seg[2].replace(".zip", ".ttf"), Files.readAllBytes(font.toPath())));
        } else if (seg.length == 4 && seg[1].equals("bookzip") && seg[3].endsWith(".zip")) {
            zip = bookZip(seg[2], seg[3].substring(0, seg[3].length() - 4));
        } else {
            return false;
        }
        int status = zip == null ? 404 : 200;
        byte[] body = zip == null ? "not found".getBytes(StandardCharsets.UTF_8) : zip;
        ex.getResponseHeaders().set("Content-Type", zip == null ? "text/plain" : "application/zip");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        return true;
    }

    /** Every chapter as the user may read it (Reading's answer), or null for an unknown book. */
    private JSONArray chapters(String bookid, String userid) {
        JSONObject book = book(bookid);
        if (book == null) {
            return null;
        }
        JSONArray res = new JSONArray();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            Map<String, String> q = new HashMap<String, String>();
            q.put("bookid", bookid);
            q.put("chapterid", chapters.getJSONObject(i).getString("chapterID"));
            res.add(reading.answer("getbookchapterinfo", q, userid).getJSONObject("data"));
        }
        return res;
    }

    private JSONObject book(String bookid) {
        for (int i = 0; i < books.size(); i++) {
            if (books.getJSONObject(i).getString("bookID").equals(bookid)) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** list.txt {"chapters":[…]} and <chapterid>.txt per chapter; null unless all are readable. */
    private byte[] bookZip(String userid, String bookid) throws IOException {
        JSONArray chapters = chapters(bookid, userid);
        if (chapters == null) {
            return null;
        }
        Map<String, byte[]> files = new java.util.LinkedHashMap<String, byte[]>();
        JSONArray list = new JSONArray();
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            if (!"1".equals(c.getString("hasBuy"))) {
                return null;
            }
            JSONObject item = new JSONObject(true);
            item.put("bookname", book(bookid).getString("bookTitle"));
            item.put("bookimg", "");
            item.put("chapterid", c.getString("chapterID"));
            item.put("chaptertitle", c.getString("chapterTitle"));
            item.put("isvip", c.getString("isVip"));
            list.add(item);
            JSONObject text = new JSONObject(true);
            text.put("chapterid", c.getString("chapterID"));
            text.put("chaptertitle", c.getString("chapterTitle"));
            text.put("chaptercontent", c.getString("chapterContent"));
            text.put("isvip", c.getString("isVip"));
            text.put("prechapterid", c.getString("prechapterid"));
            text.put("nextchapterid", c.getString("nextchapterid"));
            files.put(c.getString("chapterID") + ".txt", text.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject head = new JSONObject();
        head.put("chapters", list);
        files.put("list.txt", head.toJSONString().getBytes(StandardCharsets.UTF_8));
        return zip(files);
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(f.getKey()));
            zip.write(f.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static File fontFile() {
        String named = System.getProperty("apiserver.fontfile");
        if (named != null) {
            return new File(named).isFile() ? new File(named) : null;
        }
        return firstTtf(new File("/usr/share/fonts"));
    }

    private static File firstTtf(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            File found = f.isDirectory() ? firstTtf(f) : f.getName().toLowerCase().endsWith(".ttf") ? f : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
