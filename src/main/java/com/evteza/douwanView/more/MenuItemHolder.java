/*
 * Holder kept as an item view's tag, holding its icon ImageView.
 */
package com.evteza.douwanView.more;

import android.widget.ImageView;

final class MenuItemHolder {
	ImageView imageView;
}
