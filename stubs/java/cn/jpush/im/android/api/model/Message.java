/* Stand-in for the JMessage IM SDK's message (see JMessageClient): its group, sender and content. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.content.MessageContent;

public class Message {
    private final String targetID;
    private final UserInfo fromUser;
    private final MessageContent content;
    private BasicCallback onSendComplete;

    Message(String targetID, UserInfo fromUser, MessageContent content) {
        this.targetID = targetID;
        this.fromUser = fromUser;
        this.content = content;
    }

    public String getTargetID() {
        return targetID;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }
}
