/*
 * Turns a raw list of NoticeItem objects into image rows, each one fifth of the window height. The
 * row count is taken from the list once, at construction. getView reuses rows through an
 * EventNoticeViewHolder kept in the row's tag. It shows a default background, then puts the item's
 * image URL on the image view's tag before handing the view to StyledImageLoader.
 */
package com.evteza.douwanView.eventNotice;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteza.config.AssetState;
import com.evteza.data.model.entity.NoticeItem;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

import java.util.List;

/**
 * 活动公告目录适配器
 */

public class EventNoticeAdapter extends BaseAdapter {

	private static final String TAG = EventNoticeAdapter.class.getSimpleName();

	private List notices;
	private int itemHeight;
	/**
	 * Taken from the list size at construction; it stays 0 for a null list, so the list then shows
	 * no rows.
	 */
	private int count;
	private NoticeItem currentItem;
	private LayoutInflater inflater;

	public EventNoticeAdapter(Activity activity, List list) {
		itemHeight = AssetState.screenHeight / 5;

		inflater = LayoutInflater.from(activity);
		notices = list;

		if (null != notices) {
			count = notices.size();
		}

		DisplayMetrics dm = new DisplayMetrics();

		// Example: for an 800 pixel tall window each row is 160 pixels high.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Rows are one fifth of the window height, replacing the AssetState.screenHeight value
		// above.
		itemHeight = dm.heightPixels / 5;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventNoticeViewHolder eventNoticeViewHolder;
		View rowView;

		if (convertView == null) {
			eventNoticeViewHolder = new EventNoticeViewHolder(this);
			rowView = inflater.inflate(R.layout.event_notice_list_index,
					null);
			rowView.setTag(eventNoticeViewHolder);
		} else {
			// 如果可以找到合适的对象，就使用它
			rowView = convertView;
			eventNoticeViewHolder = (EventNoticeViewHolder) rowView.getTag();
		}

		// currentItem is a field, so an out-of-range position leaves the item from the previous
		// call in place.
		if (null != notices && count > 0 && position < count) {
			currentItem = (NoticeItem) notices.get(position);
		}

		if (null != currentItem) {

			eventNoticeViewHolder.image = (ImageView) rowView
					.findViewById(R.id.ImageViewEventNoticeIndex);
			String url = currentItem.getImageUrl();
			// The default background is set before loading, so a reused row does not keep the
			// previous item's image while the new one loads or when the URL is not valid.
			eventNoticeViewHolder.image
					.setBackgroundResource(R.drawable.event_notice_default);

			if (true == StringUtils.isValid(url)) {
				// load receives only the view, so the URL reaches the loader through the view's
				// tag.
				eventNoticeViewHolder.image.setTag(url);
				// Any exception from setting up or starting the load is swallowed, and the default
				// background stays.
				try {
					StyledImageLoader loader = new StyledImageLoader();
					loader.setAsBackground(true);
					loader.setAdvType(true);
					loader.setThumbnail(true);
					loader.setCompress(false);
					loader.load(eventNoticeViewHolder.image);
				} catch (Exception e) {
				}
			}

			eventNoticeViewHolder.image.setDrawingCacheEnabled(false);
			
			// The row was inflated without a parent, so its height is set here in code on every
			// bind.
			eventNoticeViewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, itemHeight));
		}
		return rowView;
	}
}
