/*
 * Holds the photo ImageView of one gallery item and is stored as that item view's tag so the view
 * can be reused.
 */
package com.evteza.douwanView.user;

import android.widget.ImageView;

/**
 * 个人资料图片视图
 */
final class PhotoViewHolder
{

    ImageView imageView;
    
    PhotoViewHolder()
    {
        super();
    }

}
