/*
 * Binds DreamRankItem entries to rows of the dream tree popup, each showing who watered the tree,
 * an optional message and an avatar. Like DreamListAdapter, it caches the count from the list
 * given to the constructor or setItems.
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
 * @Title: DreamTreeInfoAdapter.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 圆梦树弹窗列表Adapter
 */
public final class DreamTreeInfoAdapter extends BaseAdapter {

	/** 数据源列表 */
	private ArrayList items;
	/** 当前界面环境 */
	private Activity activity;
	/** 当前数据项 */
	private DreamRankItem currentItem;
	/** 数据列表大小 */
	private int count;
	/** 异步图片加载器 */
	private StyledImageLoader imageLoader;
	/**
	 * displayName and description are scratch fields that each getView call overwrites.
	 */
	private String displayName;
	private String description;

	/**
	 * List Adapter Contructor
	 * 
	 * @param activity
	 * @param items
	 */
	public DreamTreeInfoAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		// A null list keeps count at 0.
		if (items != null) {
			this.count = items.size();
		}
	}

	/**
	 * 刷新圆梦树弹窗列表
	 * 
	 * @param items
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		// items must be non-null here; the count is taken once and not tracked afterwards.
		this.count = items.size();
	}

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
		DreamTreeItemHolder listItem = null;
		View view = null;
		/**
		 * 方法中会创建作为Item的布局文件对象
		 */
		if (convertView == null) {
			// Fresh rows get a new holder on the view's tag; recycled rows reuse the holder found
			// there.
			listItem = new DreamTreeItemHolder();
			view = inflater.inflate(R.layout.dream_tree_info_item_view, null);
			view.setTag(listItem);
		} else {
			view = convertView;
			listItem = (DreamTreeItemHolder) view.getTag();
		}
		if (items != null && items.size() > 0 && items.size() >= position) {
			// When this check fails, currentItem keeps the item from the previous call.
			currentItem = (DreamRankItem) items.get(position);
		}
		if (currentItem != null) {
			// 图片
			listItem.icon = (ImageView) view.findViewById(R.id.dreamImage);
			// 留言内容
			listItem.messageText = (TextView) view.findViewById(R.id.tvDreamMsg);
			// 浇水者名称
			listItem.nameText = (TextView) view.findViewById(R.id.tvMsgName);

			// The user's name, or the nickname when the name is blank, fills the
			// other_help_watering_tree format string.
			if (StringUtils.isBlank(currentItem.getUser().getName())) {
				displayName = view.getResources().getString(R.string.other_help_watering_tree);
				displayName = String.format(displayName, currentItem.getUser().getNickname());
			} else {
				displayName = view.getResources().getString(R.string.other_help_watering_tree);
				displayName = String.format(displayName, currentItem.getUser().getName());
			}
			listItem.nameText.setText(displayName);

			description = currentItem.getMessage();
			// Visibility is set on both branches so a recycled row that hid its message shows it
			// again when the new item has one.
			if (StringUtils.isEmpty(description)) {
				listItem.messageText.setVisibility(View.GONE);
			} else {
				listItem.messageText.setVisibility(View.VISIBLE);
				listItem.messageText.setText(description);
			}

			String iconUrl = currentItem.getUser().getAvatarUrl();
			Bitmap photo = BitmapCache.getDefaultUserImage();
			// 先显示默认图片
			listItem.icon.setImageBitmap(photo);
			if (!StringUtils.isBlank(iconUrl)) {
				// The URL rides on the ImageView's tag, since load is given only the view.
				listItem.icon.setTag(iconUrl);
				try {
					if (imageLoader == null) {
						// The loader is made once, on first need, and shared by all later rows.
						imageLoader = new StyledImageLoader();
					}
					imageLoader.load(listItem.icon);
				} catch (Exception e) {
					// 图片加载失败时保留默认图片
				}
			}
			listItem.icon.setDrawingCacheEnabled(false); // 释放资源
		}
		return view;
	}
}
