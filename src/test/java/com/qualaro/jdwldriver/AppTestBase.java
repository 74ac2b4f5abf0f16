package com.qualaro.jdwldriver;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.PrintThread;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The one sandbox configuration of the tests: Robolectric with the app's manifest, and a fresh
 * stand-in server (its seed tables) for each test, which the app's server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start();
        ConstValues.setServer(server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ConstValues.getInstance().setLoginUser(null);
        ConstValues.getInstance().setChauffeurInfo(null);
        // the device already has the server's print template, so the main screen's silent check downloads
        // none in the middle of a test (the tests of the download set it lower)
        ConstValues.SaveValue(RuntimeEnvironment.getApplication(), "tyd_template_version",
                server.find("print_models", "appname", "TYDTemplate").getIntValue("verision"));
        // the clock starts again with each test; the last click time of an earlier test must not drop this one's
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -500L);
        // the messaging service starts empty for each test, as the server does
        JMessageClient.logout();
        ReflectionHelpers.<List<?>>getStaticField(JMessageClient.class, "groups").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(JMessageClient.class, "history").clear();
        // FileProvider keeps the folders it found at its first call, but each test has its own folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the calls a test started finish, so that their replies don't arrive in the next test. */
    @After
    public void settle() throws InterruptedException {
        ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(HttpUtilsNew.class, "WORKERS");
        waitFor(() -> workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        // the print queue's worker waits with SystemClock.sleep, which here only moves the test clock on
        // at full speed: it is stopped after the test that started it
        PrintThread printer = PrintThread.getInstance();
        if (printer.getWorrkState()) {
            printer.Stop();
            ReflectionHelpers.<Thread>getField(printer, "WorkThread").join(10000);
        }
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), or fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
