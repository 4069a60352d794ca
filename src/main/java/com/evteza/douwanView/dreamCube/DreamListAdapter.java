/*
 * Binds a list of DreamRankItem entries to rows showing a 1-based rank, the user's name or
 * nickname, the message and an avatar. getCount returns a count cached when the list is passed in,
 * so a list that changes must be passed again through setItems for the count to follow.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.protocol.message.dream.DreamRankItem;
import com.evteza.util.BitmapCache;
import com.evteza.util.StringUtils;

import java.util.ArrayList;

/**
 * @Title: DreamListAdapter.java
 * @Package com.evteza.douwanView.dreamCube
 */
public final class DreamListAdapter extends BaseAdapter {

	/** 图片加载器 */
	private StyledImageLoader imageLoader;
	/** 数据源列表 */
	private ArrayList items;
	/** 当前界面环境 */
	private Activity activity;
	/** 当前数据项 */
	private DreamRankItem currentItem;
	/** 数据列表大小 */
	private int count = 0;

	/**
	 * List Adapter Contructor
	 * 
	 * @param activity
	 * @param items
	 */
	public DreamListAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		// A null list leaves count at 0, so the list shows no rows.
		if (items != null) {
			this.count = items.size();
		}
	}

	/**
	 * 刷新数据列表
	 * 
	 * @param items
	 */
	public final void setItems(ArrayList items) {
		// Unlike the constructor this does not check for null; items must be non-null here.
		this.items = items;
		this.count = items.size();
	}

	/**
	 * Get Adapter Item Count
	 * 
	 * @return int count
	 */
	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Get Custom Item View
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return View
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		DreamListItemHolder listItem = null;
		View view = null;
		/**
		 * 方法中会创建作为Item的布局文件对象
		 */
		if (convertView == null) {
			// A new row gets a fresh holder stored as the view's tag; a recycled row takes its
			// holder back from that tag.
			listItem = new DreamListItemHolder();
			view = inflater.inflate(R.layout.dream_list_item_view, null);
			view.setTag(listItem);
		} else {
			view = convertView;
			listItem = (DreamListItemHolder) view.getTag();
		}
		if (items != null && items.size() > 0 && items.size() >= position) {
			// currentItem is a field, so when the check above fails it still holds the item bound
			// on the previous call.
			currentItem = (DreamRankItem) items.get(position);
		}
		if (currentItem != null) {
			// The child views are looked up on every bind, not when the holder is created.
			listItem.numberView = (TextView) view.findViewById(R.id.tvDreamNum);
			listItem.nameView = (TextView) view.findViewById(R.id.tvDreamName);
			listItem.contentView = (TextView) view.findViewById(R.id.tvDreamContent);
			listItem.imageView = (ImageView) view.findViewById(R.id.dreamImage);
			// Rank is position plus one, so position 0 shows "1".
			String dreamNum = String.valueOf(position + 1);
			listItem.numberView.setText(dreamNum);
			// A blank name falls back to the nickname.
			if (StringUtils.isBlank(currentItem.getUser().getName())) {
				listItem.nameView.setText(currentItem.getUser().getNickname());
			} else {
				listItem.nameView.setText(currentItem.getUser().getName());
			}
			listItem.contentView.setText(currentItem.getMessage());
			String iconUrl = currentItem.getUser().getAvatarUrl();
			Bitmap photo = BitmapCache.getDefaultUserImage();
			// The default avatar goes in first so a recycled row does not keep the previous user's
			// picture while the new one loads.
			listItem.imageView.setImageBitmap(photo);
			if (!StringUtils.isBlank(iconUrl)) {
				// The loader receives only the ImageView, so the URL is put on its tag first.
				listItem.imageView.setTag(iconUrl);
				try {
					// One loader is created on first need and reused for all later rows.
					if (imageLoader == null) {
						imageLoader = new StyledImageLoader();
					}
					imageLoader.load(listItem.imageView);
				} catch (Exception e) {
					// 图片加载失败时保留默认图片
				}
			}
			listItem.imageView.setDrawingCacheEnabled(false); // 释放资源
		}
		return view;
	}
}
