/*
 * Receives the one string a text input produced.
 */
package com.evteza.douwanView.callback;

/**
 * 文字输入回调
 */
public interface TextCallback {

    void onText(String text);
}
