/*
 * Backs the user's photo gallery with a list held in a static field, so other screens read and
 * reorder the same photos. The constructor takes the user info's photo list, appends any photo
 * left pending by UserGroupTab, and caches the size. getCount reports that cached size, so code
 * that changes the list directly must call refreshCount. Each view shows a default image first and
 * then hands the photo url to ImageLoader.
 */
package com.evteza.douwanView.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evteza.config.AssetState;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ImageLoader;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.util.BitmapCache;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 照片库适配器
 */
public final class PhotoGalleryAdapter extends BaseAdapter
{
    
    private Context context;
    /**
     * Thumbnails are square, each side a quarter of the screen width; a 640-pixel-wide screen
     * gives 160x160.
     */
    private int thumbWidth = AssetState.screenWidth / 4;
    private int thumbHeight = AssetState.screenWidth / 4;

    /**
     * The count reported to the gallery; only the constructor, refreshCount and addPhoto update
     * it.
     */
    private int photoCount;
    
    /**
     * Static so the full-size viewer works on the same list; each new adapter replaces it.
     */
    public static ArrayList photos = new ArrayList();
    
    public PhotoGalleryAdapter(Context context)
    {
        super();
        this.context = context;

        // Takes the photo list from the app's user info; the cast requires it to be an ArrayList.
        photos = (ArrayList)MyApplication.getInstance().getUserInfo().getPhotoList();
        if (UserGroupTab.uploadedPhoto != null)
        {
        	photos.add(UserGroupTab.uploadedPhoto);
        	// added once: the list is the user info's own, which keeps it
        	UserGroupTab.uploadedPhoto = null;
        }
        photoCount = photos.size();
    }
    
    /**
     * 将给定位置的图片置为第一张
     */
    public static void moveToFront(int index)
    {
    	// Index 0 is already first, and an out-of-range index is ignored; a null entry also leaves
    	// both the list and the head photo unchanged.
    	if ((index == 0) || (photos.size() <= index))
        {
            return;
        }
    	PhotoInfo photoInfo = (PhotoInfo)photos.get(index);
    	if (photoInfo == null)
        {
            return;
        }
    	// The head photo id is set before the reorder; moving index 2 of [a,b,c] gives [c,a,b] and
    	// makes c the head photo. The size is unchanged, so the cached count stays correct.
    	MyApplication.getInstance().getUserInfo().setHeadPhoto(photoInfo.getPhotoId());
    	photos.remove(index);
    	photos.add(0, photoInfo);
    }
    
    /**
     * 重置照片数目
     */
    public void refreshCount()
    {
        photoCount = photos.size();
    }
    
    /**
     * 添加图片
     */
    public void addPhoto(PhotoInfo photoInfo,Bitmap photo)
    {
        // The bitmap is cached by photo url, the key the wall's ImageLoader reads, through a
        // SoftReference, so it can be reclaimed under memory pressure.
        BitmapCache.put(photoInfo.getPhotoUrl(), new SoftReference(photo));
        photos.add(photoInfo);
        photoCount = photos.size();
        notifyDataSetChanged();
    }
    
    public int getCount()
    {
        return photoCount;
    }
    
    /**
     * Returns the position itself, not the PhotoInfo; getView reads the PhotoInfo from photos.
     */
    public Object getItem(int position)
    {
        return position;
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
	public View getView(int position, View convertView, ViewGroup group) {
		LayoutInflater factory = LayoutInflater.from(context);
		PhotoViewHolder holder = null;
		View view = convertView;
		// A recycled view brings its holder through its tag, while a new view gets an empty holder
		// attached before use.
		if (convertView == null) {
			holder = new PhotoViewHolder();
			view = factory.inflate(R.layout.photo_item_view, null);
			view.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// A position past the end of the list, possible when the cached count is stale, gets the
		// inflated view without an image.
		if (photos != null && photos.size() > position) {
			holder.imageView = (ImageView) view.findViewById(R.id.ivPhoto);
			holder.imageView.setImageBitmap(BitmapCache.getDefaultUserImage());

			PhotoInfo photoInfo = (PhotoInfo) photos.get(position);
			if (null != photoInfo) {
				String thumbPath = photoInfo.getPhotoUrl();
				if (!StringUtils.isBlank(thumbPath)) {
					// The tag carries the photo url for ImageLoader. Load errors are swallowed, and
					// the default image stays.
					holder.imageView.setTag(thumbPath);
					try {
						new ImageLoader().load(holder.imageView);
					} catch (Exception e) {
					}
				}
				holder.imageView.setDrawingCacheEnabled(false);
			}
			// Layout params are set on every bind so that each item keeps the square thumbnail
			// size.
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(thumbWidth, thumbHeight));
		}
		return view;
	}

}
