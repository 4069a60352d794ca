/*
 * Shows one user's dynamics as a paged list. onCreate reads the uid extra, notes whether it
 * belongs to the signed-in user and asks for page 1. loadPage turns a page number into an offset
 * of 20 records per page and hands a UserDynamicListCallback to the account service. showFirstPage
 * attaches the adapter and refreshList notifies it, and both set canLoad again and rebuild the
 * load-more footer.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.AccountService;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.data.model.DreamDataSource;
import com.evteza.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicListActivity extends Activity {

	DreamDataSource pageData;
	
	private AccountService dataService;

	// 只在第一次加载进度显示，其他情况不作显示，但避免这时用户进行点击
	ProgressDialog progressDialog;

	List items;

	List footerItems;

	UserDynamicAdapter adapter;

	ListView listView;

	boolean canLoad = true;

	boolean isSelf = false;

	FooterLoadHelper footerLoader = new FooterLoadHelper();

	View footerView = null;

	private String userId;

	/**
	 * Static, so it takes the activity explicitly. It skips the cancel once the activity is
	 * finishing or when no dialog was ever created.
	 */
	static void dismissProgress(UserDynamicListActivity activity) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	/**
	 * 读取个人梦想实例数据
	 * 
	 * @param page
	 */
	final void loadPage( String page ) {

		if (NetworkUtil.checkNetworkAndPrompt(this)) {

			if ("1".equals(page)) {

				this.progressDialog = MsgDialogHelper.showProgressDialog(this,
						R.string.request_cont);
			}

			// Stays false until the reply or the failure sets it back.
			this.canLoad = false;

			// 页码
			int pageNo = Integer.parseInt(page);

			// Offset is 20 times the zero-based page: page 1 starts at 0, page 3 at 40.
			this.dataService.loadDynamics(this.userId, 20 * (pageNo - 1),
					new UserDynamicListCallback(this, pageNo));
		}

	}

	/**
	 * 首页数据加载后设置adapter
	 */
	static void showFirstPage(UserDynamicListActivity activity) {

		activity.canLoad = true;

		if (activity.footerView != null) {
			activity.listView.removeFooterView(activity.footerView);
		}
		// The old footer is removed first so only one stays attached, and the new one gets a fresh
		// UserDynamicLoadMoreListener.
		activity.footerView = activity.footerLoader.createFooter(activity,
				activity.listView, activity.pageData,
				new UserDynamicLoadMoreListener(activity));

		activity.listView.setAdapter(activity.adapter);
	}

	/**
	 * 刷新adapter对象
	 */
	public final void refreshList() {

		this.canLoad = true;

		if (this.footerView != null) {
			this.listView.removeFooterView(this.footerView);
		}
		this.footerView = this.footerLoader.createFooter(this, this.listView,
				this.pageData, new UserDynamicLoadMoreListener(this));

		this.adapter.notifyDataSetChanged();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_dynamic);

		getWindow().getDecorView().requestFocus();

		this.dataService = new AccountLogic(this);

		this.pageData = new DreamDataSource();

		this.listView = (ListView) findViewById(R.id.lv);

		// 取出用户id
		this.userId = getIntent().getStringExtra("uid");

		this.footerItems = new ArrayList();

		this.items = new ArrayList();

		this.adapter = new UserDynamicAdapter(this, this.items);

		// The uid extra must be present, because equals is called on it.
		if (this.userId
				.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
			this.isSelf = true;
		}

		loadPage("1");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is reported as not handled and skips the default Activity handling,
		// so the activity does not finish on it; repeated presses go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			return false;

		}

		return super.onKeyDown(keyCode, event);

	}

}
