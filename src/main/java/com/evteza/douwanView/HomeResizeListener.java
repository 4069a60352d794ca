/*
 * Converts height changes of the resizing layout into bottom-menu messages for HomeHandler.
 */
package com.evteza.douwanView;

import com.evteza.douwanView.common.ResizeLayout;

/**
 * 输入法弹出时主程序高度变小: 在跟随输入法调整大小的页面(isAdjustResize)隐藏底部菜单, 收起时再显示
 */
final class HomeResizeListener implements ResizeLayout.OnResizeListener {

    private DouwanHome home;

    HomeResizeListener(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // oldh 为 0 是第一次布局, 不处理
        if (!DouwanHome.isAdjustResize || oldh == 0) {
            return;
        }
        // 布局过程中不改菜单, 交给UI线程稍后处理
        if (h < oldh) {
            // For example, a height change from 1200 to 700 hides the menu and 700 back to 1200
            // shows it. Equal heights send nothing.
            home.uiHandler.sendEmptyMessage(HomeHandler.MSG_HIDE_MENU);
        } else if (h > oldh) {
            home.uiHandler.sendEmptyMessage(HomeHandler.MSG_SHOW_MENU);
        }
    }
}
