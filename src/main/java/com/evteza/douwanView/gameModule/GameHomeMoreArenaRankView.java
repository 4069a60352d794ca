/*
 * Shows a paged ranking list inside an ActivityGroup: game ranks when rankType is 0 and lord ranks
 * otherwise, with the user's own rank above the list and, for rankType 1, a scrolling line of
 * tool-use records. onCreate reads the intent extras, binds views and helpers, shows the loading
 * dialog and posts message 0 to GameHomeMoreArenaRankHandler. That handler, the two response
 * callbacks and the listeners all hold this activity and call the package-level static helpers
 * that take it as their first argument. Those helpers share the activity's fields, such as
 * pendingPage, isFirstPage, selfRankText and toolUseInfo, and navigation depends on groupSource.
 */
package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.data.model.game.GameInfo;
import com.evteza.protocol.bean.game.ToolUseRecord;
import com.evteza.protocol.bean.rank.RankEntry;
import com.evteza.data.model.DreamDataSource;
import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.common.MyListView;
import com.evteza.douwanView.friend.FriendGroupTab;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.GameLogic;
import com.evteza.logic.impl.GameLogicImpl;
import com.evteza.network.ResponseCallback;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏排行榜的滚动窗口
 *
 */

public class GameHomeMoreArenaRankView extends Activity {

	private static final String TAG = GameHomeMoreArenaRankView.class.getSimpleName();	
	
	Resources resources = null;						// 资源
	private ProgressDialog loadingDialog = null;	// 进度条
	View footerView = null;							// 列表底部加载视图
	
	
	StringBuffer toolUseInfo = null;				// 道具使用信息
	boolean autoLoadEnabled = true;					// 是否自动加载
	private GameListManager gameInfoManager;		// 游戏信息管理器
	int toolType = 2;
	
	/**
	 * A value of 1 means the prop tip may be shown; onCreate loads it from LocalStore and maps -1
	 * to 1.
	 */
	int propTipState = 0;							// 宝物对战提示界面是否显示的数值
	boolean showPropTip = true;						// 是否显示道具提示的布尔对象
	LocalStore propTipStore;							// 本地保存道具提示
	
	int gameId;				// 游戏ID
	GameInfo gameInfo;		// 游戏信息
	
	private int gameHomeViewSrc;			//主页面的来源
	/**
	 * 0 selects the game rank list, loaded by gameId; any other value loads by lordId, and 1 also
	 * enables the tool marquee and the prop tip.
	 */
	int rankType;					//排行榜的类型
	String pendingKey;
	/**
	 * A 1-based page number; loadRankPage turns it into a start offset of 20 entries per page.
	 */
	int pendingPage;				//请求的页码
	String nickName;				//用户昵称	
	/**
	 * The number of the user picked in the list; onRankUserSelected calls equals on it and
	 * compares it with the signed-in user's number, so it must be set first.
	 */
	String douwanNo;                //douwanNo
	String toolResultText;
	private int rankBackType;		//排行榜的返回类型
	/**
	 * Selects navigation: 0 shows screens in GameModuleActivityGroup, 1 and 2 push onto
	 * UserGroupTab, and it is -1 when the extra is absent.
	 */
	private int groupSource;		//页面来源
	
	private RelativeLayout selfLayout;					//layout
	TextView rankNameView;						//排行榜姓名view
	TextView myRankNameView;						//排行榜用户昵称
	TextView myRankNumView;						//排行榜的排名
	TextView myRankScoreView;						//用户当前排名积分
	
	GameMarqueeTextView toolRollView;			//道具信息滚动视图
	RelativeLayout propScrollLayout;			//道具滚动信息的布局
	ImageView rightArrowView;					//排行榜的右侧箭头
	
	int lordId;							//狄迦座对象

	MyListView rankList;						//排行榜List
	DreamDataSource pageState;
	GameLogic rankLogic = null;					//游戏逻辑
	
	RankEntry rankDataHolder;					//排行榜信息
	GameArenaRankAdapter rankAdapter;			//排行榜的适配器

	/**
	 * Created in field initializers, so the callbacks and the handler exist, each holding this
	 * activity, before onCreate runs.
	 */
	ResponseCallback rankCallback = new ArenaRankResponseCallback(this);		//排行榜数据回调
	ResponseCallback toolUseCallback = new ArenaToolUseResponseCallback(this);	//道具使用信息回调

