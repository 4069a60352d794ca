/*
 * Handles a pick in the search form's city dialog. The chosen list entry fills the city field, its
 * position is stored as cityId, and the dialog closes.
 */
package com.evteza.douwanView.friend;

import android.content.DialogInterface;

import java.util.List;

/**
 * 搜索表单城市列表点击事件
 */
final class CityChoiceListener implements DialogInterface.OnClickListener {

	private FriendForSearchView view;
	private List list;

	// 构造
	CityChoiceListener(FriendForSearchView view, List list) {
		this.view = view;
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.cityEdit.setText((CharSequence) list.get(which));
		// 城市下标
		view.cityId = which;
		view.cityDialog.dismiss();
	}

}
