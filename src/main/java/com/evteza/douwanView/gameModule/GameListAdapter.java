/*
 * Binds game list rows: each row is inflated once with a GameListItemHolder stored as its tag. It
 * is then filled from the GameInfo at its position with name, summary, download count, hot marker
 * and icon. The row count comes from a cached size that only the constructor and updateData set.
 */
package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.data.model.game.GameInfo;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

import java.util.List;

/** 游戏列表项适配器 */
public final class GameListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Last item bound, kept across getView calls, so when the position check fails the previous
	 * row's data is bound again.
	 */
	private GameInfo gameListItem;
	private List gameList = null;
	/**
	 * Cached list size returned by getCount; stays 0 when the constructor receives null.
	 */
	private int size;
	
	public GameListAdapter(Activity activity, List list) {
		gameList = list;
		inflater = LayoutInflater.from(activity);
		if (gameList != null)
			size = gameList.size();
	}

	/**
	 * Replaces the list and redraws. A null list counts as empty.
	 */
	public final void updateData(List list) {
		gameList = list;
		if (gameList != null)
			size = gameList.size();
		else
			size = 0;
		notifyDataSetChanged();
	}
	
	/** 获取总数 */
	@Override
	public final int getCount() {
		return size;
	}
	
	/**
	 * Items are not exposed: getItem returns null and getItemId returns 0 for every position.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GameListItemHolder holder;

		if (convertView == null) {
			holder = new GameListItemHolder();
			// Inflated without a parent, so the ListView supplies layout params when it adds the
			// row.
			convertView = inflater.inflate(R.layout.game_list_item_view, null);
			convertView.setTag(holder);
		} else {
			holder = (GameListItemHolder) convertView.getTag();
		}

		if (gameList != null && gameList.size() > 0 && size > 0 && position < size)
			gameListItem = (GameInfo) gameList.get(position);

		// 绑定数据到显示
		if (gameListItem != null) {
			// Views are looked up again on every bind, not only on inflation.
			holder.icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			holder.fire = (ImageView) convertView.findViewById(R.id.imageViewFire);
			holder.name = (TextView) convertView.findViewById(R.id.tvGameName);
			holder.info = (TextView) convertView.findViewById(R.id.tvGameSimpleInfo);
			holder.loadCount = (TextView) convertView.findViewById(R.id.tvLoadCount);

			// 游戏名称
			holder.name.setText(StringUtils.nullToEmpty(gameListItem.getName()));
			// 游戏介绍
			holder.info.setText(StringUtils.nullToEmpty(gameListItem.getSimpleInfo()));
			// 游戏下载数
			holder.loadCount.setText(Integer.toString(gameListItem.getLoadCount()));
			// 火图标
			if (!gameListItem.isHot()) {
				holder.fire.setVisibility(View.GONE);
			} else {
				holder.fire.setVisibility(View.VISIBLE);
			}
			String imgUrl = gameListItem.getIconUrl();
			int gameId = gameListItem.getGameId();

			// / 第一步先设置默认图片
			holder.icon.setImageResource(R.drawable.default_game_icon);
			// / 第二步开始加载图像
			if (true == StringUtils.isValid(imgUrl)) {
				holder.icon.setTag(imgUrl);
				try {
					StyledImageLoader imageLoader = new StyledImageLoader();
					imageLoader.setThumbnail(true);
					imageLoader.setCompress(false);
					imageLoader.setGameType(true);
					imageLoader.setGameId(gameId);
					imageLoader.load(holder.icon);
				} catch (Exception ex) {
					String logInfo = new StringBuilder("CanvasImageTask in content_img: ").append(imgUrl).toString();
				}
			}

			holder.icon.setDrawingCacheEnabled(false);
		}
		return convertView;
	}
}
