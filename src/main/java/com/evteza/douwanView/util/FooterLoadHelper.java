package com.evteza.douwanView.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 类介绍：分页列表底部的"更多"加载项
 * 
 */
public class FooterLoadHelper {
	/**
	 * Records per page where the list state only knows the record total.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Builds the footer and adds it to the list while pages are left, either by the page count or
	 * by the record total. Tapping "more" switches the footer to its loading row and runs
	 * loadNext. The caller removes the previous footer first and keeps the returned view.
	 */
	public final View createFooter(Activity host, ListView list, DreamDataSource pageState,
			ActionCallback loadNext) {
		View footer = LayoutInflater.from(host).inflate(R.layout.list_footer_view, null);
		LinearLayout moreLayout = (LinearLayout) footer.findViewById(R.id.footerMore);
		LinearLayout loadingLayout = (LinearLayout) footer.findViewById(R.id.footerLoading);
		moreLayout.setOnClickListener(new LayoutToggleListener(this, moreLayout, loadingLayout, loadNext));

		int page = pageState.getPage();
		if (page < pageState.getPageCount() || page * PAGE_SIZE < pageState.getTotal()) {
			list.addFooterView(footer);
		}
		return footer;
	}
}
