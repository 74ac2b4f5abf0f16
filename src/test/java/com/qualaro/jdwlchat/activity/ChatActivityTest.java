/*
 * Checks that a damage report with a photo, sent through IMLoginUtile.IMCreateGroup, is refused
 * with a toast while no one is signed in to the messaging client. Once signed in, the same call
 * opens the order's chat with the text and the photo as its first two messages, and there are
 * still two after the chat screen is recreated.
 */
package com.qualaro.jdwlchat.activity;

import android.content.Intent;
import android.widget.ListView;

import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.LoginActivity;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.IMLoginUtile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTestBase {

    @Test
    public void exceptionReportIsSentIntoTheChat() throws IOException {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        File photo = File.createTempFile("damage", ".jpg");
        Files.write(photo.toPath(), "photo".getBytes());
        // Signs out, so the first call finds no user.
        JMessageClient.logout();
        IMLoginUtile.IMCreateGroup(screen, "W24050002(单号)讨论组", "联系客服", true, "外箱破损三件", Collections.singletonList(photo.getPath()), new HandlerUtils(screen));
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());

        IMLoginUtile.IMLogin("G001", "123456");
        IMLoginUtile.IMCreateGroup(screen, "W24050002(单号)讨论组", "联系客服", true, "外箱破损三件", Collections.singletonList(photo.getPath()), new HandlerUtils(screen));
        // Group creation answers asynchronously, so the test waits for the chat screen to be
        // started.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertTrue(chat.getBooleanExtra("ERRORTYPE", false));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        waitFor(() -> ((ListView) controller.get().findViewById(R.id.lvMessages)).getAdapter().getCount() == 2);
        ListView messages = controller.get().findViewById(R.id.lvMessages);
        assertEquals("G001：外箱破损三件", messages.getAdapter().getItem(0));
        // The photo message shows the file's absolute path after the sender's name.
        assertEquals("G001：[图片] " + photo.getAbsolutePath(), messages.getAdapter().getItem(1));

        controller.recreate();
        // Runs the main looper once, so anything the recreated screen queued can land before the
        // count is checked.
        waitFor(() -> true);
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.lvMessages)).getAdapter().getCount());
    }
}
