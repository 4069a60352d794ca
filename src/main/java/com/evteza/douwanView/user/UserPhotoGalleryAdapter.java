/*
 * Supplies square thumbnail cells for a Gallery from a PhotoInfo list. Each cell first shows the
 * cached default user image. For a photo with a URL, the cell's image view then gets the URL as
 * its tag and is passed to one ImageLoader that this adapter creates once and shares across cells.
 * Cells with no photo or no URL keep the default image.
 */
package com.evteza.douwanView.user;

import android.content.Context;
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
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>照片库列表适配器</p>
 */
public final class UserPhotoGalleryAdapter extends BaseAdapter {

	private Context context;
	private int count;
	/**
	 * Four cells fit across the screen; for example, a width of 720 pixels gives cells of 180 by
	 * 180. Width and height use the same value, so the cells are square.
	 */
	private int itemWidth = AssetState.screenWidth / 4;
	private int itemHeight = AssetState.screenWidth / 4;
	private ArrayList photos = new ArrayList();
	private ImageLoader loader;
	
	public UserPhotoGalleryAdapter(Context context, List list) {
		this.context = context;
		photos = (ArrayList) list;
		// count is set only here and the class has no setter, so later changes to the list leave
		// the number of cells as it was.
		count = photos.size();
	}
	
	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		GalleryViewHolder holder = null;
		View view = null; 
		if (convertView == null) {
			holder = new GalleryViewHolder();
			view = inflater.inflate(R.layout.photo_item_view, null);
			view.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
			view = convertView;
		}
		if (photos == null || photos.size() <= position) {
			return view;
		}
		holder.image = (ImageView) view.findViewById(R.id.ivPhoto);
		// The default image is set before loading, so a reused cell does not keep showing the
		// previous photo while the new one loads.
		holder.image.setImageBitmap(BitmapCache.getDefaultUserImage());
		PhotoInfo photoInfo = (PhotoInfo) photos.get(position);
		if (photoInfo != null) {
			String imageUrl = photoInfo.getPhotoUrl();
			if (!StringUtils.isEmpty(imageUrl)) {
				holder.image.setTag(imageUrl);
				try {
					if(loader == null) {
						loader = new ImageLoader();
					}
					loader.load(holder.image);
				} catch (Exception e) {}
			}
		}
		holder.image.setDrawingCacheEnabled(false);
		holder.image.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));

		return view;
	}

}
