/*
 * Runs bottom-menu hide and show requests on the UI thread. HomeResizeListener posts MSG_HIDE_MENU
 * or MSG_SHOW_MENU instead of changing the menu during layout.
 */
package com.evteza.douwanView;

import android.os.Handler;
import android.os.Message;

/**
 * 主程序UI线程的消息处理: 显示或隐藏底部菜单
 */
final class HomeHandler extends Handler {

    /** 隐藏底部菜单 */
    static final int MSG_HIDE_MENU = 1;

    /** 显示底部菜单 */
    static final int MSG_SHOW_MENU = 2;

    private DouwanHome home;

    HomeHandler(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_HIDE_MENU:
            DouwanHome.hideBottomMenu();
            break;
        case MSG_SHOW_MENU:
            DouwanHome.bottomMenu.show();
            break;
        // Any other message code is ignored.
        default:
            break;
        }
    }
}
