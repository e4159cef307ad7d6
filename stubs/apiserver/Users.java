// Stand-in for the app's web API server (none can be had): the user account calls (SMS verify codes, register, reset password, profile, bind phone, feedback, third-party auto login) on the server's users.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Verify codes: getphoneverifycode issues a 6-digit code for (codetype, phone) — 1 register (phone
 * not yet a user), 2 reset password (phone of a user), 3 bind/update (phone not another user's) —
 * and the next call of that type checks and uses it up. No SMS gateway stands in, so the reply's
 * message carries the code. An auto login by a third-party account (opensite, openid) gets the
 * user that account made, made on its first login. Users live in memory in the list shared with
 * Pages and Reading.
 */
class Users {
    private static final String EMPTY_PASS = ApiServer.md5("");
    private final JSONArray users;
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    final CopyOnWriteArrayList<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
    private final Random random = new Random();

    Users(JSONArray users) {
        this.users = users;
    }

    JSONObject answer(String opname, Map<String, String> p, String userid) {
        String phone = ApiServer.get(p, "phone");
        JSONObject user = find("UserID", userid);
        switch (opname) {
            case "getphoneverifycode": {
                String type = ApiServer.get(p, "codetype");
                JSONObject owner = find("Phone", phone);
                if (!phone.matches("1\\d{10}")) {
                    return ApiServer.envelope(1, "请输入正确的手机号", null);
                } else if (type.equals("1") && owner != null || type.equals("3") && owner != null && owner != user) {
                    return ApiServer.envelope(1, "该手机号已注册", null);
                } else if (type.equals("2") && owner == null) {
                    return ApiServer.envelope(1, "该手机号尚未注册", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + "/" + phone, code);
                return ApiServer.envelope(0, "验证码已发送：" + code, null);
            }
            case "userregister": {
                if (!ApiServer.get(p, "regtype").equals("1")) {
                    return ApiServer.envelope(1, "不支持的注册方式", null);
                } else if (find("Phone", phone) != null) {
                    return ApiServer.envelope(1, "该手机号已注册", null);
                } else if (!useCode("1", phone, p)) {
                    return ApiServer.envelope(1, "验证码错误", null);
                }
                return ApiServer.envelope(0, "注册成功", info(add("书友" + phone.substring(phone.length() - 4), phone, ApiServer.get(p, "userpass"))));
            }
            case "userresetpassword": {
                JSONObject owner = find("Phone", phone);
                if (owner == null || !useCode("2", phone, p)) {
                    return ApiServer.envelope(1, owner == null ? "该手机号尚未注册" : "验证码错误", null);
                }
                owner.put("UserPass", ApiServer.get(p, "userpass"));
                return ApiServer.envelope(0, "密码已重置，请用新密码登录", null);
            }
            case "userfeedback": {
                String text = ApiServer.get(p, "feedback");
                if (text.isEmpty()) {
                    return ApiServer.envelope(1, "请填写反馈内容", null);
                }
                JSONObject f = new JSONObject(true);
                f.put("UserID", userid);
                f.putAll(p);
                feedbacks.add(f);
                return ApiServer.envelope(0, "感谢您的反馈，我们会尽快处理", null);
            }
            case "userautologin": {
                String openid = ApiServer.get(p, "opensite") + ":" + ApiServer.get(p, "openid");
                if (openid.startsWith(":") || openid.endsWith(":")) {
                    return ApiServer.envelope(1, "登录参数错误", null);
                }
                JSONObject u = find("OpenID", openid);
                if (u == null) {
                    String nickname = ApiServer.get(p, "nickname");
                    u = add(find("NickName", nickname) == null && !nickname.isEmpty() ? nickname : null, "", ApiServer.md5(openid));
                    u.put("OpenID", openid);
                }
                JSONObject o = new JSONObject(true);
                o.put("UserInfo", info(u));
                o.put("ChangduSeconds", "0");
                o.put("ChangduURL", "");
                return ApiServer.envelope(0, "登录成功", o);
            }
            default:
                break;
        }
        // the calls below are the logged-in user's
        if (user == null) {
            return ApiServer.envelope(1, "请先登录", null);
        }
        switch (opname) {
            case "getuserupdateinfo": {
                JSONObject o = new JSONObject(true);
                o.put("NickName", user.getString("NickName"));
                o.put("Phone", user.getString("Phone"));
                return ApiServer.envelope(0, "ok", o);
            }
            case "userupdateinfo": {
                String nickname = ApiServer.get(p, "nickname");
                JSONObject named = find("NickName", nickname);
                JSONObject owner = find("Phone", phone);
                if (nickname.isEmpty() || named != null && named != user) {
                    return ApiServer.envelope(1, "该昵称已被使用", null);
                } else if (owner != null && owner != user) {
                    return ApiServer.envelope(1, "该手机号已注册", null);
                } else if (!useCode("3", phone, p)) {
                    return ApiServer.envelope(1, "验证码错误", null);
                }
                user.put("NickName", nickname);
                user.put("Phone", phone);
                String pass = ApiServer.get(p, "userpass");
                if (!pass.isEmpty() && !pass.equalsIgnoreCase(EMPTY_PASS)) {
                    user.put("UserPass", pass);
                }
                return ApiServer.envelope(0, "资料已更新", info(user));
            }
            case "userbindphone": {
                JSONObject owner = find("Phone", phone);
                if (owner != null && owner != user) {
                    return ApiServer.envelope(1, "该手机号已注册", null);
                } else if (!useCode("3", phone, p)) {
                    return ApiServer.envelope(1, "验证码错误", null);
                }
                user.put("Phone", phone);
                return ApiServer.envelope(0, "手机号已绑定", null);
            }
            default:
                return ApiServer.envelope(1, "未知接口: user/" + opname, null);
        }
    }

    /** A new user with the next UserID; a null nickname is made from that id. */
    private JSONObject add(String nickname, String phone, String userpass) {
        JSONObject u = new JSONObject(true);
        int id = 1000;
        for (int i = 0; i < users.size(); i++) {
            id = Math.max(id, users.getJSONObject(i).getIntValue("UserID"));
        }
        u.put("UserID", String.valueOf(id + 1));
        u.put("NickName", nickname != null ? nickname : "书友" + (id + 1));
        u.put("Sex", "0");
        u.put("UserPass", userpass);
        u.put("Phone", phone);
        u.put("Gold", "0");
        u.put("DownTicket", "0");
        u.put("ChangduDays", "0");
        users.add(u);
        return u;
    }

    /** The code issued for (codetype, phone) matches the request's verifycode; it is then used up. */
    private boolean useCode(String type, String phone, Map<String, String> p) {
        String code = codes.get(type + "/" + phone);
        return code != null && code.equals(ApiServer.get(p, "verifycode")) && codes.remove(type + "/" + phone, code);
    }

    private JSONObject find(String key, String value) {
        for (int i = 0; i < users.size(); i++) {
            if (value.equals(users.getJSONObject(i).getString(key))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The UserInfo the app keeps for its session (as userlogin gives it). */
    private static JSONObject info(JSONObject u) {
        JSONObject info = new JSONObject(true);
        info.put("UserID", u.getString("UserID"));
        info.put("UserPass", u.getString("UserPass"));
        info.put("NickName", u.getString("NickName"));
        return info;
    }
}
