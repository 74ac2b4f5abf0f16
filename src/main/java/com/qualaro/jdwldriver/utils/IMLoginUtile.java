package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qualaro.jdwlchat.activity.ChatActivity;
import com.qualaro.jdwldriver.model.User;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.callback.CreateGroupCallback;

/**
 * The driver's IM (JMessage) session and the order chat groups: signed in at login (sign-out ends
 * it), and a group made for an order's chat with its customer service.
 */
public class IMLoginUtile {

    /** Signs the driver in to the IM under his user gid. */
    public static void IMLogin(String userName, String password) {
        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.e("IMLogin", responseCode + " " + responseMessage);
            }
        });
    }

    /**
     * Creates the group groupName, brings the order's customer service (ConstValues.CustomerServiceList)
     * into it and opens its chat; an exception report (isError) passes its text and photos on to the chat.
     */
    public static void IMCreateGroup(final Context context, final String groupName, String desc, final boolean isError,
                                     final String errorText, final List<String> photos, final HandlerUtils handlerUtils) {
        if (JMessageClient.getMyInfo() == null) {
            Toast.makeText(context, "尚未登录", Toast.LENGTH_LONG).show();
            return;
        }
        handlerUtils.SHOWPROGRESSDIALOG();
        JMessageClient.createPublicGroup(groupName, desc, new CreateGroupCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, final long groupId) {
                if (responseCode != 0) {
                    handlerUtils.CloseProgressDialog();
                    handlerUtils.ShowError("创建讨论组失败：" + responseMessage);
                    return;
                }
                List<String> members = new ArrayList<>();
                if (ConstValues.CustomerServiceList != null) {
                    for (User user : ConstValues.CustomerServiceList) {
                        if (!TextUtils.isEmpty(user.getGid())) {
                            members.add(user.getGid());
                        }
                    }
                }
                JMessageClient.addGroupMembers(groupId, members, new BasicCallback() {
                    @Override
                    public void gotResult(int code, String message) {
                        handlerUtils.CloseProgressDialog();
                        if (code != 0) {
                            handlerUtils.ShowError("客服进群失败：" + message);
                            return;
                        }
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("conv_title", groupName);
                        if (isError) {
                            intent.putExtra("ERRORTYPE", true);
                            intent.putExtra("ERRORCONTEN", errorText);
                            intent.putExtra("PHOTOLIST", photos == null ? new ArrayList<String>() : new ArrayList<>(photos));
                        }
                        context.startActivity(intent);
                    }
                });
            }
        });
    }
}
