/*
 * Shows two paged user lists in one activity, the watch list and the watcher (fans) list, and two
 * buttons switch which ListView is visible. Each list has its own adapter, data source, load-more
 * footer and canLoadMore flag. A page request clears that flag and passes a callback built with
 * the page number; page n is requested at offset 20*(n-1). Loading steps go to FriendListHandler
 * as messages. The activity must be hosted inside a FriendGroupTab, because onCreate casts its
 * parent to that type.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.res.Resources;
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
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.FriendService;
import com.evteza.logic.impl.FriendServiceImpl;

import java.util.ArrayList;

/**
 * 关注列表
 * 
 */
public class FriendListView extends Activity implements View.OnClickListener
{
	ArrayList friendItems = new ArrayList();
	FriendListAdapter friendAdapter;
	ListView listView;
	TextView emptyView;
	View friendFooter = null;
	FooterLoadHelper friendLoadMore = new FooterLoadHelper();
	DreamDataSource friendData;
	/**
	 * Set to false by loadPage before each watch-list request, and set back to true by
	 * refreshFriendList and showFriendList.
	 */
	boolean friendCanLoadMore = true;

	ArrayList friendPageItems = new ArrayList();
	FriendListAdapter fansAdapter;

	ListView fansListView;
	TextView emptyFansView;
	View fansFooter = null;
	FooterLoadHelper fansLoadMore = new FooterLoadHelper();
	DreamDataSource fansData;
	boolean fansCanLoadMore = true;

	/**
	 * True while the watch-list tab is visible; switchTab keeps it in step with the buttons.
	 */
	boolean showingFriends = true;

	ArrayList watcherItems = new ArrayList();
	ArrayList fansPageItems = new ArrayList();

	/**
	 * friendsFirstLoad and fansFirstLoad start true and are cleared through the static helpers
	 * below.
	 */
	boolean friendsFirstLoad = true;
	/**
	 * firstTabLoad makes refreshData post the what=3 message only on its first run with a network.
	 * needsRefresh makes the next switch to the fans tab start one fans load.
	 */
	private boolean firstTabLoad = true;
	private boolean needsRefresh = true;
	private Button noteButton;
	private Button fansButton;
	ActivityGroup activityGroup;
	FriendGroupTab friendGroupTab;
	Resources resources;
	public ProgressDialog progressDialog;
	String pendingText;
	FriendService friendService = new FriendServiceImpl();
	/**
	 * One listener is shared by both lists.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FriendListItemClickListener(
			this);

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.friend_list_view);
		// Both casts throw ClassCastException unless the parent activity is a FriendGroupTab.
		activityGroup = (ActivityGroup) getParent();
		friendGroupTab = (FriendGroupTab) activityGroup;
		resources = getResources();

		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		emptyView = (TextView) this.findViewById(R.id.emptyView);
		emptyFansView = (TextView) this.findViewById(R.id.emptyView2);
		fansListView = (ListView) this.findViewById(R.id.fansListView);
		fansListView.setOnItemClickListener(itemClickListener);
		noteButton = (Button) this.findViewById(R.id.btNote);
		fansButton = (Button) this.findViewById(R.id.btFans);
		fansButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);

		friendData = new DreamDataSource();
		fansData = new DreamDataSource();

		// Registered before refreshData sends the first watch-list request.
		friendService.addResponseListener("MyWatchListRsp", new FriendListSimpleCallback(this));
		refreshData();
		this.getWindow().getDecorView().requestFocus();
	}

	/**
	 * 返回键事件，设置按返回键无效
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For the back key this returns false without calling super, so the activity's default
		// back handling is skipped; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStart()
	{
		super.onStart();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btNote:
			switchTab(true);
			break;
		case R.id.btFans:
			switchTab(false);
			break;
		}
	}

	/**
	 * 加载关注列表第一页
	 */
	public final void loadFirstPage()
	{
		// Sends the same request as refreshData, but without the tab switch or the first-load
		// message.
		loadPage("1");
	}

	public final void refreshData()
	{
		if (NetworkUtil.checkNetworkAndPrompt(this))
		{
			if (firstTabLoad)
			{
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				firstTabLoad = false;
			}
			// Shows the watch-list tab and asks for page 1; setting needsRefresh makes the next
			// visit to the fans tab reload that list too.
			switchTab(true);
			loadPage("1");
			needsRefresh = true;
		}
	}

	FriendListHandler handler = new FriendListHandler(this);

	boolean fansFirstLoad = true;

	/**
	 * Static setter that always returns false.
	 */
	static boolean clearFansFirstLoad(FriendListView view)
	{
		view.fansFirstLoad = false;
		return false;
	}

	static boolean clearFriendsFirstLoad(FriendListView view)
	{
		view.friendsFirstLoad = false;
		return false;
	}

	/**
	 * Keeps the current adapter and only notifies it, so friendAdapter must already exist. The old
	 * footer is removed before a new one is built, and the returned view is stored so the next
	 * call can remove it, which leaves one footer at a time.
	 */
	public final void refreshFriendList()
	{
		friendCanLoadMore = true;
		if (friendFooter != null)
		{
			listView.removeFooterView(friendFooter);
		}
		friendFooter = friendLoadMore.createFooter(this, listView, friendData,
				new FriendsFooterCallback(this));
		friendAdapter.notifyDataSetChanged();
	}

