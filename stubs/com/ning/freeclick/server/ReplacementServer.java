/*
 * Stands in for the app's two servers, which cannot be had here:
 *   api.service.example       user/reguser, user/userinfo, bak/bakinfo, bak/getbak, bak/delbak, pay/alisend, pay/wxsend
 *   api.script-share.example  script/add, script/qry, script/manager, script/getscript, script/recordscript
 * One small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 serves both sets of paths. It keeps in memory
 * what it is sent and answers in the JSON shapes the app's beans read (written from HttpUtilNew, ShareSDK and their
 * callers). Every answer is {"head":{cmd,session_id,time_stamp},"body":{"result":{errcode,errmsg},"data":…}}; errcode
 * "0" is success, "1" a refusal with data null. Pay orders are only recorded: nothing here pays or makes a user VIP;
 * a user's vip is "N" until a test calls setVip.
 */
package com.ning.freeclick.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {
    /**
     * 微信下单回答里的商户号（替身没有真实商户）
     */
    private static final String MCH_ID = "replacement";

    private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<String, JsonObject> mBackups = new LinkedHashMap<>();
    private final Map<String, JsonObject> mOrders = new LinkedHashMap<>();
    private final Map<String, JsonObject> mScripts = new LinkedHashMap<>();
    private final Map<String, List<String>> mReceived = new LinkedHashMap<>();
    private long mNextScriptId = 1;
    private long mNextPrepayId = 1;

    private ReplacementServer(HttpServer server) {
        mServer = server;
    }

    /**
     * 在 127.0.0.1 上启动；port 为 0 时取一个空闲端口
     */
    public static ReplacementServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final ReplacementServer replacementServer = new ReplacementServer(server);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    replacementServer.handle(exchange);
                }
            });
            server.start();
            return replacementServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 测试用：设置已注册用户的 vip（"Y" / "N"）；用户不存在时返回 false
     */
    public synchronized boolean setVip(String accountId, boolean vip) {
        JsonObject user = mUsers.get(accountId);
        if (user == null) {
            return false;
        }
        user.addProperty("vip", vip ? "Y" : "N");
        return true;
    }

    /**
     * 测试用：某路径收到的请求体原文（按到达顺序）
     */
    public synchronized List<String> received(String path) {
        List<String> list = mReceived.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = start(port);
        System.out.println("ReplacementServer: http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject request = null;
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                if (!mReceived.containsKey(exchange.getRequestURI().getPath())) {
                    mReceived.put(exchange.getRequestURI().getPath(), new ArrayList<String>());
                }
                mReceived.get(exchange.getRequestURI().getPath()).add(text);
            }
            try {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) {
                    request = element.getAsJsonObject();
                }
            } catch (Exception e) {
                request = null;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), request);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * 按路径分派；未知路径返回 null（404）
     */
    private JsonObject answer(String path, JsonObject request) {
        JsonObject head = obj(request, "head");
        JsonObject data = obj(obj(request, "body"), "data");
        switch (path) {
            case "/user/reguser":
            case "/user/userinfo":
            case "/bak/bakinfo":
            case "/bak/getbak":
            case "/bak/delbak":
            case "/pay/alisend":
            case "/pay/wxsend":
            case "/script/add":
            case "/script/qry":
            case "/script/manager":
            case "/script/getscript":
            case "/script/recordscript":
                break;
            default:
                return null;
        }
        if (data == null) {
            return reply(head, "1", "请求格式错误", null);
        }
        switch (path) {
            case "/user/reguser":
                return regUser(head, data);
            case "/user/userinfo":
                return userInfo(head, data);
            case "/bak/bakinfo":
                return bakInfo(head, data);
            case "/bak/getbak":
                return getBak(head, data);
            case "/bak/delbak":
                return delBak(head, data);
            case "/pay/alisend":
                return aliSend(head, data);
            case "/pay/wxsend":
                return wxSend(head, data);
            case "/script/add":
                return addScript(head, data);
            case "/script/qry":
                return qryScript(head, data);
            case "/script/manager":
                return managerScript(head, data);
            case "/script/getscript":
                return getScript(head, data);
            default:
                return recordScript(head, data);
        }
    }

    // ---------------- 用户 ----------------

    private JsonObject regUser(JsonObject head, JsonObject data) {
        String accountId = str(data, "account_id");
        if (accountId.isEmpty()) {
            return reply(head, "1", "账号不能为空", null);
        }
        JsonObject old = mUsers.get(accountId);
        JsonObject user = data.deepCopy();
        user.addProperty("vip", old == null ? "N" : str(old, "vip"));
        mUsers.put(accountId, user);
        return reply(head, "0", "", userView(user));
    }

    private JsonObject userInfo(JsonObject head, JsonObject data) {
        JsonObject user = mUsers.get(str(data, "account_id"));
        if (user == null) {
            return reply(head, "1", "用户不存在", null);
        }
        return reply(head, "0", "", userView(user));
    }

    private JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("account_passwd");
        return view;
    }

    // ---------------- 备份 ----------------

    private JsonObject bakInfo(JsonObject head, JsonObject data) {
        String backId = str(data, "back_id");
        if (backId.isEmpty()) {
            return reply(head, "1", "备份ID不能为空", null);
        }
        JsonObject backup = data.deepCopy();
        backup.addProperty("date", now());
        mBackups.remove(backId);
        mBackups.put(backId, backup);
        JsonObject answer = new JsonObject();
        answer.addProperty("back_id", backId);
        return reply(head, "0", "", answer);
    }

    private JsonObject getBak(JsonObject head, JsonObject data) {
        String accountId = str(data, "account_id");
        String fileName = str(data, "file_name");
        JsonArray backlist = new JsonArray();
        for (JsonObject backup : mBackups.values()) {
            if (str(backup, "account_id").equals(accountId) && str(backup, "file_name").equals(fileName)) {
                backlist.add(backup.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("backlist", backlist);
        return reply(head, "0", "", answer);
    }

    private JsonObject delBak(JsonObject head, JsonObject data) {
        String backId = str(data, "back_id");
        JsonObject backup = mBackups.get(backId);
        if (backup == null || !str(backup, "account_id").equals(str(data, "account_id"))) {
            return reply(head, "1", "备份不存在", null);
        }
        mBackups.remove(backId);
        JsonObject answer = new JsonObject();
        answer.addProperty("back_id", backId);
        return reply(head, "0", "", answer);
    }

    // ---------------- 下单（只记录订单，不付款） ----------------

    private JsonObject aliSend(JsonObject head, JsonObject data) {
        String orderNo = str(data, "order_no");
        if (orderNo.isEmpty()) {
            return reply(head, "1", "订单号不能为空", null);
        }
        JsonObject order = data.deepCopy();
        order.addProperty("pay_state", "N");
        mOrders.put(orderNo, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_no", orderNo);
        // Unlike an Alipay app payment string, this order string carries no sign.
        answer.addProperty("order_info", "out_trade_no=" + encode(orderNo) + "&subject=" + encode(str(data, "order_name"))
                + "&total_amount=" + encode(str(data, "send_amount")));
        return reply(head, "0", "", answer);
    }

    private JsonObject wxSend(JsonObject head, JsonObject data) {
        String orderNo = str(data, "order_no");
        if (orderNo.isEmpty()) {
            return reply(head, "1", "订单号不能为空", null);
        }
        JsonObject order = data.deepCopy();
        order.addProperty("pay_state", "N");
        String prepayId = "wx" + (mNextPrepayId++);
        order.addProperty("prepayid", prepayId);
        mOrders.put(orderNo, order);
        byte[] nonce = new byte[16];
        mRandom.nextBytes(nonce);
        JsonObject answer = new JsonObject();
        answer.addProperty("appid", str(data, "app_id"));
        answer.addProperty("partnerid", MCH_ID);
        answer.addProperty("prepayid", prepayId);
        answer.addProperty("noncestr", hex(nonce));
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The fields are ordered and the hash uppercased as in WeChat Pay's MD5 signature, but
        // WeChat Pay appends &key= and the merchant's API key before hashing, and nothing is
        // appended here.
        answer.addProperty("sign", hex(md5("appid=" + str(answer, "appid") + "&noncestr=" + str(answer, "noncestr")
                + "&package=Sign=WXPay&partnerid=" + MCH_ID + "&prepayid=" + prepayId
                + "&timestamp=" + str(answer, "timestamp"))).toUpperCase());
        return reply(head, "0", "", answer);
    }

    // ---------------- 脚本市场 ----------------

    private JsonObject addScript(JsonObject head, JsonObject data) {
        if (str(data, "account_id").isEmpty()) {
            return reply(head, "1", "账号不能为空", null);
        }
        String scriptId = String.valueOf(mNextScriptId++);
        JsonObject script = new JsonObject();
        script.addProperty("script_id", scriptId);
        script.addProperty("script_type_code", str(data, "script_type_code"));
        script.addProperty("account_id", str(data, "account_id"));
        script.addProperty("script_name", str(data, "script_name"));
        script.addProperty("script_type_id", str(data, "script_type_id"));
        script.addProperty("script_img", str(data, "script_img"));
        script.addProperty("script_note", str(data, "script_note"));
        script.addProperty("script_context", str(data, "script_context"));
        script.addProperty("script_size", str(data, "script_size"));
        script.addProperty("script_pwd", str(data, "script_pwd"));
        script.addProperty("script_action_sum", num(data, "script_action_sum"));
        script.addProperty("user_scene", str(data, "user_scene"));
        script.addProperty("phone_size", str(data, "phone_size"));
        script.addProperty("soft_code", str(data, "soft_code"));
        script.addProperty("soft_version_code", str(data, "soft_version_code"));
        script.addProperty("enabled_down", num(data, "enabled_down") != 0);
        script.addProperty("need_acc_point", num(data, "need_acc_point"));
        script.addProperty("down_sum", 0);
        script.addProperty("checked_flag", false);
        script.addProperty("date", now());
        script.addProperty("grade_num", 0);
        mScripts.put(scriptId, script);
        JsonObject answer = new JsonObject();
        answer.addProperty("script_id", scriptId);
        return reply(head, "0", "", answer);
    }

    /**
     * 只按请求里给出的条件过滤；down_num 为 "desc" 时按下载量从多到少；
     * page_no 从 1 开始，page_count 缺省或不大于 0 时不分页
     */
    private JsonObject qryScript(JsonObject head, JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject script : mScripts.values()) {
            if (matches(script, data)) {
                list.add(script);
            }
        }
        if ("desc".equals(str(data, "down_num"))) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject o1, JsonObject o2) {
                    return Integer.compare(num(o2, "down_sum"), num(o1, "down_sum"));
                }
            });
        }
        int pageNo = has(data, "page_no") ? Math.max(1, num(data, "page_no")) : 1;
        int pageCount = has(data, "page_count") && num(data, "page_count") > 0 ? num(data, "page_count") : Integer.MAX_VALUE;
        long from = (long) (pageNo - 1) * pageCount;
        JsonArray scriptList = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            if (i >= from && i < from + pageCount) {
                JsonObject row = list.get(i).deepCopy();
                row.remove("script_context");
                scriptList.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("script_list", scriptList);
        return reply(head, "0", "", answer);
    }

    private boolean matches(JsonObject script, JsonObject data) {
        String[] equalKeys = {"soft_code", "script_type_code", "account_id"};
        for (String key : equalKeys) {
            if (has(data, key) && !str(script, key).equals(str(data, key))) {
                return false;
            }
        }
        if (has(data, "script_name") && !str(script, "script_name").contains(str(data, "script_name"))) {
            return false;
        }
        String[] flagKeys = {"enabled_down", "checked_flag"};
        for (String key : flagKeys) {
            if (has(data, key) && script.get(key).getAsBoolean() != (num(data, key) != 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * action_code 为 "checked"（审核通过）或 "del"（删除），script_id_list 以逗号分隔
     */
    private JsonObject managerScript(JsonObject head, JsonObject data) {
        String actionCode = str(data, "action_code");
        if (!actionCode.equals("checked") && !actionCode.equals("del")) {
            return reply(head, "1", "不支持的操作", null);
        }
        StringBuilder done = new StringBuilder();
        for (String scriptId : str(data, "script_id_list").split(",")) {
            scriptId = scriptId.trim();
            if (!mScripts.containsKey(scriptId)) {
                continue;
            }
            if (actionCode.equals("del")) {
                mScripts.remove(scriptId);
            } else {
                mScripts.get(scriptId).addProperty("checked_flag", true);
            }
            done.append(done.length() == 0 ? "" : ",").append(scriptId);
        }
        if (done.length() == 0) {
            return reply(head, "1", "脚本不存在", null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("script_id_list", done.toString());
        return reply(head, "0", "", answer);
    }

    private JsonObject getScript(JsonObject head, JsonObject data) {
        JsonObject script = mScripts.get(str(data, "script_id"));
        if (script == null) {
            return reply(head, "1", "脚本不存在", null);
        }
        JsonArray scriptList = new JsonArray();
        scriptList.add(script.deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("script_list", scriptList);
        return reply(head, "0", "", answer);
    }

    private JsonObject recordScript(JsonObject head, JsonObject data) {
        JsonObject script = mScripts.get(str(data, "script_id"));
        if (script == null) {
            return reply(head, "1", "脚本不存在", null);
        }
        script.addProperty("down_sum", num(script, "down_sum") + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("script_id", str(script, "script_id"));
        answer.addProperty("down_sum", num(script, "down_sum"));
        return reply(head, "0", "", answer);
    }

    // ---------------- 工具 ----------------

    private JsonObject reply(JsonObject requestHead, String errcode, String errmsg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("cmd", str(requestHead, "cmd"));
        head.addProperty("session_id", str(requestHead, "session_id"));
        head.addProperty("time_stamp", String.valueOf(System.currentTimeMillis()));
        JsonObject result = new JsonObject();
        result.addProperty("errcode", errcode);
        result.addProperty("errmsg", errmsg);
        JsonObject body = new JsonObject();
        body.add("result", result);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("body", body);
        return answer;
    }

    private static JsonObject obj(JsonObject object, String key) {
        if (object == null || !object.has(key) || !object.get(key).isJsonObject()) {
            return null;
        }
        return object.getAsJsonObject(key);
    }

    private static boolean has(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull();
    }

    private static String str(JsonObject object, String key) {
        if (!has(object, key)) {
            return "";
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static int num(JsonObject object, String key) {
        try {
            return has(object, key) ? object.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] md5(String value) {
        try {
            return MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
