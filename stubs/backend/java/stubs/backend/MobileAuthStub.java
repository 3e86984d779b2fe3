// Stand-in for the carrier's mobile-auth sign-in service (mobileauth.example / mobileauth.yunpian.com, not
// reachable): the server that com.welronia.yp's MobileAuthApi and OnePassApi post to. It listens on
// 127.0.0.1 at the port of the setting welronia.mobileauth.url (default http://127.0.0.1:18081), which the
// two Apis also read. Replies are JSON; a refusal is HTTP 403 with {"status","errorCode","msg"}, which the
// Apis hand on unchanged to the caller's onFail.
// - api/oneget/start, api/oneverify/start {appId, clientType}: a new cid and the Geetest provider,
//   {"cid", "providers":[{"name":"geetest","appId"}]}.
// - api/oneget/submitToken {cid, token, ...}: the SIM number behind the token (Geetest stand-in,
//   OneLoginHelper.numberForToken) is told to the backend for that cid (CourseBackend.verifyCid), so
//   its oneClickLogin {cid} signs that number in.
// - api/oneverify/submitToken {cid, phone, token, ...}: 200 when the SIM number behind the token
//   (OnePassHelper.numberForToken) is the phone, else 403.
package stubs.backend;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.OnePassHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MobileAuthStub {
    private static MobileAuthStub running;

    private final HttpServer server;
    private final Set<String> cids = ConcurrentHashMap.newKeySet();

    /** Starts the stand-in once (idempotent) on the port of welronia.mobileauth.url. */
    public static synchronized MobileAuthStub start() {
        if (running != null) return running;
        try {
            URL url = new URL(System.getProperty("welronia.mobileauth.url", "http://127.0.0.1:18081"));
            running = new MobileAuthStub(url.getPort());
        } catch (IOException e) {
            throw new IllegalStateException("mobile-auth stand-in cannot start", e);
        }
        return running;
    }

    private MobileAuthStub(int port) throws IOException {
        server = CourseBackend.serve(port, "/api/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(read(ex.getRequestBody()));
        String token = body.optString("token");
        switch (ex.getRequestURI().getPath()) {
            case "/api/oneget/start":
            case "/api/oneverify/start": {
                String cid = UUID.randomUUID().toString().replace("-", "");
                cids.add(cid);
                JSONObject geetest = new JSONObject().put("name", "geetest").put("appId", "gt_" + body.optString("appId"));
                reply(ex, 200, new JSONObject().put("cid", cid).put("providers", new JSONArray().put(geetest)));
                return;
            }
            case "/api/oneget/submitToken": {
                String number = OneLoginHelper.numberForToken(token);
                if (number == null || !cids.remove(body.optString("cid"))) {
                    reply(ex, 403, refusal(403, "token 或 cid 无效"));
                    return;
                }
                CourseBackend.verifyCid(body.optString("cid"), number);
                reply(ex, 200, new JSONObject().put("status", 200).put("msg", "success"));
                return;
            }
            case "/api/oneverify/submitToken": {
                String number = OnePassHelper.numberForToken(token);
                if (number == null || !cids.remove(body.optString("cid"))) {
                    reply(ex, 403, refusal(403, "token 或 cid 无效"));
                } else if (!number.equals(body.optString("phone"))) {
                    reply(ex, 403, refusal(403, "手机号与本机号码不一致"));
                } else {
                    reply(ex, 200, new JSONObject().put("status", 200).put("msg", "success"));
                }
                return;
            }
            default:
                reply(ex, 404, refusal(404, "not found"));
        }
    }

    private static JSONObject refusal(int code, String msg) throws JSONException {
        return new JSONObject().put("status", code).put("errorCode", String.valueOf(code)).put("msg", msg);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
