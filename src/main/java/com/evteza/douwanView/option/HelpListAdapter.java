/*
 * List adapter that shows one text row per string in a fixed array. It inflates user_dynamic_item
 * rows and reuses recycled rows through a HelpItemViewHolder kept in each row's tag.
 */
package com.evteza.douwanView.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteza.douwanView.R;

public final class HelpListAdapter extends BaseAdapter {
	private String[] items;
	private Context context;

	public HelpListAdapter(Context context, String[] items) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		// A null array gives an empty list, so getView is never asked for a row in that case.
		return items == null ? 0 : items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id. The array is never changed here, so ids stay the same
		// for each row, which matches hasStableIds returning true.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HelpItemViewHolder holder = null;
		View v = null;
		if (convertView == null) {
			holder = new HelpItemViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.user_dynamic_item, null);
			holder.messageText = (TextView) v.findViewById(R.id.tvMsg);
			v.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was first inflated, so the cast
			// holds.
			holder = (HelpItemViewHolder) convertView.getTag();
			v = convertView;
		}
		holder.messageText.setText(items[position]);
		return v;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

}
