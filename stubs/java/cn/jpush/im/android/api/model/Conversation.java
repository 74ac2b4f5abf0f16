/* Stand-in for the JMessage IM SDK's conversation of a group (see JMessageClient): makes its messages and shows its history. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class Conversation {
    private final long groupId;

    private Conversation(long groupId) {
        this.groupId = groupId;
    }

    public static Conversation createGroupConversation(long groupId) {
        return new Conversation(groupId);
    }

    /**
     * Lists only the messages that JMessageClient.sendMessage accepted, unlike the SDK, where a
     * created message already belongs to its conversation.
     */
    public List<Message> getAllMessage() {
        return JMessageClient.history(groupId);
    }

    public Message createSendTextMessage(String text) {
        return new Message(String.valueOf(groupId), JMessageClient.getMyInfo(), new TextContent(text));
    }

    public Message createSendImageMessage(File image) throws FileNotFoundException {
        if (!image.isFile()) {
            throw new FileNotFoundException(image.getPath());
        }
        return new Message(String.valueOf(groupId), JMessageClient.getMyInfo(), new ImageContent(image));
    }
}
