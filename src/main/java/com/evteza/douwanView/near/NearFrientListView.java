/*
 * Runs the near-users list: onCreate asks for page 1, loadPage sends the location, search keyword
 * and record offset to FriendService, and a NearListCallback for that page reports back through
 * showPage, resetFooter, dismissLoading and the shared canLoadMore flag. The loaded rows live in
 * items, which the adapter shows, and nearFriendCache holds the page and total that decide whether
 * the "more" footer is added. A new search swaps the keyword, drops the cached paging and starts
 * again from page 1. Taps on a row push the friend info screen onto the hosting tab's view stack.
 */
package com.evteza.douwanView.near;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.friend.FriendGroupTab;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.friend.FriendListAdapter;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.FriendService;
import com.evteza.logic.impl.FriendServiceImpl;
import com.evteza.protocol.message.friend.RankUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人: users near the phone's last known location, 20 a page, optionally filtered by a
 * search text. Must be hosted by NearGroupTab.
 */
public class NearFrientListView extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ActivityGroup activityGroup;
	NearGroupTab groupTab;
	Resources resources;

	ListView listView;
	TextView emptyView;
	ArrayList items = new ArrayList();
	FriendListAdapter adapter;
	View footer = null;
	FooterLoadHelper footerHelper = new FooterLoadHelper();
	/** 已加载的页和总数 */
	DreamDataSource nearFriendCache = new DreamDataSource();
	/**
	 * False while a page request is in flight.
	 */
	boolean canLoadMore = true;
	/** 搜索文字, 空为不过滤 */
	String keyword = "";
	public ProgressDialog progressDialog;
	NearFrientHandler handler = new NearFrientHandler(this);
	private FriendService service = new FriendServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search_result_list_view);
		// Both casts throw ClassCastException unless the parent activity is a NearGroupTab.
		activityGroup = (ActivityGroup) getParent();
		groupTab = (NearGroupTab) activityGroup;
		resources = getResources();

		Button searchButton = (Button) findViewById(R.id.btToSearch);
		searchButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);

		loadPage("1");
		getWindow().getDecorView().requestFocus();
	}

	/**
	 * pageNo is a decimal string; page 1 shows the progress dialog first.
	 */
	final void loadPage(String pageNo) {
		// When the check fails nothing is requested and canLoadMore is set back to true, so the
		// footer can be tapped again later.
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			// A page string that is not decimal throws NumberFormatException here.
			int page = Integer.parseInt(pageNo);
			if (page == 1) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
			canLoadMore = false;
			Location location = getLocation();
			// Without any known location both coordinates are sent as 0.
			double longitude = location == null ? 0 : location.getLongitude();
			double latitude = location == null ? 0 : location.getLatitude();
			// The offset counts records: page 3 gives 20 * 2 = 40, skipping the first two pages of
			// 20.
			service.requestNearList(longitude, latitude, keyword, 20 * (page - 1),
					new NearListCallback(this, page));
		} else {
			canLoadMore = true;
		}
	}

	/**
	 * 按文字搜索附近的人, starting again from page 1.
	 */
	final void search(String text) {
		keyword = text == null ? "" : text.trim();
		// Dropping the cached page and total makes the footer be judged afresh from the new
		// result.
		nearFriendCache = new DreamDataSource();
		loadPage("1");
	}

	/**
	 * 手机最后已知的位置, null when no enabled provider has one.
	 */
	private Location getLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are asked, and the first one with a fix wins, in the order the
		// manager lists them, not by age.
		List providers = manager.getProviders(true);
		for (int i = 0; i < providers.size(); i++) {
			Location location = manager.getLastKnownLocation((String) providers.get(i));
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	/**
	 * Shows the loaded page: page 1 replaces the rows, later pages append. The footer is rebuilt
	 * so it stays only while pages are left.
	 */
	final void showPage(int page, List users) {
		// Page 1 replaces the rows, so a new search or a retry never shows old results.
		if (page == 1) {
			items.clear();
		}
		if (users != null) {
			items.addAll(users);
		}
		emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
		// On the first call the footer is added before setAdapter, which older ListView versions
		// require for footers.
		resetFooter();
		if (adapter == null) {
			adapter = new FriendListAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			// The adapter gets the same list that was just changed in place.
			adapter.updateData(items);
		}
	}

	/**
	 * 重新添加底部加载项
	 */
	final void resetFooter() {
		// Clearing the in-flight state here lets a tap on the new footer start the next page.
		canLoadMore = true;
		if (footer != null) {
			listView.removeFooterView(footer);
		}
		// The helper adds the footer only while nearFriendCache says pages remain; the view is
		// kept so the next call can remove it.
		footer = footerHelper.createFooter(this, listView, nearFriendCache,
				new PageLoadListener(this));
	}

	/**
	 * 关闭进度对话框
	 */
	final void dismissLoading() {
		// Nothing is posted once the activity is finishing; onDestroy dismisses the dialog itself.
		if (!isFinishing()) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btToSearch:
			// The input starts with the current keyword, and 0 as the message id hides the
			// explanatory text.
			MsgDialogHelper.showEditDialog(this, keyword, 0, R.string.near_search_title,
					R.string.near_search_ok, new SearchTextListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 打开用户详情, source_flag 0 marks the near tab.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network no detail screen is opened.
		if (!NetworkUtil.checkNetworkAndPrompt(this)) {
			return;
		}
		// Positions at or past items.size() belong to the footer row, and a second tap while the
		// info screen is already on top is ignored.
		if (position >= items.size() || items.get(position) == null
				|| groupTab.isShowing(FriendGroupTab.infoTag)) {
			return;
		}
		// Starting under FriendGroupTab.infoTag with CLEAR_TOP reuses one local activity for every
		// opened user.
		Intent intent = new Intent(this, FriendInfoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("source_flag", 0);
		bundle.putString("douwanNo", ((RankUser) items.get(position)).getDouwanNo());
		intent.putExtras(bundle);
		View infoView = activityGroup.getLocalActivityManager()
				.startActivity(FriendGroupTab.infoTag, intent).getDecorView();
		// The tag lets NearGroupTab.showView accept the view and lets isShowing report it.
		infoView.setTag(FriendGroupTab.infoTag);
		groupTab.showView(infoView);
	}

	/**
	 * Back is left to NearGroupTab.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false makes NearGroupTab.onKeyDown pop its stack or pass the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Left empty so back never finishes this child; NearGroupTab forwards onBackPressed here.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed so its window is not left behind when the activity
		// goes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
