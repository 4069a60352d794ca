package com.evteza.douwanView.friend;

import android.content.DialogInterface;

import java.util.List;

/**
 * 搜索表单省份列表点击事件
 */
final class PrivChoiceListener implements DialogInterface.OnClickListener {

	private FriendForSearchView view;
	private List list;

	// 构造
	PrivChoiceListener(FriendForSearchView view, List list) {
		this.view = view;
		this.list = list;
	}

	/**
	 * A new province clears the city and builds its city dialog. The stored index is one below
	 * the clicked position, as in SearchResultPrivListener.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.privEdit.setText((CharSequence) list.get(which));
		view.cityEdit.setText("");
		// 加载城市
		view.createRegionDialog(which);
		// 省份下标
		view.provinceId = which - 1;
		view.privDialog.dismiss();
	}

}
