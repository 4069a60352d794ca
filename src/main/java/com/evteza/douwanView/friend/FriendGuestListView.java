/*
 * Shows a paged list of one user's visitors inside a parent tab group. onCreate reads source_flag
 * and uid from the intent extras, then loadPage("1") asks the friend service for guests at an
 * offset of (page - 1) * 20, passing a callback that gets the page number. showGuestList and
 * refreshList rebuild the load-more footer and then rebind or notify the adapter. canLoadMore is
 * cleared while a request runs and set again by those two methods. openTabActivity pushes a child
 * activity into whichever tab group type sourceFlag names.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.FriendService;
import com.evteza.logic.impl.FriendServiceImpl;
import com.evteza.util.StringUtils;

import java.util.ArrayList;

public class FriendGuestListView extends Activity implements View.OnClickListener {

	FriendGroupTab friendTab;
	NearGroupTab nearTab;
	FriendFindGroupTab findTab;
	MessageGroupTab messageTab;
	DreamGroupTab dreamTab;
	GameModuleActivityGroup gameModuleGroup;
	UserGroupTab userTab;
	ActivityGroup tabGroup;

	Resources resources;

	ListView listView;
	TextView emptyView;
	private String userId;
	FriendListAdapter adapter;
	ArrayList items = new ArrayList();
	ArrayList guests = new ArrayList();
	DreamDataSource guestLoader;
	boolean canLoadMore = true;
	FooterLoadHelper footerHelper = new FooterLoadHelper();
	private FriendService requester = new FriendServiceImpl();
	public ProgressDialog progressDialog;
	/**
	 * Picks the tab group type that openTabActivity casts the parent to; it stays 0 (the near tab)
	 * when the extras are missing, because Bundle.getInt returns 0 for an absent key.
	 */
	public int sourceFlag = 0;
	String errorMessage;
	private AdapterView.OnItemClickListener itemClickListener = new GuestItemClickListener(
			this);

	private FriendGuestListHandler handler = new FriendGuestListHandler(this);

	// Starts the activity inside the parent tab group unless that tab already shows the tag
	final void openTabActivity(String tag, Intent intent) {
		// Each case casts the parent to the group type that matches sourceFlag, so a flag that
		// does not match the real parent throws ClassCastException. Flags 7 and 8 share the game
		// module group, 3 and 10 both push onto the dream tab, and any other value, such as 6 or
		// 9, opens nothing.
		View decorView;
		switch (sourceFlag) {
		case 0:
			nearTab = (NearGroupTab) tabGroup;
			if (!nearTab.isShowing(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				nearTab.showView(decorView);
			}
			break;
		case 1:
			friendTab = (FriendGroupTab) tabGroup;
			if (!friendTab.isTopTag(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				friendTab.showView(decorView);
			}
			break;
		case 2:
			findTab = (FriendFindGroupTab) tabGroup;
			if (!findTab.isTopTag(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				findTab.showView(decorView);
			}
			break;
		case 3:
			dreamTab = (DreamGroupTab) tabGroup;
			if (!dreamTab.isTopTagged(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				dreamTab.pushView(decorView);
			}
			break;
		case 4:
			messageTab = (MessageGroupTab) tabGroup;
			if (!messageTab.isTopTag(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				messageTab.showView(decorView);
			}
			break;
		case 5:
			userTab = (UserGroupTab) tabGroup;
			if (!userTab.isTopPage(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				userTab.pushPage(decorView);
			}
			break;
		case 7:
		case 8:
			gameModuleGroup = (GameModuleActivityGroup) tabGroup;
			if (!gameModuleGroup.isTopTag(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				gameModuleGroup.showView(decorView);
			}
			break;
		case 10:
			dreamTab = (DreamGroupTab) tabGroup;
			if (!dreamTab.isTopTagged(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				dreamTab.pushView(decorView);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * pageNo must parse as an int, or Integer.parseInt throws. Page "1" also posts handler message
	 * 3 before the request goes out. For example, page "3" asks for guests from offset (3 - 1) *
	 * 20 = 40. With no network the method only cancels the progress dialog.
	 */
	final void loadPage(String pageNo) {
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			if ("1".equals(pageNo)) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
			// Cleared before the request is sent; showGuestList and refreshList set it back to
			// true.
			canLoadMore = false;
			int page = Integer.parseInt(pageNo);
			requester
			.loadGuestList(StringUtils.toInt(userId), (page - 1) * 20,
					new FriendGuestListRequestCallback(this, page));
		} else
			cancelProgress();
	}

	/**
	 * Skips the cancel while the activity is finishing or before any dialog has been created.
	 */
	final void cancelProgress() {
		if (!(this.isFinishing()) && (progressDialog != null))
			progressDialog.cancel();
	}

	/**
	 * The old footer is removed before a new one is created, so repeated calls never stack footers
	 * on the list. It then sets the adapter again, which rebinds the whole list.
	 */
	final void showGuestList() {
		canLoadMore = true;
		if (footerView != null)
			listView.removeFooterView(footerView);
		footerView = footerHelper.createFooter(this, listView, guestLoader,
				new FriendGuestListLoadListener(this));
		listView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the footer the same way as showGuestList, but keeps the current adapter binding and
	 * only notifies it of changed data.
	 */
	public final void refreshList() {
		canLoadMore = true;
		if (footerView != null)
			listView.removeFooterView(footerView);
		footerView = footerHelper.createFooter(this, listView, guestLoader,
				new FriendGuestListLoadListener(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search_result_list_view);

		// The parent must be an ActivityGroup, because openTabActivity starts children through its
		// local activity manager.
		tabGroup = (ActivityGroup) getParent();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			sourceFlag = bundle.getInt("source_flag");
			userId = bundle.getString("uid");
		}

		LinearLayout llToSearch = (LinearLayout) findViewById(R.id.llToSearch);
		llToSearch.setVisibility(View.GONE);

		resources = getResources();

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);

		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);

		guestLoader = new DreamDataSource();

		// Requests the first page once the list and data source exist, since the later callbacks
		// use both.
		loadPage("1");

		getWindow().getDecorView().requestFocus();
	}

	/**
	 * Left empty, so back never finishes this child activity on its own.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false so this activity does not consume the back key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Null until the first showGuestList or refreshList, which is why both check it before
	 * removing a footer.
	 */
	View footerView = null;
}
