/*
 * Adapts the list of PayRecord items to rows showing the message and the formatted date, reusing
 * each row's holder.
 */
package com.evteza.douwanView.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.net.data.pay.PayRecord;
import com.evteza.util.DateHelper;

import java.util.List;

public final class PayHisListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public PayHisListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		PayRecordHolder holder;
		View view;
		// A new row is inflated with its two text views stored in a PayRecordHolder tag; a
		// recycled row gets its holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new PayRecordHolder();

			view = LayoutInflater.from(context).inflate(R.layout.pay_list_view,
					null);

			holder.messageView = (TextView) view.findViewById(R.id.tvMsg);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);

			view.setTag(holder);
		} else {
			holder = (PayRecordHolder) convertView.getTag();
			view = convertView;
		}
		

		// Items must be PayRecord instances or the cast fails.
		PayRecord item =(PayRecord) items.get(position);
		holder.messageView.setText(item.getMessage());
		holder.dateView.setText(DateHelper.formatDate(item.getDate()));

		return view;
	}
}
