/*
 * Tests the app self-update started from the settings screen's 版本更新 row. It covers the version
 * check, the download dialog with its pause/resume button, resuming by HTTP Range, the install
 * hand-off and the failure paths. publish raises the version in the app_versions row and stores a
 * random package file. signedAsInstalled gives the installed app and the saved archive one
 * signature. The AppUpdate singleton is cleared before each test. While the install runs,
 * EXIT_TRAP turns the VM exit that follows into an exception, so the test can still inspect the
 * install intent.
 */
package com.qualaro.jdwldriver.update;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.MainActivity;
import com.qualaro.jdwldriver.activity.main.ValidateAgainActivityTest;
import com.qualaro.jdwldriver.activity.user.MoreSetUpActivity;
import com.qualaro.jdwldriver.activity.user.MoreSetUpActivityTest;
import com.qualaro.jdwldriver.model.ChauffeurInfo;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.widget.UIDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateTest extends AppTestBase {

    /** Publishes a newer version on the stand-in server, with its package file. */
    private static byte[] publish(float version) throws Exception {
        // The fixed seed makes the bytes identical on every run. 300000 bytes is about 37 pieces
        // of 8192, long enough to be paused partway.
        byte[] apk = new byte[300000];
        new Random(7).nextBytes(apk);
        JSONObject row = server.find("app_versions", "appname", "JDWLSJ");
        row.put("verision", version);
        // The stored file's name becomes the row's file entry, which the updater downloads.
        row.put("file", server.store("JDWLSj.apk", apk));
        return apk;
    }

    /** The package as the device reads it: this app, signed as the installed one. */
    private static void signedAsInstalled(MoreSetUpActivity settings, File saved) {
        PackageManager pm = settings.getPackageManager();
        // Both packages get this same Signature object, so comparing installed and archive
        // signatures finds a match.
        Signature signature = new Signature("30820122");
        shadowOf(pm).getInternalMutablePackageInfo(settings.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = settings.getPackageName();
        archive.signatures = new Signature[]{signature};
        // Maps the saved file's path to a PackageInfo carrying the app's own package name, so
        // reading the downloaded archive reports this app.
        shadowOf(pm).setPackageArchiveInfo(saved.getPath(), archive);
    }

    /** The app exits after handing the package to the installer: the test stops that exit. */
    private static final SecurityManager EXIT_TRAP = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
            // Runtime.exit checks a RuntimePermission named "exitVM.<status>". Throwing here keeps
            // the test JVM running past the app's exit call.
            if (perm.getName().startsWith("exitVM")) {
                throw new SecurityException("the app exits after handing the package to the installer");
            }
        }
    };

    /** The updater is one per process: each test starts with none, as a new process would. */
    @Before
    public void noUpdaterYet() {
        // Cleared so an updater left by an earlier test, with its executor and download state,
        // does not carry over.
        ReflectionHelpers.setStaticField(AppUpdate.class, "_Instance", null);
    }

    @Test
    public void aNewerVersionIsDownloadedWithPauseAndResumeThenInstalled() throws Exception {
        byte[] apk = publish(1.3f);
        MoreSetUpActivity settings = MoreSetUpActivityTest.open(MoreSetUpActivityTest.driver("D001"));
        File saved = new File(ConstValues.RootPath, "JDWLSj.apk");
        signedAsInstalled(settings, saved);

        MoreSetUpActivityTest.row(settings, "版本更新").performClick();
        // The dialog holding startandstop is the download dialog, as opposed to the question
        // dialog shown when no newer version exists.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UIDialog && ShadowDialog.getLatestDialog().findViewById(R.id.startandstop) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pause = dialog.findViewById(R.id.startandstop);
        // Waiting for the first bytes makes the pause land in the middle of the download.
        waitFor(() -> saved.length() > 0);
        pause.performClick();
        long part = -1;
        // Reads the length every 100 ms until two reads agree, meaning the paused download has
        // stopped writing.
        while (part != saved.length()) {
            part = saved.length();
            Thread.sleep(100);
        }
        assertTrue(part < apk.length);

        // The trap is set only around the resume and removed in finally, so a failing assertion
        // cannot leave exit blocked for later tests.
        System.setSecurityManager(EXIT_TRAP);
        try {
            // Moves the clock a second so the resume tap is not taken as a repeat of the pause
            // tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pause.performClick();
            waitFor(() -> !dialog.isShowing());
        } finally {
            System.setSecurityManager(null);
        }
        // The whole file must equal the published bytes, so the resumed part was appended exactly
        // where the paused part ended.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package URI goes through the app's FileProvider authority, with read permission
        // granted to the installer.
        assertEquals("com.qualaro.jdwldriver.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theSameVersionIsOnlyDownloadedWhenAskedAndTheSilentCheckGoesOnToTheTemplate() {
        MoreSetUpActivity settings = MoreSetUpActivityTest.open(MoreSetUpActivityTest.driver("D001"));
        MoreSetUpActivityTest.row(settings, "版本更新").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UIDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("已经是最新版本了...是否还要继续更新?", ((TextView) ask.findViewById(R.id.labMessage)).getText().toString());
        ValidateAgainActivityTest.find(ask.findViewById(R.id.llButtons), Button.class, "取消").performClick();

        // The chauffeur info is loaded from the server row before MainActivity is built, as after
        // a login.
        ConstValues.getInstance().setChauffeurInfo(JSON.parseObject(server.find("chauffeurs", "userid", "D001").toJSONString(), ChauffeurInfo.class));
        Robolectric.buildActivity(MainActivity.class).setup();
        // A call to the template procedure shows that MainActivity's silent check went on past the
        // app version to the print template.
        waitFor(() -> !server.calls("QSP_GET_PrintModel_Ex").isEmpty());
        // One call comes from the settings tap and one from MainActivity's silent check.
        assertEquals(2, server.calls("QSP_GET_VERISION_APP_Ex").size());
        // No dialog shown during the test had the download button, so no download started.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.startandstop));
        }
    }

    @Test
    public void aPauseAndResumeWhileTheDownloadWaitsForDataLeaveOnlyTheNewDownloadWriting() throws Exception {
        byte[] apk = publish(1.3f);
        // The update host as a slow network: the first download comes at a steady pace, the second stops
        // after six pieces until the test lets it go on, the third comes at once.
        int held = 6 * 8192;
        List<Integer> starts = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch goOn = new CountDownLatch(1);
        // Ranged requests are numbered 1, 2, 3 in arrival order; a request without Range gets
        // number 0 and is neither slowed nor held.
        server.host("update.example", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // A header such as "bytes=49152-" gives from = 49152.
            int from = range == null ? 0 : Integer.parseInt(range.replaceFirst("bytes=(\\d+)-.*", "$1"));
            int download = 0;
            if (range != null) {
                starts.add(from);
                download = starts.size();
            }
            // 206 with the remaining length for a ranged request, 200 with the full length
            // otherwise.
            ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < apk.length; i += 8192) {
                    // Only the second download stalls, and only once it has sent held bytes past
                    // its start; it waits at most 10 seconds for goOn.
                    if (download == 2 && i >= from + held) {
                        goOn.await(10, TimeUnit.SECONDS);
                    }
                    out.write(apk, i, Math.min(8192, apk.length - i));
                    out.flush();
                    // The first download is slowed 10 ms per piece so the test's pause catches it
                    // partway.
                    if (download == 1) {
                        Thread.sleep(10);
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await or sleep cleared.
                Thread.currentThread().interrupt();
            }
        });
        MoreSetUpActivity settings = MoreSetUpActivityTest.open(MoreSetUpActivityTest.driver("D001"));
        File saved = new File(ConstValues.RootPath, "JDWLSj.apk");
        signedAsInstalled(settings, saved);

        MoreSetUpActivityTest.row(settings, "版本更新").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UIDialog && ShadowDialog.getLatestDialog().findViewById(R.id.startandstop) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pause = dialog.findViewById(R.id.startandstop);
        waitFor(() -> saved.length() > 0);
        pause.performClick();
        long part = -1;
        while (part != saved.length()) {
            part = saved.length();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first resume starts the second download, from offset part.
        pause.performClick();
        // the second download has written its six pieces and waits for more
        long waiting = part + held;
        waitFor(() -> saved.length() == waiting);

        System.setSecurityManager(EXIT_TRAP);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This pause arrives while the second download is blocked waiting for data. The resume
            // after it starts the third download.
            pause.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pause.performClick();
            waitFor(() -> starts.size() == 3);
            // The third download must start exactly at the length written so far.
            assertEquals(waiting, (long) starts.get(2));
            // the paused download's data arrives only after the resumed one has started
            goOn.countDown();
            waitFor(() -> !dialog.isShowing());
        } finally {
            System.setSecurityManager(null);
        }
        // The updater's executor is read by reflection. Waiting until it runs no task lets the
        // released second download end before the file is compared, so its late data cannot slip
        // in afterwards.
        ThreadPoolExecutor downloads = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AppUpdate.class, "_Instance"), "executor");
        waitFor(() -> downloads.getActiveCount() == 0);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void aNetworkFailureShowsTheErrorAndThePauseAndResumeButton() throws Exception {
        publish(1.3f);
        // Every request to the update host fails with an IOException.
        server.host("update.example", ex -> {
            throw new IOException("the connection drops");
        });
        MoreSetUpActivity settings = MoreSetUpActivityTest.open(MoreSetUpActivityTest.driver("D001"));
        MoreSetUpActivityTest.row(settings, "版本更新").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UIDialog && ShadowDialog.getLatestDialog().findViewById(R.id.startandstop) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The network failure is reported with the same message as a missing file.
        assertEquals("更新文件不存在，请联系服务顾问...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open with the pause/resume button visible, so the download can be tried
        // again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.startandstop).getVisibility());
    }

    @Test
    public void aPackageMissingOnTheServerIsReportedAndNotInstalled() throws Exception {
        publish(1.3f);
        // Points the row at a file that was never stored.
        server.find("app_versions", "appname", "JDWLSJ").put("file", "upload/missing.apk");
        MoreSetUpActivity settings = MoreSetUpActivityTest.open(MoreSetUpActivityTest.driver("D001"));
        // The trap covers the whole update flow here, so an exit call anywhere in it becomes an
        // exception instead of ending the test JVM.
        System.setSecurityManager(EXIT_TRAP);
        try {
            MoreSetUpActivityTest.row(settings, "版本更新").performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("更新文件不存在，请联系服务顾问...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With no started activity, no install intent was sent.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
