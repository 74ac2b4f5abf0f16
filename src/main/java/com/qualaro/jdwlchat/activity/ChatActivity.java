/*
 * Shows and sends the messages of one group conversation through the JMessage client.
 * setContentLayout records whether the screen is being recreated. InitUI wires the send button.
 * DataToUI opens the group conversation, sends an exception report only when the screen is not
 * being recreated, then lists the messages. Every send goes through send, whose completion
 * callback reloads the whole list from the conversation, so the shown list follows each send
 * result.
 */
package com.qualaro.jdwlchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * The chat of one order's group ("groupId", titled "conv_title"): its messages and a box to send
 * one. An exception report ("ERRORTYPE") is first sent into the chat: its text ("ERRORCONTEN"),
 * then its photos ("PHOTOLIST", local paths).
 */
public class ChatActivity extends BaseActivity {
    private ListView lvMessages;
    private EditText etMessage;
    private ArrayAdapter<String> adapter;
    private Conversation conversation;
    /**
     * True when the activity is rebuilt from saved state, for example after a rotation; it stops
     * the exception report from being sent a second time.
     */
    private boolean restored;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        return R.layout.activity_chat;
    }

    @Override
    public void InitUI() {
        lvMessages = findViewById(R.id.lvMessages);
        etMessage = findViewById(R.id.etMessage);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvMessages.setAdapter(adapter);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces is not sent and the box keeps it.
                String text = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    send(conversation.createSendTextMessage(text));
                    etMessage.setText("");
                }
            }
        });
    }

    @Override
    public void DataToUI() {
        setTitle(getIntent().getStringExtra("conv_title"));
        // A missing "groupId" extra gives group 0.
        conversation = Conversation.createGroupConversation(getIntent().getLongExtra("groupId", 0));
        if (!restored && getIntent().getBooleanExtra("ERRORTYPE", false)) {
            send(conversation.createSendTextMessage(getIntent().getStringExtra("ERRORCONTEN")));
            // Unchecked cast: the extra must be a serializable List of path strings. A null extra
            // means only the text of the report is sent.
            List<String> photos = (List<String>) getIntent().getSerializableExtra("PHOTOLIST");
            if (photos != null) {
                for (String path : photos) {
                    try {
                        // Each photo goes out as its own message. A missing file shows a toast and
                        // the loop goes on with the next path.
                        send(conversation.createSendImageMessage(new File(path)));
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, "图片不存在：" + path, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // The first listing runs now, before any send result comes back; each result lists again.
        showMessages();
    }

    private void send(Message message) {
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Any non-zero code is treated as a failure; the list is reloaded in both cases.
                if (responseCode != 0) {
                    Toast.makeText(ChatActivity.this, "发送失败：" + responseMessage, Toast.LENGTH_LONG).show();
                }
                showMessages();
            }
        });
        JMessageClient.sendMessage(message);
    }

    private void showMessages() {
        adapter.clear();
        // Rebuilt from scratch each time. Every message becomes one line "sender：text"; an image
        // message shows its local path in place of text.
        for (Message message : conversation.getAllMessage()) {
            String text = message.getContent() instanceof TextContent
                    ? ((TextContent) message.getContent()).getText()
                    : "[图片] " + ((ImageContent) message.getContent()).getLocalPath();
            adapter.add(message.getFromUser().getUserName() + "：" + text);
        }
        // Scrolls to the last, newest line.
        lvMessages.setSelection(adapter.getCount() - 1);
    }
}
