// Stand-in for the app's web API server (none can be had): book comments the users post (addbookcomment) and the comment list the book's comment page shows.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Comments are kept per book in memory, in the order posted; a logged-in user posts under the nickname the users data holds. */
class Comments {
    private final JSONArray users;
    private final Map<String, List<JSONObject>> byBook = new ConcurrentHashMap<String, List<JSONObject>>();

    Comments(JSONArray users) {
        this.users = users;
    }

    /** addbookcomment: bookid, parentid, bookcomment (at least 5 characters, as the app asks). */
    JSONObject add(Map<String, String> p, String userid, boolean bookexists) {
        JSONObject user = null;
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("UserID").equals(userid)) {
                user = users.getJSONObject(i);
            }
        }
        String text = ApiServer.get(p, "bookcomment").trim();
        if (user == null) {
            return ApiServer.envelope(1, "请先登录", null);
        } else if (!bookexists) {
            return ApiServer.envelope(1, "书籍不存在", null);
        } else if (text.length() < 5) {
            return ApiServer.envelope(1, "请输入有效的评论内容,评论字数需多于5个汉字", null);
        }
        JSONObject c = new JSONObject(true);
        c.put("LinkImage", "");
        c.put("LinkTitle", user.getString("NickName"));
        c.put("LinkColor", "#000000");
        c.put("LinkIntro", text);
        c.put("LinkPlusData", "parentid=" + ApiServer.get(p, "parentid") + "&time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        byBook.computeIfAbsent(ApiServer.get(p, "bookid"), k -> new ArrayList<JSONObject>()).add(c);
        return ApiServer.envelope(0, "评论发送成功", null);
    }

    /** The book's comments as TagLinks, newest first. */
    JSONArray list(String bookid) {
        List<JSONObject> all = byBook.getOrDefault(bookid, new ArrayList<JSONObject>());
        JSONArray a = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            a.add(all.get(i));
        }
        return a;
    }
}
