/* Stand-in for the JMessage IM SDK's callback of a query (see JMessageClient): 0 is success. */
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
