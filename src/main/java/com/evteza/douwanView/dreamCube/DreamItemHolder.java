/*
 * Holds the view references for one row of the rating rank list: avatar, name, score, time, rank,
 * status and the row's container.
 */
package com.evteza.douwanView.dreamCube;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 评分的排行列表,列表项
 *
 */
final class DreamItemHolder {
//   用户头像
    ImageView icon;
//   用户名称
    TextView  nameText;
//    评分
    TextView  scoreText;
    TextView  timeText;
//    当前排名
    TextView  rankText;
    TextView  statusText;
    RelativeLayout     container;
}
