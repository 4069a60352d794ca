package com.evteza.douwanView.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.R;

/**
 * 主程序底部菜单: 六个格子切换TabHost的页面, 好友格子显示未读消息数
 */
public class BottomMenuView extends LinearLayout {

	/** Tab tags, also the indicator labels of DouwanHome's TabSpecs. */
	public static String TAB_HOME = "home";
	public static String TAB_GAME = "game";
	public static String TAB_DREAM = "dream";
	public static String TAB_FRIEND = "friend";
	public static String TAB_USER = "user";
	public static String TAB_MORE = "more";

	/**
	 * The order fixes menu indexes 0 to 5: home 0, game 1, dream 2, friend 3, user 4, more 5.
	 */
	static final String[] tabTags = { TAB_HOME, TAB_GAME, TAB_DREAM, TAB_FRIEND,
			TAB_USER, TAB_MORE };

	private static final int[] menuTitleIds = { R.string.bottom_menu_home,
			R.string.bottom_menu_game, R.string.bottom_menu_dream,
			R.string.bottom_menu_friend, R.string.bottom_menu_user,
			R.string.bottom_menu_more };

	/** ShowBarTask 显示的进度框 */
	ProgressDialog progressDialog;

	/** ShowBarTask 把它当作 Activity */
	Context context;

	private GridView menuGrid;
	private BottomMenuSelection menuAdapter;
	private TabHost tabHost;
	private MessageDao unreadCounter;

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_menu_view, this);
		menuGrid = (GridView) view.findViewById(R.id.gridView);
		menuAdapter = new BottomMenuSelection(context, menuTitleIds);
		menuGrid.setNumColumns(menuTitleIds.length);
		menuGrid.setAdapter(menuAdapter);
		// 点击的格子不显示系统高亮
		menuGrid.setSelector(new ColorDrawable(0));
		menuGrid.setOnItemClickListener(new BottomMenuClickListener(this));
	}

	/**
	 * 切换到第 index 个页面; setTabHost 须先调用
	 */
	final void switchTab(int index) {
		setSelected(index);
		tabHost.setCurrentTabByTag(tabTags[index]);
		new ShowBarTask(this).execute();
	}

	/**
	 * 选中第 index 个格子, 不切换页面
	 */
	public final void setSelected(int index) {
		menuAdapter.setSelection(index);
	}

	/**
	 * 更新好友格子的未读数; 超过99显示 "N". setMessageDao 须先调用
	 */
	public final void refresh() {
		int unreadCount = unreadCounter.getUnreadCount();
		String countStr;
		if (unreadCount > 99)
			countStr = "N";
		else
			countStr = String.valueOf(unreadCount);
		menuAdapter.setBadgeText(countStr);
	}

	public final void hide() {
		setVisibility(View.GONE);
	}

	public final void show() {
		setVisibility(View.VISIBLE);
	}

	public final void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public final void setMessageDao(MessageDao messageDao) {
		this.unreadCounter = messageDao;
	}
}
