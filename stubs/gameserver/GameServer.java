/*
 * A plain stand-in of the game's server, for tests. It speaks the app's own protocol
 * (request and reply bodies are Base64(DES(JSON))) on a local port under /brickgame/<name>
 * and keeps one player's state in memory. It is not the real server: the figures and
 * rules here are only what the app's screens and tests need.
 */
package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class GameServer {
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    /** Every decrypted request, with "path" = the last path segment (e.g. "redget"). */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Reply status per path name; other than 1 replaces the reply, -1 sends an empty body. */
    public final Map<String, Integer> status = new HashMap<>();

    // Config sent on activation / lookrisk.
    public String againstType = "0";
    public String certificationType = "0";
    public String loginType = "0";
    public String showAd = "1";
    public int bannerRate = 100;
    public int interstitialRate = 100;
    public int feedAdRate = 100;
    /** null leaves it out of the reply. */
    public Boolean autoShowLuckRedPack = true;
    public int autoShowLuckRedPackInterval = 15;
    public int adLoadInterval = 10;
    public int statistics = 0;
    /** red_arch sent on login. */
    public int loginRedArch = 0;

    // The player's figures.
    public int coupons = 5000;
    public float balance = 1.5f;
    public int savingPot = 300;
    public int dayPot = 0;
    public int signIn = 2;
    public int invitees = 1;
    public String userLoginType = "0";
    /** Withdraw tiers ("dw_data"), redeemed with redget type "1". */
    public final List<JSONObject> dwData = new ArrayList<>();
    /** Daily amounts ("day_get_amount"), redeemed with redget type "2" when bili is "100%". */
    public final List<JSONObject> dayGetAmount = new ArrayList<>();

    private HttpServer server;

    public GameServer() {
        dwData.add(tier("1", "0.3", 3000));
        dwData.add(tier("2", "1", 10000));
        dayGetAmount.add(dayItem("11", "0.3", "100%"));
        dayGetAmount.add(dayItem("12", "1", "50%"));
    }

    public static GameServer start() {
        GameServer gs = new GameServer();
        try {
            gs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        gs.server.createContext("/", gs::handle);
        gs.server.start();
        return gs;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        String path = p.substring(p.lastIndexOf('/') + 1);
        byte[] out = new byte[0];
        try {
            JSONObject req;
            try {
                req = JSONObject.parseObject(decrypt(readAll(ex.getRequestBody())));
            } catch (Exception e) {
                req = new JSONObject();
                req.put("undecodable", true);
            }
            if (req == null) {
                req = new JSONObject();
            }
            req.put("path", path);
            requests.add(req);
            if (!req.containsKey("undecodable")) {
                String reply = reply(path, req);
                if (reply != null) {
                    out = encrypt(reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply JSON text for a path, or null for no usable reply. */
    private synchronized String reply(String path, JSONObject req) {
        Integer forced = status.get(path);
        if (forced != null && forced == -1) {
            return null;
        }
        JSONObject r;
        if (forced != null && forced != 1) {
            r = new JSONObject();
            r.put("status", forced);
            r.put("msg", "服务器失败");
            return r.toJSONString();
        }
        switch (path) {
            case "activation":
                r = config(againstType);
                break;
            case "lookrisk":
                r = config("0");
                break;
            case "login":
                r = ok();
                r.put("openid", "stub-openid-10001");
                r.put("first_channelid", "stub_channel");
                r.put("red_arch", loginRedArch);
                break;
            case "userdata":
                r = userData();
                break;
            case "game_task":
                r = gameTask(req);
                break;
            case "getday_task_red":
                r = dayTaskRed(req);
                break;
            case "redget":
                r = redget(req);
                break;
            case "step":
            case "fill":
            case "callbackadvtime":
                r = ok();
                break;
            default:
                r = fail("未知接口 " + path);
        }
        return r.toJSONString();
    }

    private JSONObject config(String against) {
        JSONObject r = ok();
        r.put("token", "stub-token");
        r.put("user_id", "10001");
        r.put("against_type", against);
        r.put("login_type", loginType);
        r.put("certificationType", certificationType);
        r.put("showAd", showAd);
        r.put("statistics", statistics);
        r.put("bannerRate", bannerRate);
        r.put("interstitialRate", interstitialRate);
        r.put("feedAdRate", feedAdRate);
        r.put("autoShowLuckRedPack", autoShowLuckRedPack);
        r.put("autoShowLuckRedPackInterval", autoShowLuckRedPackInterval);
        r.put("adLoadInterval", adLoadInterval);
        r.put("wx_appid", "wx_stub_appid");
        r.put("wx_scope", "snsapi_userinfo");
        r.put("a_li_app_key", "stub_ali_key");
        r.put("ad_appid", "5000001");
        r.put("umengAppkey", "stub_umeng_key");
        r.put("daily_draw_ad_id", "900000001");
        r.put("cash_out_ad_id", "900000002");
        r.put("daily_cash_ad_id", "900000003");
        r.put("level_ad_id", "900000004");
        r.put("game_props_ad_id", "900000005");
        r.put("banner_ad_id", "900000006");
        r.put("open_ad_id", "900000007");
        r.put("interstitial_ad_id", "900000008");
        r.put("feed_ad_id", "900000009");
        JSONArray props = new JSONArray();
        props.add("900000005");
        props.add("900000010");
        r.put("game_props_ad_ids", props);
        return r;
    }

    private JSONObject userData() {
        JSONObject r = ok();
        r.put("day_pot", dayPot);
        JSONObject lottery = new JSONObject();
        lottery.put("cishu", 3);
        lottery.put("rand", 50);
        r.put("choujiang_cishu", lottery);
        r.put("catvd_cishu_day", 0);
        r.put("kelingqu_pot_day", savingPot);
        r.put("catv_amount", 0.3);
        r.put("class", "1");
        r.put("day_get_amount", copy(dayGetAmount));
        JSONObject task = new JSONObject();
        task.put("watch_video_already", 1);
        task.put("watch_video_total", 10);
        task.put("day_login", true);
        task.put("draw_download_app", false);
        task.put("draw_playgame_customspass", false);
        task.put("draw_watch_video", false);
        task.put("download_app_already", 0);
        task.put("download_app_total", 1);
        task.put("playgame_customspass_already", 0);
        task.put("playgame_customspass_total", 5);
        r.put("day_task_data", task);
        r.put("dw_data", copy(dwData));
        JSONArray temp = new JSONArray();
        JSONObject coupon = new JSONObject();
        coupon.put("amount", "0.3");
        coupon.put("count", "1");
        coupon.put("red_arch", 3000);
        coupon.put("lv", "1");
        coupon.put("id", "21");
        temp.add(coupon);
        r.put("temp_cash_coupon", temp);
        r.put("withdraw_list", new JSONArray());
        JSONObject u = new JSONObject();
        u.put("Invitation_code", "STUB01");
        u.put("amount", money(balance));
        u.put("day_red_arch", 0);
        u.put("inviter", "");
        u.put("inviter_amount", "0");
        u.put("red_arch", coupons);
        u.put("saving_pot", savingPot);
        u.put("login_type", userLoginType);
        u.put("walletCount", balance);
        u.put("sign_in", signIn);
        u.put("nick_name", "玩家10001");
        u.put("header", "");
        u.put("inviter_url", "https://invite.gameserver.example/STUB01");
        u.put("cash_out_total", "0");
        u.put("can_cash_out_total", money(balance));
        u.put("already_cash_out_total", "0");
        JSONArray childs = new JSONArray();
        for (int i = 0; i < invitees; i++) {
            JSONObject c = new JSONObject();
            c.put("name", "好友" + (i + 1));
            c.put("header", "");
            c.put("invite_time", 1700000000L + i);
            c.put("cash_out_total", "0");
            childs.add(c);
        }
        u.put("inviter_childs", childs);
        r.put("user_data", u);
        return r;
    }

    private JSONObject gameTask(JSONObject req) {
        double ecpm = 0;
        try {
            ecpm = Double.parseDouble(req.getString("ECPM"));
        } catch (Exception e) {
            // missing or not a number counts as 0
        }
        int redarch = 0;
        float money = 0;
        if (ecpm > 0) {
            redarch = (int) Math.max(1, Math.round(ecpm));
            coupons += redarch;
            money = 0.01f;
            balance = Math.round((balance + money) * 100) / 100f;
        }
        JSONObject r = ok();
        r.put("msg", ecpm > 0 ? "奖励已发放" : "无奖励");
        r.put("walletCount", money);
        r.put("allwalletCount", balance);
        r.put("redarch", redarch);
        return r;
    }

    private JSONObject dayTaskRed(JSONObject req) {
        if (!"1".equals(req.getString("type"))) {
            return fail("不支持的类型");
        }
        if (savingPot <= 0 || dayPot != 0) {
            return fail("今日已领取或存钱罐为空");
        }
        JSONObject r = ok();
        r.put("redarch", savingPot);
        coupons += savingPot;
        savingPot = 0;
        dayPot = 1;
        return r;
    }

    private JSONObject redget(JSONObject req) {
        String type = req.getString("type");
        String dangwei = req.getString("dangwei");
        if ("1".equals(type)) {
            JSONObject t = find(dwData, dangwei);
            if (t == null) {
                return fail("档位不存在");
            }
            if (t.getIntValue("red_arch") > coupons) {
                return fail("红包券不足");
            }
            coupons -= t.getIntValue("red_arch");
            return success("提现成功");
        }
        if ("2".equals(type)) {
            JSONObject d = find(dayGetAmount, dangwei);
            if (d == null) {
                return fail("档位不存在");
            }
            if (!"100%".equals(d.getString("bili"))) {
                return fail("进度未满");
            }
            dayGetAmount.remove(d);
            return success("提现成功");
        }
        if ("5".equals(type)) {
            JSONObject r = new JSONObject();
            if (signIn < 7) {
                r.put("status", 2);
                r.put("msg", "请连续签到七天后即可提现");
            } else if (invitees < 30) {
                r.put("status", 3);
                r.put("msg", "邀请三十个好友即可提现");
            } else if (balance < 88) {
                return fail("余额不足");
            } else {
                balance = Math.round((balance - 88) * 100) / 100f;
                return success("提现成功");
            }
            return r;
        }
        return fail("不支持的提现类型");
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) {
            if (id != null && id.equals(o.getString("id"))) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject ok() {
        JSONObject r = new JSONObject();
        r.put("status", 1);
        return r;
    }

    private static JSONObject success(String msg) {
        JSONObject r = ok();
        r.put("msg", msg);
        return r;
    }

    private static JSONObject fail(String msg) {
        JSONObject r = new JSONObject();
        r.put("status", 0);
        r.put("msg", msg);
        return r;
    }

    private static JSONObject tier(String id, String amount, int redArch) {
        JSONObject t = new JSONObject();
        t.put("id", id);
        t.put("amount", amount);
        t.put("red_arch", redArch);
        t.put("status", "0");
        t.put("count", "1");
        t.put("dangwei", id);
        return t;
    }

    private static JSONObject dayItem(String id, String amount, String bili) {
        JSONObject d = new JSONObject();
        d.put("id", id);
        d.put("amount", amount);
        d.put("bili", bili);
        return d;
    }

    private static JSONArray copy(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.add(new JSONObject(new HashMap<String, Object>(o)));
        }
        return a;
    }

    private static String money(float f) {
        return String.format(Locale.ROOT, "%.2f", f);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.US_ASCII);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes())));
        return c;
    }

    /** Base64(DES(JSON)) text to JSON text. */
    private static String decrypt(String body) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(body));
        return new String(data, StandardCharsets.UTF_8);
    }

    /** JSON text to Base64(DES(JSON)) bytes. */
    private static byte[] encrypt(String json) throws Exception {
        return Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }
}
