package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 梦立方主界面的空回调。
 */
final class DreamMainNoOpListener implements ActionCallback {

    /** 宿主界面。 */
    private DreamMainView view;

    /** 序号。 */
    private int index;

    /**
     * 构造方法。
     * 
     * @param mainView DreamMainView
     * @param idx 序号
     */
    public DreamMainNoOpListener(DreamMainView mainView, int idx) {
        // Both values are only stored; onAction reads neither and has no effect.
        view = mainView;
        index = -1;
        index = idx;
    }

    /**
     * 空的回调方法。
     */
    @Override
    public final void onAction() { }
}
