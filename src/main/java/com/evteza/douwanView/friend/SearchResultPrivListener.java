/*
 * Dialog click listener for the province picker: it shows the chosen province, clears the city
 * choice, rebuilds the city picker for the new index and closes the dialog.
 */
package com.evteza.douwanView.friend;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.List;

/**
 * 加载搜索省份列表点击事件
 */
final class SearchResultPrivListener implements DialogInterface.OnClickListener {
	
	private FriendSearchResultListView listView;
	private List list;
	
	// 构造
	SearchResultPrivListener(FriendSearchResultListView listView, List<String> list) {
		this.listView = listView;
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		listView.privInput.setText((CharSequence) list.get(which));
		listView.cityInput.setText("");
		// The city index is reset to INVALID_POSITION, so an old city is not kept with the new
		// province.
		listView.selectedCity = AdapterView.INVALID_POSITION;
		// 加载城市
		listView.createPickerDialog(which);
		// 省份下标
		listView.selectedProvince = which - 1;

		listView.privDialog.dismiss();
	}

}
