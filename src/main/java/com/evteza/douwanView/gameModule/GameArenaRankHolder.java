/*
 * Holds the avatar, rank, name and score views of one arena rank row so the row can be reused.
 */
package com.evteza.douwanView.gameModule;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameArenaRankHolder {
    public ImageView avatarView;
    public TextView rankNumView;
    public TextView nameView;
    public TextView scoreView;
}
