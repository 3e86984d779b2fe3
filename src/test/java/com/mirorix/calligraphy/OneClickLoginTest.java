/*
 * Tests of one-click SIM login and the one-pass number check, both run against MobileAuthStub on
 * the loopback interface. The static block picks a free port once, by binding port 0 and closing
 * the socket, and stores the URL in a system property unless one is already set. Before each test
 * the server starts and the app re-initialises its SDKs. The SIM number is faked through a system
 * property that each test sets as needed; removeSim clears it and the debug flag so no state leaks
 * into the next test. check wraps one asynchronous getToken call into a {success, failure} pair.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.mirorix.calligraphy.activity.LoginActivity;
import com.sydevo.net.RetrofitUtils;
import com.sydevo.utils.SPHelper;
import com.welronia.yp.onepass.QPOnePass;
import com.welronia.yp.onepass.callback.QPResultCallback;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubs.backend.MobileAuthStub;

/** One-click SIM login (com.welronia.yp.onelogin) and the one-pass number check (com.welronia.yp.onepass). */
public class OneClickLoginTest extends AppTest {
    private static final String SIM = "13800000000";

    static {
        // A URL already given from outside is kept; only a missing one is filled in.
        if (System.getProperty("welronia.mobileauth.url") == null) {
            try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                System.setProperty("welronia.mobileauth.url", "http://127.0.0.1:" + s.getLocalPort());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void startMobileAuth() {
        MobileAuthStub.start();
        App.getContext().initOtherSdk();
    }

    @After
    public void removeSim() {
        System.clearProperty("geetest.sim.number");
        QPOnePass.debug = false;
    }

    private static Intent waitForNext(LoginActivity login) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextActivity(login)) != null);
        return next[0];
    }

    @Test
    public void oneClickLoginSignsInTheSimNumberAndOpensMain() throws Exception {
        System.setProperty("geetest.sim.number", SIM);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_type);
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        // Reads the profile with the token the login just stored, so the signed-in number can be
        // compared with the SIM.
        String tel = RetrofitUtils.createApi(NetApi.class).user3Info(RetrofitUtils.getRequestJsonData(new HashMap<String, String>()))
                .execute().body().getData().getUser3().getTel();
        assertEquals(SIM, tel);
    }

    @Test
    public void withoutSimTheNoSimMessageShows() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_type);
        waitForToast("当前手机没有电话卡");
        // A failed one-click attempt stores no token.
        assertTrue(SPHelper.getToken().isEmpty());
    }

    @Test
    public void onePassCheckTellsTheSimNumberFromAnotherAndLogsTheRefusal() throws Exception {
        System.setProperty("geetest.sim.number", SIM);
        // Debug is switched on for this test only and reset in removeSim.
        QPOnePass.debug = true;
        QPOnePass.getInstance().init(RuntimeEnvironment.getApplication(), MyConfig.AppId);
        // Same SDK, one check for the SIM number and one for a different number.
        String[] ok = check(SIM), other = check("13900000002");

        assertFalse(new JSONObject(ok[0]).optString("cid").isEmpty());
        assertNull(ok[1]);
        assertNull(other[0]);
        // The other number fails with errorCode 403, and the SDK's last log line under its tag
        // records the refused submission.
        assertEquals("403", new JSONObject(other[1]).getString("errorCode"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("welronia_log");
        String logged = logs.get(logs.size() - 1).msg;
        assertTrue(logged, logged.startsWith("getToken submitToken fail result = code = 200"));
    }

    @Test
    public void aStartAnswerThatIsNoJsonFailsAndASmsStart400KeepsItsMessageAndTheServerTime() throws Exception {
        // 本地服务：短信 start 答 400 错误 JSON，其余答 200 而非 JSON
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", ex -> {
            // Only the SMS start path gets the 400 JSON answer; every other path gets a 200 that
            // is not JSON.
            boolean sms = ex.getRequestURI().getPath().equals("/api/smsverify/start");
            byte[] b = (sms ? "{\"code\":4001,\"msg\":\"时间戳过期\"}" : "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(sms ? 400 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The old URL is kept so the finally block restores it for later tests.
        String url = System.getProperty("welronia.mobileauth.url");
        System.setProperty("welronia.mobileauth.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // Init runs again so the SDK uses the new server's URL.
            QPOnePass.getInstance().init(RuntimeEnvironment.getApplication(), MyConfig.AppId);
            // A 200 answer that is not JSON ends in onFail with status -1.
            assertEquals(-1, new JSONObject(check(SIM)[1]).getInt("status"));
            click(start(LoginActivity.class, null), R.id.tv_login_type);
            // The login screen shows its failure toast with CRLF line endings.
            waitForToast("获取手机号码失败！\r\n请使用验证码登录");
            for (String api : new String[] {"com.welronia.yp.onepass.OnePassApi", "com.welronia.yp.onelogin.MobileAuthApi"}) {
                // Private static startSmsVerify in both SDK classes is called by reflection with
                // timestamp 0; its text keeps the code, the message and a body to which a
                // timestamp has been added.
                Method sms = Class.forName(api).getDeclaredMethod("startSmsVerify", String.class, String.class, String.class, long.class);
                sms.setAccessible(true);
                String got = sms.invoke(null, "secret", MyConfig.AppId, SIM, 0L).toString();
                assertTrue(got, got.startsWith("code = 400 msg = 时间戳过期 body = {\"msg\":\"时间戳过期\",\"timestamp\":\""));
            }
        } finally {
            System.setProperty("welronia.mobileauth.url", url);
            server.stop(0);
        }
    }

    /** {onSuccess result, onFail message} of one QPOnePass.getToken. */
    private static String[] check(String phone) {
        // got[0] holds the onSuccess result and got[1] the onFail message; done lets waitFor
        // return once either callback has run.
        String[] got = new String[2];
        boolean[] done = new boolean[1];
        QPOnePass.getInstance().getToken(phone, new QPResultCallback() {
            @Override public void onSuccess(String result) { got[0] = result; done[0] = true; }
            @Override public void onFail(String message) { got[1] = message; done[0] = true; }
        });
        waitFor(() -> done[0]);
        return got;
    }

    @Test
    public void mergeErrorJsonKeepsTheSdkAnswerAndAddsItsOwnCodeBesideIt() throws Exception {
        // mergeErrorJson is private static and is called by reflection.
        Method merge = Class.forName("com.welronia.yp.onelogin.JsonUtils").getDeclaredMethod("mergeErrorJson", int.class, JSONObject.class);
        merge.setAccessible(true);

        JSONObject sdk = new JSONObject("{\"status\":500,\"errorCode\":\"-20201\",\"msg\":\"没有检测到SIM卡\"}");
        // The input carries its own status, so its fields are kept and the passed code -4 appears
        // only under the extra_ keys with its message.
        JSONObject kept = new JSONObject((String) merge.invoke(null, -4, sdk));
        assertEquals(500, kept.getInt("status"));
        assertEquals("-20201", kept.getString("errorCode"));
        assertEquals("没有检测到SIM卡", kept.getString("msg"));
        assertEquals(-4, kept.getInt("extra_status"));
        assertEquals(-4, kept.getInt("extra_errorCode"));
        assertEquals("预取号失败", kept.getString("extra_msg"));

        // Without a status in the input, -5 fills status, errorCode (as a string) and msg, and no
        // extra_ keys are added.
        JSONObject bare = new JSONObject((String) merge.invoke(null, -5, new JSONObject("{\"process_id\":\"p\"}")));
        assertEquals(-5, bare.getInt("status"));
        assertEquals("-5", bare.getString("errorCode"));
        assertEquals("取号失败", bare.getString("msg"));
        assertFalse(bare.has("extra_status") || bare.has("extra_errorCode") || bare.has("extra_msg"));
    }
}
