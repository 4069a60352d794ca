/*
 * Login success callback built by SubmitActionListener; onAction does nothing, so a successful
 * login ends with its toast.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 串联操作的空回调方法。
 */
class ChainedNoOpListener implements ActionCallback {

    private SubmitActionListener parent;

    ChainedNoOpListener(SubmitActionListener parentCallback) {
        this.parent = parentCallback;
    }

    @Override
    public void onAction() {
    }
}