	ToolEffectDialog toolEffectDialog = null;
	Handler handler = new GameHomeMoreArenaRankHandler(this);

	private AlertDialog alertDialog = null;				//提醒对话框
	FooterLoadHelper footerLoader = null;				//向下加载
	List<?> rankItems = null;							//排行榜的数据
	List<?> scoreItems = null;							//排行榜的数值
	int gameBackId = 0;
	String selfRankText = null;						//自己的排名
	
	int selfScore = 0;									//自己的分数
	int otherScore = 0;									//别人的分数
	boolean isFirstPage = true;							//是否第一页
	Dialog propDialog;
	Dialog extraDialog;
	Dialog tipDialog;					// 选择提示界面
	/**
	 * 显示Loading进度
	 */
	final void showLoading() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = MsgDialogHelper.showProgressDialog(GameHomeMoreArenaRankView.this, R.string.str_loading);
		} 
	}
	
	/**
	 * 隐藏loding
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			// Cleared so that the next showLoading builds a new dialog.
			loadingDialog = null;
		}
	}

	/*
	 * 根据页面来源返回上一层界面
	 */
	final void returnToParentTab() {
		// Case 1 pops one page and case 2 pops two pages of the UserGroupTab parent; 0, -1 and any
		// other value switch to the user tab instead.
		switch (groupSource) {
		case 1:
			((UserGroupTab) this.getParent()).popPage();
			break;
		case 2:
			((UserGroupTab) this.getParent()).popTwoPages();
			break;
		default:
			DouwanHome.showUserTab();
			break;
		}
	}

	/**
	 * 打开好友信息界面, 传递douwanNo
	 */
	final void openFriendInfo(){
		ActivityGroup parentGroup = (ActivityGroup) this.getParent();
		//如果FriendInfoView已经被开启, 则不再开启。
		if(((GameModuleActivityGroup)parentGroup).hasActivity(FriendGroupTab.infoTag))
			return;
		Intent i = new Intent(this, FriendInfoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("source_flag", 7);
		bundle.putString("douwanNo", douwanNo);
		i.putExtras(bundle);
		// The activity is started under FriendGroupTab.infoTag. The same tag goes on the decor
		// view, and hasActivity checks for it above.
		Window w = parentGroup.getLocalActivityManager().startActivity(FriendGroupTab.infoTag, i);
		View wDecorView = w.getDecorView();
		wDecorView.setTag(FriendGroupTab.infoTag);
		// With groupSource 0 the screen is shown in the game group, and with 1 or 2 it is pushed
		// onto the user tab; any other value starts the activity without displaying its view.
		switch (groupSource) {
		case 0:
			((GameModuleActivityGroup)parentGroup).showView(wDecorView);
			break;
		case 1:
		case 2:
			((UserGroupTab) parentGroup).pushPage(wDecorView);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取道具信息
	 */
	final String getToolUseInfo() {
		// Returns null once onDestroy has cleared the buffer.
		return toolUseInfo == null? null: toolUseInfo.toString();
	}

	/**
	 * 刷新排行榜
	 */
	final public void refreshRankList() {	
		isFirstPage = true;
		// The old footer is removed before a new one is created, so the list carries only one; the
		// adapter is then told to redraw the existing items.
		if(footerView != null) {
			rankList.removeFooterView(footerView);
		}
		footerView = footerLoader.createFooter(this, rankList, pageState, new GameArenaRankLoadListener(this));
		rankAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回上一个界面
	 */
	static void goBack(GameHomeMoreArenaRankView view) {
		((GameModuleActivityGroup) view.getParent()).popView();
	}

	/**
	 * 打开充值界面
	 */
	static void openPayMain(GameHomeMoreArenaRankView view) {
		ActivityGroup parentGroup = (ActivityGroup) view.getParent();
		//如果充值界面已经被开启, 则不再开启。
		if(((GameModuleActivityGroup)parentGroup).hasActivity("paymain"))
			return;
		Intent i = new Intent(view, PayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("source_flag", 7);
		i.putExtras(bundle);
		// "paymain" serves as both the id in the local activity manager and the decor view tag,
		// the same key the duplicate check above uses.
		View decorView = parentGroup.getLocalActivityManager().startActivity("paymain", i).getDecorView();
		decorView.setTag("paymain");
		((GameModuleActivityGroup)parentGroup).showView(decorView);
	}

	/**
	 * 将道具使用记录拼接为滚动信息
	 */
	static void parseToolUseInfo(GameHomeMoreArenaRankView view, List list) {
		// A null list returns early and keeps the previous text; otherwise the buffer is emptied
		// so the new records replace the old ones.
		if (list == null)
			return;
		if (view.toolUseInfo == null) {
			view.toolUseInfo = new StringBuffer();
		}
		view.toolUseInfo.delete(0, view.toolUseInfo.length());
		Resources res = view.resources;
		for (ToolUseRecord record : (List<ToolUseRecord>) list) {
			// 昵称需转义, 以免被当作HTML解析
			String userName = TextUtils.htmlEncode(StringUtils.defaultIfInvalid(record.userNickName, record.userDouwanNo));
			String targetName = TextUtils.htmlEncode(StringUtils.defaultIfInvalid(record.targetNickName, record.targetDouwanNo));
			String propName = record.propName;
			String effect = record.effectText;
			int yellow = res.getColor(R.color.colorYellowGame);
			int white = res.getColor(R.color.colorWhiteGame);
			String marks = res.getString(R.string.str_marks);
			// Each record becomes: user, info01 text, target, info02 text, prop name, comma,
			// target again, and effect. Names and the prop are wrapped in the marks string and
			// colored yellow, and the linking texts are white.
			Spanned spanned = Html.fromHtml("<font color='" + yellow + "'>" + marks + userName + marks
					+ "</font><font color='" + white + "'>" + res.getString(R.string.str_tool_scroll_info01)
					+ "</font><font color='" + yellow + "'>" + marks + targetName + marks
					+ "</font><font color='" + white + "'>" + res.getString(R.string.str_tool_scroll_info02)
					+ "</font><font color='" + yellow + "'>" + marks + propName + marks
					+ "</font><font color='" + yellow + "'>" + res.getString(R.string.str_comma)
					+ "</font><font color='" + yellow + "'>" + marks + targetName + marks
					+ "</font><font color='" + white + "'>" + effect + "</font>");
			view.toolUseInfo.append(spanned);
			// Four spaces separate one record from the next in the marquee line.
			view.toolUseInfo.append("    ");
		}
		String toolInfo = "parseToolUseInfo:" + view.toolUseInfo;
	}

	/**
	 * 显示自己的排行状况
	 */
	static void showSelfRank(GameHomeMoreArenaRankView view, int nameType) {
		// A rank text that is null, empty or "0" means no score has been uploaded, so only the
		// never-uploaded message shows, with the score and the arrow hidden.
		if (view.selfRankText != null && !"0".equals(view.selfRankText) && !"".equals(view.selfRankText)) {
			view.myRankNumView.setVisibility(View.VISIBLE);
			view.myRankScoreView.setVisibility(View.VISIBLE);
			view.myRankNumView.setText(StringUtils.nullToEmpty(view.selfRankText));
			view.myRankScoreView.setText(String.format(view.resources.getString(R.string.str_socre), view.selfScore));
			view.myRankScoreView.setTextColor(view.resources.getColor(R.color.colorBlackGame));
			// A score below otherScore turns red and shows a toast, for example 80 against 95;
			// equal scores stay black.
			if (view.selfScore < view.otherScore) {
				view.myRankScoreView.setTextColor(view.resources.getColor(R.color.colorRedGame));
				ToastHelper.show(view, R.string.str_self_score_sub_by_other, 1);
			}
			// The arrow is shown only for a non-zero rankType, the case where selecting a user
			// opens the three-choice dialog.
			if (view.rankType == 0) {
				view.rightArrowView.setVisibility(View.INVISIBLE);
			} else {
				view.rightArrowView.setVisibility(View.VISIBLE);
			}
		} else {
			view.rightArrowView.setVisibility(View.INVISIBLE);
			view.myRankNumView.setVisibility(View.VISIBLE);
			view.myRankScoreView.setVisibility(View.GONE);
			view.myRankNumView.setText(view.resources.getString(R.string.str_you_never_upload_score));
		}
		view.myRankNameView.setText(R.string.str_rank_my);
		// nameType 0 takes the title from gameInfo, which onCreate looked up by gameId; 1 uses the
		// lord rank string; other values leave the title unchanged.
		switch (nameType) {
		case 0:
			view.rankNameView.setText(StringUtils.nullToEmpty(view.gameInfo.getRankName()));
			break;
		case 1:
			view.rankNameView.setText(view.resources.getString(R.string.str_rank_lord_name));
			break;
		default:
			break;
		}
	}

	/**
	 * 请求指定页的排行榜数据
	 */
	static void loadRankPage(GameHomeMoreArenaRankView view, String page) {
		if (NetworkUtil.isNetworkAvailable(view)) {
			view.isFirstPage = false;
			// page must be a decimal string or parseInt throws; page 3 gives a start of (3 - 1) *
			// 20 = 40.
			view.pendingPage = Integer.parseInt(page);
			int start = (view.pendingPage - 1) * 20;
			// The result for either list type arrives through rankCallback.
			if (view.rankType == 0) {
				view.rankLogic.getGameRankList(start, view.gameId, view.rankCallback);
			} else {
				view.rankLogic.getLordRankList(start, view.lordId, view.rankCallback);
			}
		} else {
			// Without a network no request is sent, and isFirstPage and pendingPage keep their
			// values; only the loading dialog is closed.
			view.hideLoading();
		}
	}

	/**
	 * 处理排行榜用户的选择
	 */
	static void onRankUserSelected(GameHomeMoreArenaRankView view, int rankType) {
		switch (rankType) {
		case 0:
			// Selecting oneself returns to the parent tab instead of opening one's own friend
			// screen.
			if (view.douwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
				view.returnToParentTab();
				break;
			}
			view.openFriendInfo();
			break;
		default:
			// Skipped while the dialog is already up, so repeated taps cannot stack it; each
			// listener gets a distinct action code and a reference to this activity.
			if (view.propDialog != null && view.propDialog.isShowing())
				break;
			view.propDialog = MsgDialogHelper.showThreeChoiceDialog(view,
					String.format(view.resources.getString(R.string.str_game_prop_to_user),
					StringUtils.defaultIfInvalid(view.nickName, view.douwanNo)),
					new DialogActionListener(view, 2003), new DialogActionListener(view, 2004),
					new DialogActionListener(view, 2005));
			break;
		}
	}

	/**
	 * 重绘道具滚动信息
	 */
	static void reDrawToolRoll(GameHomeMoreArenaRankView view) {
		if (view.rankType == 1) {
			String rollInfo = "reDrawToolRoll,getToolUseInfo():" + view.getToolUseInfo();
			view.propScrollLayout.setVisibility(View.VISIBLE);
			view.toolRollView.setText(StringUtils.nullToEmpty(view.getToolUseInfo()));
			// prepareScroll reads the view's current text and stored color, so setText and
			// setTextColor must run before it; the display width becomes the distance from the
			// left edge at which the text starts.
			Display display = ((WindowManager) view.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			view.toolRollView.setTextColor(view.resources.getColor(R.color.gameViewYellowColor));
			view.toolRollView.setFastScroll();
			view.toolRollView.prepareScroll(display.getWidth());
			view.toolRollView.startScroll();
		} else {
			view.propScrollLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新设置排行榜列表
	 */
	static void resetRankList(GameHomeMoreArenaRankView view) {
		view.isFirstPage = true;
		if (view.footerView != null) {
			view.rankList.removeFooterView(view.footerView);
		}
		view.footerView = view.footerLoader.createFooter(view, view.rankList, view.pageState, new GameArenaRankLoadListener(view));
		// Unlike refreshRankList, this sets the adapter on the list again instead of only
		// notifying it.
		view.rankList.setListAdapter(view.rankAdapter);
	}

	/**
	 * 关闭自动加载
	 */
	static boolean disableAutoLoad(GameHomeMoreArenaRankView view) {
		// Always returns false after turning auto-loading off.
		view.autoLoadEnabled = false;
		return false;
	}

	/**
	 * 需要时显示道具提示
	 */
	static void showPropTipIfNeeded(GameHomeMoreArenaRankView view) {
		if (view.rankType == 1 && 1 == view.propTipState && true == view.showPropTip) {
			// Cleared before showing, so the tip appears at most once per activity instance;
			// onCreate sets it back to true.
			view.showPropTip = false;
			MsgDialogHelper.showNeverTipDialog(view, view.resources.getString(R.string.str_prop_info),
					view.resources.getString(R.string.str_prop_never_tip), new ArenaPropTipListener(view));
		}
	}
	
	/**
	 * 自己排行榜点击监听
	 */
	private View.OnClickListener selfClickListener = new ArenaSelfLayoutClickListener(this);
	
	/**
	 * 排行榜代码内容点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ArenaRankItemClickListener(this);
	
	/**
	 * 生命周期OnCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_arena_rank_list_view);
		gameInfoManager = GameListManager.getInstance(this);
		toolEffectDialog = null;
		propTipState = 1;
		showPropTip = true;
		propTipStore = new LocalStore(GameHomeMoreArenaRankView.this);
		if(propTipStore != null) {
			// The stored flag must be an integer string or parseInt throws; -1 is treated as 1.
			propTipState = Integer.parseInt(propTipStore.getPropTipFlag());
			String propState = "onCreate,isShowPropTip:" + propTipState;
			if(-1 == propTipState)
				propTipState = 1;
		}
		// Copies the flag into a static field on MsgDialogHelper, shared with the dialog code.
		MsgDialogHelper.propTipFlag = propTipState;
		
		getWindow().getDecorView().requestFocus();
		Bundle b = getIntent().getExtras();	
		// Without extras these fields keep Java's default of 0, so rankType 0 and groupSource 0
		// apply; a bundle that lacks a key gives -1 instead.
		if (null != b) {
			gameId = b.getInt("game_id_key", -1);
			gameHomeViewSrc = b.getInt("game_home_view_src_key", -1);				
			rankType = b.getInt("game_rank_type_key", -1);
			groupSource = b.getInt("game_rank_src_group_key", -1);
			lordId = b.getInt("game_loard_id_key", -1);
			rankBackType = b.getInt("game_rank_back_type_key", -1);
		}
		
		String gameRankInfo = "onCreate,rankType:" + rankType + ",gameId:" + gameId + ",lordId:" + lordId + ",mGameHomeViewType:" + gameHomeViewSrc + ",rankBackType:" + rankBackType + ",groupSource:" + groupSource;
		resources = getResources();
		// Looks up the game for gameId; showSelfRank with nameType 0 reads its rank name.
		gameInfo = gameInfoManager.getGameById(gameId);
		rankLogic = new GameLogicImpl();
		toolUseInfo = new StringBuffer();
		
		rankList = (MyListView) findViewById(R.id.listArenaRank);
		rankList.setOnItemClickListener(itemClickListener);
		
		// 显示自己的排行状况
		selfLayout = (RelativeLayout)findViewById(R.id.layoutSelf);
		selfLayout.setOnClickListener(selfClickListener);
		
		rankNameView = (TextView) findViewById(R.id.tvRankName);	
		myRankNameView = (TextView) findViewById(R.id.tvMyRankName);
		myRankNumView = (TextView) findViewById(R.id.tvMyRankNum);
		myRankScoreView = (TextView) findViewById(R.id.tvMyRankScore);
		
		// 道具信息滚动View
		toolRollView = (GameMarqueeTextView) findViewById(R.id.tvToolRoll);
		propScrollLayout = (RelativeLayout) findViewById(R.id.layoutPropScroll);		
		
		//排列榜的指示箭头	
		rightArrowView = (ImageView)findViewById(R.id.rightArrow);
		rightArrowView.setVisibility(View.INVISIBLE);
		
		//排行榜管理，滚动信息管理
		pageState = new DreamDataSource();
		footerLoader = new FooterLoadHelper();	
		rankItems = new ArrayList<Object>();
		scoreItems = new ArrayList<Object>();
		
		//排行榜的信息
		propScrollLayout.setVisibility(View.GONE);
		rankList.setOnRefreshListener(new ArenaRankRefreshListener(this));

		//进度界面
		showLoading();
		Message msg = new Message();
		msg.what = 0;				//初始化
		// The message is queued and handled after onCreate returns, so every view and helper above
		// is ready when the handler starts the first load.
		handler.sendMessage(msg);
		getWindow().getDecorView().requestFocus();
	}

	/**
	 * 生命周期OnDestroy
	 */
	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed so that none outlives the activity's window.
		if(alertDialog != null)
			alertDialog.dismiss();
		
		if(propDialog != null)
			propDialog.dismiss();
		
		if(extraDialog != null)
			extraDialog.dismiss();
		
		if(tipDialog != null)
			tipDialog.dismiss();
		
		toolEffectDialog = null;				
		footerLoader = null;					
		pageState = null;				
		rankItems = null;							
		scoreItems = null;
		// After this, getToolUseInfo returns null and parseToolUseInfo would start a fresh buffer.
		toolUseInfo = null; 
		hideLoading();
		super.onDestroy();
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so the default back handling
		// is skipped; repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 生命周期OnPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 生命周期OnResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}		
}
