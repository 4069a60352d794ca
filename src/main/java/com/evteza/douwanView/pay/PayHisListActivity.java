/*
 * Shows the user's payment history as a paged list. loadPage requests a page from the data
 * requester with a PayHisListCallback. bindList attaches the adapter with a fresh footer,
 * refreshList redraws the list, and both re-enable loading. The shared static historyList is
 * replaced in onCreate and passed to the adapter.
 */
package com.evteza.douwanView.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.IDataRequester;
import com.evteza.logic.impl.DataRequesterImpl;
import com.evteza.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PayHisListActivity extends Activity {

	public static List historyList;

	private IDataRequester dataRequester = new DataRequesterImpl();

	FooterLoadHelper footerLoader = new FooterLoadHelper();

	DreamDataSource pager;

	ProgressDialog progressDialog;

	ListView listView;

	PayHisListAdapter adapter;

	/**
	 * Cleared while a page request is outstanding and set again by bindList or refreshList.
	 */
	boolean canLoadMore = true;

	TextView emptyText;

	View footerView = null;

	private TextView douwanbiText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_his_list);
		getWindow().getDecorView().requestFocus();

		listView = (ListView) findViewById(R.id.lv_pay_list);
		emptyText = (TextView) findViewById(R.id.tv_pay_list);
		emptyText.setVisibility(View.GONE);
		pager = new DreamDataSource();
		// 豆玩币显示
		douwanbiText = (TextView) findViewById(R.id.tv_pay_douwanbi);
		douwanbiText.setText(getResources().getString(R.string.douwanbi)
				+ MyApplication.getInstance().getUserInfo().getDouwanbi());

		historyList = new ArrayList();
		adapter = new PayHisListAdapter(this, historyList);

		loadPage("1");
	}

	final void dismissProgress() {
		if (!isFinishing() && progressDialog != null) {
			progressDialog.cancel();
		}
	}

	final void loadPage(String pageNum) {

		// Without a network the method returns before touching canLoadMore or the progress dialog.
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
		} else {
			return;
		}

		// Only the first page shows the blocking progress dialog; later pages load without it.
		if ("1".equals(pageNum)) {
			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
		}

		canLoadMore = false;
		// pageNum must be a decimal number; pages hold 20 rows, so page 3 asks from offset 40.
		int page = Integer.parseInt(pageNum);
		dataRequester.queryPayHistory((page - 1) * 20,
				new PayHisListCallback(this, page));

	}

	// 重新加入底部加载栏并绑定适配器
	final void bindList() {
		canLoadMore = true;

		// The old footer is removed before a new one is created, so the list never carries two.
		if (footerView != null) {
			listView.removeFooterView(footerView);
		}
		footerView = footerLoader.createFooter(this, listView, pager,
				new PayHisListPager(this));

		listView.setAdapter(adapter);
	}

	public final void refreshList() {
		canLoadMore = true;

		if (footerView != null) {
			listView.removeFooterView(footerView);
		}
		footerView = footerLoader.createFooter(this, listView, pager,
				new PayHisListPager(this));

		// Unlike bindList, this keeps the current adapter and only reports that historyList
		// changed.
		adapter.notifyDataSetChanged();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	

}
