/*
 * Hosts the friend section as an ActivityGroup: a top FriendMenuView plus a content area that
 * shows one embedded tab activity at a time, each started under a tag from tabTags. Back, key and
 * options-menu events are passed to the current embedded activity. The menu view sits in a static
 * field, so refreshMenuBadge can update the unread badge from outside. pendingSwitch and
 * resumeSwitch decide whether onResume changes tabs.
 */
package com.evteza.douwanView.friend;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.R;
import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.near.NearGroupTab;

public class FriendMianView extends ActivityGroup
{
	private static final String TAG = FriendMianView.class.getSimpleName();
	private LinearLayout contentLayout;
	private ActivityGroup group;
	boolean resumeSwitch = false;
	/**
	 * The index matches the menu order: 0 near, 1 message, 2 friend list, 3 find.
	 */
	public static String[] tabTags = { "nearList", "message", "friendList",
			"find" };
	MessageDao dbHelper = new MessageDao(this);
	/**
	 * Static and set in onCreate; it is null before that, which refreshMenuBadge checks.
	 */
	static FriendMenuView menuView;
	public static boolean pendingSwitch = false;

	public static void refreshMenuBadge()
	{
		if (menuView != null)
			menuView.updateUnreadBadge();
	}

	/**
	 * 显示附近标签页，并允许恢复时切换
	 */
	static void openNearTab(FriendMianView view)
	{
		view.switchTab(0, NearGroupTab.class);
		// Once resumeSwitch is set, later onResume calls run selectCurrentTab.
		view.resumeSwitch = true;
	}

	final void selectCurrentTab()
	{
		// When pendingSwitch is set, this shows the message tab and highlights menu item 1 if the
		// menu exists. It then clears the flag, so the switch happens only once per request.
		if (pendingSwitch)
		{
			if (pendingSwitch)
			{
				if (menuView != null)
				{
					switchTab(1, MessageGroupTab.class);
					menuView.selectMenu(1);
				}
				pendingSwitch = false;
			}
			else if (menuView != null)
			{
				menuView.selectMenu(FriendSelection.selectedIndex);
				switch (FriendSelection.selectedIndex)
				{
				case 0:
					switchTab(0, NearGroupTab.class);
					break;
				case 1:
					switchTab(1, MessageGroupTab.class);
					break;
				case 2:
					switchTab(2, FriendGroupTab.class);
					break;
				case 3:
					switchTab(3, FriendFindGroupTab.class);
					break;
				}
			}
		}
	}

	public void onBackPressed()
	{
		getCurrentActivity().onBackPressed();
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.friend_mian_view);
		this.group = this;
		this.contentLayout = (LinearLayout) findViewById(R.id.tabcontent);

		menuView = (FriendMenuView) findViewById(R.id.topMenuView);
		menuView.setContentLayout(contentLayout);
		menuView.setActivityGroup(group);
		// Loading the first tab is left to MenuLoadTask.
		new MenuLoadTask(this).execute(new String[0]);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

	public void openOptionsMenu()
	{
		getCurrentActivity().openOptionsMenu();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	protected void onResume()
	{
		// Tab selection runs before super.onResume, and only after openNearTab has set
		// resumeSwitch.
		if (resumeSwitch)
		{
			selectCurrentTab();
		}
		super.onResume();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onDestroy()
	{
		// Closes the MessageDao opened for this group along with the activity.
		if (dbHelper != null)
		{
			dbHelper.close();
		}
		super.onDestroy();
	}

	final void switchTab(int tabIndex, Class<?> activityClass)
	{
		Intent intent = new Intent(this, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = group.getLocalActivityManager().startActivity(
				tabTags[tabIndex], intent);
		View view = window.getDecorView();
		// Removing the old window first means only one tab's decor view is attached at a time.
		// Re-adding a view that still has a parent would fail.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
}
