/*
 * Dialog click listener for the city picker: it writes the chosen city into cityInput, stores its
 * index as selectedCity and closes the dialog.
 */
package com.evteza.douwanView.friend;

import android.content.DialogInterface;

import java.util.List;

/**
 * 加载搜索城市列表点击事件
 */
final class SearchResultCityListener implements DialogInterface.OnClickListener {

	private FriendSearchResultListView listView;
	private List list;
	
	// 构造
	SearchResultCityListener(FriendSearchResultListView listView, List<String> list) {
		this.listView = listView;
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		listView.cityInput.setText((CharSequence) list.get(which));

		// 城市下标
		listView.selectedCity = which;

		// Dismissing comes last, after the input and the index are set.
		listView.cityDialog.dismiss();
	}

}
