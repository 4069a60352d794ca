/*
 * Callback with one method and no arguments, used here for dialog buttons and for actions run
 * after login.
 */
package com.evteza.douwanView.callback;

/**
 * 动作回调
 */
public interface ActionCallback {

    void onAction();
}
