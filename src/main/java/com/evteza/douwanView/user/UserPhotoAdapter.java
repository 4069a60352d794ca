/*
 * Supplies full-size photo pages for the photo viewer from a list of PhotoInfo. If BitmapCache
 * already holds the bitmap under the loader's styled key, it is shown at once and the spinner is
 * hidden. Otherwise the image view is tagged with the URL and handed to an ImageLoader while the
 * page's progress bar stays visible. Photos without a URL show the bundled default user image.
 */
package com.evteza.douwanView.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ImageLoader;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.BitmapCache;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>用户照片查看列表适配器</p>
 */
public final class UserPhotoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Cached size of photos, changed only by the constructor and setPhotos. Changing the list in
	 * place leaves this value stale until setPhotos is called, as UserPhotoDeleteListener does
	 * after a removal.
	 */
	private int count;
	private UserInfo userInfo = MyApplication.getInstance().getUserInfo();
	private ArrayList photos = new ArrayList();
	
	public UserPhotoAdapter(Context context, List photoList) {
		this.context = context;
		// The list is kept by reference and must be an ArrayList, or the cast fails.
		photos = (ArrayList) photoList;
		count = photos.size();
	}

	/**
	 * 设置照片列表
	 * @param photos
	 *            照片列表
	 */
	public final void setPhotos(ArrayList photos) {
		this.photos = photos;
		count = this.photos.size();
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
		BigPhotoViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new BigPhotoViewHolder();
			view = inflater.inflate(R.layout.photo_big_item_view, null);
			view.setTag(holder);
		} else {
			holder = (BigPhotoViewHolder) convertView.getTag();
			view = convertView;
		}
		// If the list shrank without a call to setPhotos, count can exceed its size; such
		// positions get the page back with no image set.
		if (photos == null || photos.size() <= position) {
			return view;
		}

		holder.image = (ImageView) view.findViewById(R.id.ivPhoto);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		PhotoInfo photoInfo = (PhotoInfo) photos.get(position);
		// With no session user no image is set at all, not even the default one.
		if (photoInfo == null || userInfo == null) {
			return view;
		}
		String imageUrl = photoInfo.getPhotoUrl();
		if (!StringUtils.isEmpty(imageUrl)) {
			String cacheKey = StyledImageLoader.buildUrl(imageUrl, true);
			// A cache hit needs three things: the key present, the soft reference not yet cleared,
			// and the value not the string "null".
			if (BitmapCache.contains(cacheKey) && (BitmapCache.getReference(cacheKey).get() != null)
					&& !"null".equals(BitmapCache.getReference(cacheKey).get())) {
				holder.image.setImageBitmap((Bitmap) BitmapCache.getReference(cacheKey).get());
				if (holder.progressBar != null && holder.progressBar.getVisibility() == View.VISIBLE) {
					holder.progressBar.setVisibility(View.GONE);
				}
			} else {
				try {
					// The URL goes on the view's tag before load, which receives only the view.
					holder.image.setTag(imageUrl);
					ImageLoader imageLoader = new ImageLoader();
					imageLoader.setCompress(false);//设置是否压缩图片的标志
					imageLoader.setProgressBar(holder.progressBar);
					if (holder.progressBar != null && holder.progressBar.getVisibility() != View.VISIBLE) {
						holder.progressBar.setVisibility(View.VISIBLE);
					}
					imageLoader.setThumbnail(Boolean.valueOf(false));//设置是否进行缓存标志
					// load runs twice on the same view, first with the thumbnail flag false and
					// then with it true.
					imageLoader.load(holder.image);
					imageLoader.setThumbnail(Boolean.valueOf(true));//是否进行缓存
					imageLoader.load(holder.image);
				} catch (Exception e) {}
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.defualt_user_img);
			holder.image.setImageBitmap(bitmap);
		}
		holder.image.setDrawingCacheEnabled(false);

		return view;
	}

}
