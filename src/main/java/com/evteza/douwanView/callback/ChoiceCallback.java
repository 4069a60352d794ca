package com.evteza.douwanView.callback;

/**
 * 复选选择回调, 0 选中, 1 未选中
 */
public interface ChoiceCallback {

    void onChoice(int choice);
}
