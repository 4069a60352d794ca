/*
 * Receives three submitted text values in field order.
 */
package com.evteza.douwanView.callback;

/**
 * 三项表单提交回调
 */
public interface FormCallback {

    void onSubmit(String first, String second, String third);
}
