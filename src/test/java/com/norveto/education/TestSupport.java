package com.norveto.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.network.UIDataListener;
import com.norveto.education.ui.login.UserManager;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.MLContext;
import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.wordpress.android.editor.ResFinder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What many tests share: waiting for the app's asynchronous replies, the SMS code the stand-in
 * server sent, a login the way LoginActivity and UserManager do it, and starting screens.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the Activity with the Intent and runs what its start posted. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The Intent of the Activity `from` started next, which must be `type`. */
    public static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the community's resource id named `id`. */
    public static <V extends View> V view(Activity a, String id) {
        return a.findViewById(ResFinder.getId(id));
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (replies come back on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets replies to requests still under way (screens of earlier tests in this sandbox stay
     * alive) arrive before a test changes who is logged in.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a signed edu request as the logged-in user, as the app's screens do, and waits for the reply. */
    public static Ok edu(String path, Ok params) {
        Ok[] reply = new Ok[1];
        Http.post(path, params, new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                reply[0] = ok;
            }
        });
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** Calls the stand-in server directly, as the phone (or a test's own check) would. */
    public static String call(String pathAndQuery, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Hosts.use() + pathAndQuery).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Asks for an SMS code for the phone and reads it from the server's sms box. */
    public static String smsCode(String mobile) throws Exception {
        call("/sendsms", "mobile=" + mobile);
        return JSON.parseObject(call("/smsbox?mobile=" + mobile, null)).getString("code");
    }

    /** Logs the seeded community admin in with the SDK's own code login. */
    public static void logInAdmin(final Context context) throws Exception {
        String phone = "13900000001";
        settle();
        CommunityFactory.getCommSDK().onCodeLogin(context, phone, smsCode(phone), new UIDataListener<UserInfoBean>() {
            @Override
            public void onDataChanged(UserInfoBean bean) {
                MLContext.getInstance(context).setUser(bean.getUser());
            }

            @Override
            public void onErrorHappened(int code, String message) {
            }
        });
        idleUntil(() -> MLContext.getInstance(context).isAdmin());
    }

    /** Logs in with phone and SMS code as LoginActivity does (login, getinfo, loginThird). */
    public static User logIn(final Context context, String mobile) throws Exception {
        // Static state outlives a test in its sandbox: start logged out, as after SetActivity's log out.
        settle();
        PContext.getInstance(context).clear();
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("captcha", smsCode(mobile));
        Http.post("login", param, new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                PContext.getInstance(context).setUser(ok.obj(User.class));
                UserManager.getInstance().getUserInfo(context, null);
            }
        });
        idleUntil(() -> MLContext.getInstance(context).isLogin());
        return PContext.getInstance(context).getUser();
    }
}
