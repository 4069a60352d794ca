/*
 * Holds the label, image and value views of one reusable game row.
 */
package com.evteza.douwanView.gameModule;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameItemHolder {
    public TextView label;
    public ImageView image;
    public TextView value;
}
