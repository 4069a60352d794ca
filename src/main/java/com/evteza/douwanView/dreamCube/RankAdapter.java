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
import com.evteza.protocol.message.dream.ScoreRankItem;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.util.BitmapCache;
import com.evteza.util.StringUtils;

import java.util.ArrayList;

/**
 * @Title: RankAdapter.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 积分排行列表Adapter, 列表项为ScoreRankItem
 */
public final class RankAdapter extends BaseAdapter {

	/** 图片加载器 */
	private StyledImageLoader imageLoader;
	/** 数据源列表 */
	private ArrayList items;
	/** 当前界面环境 */
	private Activity activity;

	/**
	 * @param activity
	 * @param items
	 */
	public RankAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * 刷新排行列表
	 * 
	 * @param items
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DreamItemHolder rankItem;
		View view;
		if (convertView == null) {
			rankItem = new DreamItemHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.dream_score_rank_item_view, null);
			rankItem.rankText = (TextView) view.findViewById(R.id.tvDreamNum);
			rankItem.nameText = (TextView) view.findViewById(R.id.tvDreamName);
			rankItem.icon = (ImageView) view.findViewById(R.id.dreamImage);
			view.setTag(rankItem);
		} else {
			view = convertView;
			rankItem = (DreamItemHolder) view.getTag();
		}
		RankUser user = ((ScoreRankItem) items.get(position)).getUser();
		// 名次从1开始
		rankItem.rankText.setText(String.valueOf(position + 1));
		// 没有名称时显示昵称
		if (StringUtils.isBlank(user.getName())) {
			rankItem.nameText.setText(user.getNickname());
		} else {
			rankItem.nameText.setText(user.getName());
		}
		// 先显示默认图片, 复用的列表项不会显示上一项的头像
		Bitmap photo = BitmapCache.getDefaultUserImage();
		rankItem.icon.setImageBitmap(photo);
		String iconUrl = user.getAvatarUrl();
		if (!StringUtils.isBlank(iconUrl)) {
			rankItem.icon.setTag(iconUrl);
			try {
				if (imageLoader == null) {
					imageLoader = new StyledImageLoader();
				}
				imageLoader.load(rankItem.icon);
			} catch (Exception e) {
				// 图片加载失败时保留默认图片
			}
		}
		return view;
	}
}
