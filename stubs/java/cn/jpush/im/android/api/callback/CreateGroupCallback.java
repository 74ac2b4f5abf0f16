/* Stand-in for the JMessage IM SDK's callback of a group's creation (see JMessageClient): 0 is success. */
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
