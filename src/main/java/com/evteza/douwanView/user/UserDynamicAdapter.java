/*
 * Shows a list of already-built styled text items, one text row each, and reuses inflated rows
 * through a DynamicViewHolder stored as the view tag. The adapter keeps the caller's list by
 * reference, so entries the caller appends appear once the list view is refreshed.
 */
package com.evteza.douwanView.user;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteza.douwanView.R;

import java.util.List;

/**
 * <p>用户动态列表适配器</p>
 */
public final class UserDynamicAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public UserDynamicAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view shows no rows and getView is not called.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new DynamicViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.user_dynamic_item, null);
			holder.text = (TextView) view.findViewById(R.id.tvMsg);
			view.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
			view = convertView;
		}
		
		// Each item must be a Spanned or the cast fails; UserDynamicListCallback fills the list
		// with text from StringUtils.buildNoticeText.
		holder.text.setText((Spanned) items.get(position));
		return view;		
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

}
