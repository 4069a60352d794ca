package com.evteza.douwanView.dreamCube;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 排行项
 */
final class DreamTreeItemHolder {
    /** 用户头像 */
    ImageView icon;
    /** 用户名称 */
    TextView  nameText;
    /** 值 */
    TextView  valueText;
}
