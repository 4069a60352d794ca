package com.evteza.douwanView.dreamCube;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 排行项
 */
final class DreamTreeItemHolder {
    /** 用户头像 */
    ImageView icon;
    /** 留言内容 */
    TextView  messageText;
    /** 浇水者名称 */
    TextView  nameText;
}
