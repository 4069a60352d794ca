/*
 * Builds a one-row GridView menu of four labelled items and sizes its columns from the screen
 * width so they fill the row. Clicks and touches go to FriendMenuItemClickListener and
 * FriendMenuTouchListener, while FriendSelection holds the selection and the badge text. switchTab
 * starts an activity under a tag from FriendMianView.tabTags and places its window in the content
 * layout. For this, setActivityGroup and setContentLayout must be called first, and setCounter
 * must be called before updateUnreadBadge.
 */
package com.evteza.douwanView.friend;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evteza.config.AssetState;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.R;

/**
 * 好友主页顶部导航菜单
 */
public class FriendMenuView extends LinearLayout
{

	/**
	 * The order sets the grid columns: indexes 0 to 3 are near, message, friends and find.
	 */
	private static final int[] menuTitleIds = { R.string.menu_near,
			R.string.menu_message, R.string.menu_friends, R.string.menu_find };
	/**
	 * These labels are static, so each menu that is inflated overwrites them.
	 */
	private static String nearLabel;
	private static String messageLabel;
	private static String friendsLabel;
	private static String findLabel;
	/**
	 * Static starting values that onFinishInflate recomputes; a width of 320 or less keeps the
	 * current itemSpacing.
	 */
	private static int columnWidth = 40;
	private static int itemSpacing = 10;

	private LinearLayout contentLayout;
	private GridView menuGrid;
	private FriendSelection menuAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new FriendMenuItemClickListener(
			this);
	private MessageDao unreadCounter;
	private Context context;
	private ActivityGroup activityGroup;

	public FriendMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Resources res = context.getResources();

		nearLabel = res.getString(R.string.menu_near);
		messageLabel = res.getString(R.string.menu_message);
		friendsLabel = res.getString(R.string.menu_friends);
		findLabel = res.getString(R.string.menu_find);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.friend_menu_view, this);

		menuGrid = ((GridView) view.findViewById(R.id.gridView));

		// Example: a width of 480 gives spacing 5 and columnWidth (480 - 15) / 4 = 116 after
		// integer division. A width of 720 gives spacing 8 and (720 - 24) / 4 = 174.
		if (AssetState.screenWidth > 320 && AssetState.screenWidth <= 480)
		{
			itemSpacing = 5;
		}
		else if (AssetState.screenWidth > 480)
		{
			itemSpacing = 8;
		}
		columnWidth = (AssetState.screenWidth - itemSpacing * (menuTitleIds.length - 1))
				/ menuTitleIds.length;
		menuAdapter = new FriendSelection(context, menuTitleIds);

		this.menuGrid.setColumnWidth(columnWidth);
		this.menuGrid.setNumColumns(menuTitleIds.length);
		this.menuGrid.setGravity(Gravity.CENTER);
		this.menuGrid.setVerticalSpacing(0);
		this.menuGrid.setHorizontalSpacing(itemSpacing);
		this.menuGrid.setAdapter(menuAdapter);
		this.menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.menuGrid.setOnTouchListener(new FriendMenuTouchListener(this));
		this.menuGrid.setOnItemClickListener(itemClickListener);
	}

	public final void updateUnreadBadge()
	{
		// Throws NullPointerException unless setCounter was called first.
		int unreadCount = unreadCounter.getUnreadCount();

		// Counts above 99 show as "N": 150 gives "N" and 42 gives "42".
		String countStr;
		if (unreadCount > 99)
			countStr = "N";
		else
			countStr = String.valueOf(unreadCount);

		menuAdapter.setBadgeText(countStr);
	}

	public final void selectMenu(int index)
	{
		menuAdapter.setSelection(index);
	}

	public final void switchTab(int tabIndex, Class<?> activityClass)
	{
		// SINGLE_TOP lets LocalActivityManager reuse an embedded activity already started under
		// the same tag instead of making a new one.
		Intent intent = new Intent(context, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = activityGroup.getLocalActivityManager().startActivity(
				FriendMianView.tabTags[tabIndex], intent);
		View view = window.getDecorView();

		// Clearing first leaves exactly one tab window in the container.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	public final void setActivityGroup(ActivityGroup activityGroup)
	{
		this.activityGroup = activityGroup;
	}

	public final void setContentLayout(LinearLayout contentLayout)
	{
		this.contentLayout = contentLayout;
	}

	public final void setCounter(MessageDao counter)
	{
		this.unreadCounter = counter;
	}
}
