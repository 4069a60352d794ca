/*
 * On each new-message broadcast, refreshes the unread counts through two static calls,
 * DouwanHome.refreshBottomMenu and FriendMianView.refreshMenuBadge. The intent's contents are not
 * read.
 */
package com.evteza.douwanView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evteza.douwanView.friend.FriendMianView;

/**
 * 新消息广播: 刷新底部菜单和好友菜单的未读数
 */
final class UpdateMessageReceiver extends BroadcastReceiver {

    private DouwanHome home;

    UpdateMessageReceiver(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DouwanHome.refreshBottomMenu();
        FriendMianView.refreshMenuBadge();
    }
}
