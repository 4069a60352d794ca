/*
 * Renders a list of RankUser rows, each with a name line and a details line. The list reference is
 * held as given, and updateData swaps it and redraws. getView reuses recycled rows through a
 * FriendViewHolder stored in the view's tag, so each row's two TextViews are looked up only when
 * the row is first inflated.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.util.StringUtils;

import java.util.List;

/**
 * 用户列表适配器(关注, 粉丝, 访客, 搜索结果, 附近的人). Each row is a RankUser.
 */
public final class FriendListAdapter extends BaseAdapter {

	private Activity activity;
	private Resources resources;
	private List items;

	public FriendListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.resources = activity.getResources();
		this.items = items;
	}

	/**
	 * 更新数据并刷新列表
	 */
	public final void updateData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list shows as empty instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list.
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		View view = convertView;
		if (view == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			view = LayoutInflater.from(activity).inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			holder.subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}
		RankUser user = (RankUser) items.get(position);
		// 顶标: 昵称, 为空时显示豆玩号
		holder.nameView.setText(StringUtils.defaultIfInvalid(user.getNickname(),
				resources.getString(R.string.douwan_str) + user.getDouwanNo()));
		// 底标: 性别 年龄 城市 距离, 签名另起一行
		StringBuilder sb = new StringBuilder();
		int sex = user.getSex();
		// Sex 0 maps to male, 1 to female, and any other value to item_null_flag.
		sb.append(resources.getString(sex == 0 ? R.string.male
				: sex == 1 ? R.string.female : R.string.item_null_flag));
		// An age of zero or below is left out of the line.
		if (user.getAge() > 0) {
			sb.append("  ").append(user.getAge());
		}
		if (!StringUtils.isBlank(user.getCity())) {
			sb.append("  ").append(user.getCity());
		}
		if (!StringUtils.isBlank(user.getDistance())) {
			sb.append("  ").append(user.getDistance());
		}
		if (!StringUtils.isBlank(user.getSignature())) {
			sb.append('\n').append(user.getSignature());
		}
		// Example: sex 1, age 24, a city, no distance and a signature give the female string, "
		// 24", "  " plus the city, then the signature on a second line.
		holder.subtitleView.setText(sb.toString());
		return view;
	}
}
