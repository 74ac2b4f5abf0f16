/* Stand-in for the JMessage IM SDK's callback of an action (see JMessageClient): 0 is success. */
package cn.jpush.im.android.api.callback;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
