package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.RecyclerView;
import com.sydevo.net.BaseResponseModel;
import com.sydevo.net.RetrofitUtils;
import com.sydevo.utils.SPHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.CourseBackend;

/** Runs each test against a fresh backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Picks a free loopback port once per JVM, before any test runs, unless one was already
        // given. The socket closes when the try ends, so the port is only free at that moment and
        // is not held for the backend.
        if (System.getProperty("calligraphy.backend.port") == null) {
            try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                System.setProperty("calligraphy.backend.port", String.valueOf(s.getLocalPort()));
                System.setProperty("calligraphy.backend", "http://127.0.0.1:" + s.getLocalPort() + "/");
            } catch (java.io.IOException e) {
                // A port that cannot be picked leaves the test class unusable, so this fails class
                // initialisation rather than carrying on without a backend.
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void startBackend() {
        // Runs before every test, and the reset follows start, so each test begins from the same
        // backend state.
        CourseBackend.start();
        CourseBackend.get().reset();
    }

    protected static final String SEED_PHONE = "13800000000";

    /** Logs in through the app's own net layer: sendCode, the code the stand-in kept, loginCode; stores the token. */
    protected static String login(String phone) {
        NetApi api = RetrofitUtils.createApi(NetApi.class);
        try {
            // The reply is ignored. The call only has to make the backend hold a code, which
            // lastSmsCode reads next; so the order of these two steps matters.
            api.sendCode(RetrofitUtils.getRequestJsonData("tel", phone)).execute();
            Map<String, String> m = new HashMap<>();
            m.put("tel", phone);
            m.put("code", CourseBackend.get().lastSmsCode(phone));
            String token = api.loginCode(RetrofitUtils.getRequestJsonData(m)).execute().body().getData();
            // The token is kept under SPHelper.TOKEN so that later calls made by the app's screens
            // are made as this user.
            SPHelper.put(SPHelper.TOKEN, token);
            return token;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed user in. */
    protected static String login() {
        return login(SEED_PHONE);
    }

    /** Lets the main looper run until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The looper runs before each check, so work the replies posted is seen. It fails after
        // about 501 sleeps of 20 ms, roughly 10 s.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (i > 500) fail("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Lets the main looper run until no call to the backend is in flight and every reply is handled. */
    protected static void settle() {
        okhttp3.Dispatcher calls;
        try {
            // sRetrofit is read by name through reflection. If that field is renamed, every
            // settle() fails with an AssertionError.
            java.lang.reflect.Field f = RetrofitUtils.class.getDeclaredField("sRetrofit");
            f.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(null)).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // One zero count is not enough, because a handled reply may start the next call, such as a
        // reload. Three quiet rounds in a row are required.
        for (int quiet = 0; quiet < 3; ) {
            waitFor(() -> calls.runningCallsCount() == 0);
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent gets a fresh explicit one. A given intent, for example one taken from
        // nextActivity, keeps its extras and is pointed at type.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        else intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextActivity(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View v) {
        v.performClick();
        // Runs what the click posted to the main thread before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at pos, laid out with all its siblings so that its children can be clicked. */
    protected static View row(RecyclerView rv, int pos) {
        // The row is measured at an exact width of 1080 with an unbounded height, so every row is
        // laid out. The lookup below then finds any pos; one out of range gives a null holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Calls the backend through the app's own NetApi and returns the data of a successful reply. */
    protected static <T> T call(retrofit2.Call<BaseResponseModel<T>> c) {
        try {
            BaseResponseModel<T> r = c.execute().body();
            // An error code of "0" marks success. Otherwise the reply's error info becomes the
            // failure message.
            assertEquals(r.getErrorInfo(), "0", r.getErrorCode());
            return r.getData();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
