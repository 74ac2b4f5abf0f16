/*
 * Follows the login flow to whichever screen it starts, resolving that screen's class from the
 * started intent, then builds it and lets the main looper run its server replies before the dump.
 * The text file holds the screen's class name and then, depth first, every non-empty text of the
 * visible views. The image draws the decor view into a bitmap, which needs the native graphics
 * mode to get real pixels. The qualifiers fix a 360 by 640 dp screen at xhdpi, twice the base
 * density, so 720 by 1280 pixels.
 */
package com.qualaro.jdwldriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.jdwldriver.activity.main.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; it asserts nothing): starts the stand-in server, launches the
 * launcher screen, logs in as the seeded driver 13800000001, and writes what the next screen shows
 * to target/start/screen.txt (the texts of its views) and target/start/screen.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tbPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tbPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The class is not fixed: a certified driver reaches the main screen and others reach a
        // different screen, and whichever it is gets built with the same intent.
        Activity screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        waitFor(() -> true);

        File out = new File("target/start");
        out.mkdirs();
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        collectTexts(decor, texts);
        Files.write(new File(out, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        // Uses the decor's laid-out size, because createBitmap does not accept a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("start: " + screen.getClass().getSimpleName() + " shown; see " + out.getAbsolutePath());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Anything not VISIBLE, INVISIBLE as well as GONE, is skipped together with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
