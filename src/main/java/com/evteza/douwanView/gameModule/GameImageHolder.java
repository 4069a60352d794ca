/*
 * Holds the image view of one reusable game row.
 */
package com.evteza.douwanView.gameModule;

import android.widget.ImageView;

public final class GameImageHolder {
    public ImageView imageView;
}