	/**
	 * 重新添加底部加载项并设置关注列表适配器
	 */
	static void showFriendList(FriendListView view)
	{
		view.friendCanLoadMore = true;
		if (view.friendFooter != null)
		{
			view.listView.removeFooterView(view.friendFooter);
		}
		view.friendFooter = view.friendLoadMore.createFooter(view, view.listView,
				view.friendData, new FriendsFooterCallback(view));
		// Unlike refreshFriendList, this attaches the adapter to the ListView instead of notifying
		// it.
		view.listView.setAdapter(view.friendAdapter);
	}

	public final void refreshFansList()
	{
		fansCanLoadMore = true;
		if (fansFooter != null)
		{
			fansListView.removeFooterView(fansFooter);
		}
		fansFooter = fansLoadMore.createFooter(this, fansListView, fansData,
				new FansFooterCallback(this));
		fansAdapter.notifyDataSetChanged();
	}

	/**
	 * 重新添加底部加载项并设置粉丝列表适配器
	 */
	static void showFansList(FriendListView view)
	{
		view.fansCanLoadMore = true;
		if (view.fansFooter != null)
		{
			view.fansListView.removeFooterView(view.fansFooter);
		}
		view.fansFooter = view.fansLoadMore.createFooter(view, view.fansListView,
				view.fansData, new FansFooterCallback(view));
		view.fansListView.setAdapter(view.fansAdapter);
	}

	boolean friendsEmpty = false;
	boolean fansEmpty = false;

	/**
	 * 切换TAB
	 * 
	 * @param flag
	 *            true:关注，false:粉丝
	 */
	private void switchTab(boolean flag)
	{
		// The active tab's button gets theme_bt_bg2 and the other button gets theme_bt_bg.
		if (flag)
		{
			fansButton
					.setBackgroundDrawable(resources
							.getDrawable(R.drawable.theme_bt_bg));
			noteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.theme_bt_bg2));
			showingFriends = true;
			fansListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Only the visible tab's empty text can show; the other tab's empty text is hidden in
			// every branch.
			if (friendsEmpty)
			{
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.friend_is_empty);
				emptyFansView.setVisibility(View.GONE);
			}
			else
			{
				emptyView.setVisibility(View.GONE);
				emptyFansView.setVisibility(View.GONE);
			}
		}
		else
		{
			fansButton
					.setBackgroundDrawable(resources
							.getDrawable(R.drawable.theme_bt_bg2));
			noteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.theme_bt_bg));
			showingFriends = false;
			fansListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if (fansEmpty)
			{
				emptyFansView.setVisibility(View.VISIBLE);
				emptyFansView.setText(R.string.fans_is_empty);
				emptyView.setVisibility(View.GONE);
			}
			else
			{
				emptyFansView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			// The watcher-list response listener is added each time this tab opens while no
			// watcher rows are held.
			if (watcherItems.size() == 0)
			{
				friendService.addResponseListener("MyWatcherListRsp", new FriendListCallback(this));
			}
			// needsRefresh is cleared even when there is no network, so the fans load is not tried
			// again until refreshData sets the flag once more.
			if (needsRefresh)
			{
				if (NetworkUtil.isNetworkAvailable(this))
				{
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
					new FriendListLoadTask(this).execute(new String[0]);
				}
				needsRefresh = false;
			}
		}
	}

	private void loadPage(String pageNo)
	{
		if (NetworkUtil.checkNetworkAndPrompt(this))
		{
			// Paging stays blocked until the flag is set true again. pageNo must be a decimal
			// number, or parseInt throws NumberFormatException.
			friendCanLoadMore = false;
			int page = Integer.parseInt(pageNo);
			// Example: page "1" asks from offset 0, and page "3" asks from offset 40.
			friendService.requestWatchList(20 * (page - 1), new FriendListRequestCallback(this,
					page));
		}
		else
		{
			// Without a network, the loading indicator is still told to close.
			dismissLoading();
		}
	}

	static void loadFriendPage(FriendListView view, String pageNo)
	{
		view.loadPage(pageNo);
	}

	/**
	 * 加载粉丝列表指定页
	 */
	static void loadFansPage(FriendListView view, String pageNo)
	{
		// Works like loadPage, but for the watcher list, using fansCanLoadMore and
		// FansListCallback.
		if (NetworkUtil.checkNetworkAndPrompt(view))
		{
			view.fansCanLoadMore = false;
			int page = Integer.parseInt(pageNo);
			view.friendService.requestWatcherList(20 * (page - 1),
					new FansListCallback(view, page));
		}
		else
		{
			view.dismissLoading();
		}
	}

	/**
	 * 关闭进度对话框
	 */
	final void dismissLoading()
	{
		// Goes through the handler as what=4, and is skipped once the activity is finishing.
		if (!isFinishing())
		{
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	protected void onResume()
	{
		super.onResume();
	}

	protected void onDestroy()
	{
		// Dismissed here so the dialog does not outlive the activity's window.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
