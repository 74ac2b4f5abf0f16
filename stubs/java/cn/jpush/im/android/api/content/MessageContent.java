/* Stand-in for the JMessage IM SDK's message content (see JMessageClient). */
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
