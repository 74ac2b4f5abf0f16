/*
 * Stand-in for the JMessage IM SDK (JPush, cn.jpush.im.android.api), a hosted messaging service
 * that can't be had here: a plain in-process service that keeps the session, the public groups with
 * their members, and the groups' messages for the app's run. Like the SDK, it answers through the
 * callbacks on the main thread.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JMessageClient {
    private static final int NOT_LOGGED_IN = 871300;
    private static final int NO_SUCH_GROUP = 898002;
    private static UserInfo myInfo;
    private static final List<GroupBasicInfo> groups = new ArrayList<>();
    private static final Map<Long, Set<String>> members = new HashMap<>();
    private static final Map<Long, List<Message>> history = new HashMap<>();
    private static long lastGroupId = 10000;

    /** Opens the session of a user; the service knows no passwords, any non-empty name signs in. */
    public static void login(String userName, String password, final BasicCallback callback) {
        if (TextUtils.isEmpty(userName)) {
            post(callback, 801003, "user not exist");
            return;
        }
        myInfo = new UserInfo(userName);
        post(callback, 0, "Success");
    }

    public static void logout() {
        myInfo = null;
    }

    /** The signed-in user, or null. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    /** One page of the public groups, in the order they were made; without a session, an error and no list. */
    public static void getPublicGroupListByApp(String appKey, int start, int count, final RequestCallback<List<GroupBasicInfo>> callback) {
        if (myInfo == null) {
            main(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(NOT_LOGGED_IN, "user not login", null);
                }
            });
            return;
        }
        final List<GroupBasicInfo> page = new ArrayList<>();
        synchronized (groups) {
            for (int i = start; i < groups.size() && page.size() < count; i++) {
                page.add(groups.get(i));
            }
        }
        main(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success", page);
            }
        });
    }

    /** Makes a public group owned by (and holding) the signed-in user. */
    public static void createPublicGroup(String groupName, String groupDesc, final CreateGroupCallback callback) {
        if (myInfo == null) {
            postGroup(callback, NOT_LOGGED_IN, "user not login", 0);
            return;
        }
        final long id;
        synchronized (groups) {
            id = ++lastGroupId;
            groups.add(new GroupBasicInfo(id, groupName));
            members.put(id, new LinkedHashSet<String>());
            members.get(id).add(myInfo.getUserName());
            history.put(id, new ArrayList<Message>());
        }
        postGroup(callback, 0, "Success", id);
    }

    public static void addGroupMembers(long groupID, List<String> userNameList, BasicCallback callback) {
        synchronized (groups) {
            if (myInfo == null || !members.containsKey(groupID)) {
                post(callback, myInfo == null ? NOT_LOGGED_IN : NO_SUCH_GROUP, myInfo == null ? "user not login" : "group not exist");
                return;
            }
            members.get(groupID).addAll(userNameList);
        }
        post(callback, 0, "Success");
    }

    /** Sends a message into its group, where it joins the group's history. */
    public static void sendMessage(Message message) {
        long group = Long.parseLong(message.getTargetID());
        synchronized (groups) {
            if (myInfo == null || !members.containsKey(group)) {
                post(message.getOnSendCompleteCallback(), myInfo == null ? NOT_LOGGED_IN : NO_SUCH_GROUP, myInfo == null ? "user not login" : "group not exist");
                return;
            }
            history.get(group).add(message);
        }
        post(message.getOnSendCompleteCallback(), 0, "Success");
    }

    /** The messages of a group, oldest first (what a group conversation shows). */
    public static List<Message> history(long groupID) {
        synchronized (groups) {
            List<Message> list = history.get(groupID);
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    private static void post(final BasicCallback callback, final int code, final String message) {
        if (callback != null) {
            main(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, message);
                }
            });
        }
    }

    private static void postGroup(final CreateGroupCallback callback, final int code, final String message, final long id) {
        main(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message, id);
            }
        });
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
