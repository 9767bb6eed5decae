package com.mg.pandaloan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mg.pandaloan.server.bean.UserBean;

import java.time.Duration;
import java.util.concurrent.Callable;

import lender.LenderServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test on the app's own Application, pointed at the stub lender server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static LenderServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = LenderServer.start(0);
        }
        UserManager.ins().saveHttpServerDomain(server.baseUrl());
        UserManager.ins().saveImageServerDomain(server.imageUrl());
        UserManager.ins().saveUserInfo(new UserBean());
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (answers come from OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Logs a user in the way the login screen does: the server's user saved in UserManager. */
    protected static UserBean login(String phone, String name) {
        String id = server.addUser(phone, name);
        UserBean user = new com.google.gson.Gson().fromJson(
                "{\"id\":\"" + id + "\",\"phone\":\"" + phone + "\",\"name\":" + (name == null ? "null" : "\"" + name + "\"") + "}",
                UserBean.class);
        UserManager.ins().saveUserInfo(user);
        return user;
    }

    protected static Intent nextStarted() {
        return shadowOf(AppInit.application).getNextStartedActivity();
    }
}
