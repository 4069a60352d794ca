/*
 * Runs the game home screen and switches among five view types: 0 is the all-games list, 1 is the
 * my-games list, 2 is the lord page, and 3 and 4 are a game detail page reached from list 0 or
 * list 1. switchView picks which layouts are visible. Both lists are paged in memory, 20 items per
 * page, from the full list that GameListManager returns; my-games holds only the entries whose
 * download state is not NoDown. Package-private static methods take the activity as an argument
 * and reach its fields directly, while uiHandler messages and a polling thread drive redraws and
 * the lord countdown. onCreate must build every list, adapter and page state before anything pages
 * data, and onDestroy nulls them again.
 */
package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.common.MyListView;
import com.evteza.douwanView.friend.FriendGroupTab;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.logic.GameLogic;
import com.evteza.logic.impl.GameLogicImpl;
import com.evteza.data.model.game.DownloadState;
import com.evteza.protocol.bean.game.GameDetail;
import com.evteza.data.model.game.GameInfo;
import com.evteza.model.bean.game.LordGameInfo;
import com.evteza.model.bean.game.PropRecord;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.util.GlobalConfig;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 游戏首页
 */
public class GameHomeView extends Activity {

	private static final String logTag = GameHomeView.class.getSimpleName();

	// 各个页面的布局
	LinearLayout gameListLayout = null;

	LinearLayout myGameListLayout = null;

	RelativeLayout lordLayout = null;

	RelativeLayout routineLayout = null;

	private LinearLayout bonusBgRoutineLayout = null;

	private LinearLayout lookRankLayout = null;

	private LinearLayout routineScreenShotLayout = null;

	LinearLayout rankListLayout = null;

	LinearLayout bonusListLayout = null;

	private Button gameListButton = null;

	private Button myGameListButton = null;

	private Button lordButton = null;

	Button startRoutineButton = null;

	Button startLordButton = null;

	private Button moreLordButton = null;

	private Button lookRankRoutineButton = null;

	// 列表和空列表提示
	MyListView gameListView = null;

	private TextView emptyGameText = null;

	MyListView myGameListView = null;

	private TextView emptyMyGameText = null;

	TextView emptyRankText = null;

	TextView emptyBonusText = null;

	// 常规布局中游戏详细信息成员
	private ImageView routineIcon = null;

	private TextView routineGameName = null;

	TextView routineLoadCount = null;

	private TextView routineGameInfo = null;

	private TextView routineRaceInfo = null;

	private ImageView routineBonusImage = null;

	private TextView routineTime = null;

	private TextView routineRule = null;

	private TextView routineBonusName = null;

	private TextView routineApkSize = null;

	private TextView deleteRoutineButton = null;

	// 擂台布局各部分成员
	private ImageView lordIcon = null;

	private TextView lordGameName = null;

	TextView lordLoadCount = null;

	private TextView lordGameInfo = null;

	TextView lordRaceInfo = null;

	TextView lordBonusName01 = null;
	TextView lordBonusName02 = null;
	TextView lordBonusName03 = null;

	TextView lordTimeDown = null;

	ImageView lordBonusImage = null;

	TextView lordBonusRule = null;

	// 道具滚动字幕
	RelativeLayout propScrollLayout = null;
	GameMarqueeTextView toolRollText = null;

	private TextView lordApkSize = null;

	private TextView deleteLordButton = null;

	Resources resources = null;

	// 各个列表区要显示的数据
	GameListManager gameManager;
	/**
	 * Full game list from the manager. Both paging methods slice this list, and buildRoutineList
	 * filters it to build routineGames.
	 */
	List allGames = null; // 全部游戏数据
	/**
	 * Items shown so far by gameListAdapter; each page's slice is appended here, and loading page
	 * 1 clears it first.
	 */
	private List gamePageItems = null; // 列表容器
	/**
	 * Result of subList, so it is a view over allGames rather than a separate list; its elements
	 * are added to gamePageItems.
	 */
	private List gamePageSlice = null; // 当前页的切片
	GameListAdapter gameListAdapter = null;

	/**
	 * Subset of allGames whose download state is not NoDown, rebuilt in place by buildRoutineList;
	 * loadRoutinePage slices it like allGames.
	 */
	List routineGames = null;
	/**
	 * Accumulated my-games items bound to routineListAdapter; page 1 clears it before appending.
	 */
	List routinePageItems = null;
	private List routinePageSlice = null;
	private GameListAdapter routineListAdapter = null;

	/**
	 * Game shown by view types 3 and 4; onResume looks it up by pendingGameId. switchView
	 * dereferences it without a null check.
	 */
	GameInfo routineGame = null;
	LordGameInfo lordGameDetail = null;
	/**
	 * Screenshot entries copied from routineGame by loadRoutineScreenShots, which must run before
	 * switchView handles type 3 or 4.
	 */
	private List routineScreenShots = null; // 常规布局的游戏截图信息

	/**
	 * Non-null only while a timer thread started by startPolling is referenced; stopPolling resets
	 * it to null.
	 */
	GameHomeTimerThread pollingThread = null;

	GameLogic gameLogic = null;

	// 接收游戏下载等通知的广播
	private GameModuleReceiver gameStateReceiver = null;

	private ProgressDialog loadingDialog = null;

	GameHomeRankCurrentAdapter rankAdapter = null;

	GameHomeBonusAdapter bonusAdapter = null;

	private GameHomeRoutineScrShotAdapter screenShotAdapter = null;

	/**
	 * Current view type, 0 to 4. onKeyDown maps 3 back to 0 and 4 back to 1, and updateCountdown
	 * draws the timer only while this is 2.
	 */
	int viewType = 0;

	int previousViewType = 0;
	/**
	 * User chosen in showPropToUserDialog, kept for the dialog's follow-up actions.
	 */
	GameDetail propUserInfo;

	/**
	 * Countdown length in seconds, measured from countdownStartMillis; updateCountdown subtracts
	 * the elapsed seconds from it.
	 */
	int countdownSeconds = 0;

	int elapsedSeconds = 0; // 计时线程累计的秒数

	/**
	 * Wall-clock start of the countdown in milliseconds, compared against Calendar time in
	 * updateCountdown.
	 */
	long countdownStartMillis = 0;

	/**
	 * Marquee text built by buildPropScrollText and read by redrawLordView; it is reused across
	 * refreshes and cleared before each rebuild.
	 */
	StringBuffer richDescriptionBuffer = null;

	/**
	 * Last computed remaining time in milliseconds; it can go negative, and only the displayed
	 * copy is clamped to zero.
	 */
	long countdownRemainingMillis = 0;

	// 列表底部加载相关
	DreamDataSource gamePageState;

	private FooterLoadHelper gameFooterHelper = null;

	private View gameFooterView = null;

	/**
	 * Cleared at the start of loadGamePage and set again only after a non-empty page has rebuilt
	 * the footer; disableGameLoadMore also clears it.
	 */
	boolean gameCanLoadMore = true; // 加载更多动作锁

	DreamDataSource routinePageState;

	private FooterLoadHelper routineFooterHelper = null;

	private View routineFooterView = null;

	boolean routineCanLoadMore = true; // 加载更多动作锁

	int toolType = 2;

	private AdapterView.OnItemClickListener gameListItemClick = new GameListItemClickListener(
			this);

	private AdapterView.OnItemClickListener myGameListItemClick = new GameHomeRoutineItemClickListener(this);

	private View.OnClickListener buttonClickListener = new GameHomeClickListener(this);

	/**
	 * Set by deleteGame; the back press from view 4 checks it so the my-games list is rebuilt once
	 * after a delete on the detail page.
	 */
	boolean deleteInProgress = false;

	// 各类公用Dialog
	Dialog lordDeleteDialog;

	Dialog confirmDialog;

	Dialog rechargeDialog;

	Dialog propToUserDialog;

	Dialog toolDialog;

	Dialog tipDialog;

	/**
	 * 主线程刷新通用Handler
	 */
	Handler uiHandler = new GameHomeMessageHandler(this);

	ToolEffectDialog toolEffectDialog = null;

	/**
	 * Game id read in onResume when the launch extras select view 3 or 4.
	 */
	int pendingGameId;

	int pendingViewMode;

	/**
	 * Douwan number of the user picked in showPropToUserDialog; showTargetUserInfo calls equals on
	 * it, so it must be set first.
	 */
	String targetDouwanNo;

	String targetName;

	String toolResultText;

	ResponseCallback toolUseCallback = new ToolUseListener(this);

	private ResponseCallback lordCallback = new LordInfoListener(this);

	ResponseCallback startLordCallback = new HomeBakeListener(this);

	// 时间转为秒为单位
	int secondsPerDay = 24 * 60 * 60;

	/**
	 * 3600 seconds, used with secondsPerDay (86400) by updateCountdown to split the remaining
	 * seconds into days, hours and minutes.
	 */
	int secondsPerHour = 60 * 60;

	/**
	 * Only restyles the top menu to the lord tab; layout visibility is left unchanged.
	 */
	static void selectLordMenu(GameHomeView view) {
		view.updateTopMenu(2);
	}

	/**
	 * Starts a thread only when none is referenced, so repeated calls never run two at once. After
	 * stopPolling nulls the field, the next call creates a fresh thread.
	 */
	static void startPolling(GameHomeView view) {
		if (view.pollingThread == null) {
			view.pollingThread = new GameHomeTimerThread(view);
			view.pollingThread.start();
		}
	}

	/**
	 * 打开目标用户的资料,目标是自己时回到自己的主页
	 */
	static void showTargetUserInfo(GameHomeView view) {
		// When the target is the signed-in user, the screen jumps to the user's own tab instead of
		// opening a friend profile.
		if (view.targetDouwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
			DouwanHome.showUserTab();
		} else {
			// The cast requires this activity to be hosted inside a GameModuleActivityGroup; the
			// profile is started as a child activity there, not as a separate task.
			GameModuleActivityGroup parentActs = (GameModuleActivityGroup) view.getParent();

			// If a profile activity is already registered under infoTag, nothing is started or
			// shown. The intent carries source_flag 8 and the target number.
			if (!parentActs.hasActivity(FriendGroupTab.infoTag)) {
				Intent intent = new Intent(view, FriendInfoView.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle bundle = new Bundle();
				bundle.putInt("source_flag", 8);
				bundle.putString("douwanNo", view.targetDouwanNo);
				intent.putExtras(bundle);

				View decorView = parentActs.getLocalActivityManager()
						.startActivity(FriendGroupTab.infoTag, intent)
						.getDecorView();

				decorView.setTag(FriendGroupTab.infoTag);
				parentActs.showView(decorView);
			}
		}
	}

	/**
	 * Shows the list's refresh indicator before asking the manager to reload the game list.
	 */
	static void refreshGameList(GameHomeView view) {
		view.gameListView.startRefresh();
		view.gameManager.reloadGameList();
	}

	/**
	 * Same pattern as the profile: it starts PayMainActivity under the "paymain" tag inside the
	 * parent group, with source_flag 8, unless that tag already exists.
	 */
	static void openPayMain(GameHomeView view) {
		GameModuleActivityGroup parentActs = (GameModuleActivityGroup) view.getParent();

		if (!parentActs.hasActivity("paymain")) {
			Intent intent = new Intent(view, PayMainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();
			bundle.putInt("source_flag", 8);
			intent.putExtras(bundle);

			View decorView = parentActs.getLocalActivityManager()
					.startActivity("paymain", intent).getDecorView();

			decorView.setTag("paymain");
			parentActs.showView(decorView);
		}
	}

	static void gotoMyProfile() {
		DouwanHome.showUserTab();
	}

	/**
	 * 更新显示界面
	 * @param type
	 */
	private void switchView(int type) {

		// Cases 0 and 1 share one block, and so do cases 3 and 4; any other value changes nothing.
		switch (type) {

		case 0: // 全部游戏

		case 1: { // 我的游戏
			// Type 0 shows only the all-games layout and invalidates its adapter. Type 1 shows
			// only the my-games layout and notifies its adapter of changed data. Either adapter
			// may still be null.
			if (type == 0) {

				propScrollLayout.setVisibility(View.GONE);

				gameListLayout.setVisibility(View.VISIBLE);

				myGameListLayout.setVisibility(View.GONE);

				lordLayout.setVisibility(View.GONE);

				routineLayout.setVisibility(View.GONE);

				if (gameListAdapter != null) {

					gameListAdapter.notifyDataSetInvalidated();
				}
			} else {

				propScrollLayout.setVisibility(View.GONE);

				myGameListLayout.setVisibility(View.VISIBLE);

				gameListLayout.setVisibility(View.GONE);

				lordLayout.setVisibility(View.GONE);

				routineLayout.setVisibility(View.GONE);

				if (routineListAdapter != null) {

					routineListAdapter.notifyDataSetChanged();
				}
			}
			// 刷新菜单风格
			stopPolling();
			// 0 highlights the all-games button and 1 the my-games button. Polling is stopped just
			// before because updateCountdown draws only while the view type is 2.
			updateTopMenu(type);
			break;
		}

		case 2: { // 擂台

			// The marquee is hidden until lord data arrives; redrawLordView makes it visible again
			// and sets the lord layouts.
			toolRollText.setVisibility(View.INVISIBLE);

			// This only requests lord data behind a loading dialog. The layout switch happens
			// later, when the response reaches redrawLordView.
			showLordView();
			break;
		}

		case 3:

		case 4: { // 显示常规游戏信息
			// A detail page has no countdown, so polling stops. The menu highlights the source
			// tab: 3 lights all-games and 4 lights my-games.
			stopPolling();
			// 刷新菜单风格
			updateTopMenu(type);

			propScrollLayout.setVisibility(View.GONE);

			gameListLayout.setVisibility(View.GONE);

			myGameListLayout.setVisibility(View.GONE);

			lordLayout.setVisibility(View.GONE);

			routineLayout.setVisibility(View.VISIBLE);

			String changeViewToRoutine = "changeViewToRoutine,mRoutineGameInfo:"
					+ routineGame + ",getType()" + routineGame.getType();

			// Game type 1 shows the rank link and type 2 hides it; any other type leaves the link
			// as the previous detail page set it.
			switch (routineGame.getType()) {

			case 1: {

				lookRankLayout.setVisibility(View.VISIBLE);

				break;

			}

			case 2: {

				lookRankLayout.setVisibility(View.GONE);

				break;
			}

			default: {

				break;
			}

			} // end of switch

			// Reads the list filled by loadRoutineScreenShots, so a screenshot refresh must come
			// before this switch.
			int screenShotsCount = routineScreenShots.size();

			if (screenShotsCount > 0) {
				routineScreenShotLayout.setVisibility(View.VISIBLE);

				// The old adapter view is removed before the adapter is refilled and added again,
				// so the container never holds it twice.
				routineScreenShotLayout.removeAllViews();

				screenShotAdapter.setData(routineScreenShots, routineGame
						.getGameId());
				routineScreenShotLayout.addView(screenShotAdapter,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));

			} else {
				routineScreenShotLayout.setVisibility(View.GONE);
			}

			// The prize section appears only when the game has an awards object. Each text field
			// maps null to an empty string.
			if (routineGame.getAwards() != null) {

				bonusBgRoutineLayout.setVisibility(View.VISIBLE);

				routineRaceInfo.setText(StringUtils.nullToEmpty(routineGame.getRaceInfo()));

				routineRule.setText(StringUtils.nullToEmpty(routineGame.getRule()));

				routineBonusName
						.setText(StringUtils.nullToEmpty(routineGame.getPrizeName()));

				routineTime.setText(StringUtils.nullToEmpty(routineGame.getTime()));

				// ImageView直接加载
				String imgUrl = routineGame.getPrizeImageUrl();
				String reDrawRoutineBonusPart = "changeViewToRoutine常规奖品,url,imgUrl:"
						+ imgUrl;

				if (true == StringUtils.isValid(imgUrl)) {

					// The URL is stored as the view's tag, and the loader is handed only the view.
					routineBonusImage.setTag(imgUrl);
					try {
						StyledImageLoader imageTask = new StyledImageLoader();
						imageTask.setThumbnail(true);
						imageTask.setPrizeType(true);
						imageTask.load(routineBonusImage);
					} catch (Exception e) {
						String loadError = "CanvasImageTask in content_img: "
								+ imgUrl;
					}

				}

				routineBonusImage.setDrawingCacheEnabled(false);

			} else {

				bonusBgRoutineLayout.setVisibility(View.GONE);
			}

			// Name, description, size, delete link, download button and icon are filled last, in
			// the same way redrawRoutineInfo does.
			fillRoutineInfo(routineGame);

			break;
		}

		default: {
			break;

		}

		} // end of switch

	}

	/**
	 * 按下载状态刷新下载按钮和下载次数
	 * 
	 * @param textViewLoadCount
	 * @param buttonDownload
	 * @param gameInfo
	 */
	final void updateDownloadButton(TextView textViewLoadCount,
			Button buttonDownload, GameInfo gameInfo) {
		// A null game leaves both views untouched.
		if (gameInfo != null) {

			String text = null;

			// The start background is reset on every call and only the downloading state replaces
			// it, so a reused button does not keep the download look.
			buttonDownload.setBackgroundResource(R.drawable.btn_game_start_game_bg);

			// getDownType returns an enum, so the cases use bare constant names.
			switch (gameInfo.getDownType()) {

			case GameDown_Type_NoDown: {
				text = resources
						.getString(R.string.str_game_status_never);

				break;
			}
			case GameDown_Type_HasDown: {
				text = resources
						.getString(R.string.str_game_status_finish);
				break;
			}

			case GameDown_Type_Update: {

				text = resources.getString(R.string.str_game_status_updata);
				break;
			}

			case GameDown_Type_Downing: {

				buttonDownload.setBackgroundResource(R.drawable.btn_game_load_game_bg);

				long downSize = gameInfo.getDownloadedSize();
				long totalSize = gameInfo.getTotalSize();

				// A zero total size shows 0 percent instead of dividing by zero.
				if (totalSize == 0) {
					text = 0
							+ resources
									.getString(R.string.str_pecent);
				} else {
					// Long arithmetic, then truncation. For example, 3,145,728 of 10,485,760 bytes
					// gives 314,572,800 / 10,485,760 = 30, so the button reads 30 followed by the
					// percent string.
					text = Integer.toString((int) (downSize * 100 / totalSize))
							+ resources
									.getString(R.string.str_pecent);
				}

				break;
			}

			case GameDown_Type_Pause: {

				text = resources.getString(R.string.str_game_status_pause);

				break;
			}

			case GameDown_Type_Installed: {

				text = resources
						.getString(R.string.str_game_status_start);

				break;

			}

			// Any other state leaves text null, which the line after the switch turns into an
			// empty label.
			default: {

				break;

			}

			}

			text = StringUtils.nullToEmpty(text);

			buttonDownload.setText(text);

			// The download count is shown for every state, formatted into str_load_count.
			String loadCountDesc = String.format(resources
					.getString(R.string.str_load_count), Integer
					.toString(gameInfo.getLoadCount()));

			textViewLoadCount.setText(loadCountDesc);

		}

	}

	/**
	 * 填充擂台游戏信息
	 * 
	 * @param info
	 */
	private void fillLordInfo(LordGameInfo info) {

		// A null lord info leaves every lord field unchanged.
		if (info != null) {

			long size = info.getTotalSize();

			// 字节转为MB,保留一位小数
			int leaveTo10 = (int) (size / 104857.6);

			// Dividing by 104857.6 gives tenths of a megabyte, truncated. For example, 5,500,000
			// bytes gives 52.45, then 52, and is shown as 5.2.
			double apkSizeF = leaveTo10 / 10.0;

			String apkSize = apkSizeF + "";

			lordGameName.setText(StringUtils.nullToEmpty(info.getName()));

			lordGameInfo.setText(StringUtils.nullToEmpty(info.getDescription()));

			String strApkSize = String.format(resources
					.getString(R.string.str_game_apk_size), apkSize.toString());

			lordApkSize.setText(strApkSize);

			// LordGameInfo is accepted where GameInfo is expected, so the lord button uses the
			// same state texts as the detail page.
			updateDownloadButton(lordLoadCount, startLordButton, info);

			deleteLordButton.setVisibility(View.GONE);

			// The delete link is hidden first and shown for every state except never-downloaded.
			if (DownloadState.GameDown_Type_NoDown != info.getDownType()) {
				deleteLordButton.setVisibility(View.VISIBLE);

			}

			// ImageView直接加载
			String imgUrl = info.getIconUrl();
			int id = info.getGameId();

			String reDrawRoutineGameIconPart = "reDrawRoutineGameIconPart擂台icon,imgUrl:"
					+ imgUrl + ",id:" + id;

			// With a valid URL the loader fills the icon uncompressed and keyed by game id;
			// otherwise the default game icon is set.
			if (true == StringUtils.isValid(imgUrl)) {

				lordIcon.setTag(imgUrl);
				try {
					StyledImageLoader imageTask = new StyledImageLoader();
					imageTask.setCompress(false); //非压缩
					imageTask.setThumbnail(true);
					imageTask.setGameType(true);
					imageTask.setGameId(id);
					imageTask.load(lordIcon);
				} catch (Exception e) {
					String loadError = "CanvasImageTask in content_img: "
							+ imgUrl;
				}

			} else {

				lordIcon.setImageResource(R.drawable.default_game_icon);
			}

			lordIcon.setDrawingCacheEnabled(false);

		}

	}

	/**
	 * 重新读取常规游戏的截图列表
	 */
	private void loadRoutineScreenShots(GameInfo routineGame) {

		// Copies entries 0 to count-1 into the shared list after clearing it. The parameter hides
		// the field of the same name.
		int screenShotsCount = routineGame.getScreenShotCount();
		String loadImageDesc = "changeViewToRoutine游戏截图,count:"
				+ screenShotsCount;

		routineScreenShots.clear(); // 先清空旧数据

		for (int i = 0; i < screenShotsCount; i++) {

			routineScreenShots.add(routineGame.getScreenShot(i));

		}
	}

	/**
	 * loadGame returns a status: zero or more means the download started, and the posted message
	 * tells the handler which page to redraw.
	 */
	static void downloadApk(GameHomeView view, int gameId, GameInfo gameInfo) {
		int downValue = view.gameManager.loadGame(gameId);
		String downLoadApk = "downLoadApk id:" + gameId + ",downValue:" + downValue;

		if (downValue >= 0) {
			Message msg = new Message();

			// 5 is posted for lord games and 6 for all others; pauseDownloadApk uses the same
			// split.
			if (gameInfo instanceof LordGameInfo) {
				msg.what = 5;
			} else {
				msg.what = 6;
			}

			view.uiHandler.sendMessage(msg);
		} else {
			int failTextId;

			// -3 selects the str_game_load_fail_downloading text and -2 the
			// str_game_load_fail_no_rom text; every other negative value shows the no-game text.
			switch (downValue) {
			case -3: {
				failTextId = R.string.str_game_load_fail_downloading;
				break;
			}
			case -2: {
				failTextId = R.string.str_game_load_fail_no_rom;
				break;
			}
			default: {
				failTextId = R.string.str_game_load_fail_no_game;
				break;
			}
			}

			MsgDialogHelper.showMessageDialog(view, view.resources.getString(failTextId),
					R.string.str_ok, null).setCancelable(true);
		}
	}

	static void redrawLordInfo(GameHomeView view, LordGameInfo info) {
		view.fillLordInfo(info);
	}

	/**
	 * Does nothing while the dialog is already showing, so taps cannot stack dialogs or overwrite
	 * the chosen target.
	 */
	static void showPropToUserDialog(GameHomeView view, GameDetail userInfo) {
		if (view.propToUserDialog == null || !view.propToUserDialog.isShowing()) {
			view.propUserInfo = userInfo;
			view.targetName = userInfo.nickName;
			view.targetDouwanNo = userInfo.douwanNo;

			// The title shows the nickname, or the Douwan number when the name is invalid. Each
			// button is a GameHomeActionListener with its own code: 2003, 2004 and 2005.
			view.propToUserDialog = MsgDialogHelper.showThreeChoiceDialog(view,
					String.format(view.resources.getString(R.string.str_game_prop_to_user),
							StringUtils.defaultIfInvalid(view.targetName, view.targetDouwanNo)),
					new GameHomeActionListener(view, 2003),
					new GameHomeActionListener(view, 2004),
					new GameHomeActionListener(view, 2005));
		}
	}

	static void requestGamePage(GameHomeView view, String pageNo) {
		view.loadGamePage(pageNo);
	}

	/**
	 * 加载一页全部游戏列表
	 * 
	 * @param pageNo
	 */
	private void loadGamePage(String pageNo) {

		// Without a game list nothing happens, and the lock is left as it was.
		if (allGames != null) {

			gameCanLoadMore = false;

			// pageNo must be a decimal string, because parseInt throws otherwise.
			int pageNoInt = Integer.parseInt(pageNo);

			// Pages are 1-based with 20 items. For example, page 3 of 45 games gives start 40 and
			// end min(60, 45) = 45, a slice of 5 items.
			int startIndx = (pageNoInt - 1) * 20;

			// subList throws if the start index is beyond the list size, so callers may ask only
			// for pages that begin within the list.
			int endIndx = Math.min(startIndx + 20, allGames.size());

			// 先更新分页状态
			gamePageState.setPage(pageNoInt);

			// 按索引切出当前页
			gamePageSlice = allGames.subList(startIndx, endIndx);

			gamePageState.setTotal(allGames.size());

			// Page 1 restarts the accumulated list, so a reload replaces the content instead of
			// appending to it.
			if (pageNoInt == 1) {
				gamePageItems.clear();
			}

			// An empty page returns here with gameCanLoadMore still false, so no adapter update or
			// footer rebuild happens for it.
			if (gamePageSlice == null || gamePageSlice.size() == 0) {

				return;
			}

			// Slices accumulate, so after page 2 the adapter holds items 0 to 39.
			gamePageItems.addAll(gamePageSlice);

			// The adapter is created on the first non-empty page and reused after that, with the
			// accumulated list passed in again.
			if (gameListAdapter == null) {

				gameListAdapter = new GameListAdapter(this, gamePageItems);

			} else {
				gameListAdapter.updateData(gamePageItems);
			}

			// On page 1 the footer is rebuilt and the adapter is attached to the list again. Later
			// pages rebuild the footer and only notify the adapter.
			if (pageNoInt == 1) {
				gameCanLoadMore = true;
				// The old footer is removed before a new one is created, so at most one footer
				// stays attached.
				if (gameFooterView != null) {

					gameListView.removeFooterView(gameFooterView);
				}

				gameFooterView = gameFooterHelper.createFooter(this,
						gameListView, gamePageState,
						new GameListLoadMoreListener(this));

				gameListView.setListAdapter(gameListAdapter);

			} else {

				gameCanLoadMore = true;
				if (gameFooterView != null) {

					gameListView.removeFooterView(gameFooterView);
				}

				gameFooterView = gameFooterHelper.createFooter(this,
						gameListView, gamePageState,
						new GameListLoadMoreListener(this));

				gameListAdapter.notifyDataSetChanged(); // 只刷新列数据

			}
		}

	}

	/**
	 * 加载一页我的游戏列表,列表对象须已存在,但可以为空
	 * 
	 * @param pageNo
	 * @param manual
	 */
	final void loadRoutinePage(String pageNo, boolean manual) {
		// Unlike loadGamePage, there is no early return for an empty slice, so the adapter and
		// footer are built even when my-games is empty. routineGames must already be filled by
		// buildRoutineList.
		if (routineGames != null) {

			routineCanLoadMore = false;

			int pageNoInt = Integer.parseInt(pageNo);

			int startIndx = (pageNoInt - 1) * 20;

			int endIndx = Math.min(startIndx + 20,
					routineGames.size());

			// 先更新分页状态
			routinePageState.setPage(pageNoInt);

			// 按索引切出当前页
			routinePageSlice = routineGames.subList(startIndx, endIndx);

			routinePageState.setTotal(routineGames.size());

			if (pageNoInt == 1) {
				routinePageItems.clear();
			}

			if (routinePageSlice != null) {

				routinePageSlice.size();
			}

			// An empty slice adds nothing, but the footer and the adapter binding below still run.
			routinePageItems.addAll(routinePageSlice);

			if (routineListAdapter == null) {

				routineListAdapter = new GameListAdapter(this, routinePageItems);

			} else {
				routineListAdapter.updateData(routinePageItems);
			}

			if (pageNoInt == 1) {
				routineCanLoadMore = true;

				if (routineFooterView != null) {

					myGameListView.removeFooterView(routineFooterView);
				}

				routineFooterView = routineFooterHelper.createFooter(this,
						myGameListView, routinePageState,
						new MyGameListLoadMoreListener(this));

				myGameListView.setListAdapter(routineListAdapter);

			} else {

				routineCanLoadMore = true;
				if (routineFooterView != null) {

					myGameListView.removeFooterView(routineFooterView);
				}

				routineFooterView = routineFooterHelper.createFooter(this,
						myGameListView, routinePageState,
						new MyGameListLoadMoreListener(this));

				routineListAdapter.notifyDataSetChanged(); // 只刷新列数据
			}

			// A manual refresh shows the list's indicator and schedules a one-shot
			// GameHomeTimerTask after 1000 ms on a new Timer.
			if (true == manual) {

				myGameListView.startRefresh();

				new Timer().schedule(new GameHomeTimerTask(this), 1000); // 一秒后执行的一次性任务

			}

		}
	}

	/**
	 * Signals the thread through its running flag rather than interrupting it, then drops the
	 * reference so startPolling can start a new thread.
	 */
	final void stopPolling() {
		if (pollingThread != null) {
			pollingThread.running = false;
			pollingThread = null;
		}
	}

	private void updateTopMenu(int viewType) {
		// All three buttons are reset to the unselected look first; then at most one is
		// highlighted.
		gameListButton.setBackgroundResource(R.drawable.top_menu_bt_bg1);
		myGameListButton.setBackgroundResource(R.drawable.top_menu_bt_bg1);
		lordButton.setBackgroundResource(R.drawable.top_menu_bt_bg1);

		gameListButton.setTextColor(resources
				.getColor(R.color.colorWhiteGame));
		myGameListButton.setTextColor(resources
				.getColor(R.color.colorWhiteGame));
		lordButton.setTextColor(resources
				.getColor(R.color.colorWhiteGame));
		// Detail types share their source tab: 3 lights the same button as 0, and 4 the same as 1.
		// Unknown types leave every button unselected.
		switch (viewType) {
		case 0:

		case 3: {
			gameListButton.setBackgroundResource(R.drawable.top_menu_bt_bg2);
			gameListButton.setTextColor(resources
					.getColor(R.color.colorYellowGame));
			break;
		}

		case 1:

		case 4: {
			myGameListButton.setBackgroundResource(R.drawable.top_menu_bt_bg2);
			myGameListButton.setTextColor(resources
					.getColor(R.color.colorYellowGame));
			break;
		}

		case 2: {
			lordButton.setBackgroundResource(R.drawable.top_menu_bt_bg2);
			lordButton.setTextColor(resources
					.getColor(R.color.colorYellowGame));
			break;
		}

		default: {
			break;
		}

		} // end of switch

	}

	/**
	 * 填充常规游戏信息
	 * 
	 * @param gameInfo
	 */
	private void fillRoutineInfo(GameInfo gameInfo) {

		// The game must be non-null. The size is computed as in fillLordInfo: 10,485,760 bytes
		// gives 100 tenths, shown as 10.0.
		long size = gameInfo.getTotalSize();

		// 字节转为MB,保留一位小数
		int leaveTo10 = (int) (size / 104857.6);

		double apkSizeF = leaveTo10 / 10.0;

		String apkSize = apkSizeF + "";

		routineGameName.setText(StringUtils
				.nullToEmpty(gameInfo.getName()));

		routineGameInfo.setText(StringUtils
				.nullToEmpty(gameInfo.getDescription()));

		String strApkSize = String.format(resources
				.getString(R.string.str_game_apk_size), apkSize.toString());

		routineApkSize.setText(strApkSize);

		// The delete link is hidden first and shown for every state except never-downloaded, as on
		// the lord page.
		deleteRoutineButton.setVisibility(View.GONE);

		if (DownloadState.GameDown_Type_NoDown != gameInfo.getDownType()) {
			deleteRoutineButton.setVisibility(View.VISIBLE);

		}

		updateDownloadButton(routineLoadCount, startRoutineButton, gameInfo);

		// ImageView直接加载
		String imgUrl = gameInfo.getIconUrl();
		int id = gameInfo.getGameId();

		String reDrawRoutineGameIconPart = "reDrawRoutineGameIconPart常规游戏icon,imgUrl:"
				+ imgUrl + ",id:" + id;

		if (true == StringUtils.isValid(imgUrl)) {

			routineIcon.setTag(imgUrl);
			try {
				StyledImageLoader imageTask = new StyledImageLoader();
				imageTask.setCompress(false); //非压缩
				imageTask.setThumbnail(true);
				imageTask.setGameType(true);
				imageTask.setGameId(id);
				imageTask.load(routineIcon);
			} catch (Exception e) {
				String loadError = "CanvasImageTask in content_img: "
						+ imgUrl;
			}

		} else {

			routineIcon.setImageResource(R.drawable.default_game_icon);
		}

		routineIcon.setDrawingCacheEnabled(false);
	}

	/**
	 * Passes the id to the manager's startGame, then posts 5 for lord games or 6 for others so the
	 * handler redraws the matching page.
	 */
	static void pauseDownloadApk(GameHomeView view, int gameId, GameInfo gameInfo) {
		String pauseDownLoadApk = "pauseDownLoadApk id:" + gameId;

		view.gameManager.startGame(gameId);

		Message msg = new Message();

		if (gameInfo instanceof LordGameInfo) {
			msg.what = 5;
		} else {
			msg.what = 6;
		}

		view.uiHandler.sendMessage(msg);
	}

	/**
	 * 拼出道具滚动字幕的文字
	 */
	static void buildPropScrollText(GameHomeView view, LordGameInfo info) {
		// A null info leaves the previous marquee text in place.
		if (info != null) {
			if (view.richDescriptionBuffer == null) {
				view.richDescriptionBuffer = new StringBuffer();
			}

			// The reused buffer is emptied, so the text holds only the current records.
			view.richDescriptionBuffer.delete(0, view.richDescriptionBuffer.length());

			List propRecords = info.getPropRecords();

			// With no record list, the buffer stays empty and the marquee shows blank text.
			if (propRecords != null) {
				for (PropRecord record : (List<PropRecord>) propRecords) {
					// Names fall back to Douwan numbers. Every value is HTML-escaped before it is
					// put into the markup, so characters such as < or & show as text, and
					// String.valueOf turns a null into the text "null".
					String fromUser = TextUtils.htmlEncode(String.valueOf(
							StringUtils.defaultIfInvalid(record.fromName, record.fromDouwanNo)));
					String toUser = TextUtils.htmlEncode(String.valueOf(
							StringUtils.defaultIfInvalid(record.toName, record.toDouwanNo)));
					String propName = TextUtils.htmlEncode(String.valueOf(record.propName));
					String content = TextUtils.htmlEncode(String.valueOf(record.content));

					// Each record reads: quoted sender, info01 text, quoted receiver, info02 text,
					// quoted prop name, a comma, the quoted receiver again, then the content.
					// Names and the prop use the yellow color and the linking texts the white
					// color.
					Spanned spanned = Html.fromHtml("<font color='"
							+ view.resources.getColor(R.color.colorYellowGame) + "'>"
							+ view.resources.getString(R.string.str_marks) + fromUser
							+ view.resources.getString(R.string.str_marks) + "</font><font color='"
							+ view.resources.getColor(R.color.colorWhiteGame) + "'>"
							+ view.resources.getString(R.string.str_tool_scroll_info01)
							+ "</font><font color='" + view.resources.getColor(R.color.colorYellowGame)
							+ "'>" + view.resources.getString(R.string.str_marks) + toUser
							+ view.resources.getString(R.string.str_marks) + "</font><font color='"
							+ view.resources.getColor(R.color.colorWhiteGame) + "'>"
							+ view.resources.getString(R.string.str_tool_scroll_info02)
							+ "</font><font color='" + view.resources.getColor(R.color.colorYellowGame)
							+ "'>" + view.resources.getString(R.string.str_marks) + propName
							+ view.resources.getString(R.string.str_marks) + "</font><font color='"
							+ view.resources.getColor(R.color.colorYellowGame) + "'>"
							+ view.resources.getString(R.string.str_comma) + "</font><font color='"
							+ view.resources.getColor(R.color.colorYellowGame) + "'>"
							+ view.resources.getString(R.string.str_marks) + toUser
							+ view.resources.getString(R.string.str_marks) + "</font><font color='"
							+ view.resources.getColor(R.color.colorWhiteGame) + "'>" + content + "</font>");

					view.richDescriptionBuffer.append(spanned);
					// Four spaces separate one record from the next in the marquee.
					view.richDescriptionBuffer.append("    ");
				}
			}
		}
	}

	static void refreshRoutineScreenShots(GameHomeView view, GameInfo gameInfo) {
		view.loadRoutineScreenShots(gameInfo);
	}

	/**
	 * Shown only when no recharge dialog is on screen. The recharge button runs action 2015, and
	 * cancel has no listener.
	 */
	static void showRechargeDialog(GameHomeView view, String message) {
		if (view.rechargeDialog == null || !view.rechargeDialog.isShowing()) {
			view.rechargeDialog = MsgDialogHelper.showConfirmDialog(view, message,
					R.string.str_recharge, R.string.bt_cancel,
					new GameHomeActionListener(view, 2015), null);
			view.rechargeDialog.setCancelable(true);
		}
	}

	/**
	 * 从全部游戏中挑出已下载过的游戏,构建我的游戏列表
	 */
	final void buildRoutineList() {

		// With no game list the old routineGames content is kept unchanged.
		if (allGames != null) {

			// Clearing first keeps the list free of duplicates when it is rebuilt after downloads
			// or deletes.
			routineGames.clear();

			for (GameInfo game : (List<GameInfo>) allGames) {

				// Order follows allGames; every game that has any download state other than NoDown
				// counts as the user's own.
				if (DownloadState.GameDown_Type_NoDown != game.getDownType()) {

					routineGames.add(game);

				}

			}

		}

	}

	/**
	 * 刷新擂台页面
	 */
	static void redrawLordView(GameHomeView view, LordGameInfo info) {
		// A null info changes nothing. Otherwise the prop marquee and lord layout are shown and
		// every other page is hidden.
		if (info != null) {
			view.propScrollLayout.setVisibility(View.VISIBLE);
			view.gameListLayout.setVisibility(View.GONE);
			view.myGameListLayout.setVisibility(View.GONE);
			view.lordLayout.setVisibility(View.VISIBLE);
			view.routineLayout.setVisibility(View.GONE);

			// A null or empty rank list shows the empty-rank text; otherwise the adapter view is
			// refilled and added to the cleared container.
			if (info.getRankList() != null && info.getRankList().size() > 0) {
				view.emptyRankText.setVisibility(View.GONE);
				view.rankListLayout.setVisibility(View.VISIBLE);
				// The container is cleared before the single adapter view is added again, so it
				// never holds that view twice.
				view.rankListLayout.removeAllViews();
				view.rankListLayout.removeAllViewsInLayout();
				view.rankAdapter.setData(info.getRankList());
				view.rankListLayout.addView(view.rankAdapter,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				view.emptyRankText.setVisibility(View.VISIBLE);
				view.rankListLayout.setVisibility(View.GONE);
			}

			// Bonus list handling mirrors the rank list, with its own empty text.
			if (info.getBonusList() != null && info.getBonusList().size() > 0) {
				view.emptyBonusText.setVisibility(View.GONE);
				view.bonusListLayout.setVisibility(View.VISIBLE);
				view.bonusListLayout.removeAllViews();
				view.bonusListLayout.removeAllViewsInLayout();
				view.bonusAdapter.setData(info.getBonusList());
				view.bonusListLayout.addView(view.bonusAdapter,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				view.emptyBonusText.setVisibility(View.VISIBLE);
				view.bonusListLayout.setVisibility(View.GONE);
			}

			view.lordRaceInfo.setText(StringUtils.nullToEmpty(info.getRaceInfo()));

			// 奖品名称以逗号分隔,依次为一、二、三等奖
			String[] bonusNames = info.getPrizeName() != null ? info.getPrizeName().split(",")
					: new String[0];
			// "A,B" fills two labels, and "A,B,C,D" shows only the first three. A null prize name
			// gives zero labels.
			int bonusSize = bonusNames.length;
			String prizeDesc = "info.getPrizeName():" + info.getPrizeName() + ",bonusSize:" + bonusSize;

			// All three labels are hidden first, so a shorter prize list does not leave names from
			// a previous refresh.
			view.lordBonusName01.setVisibility(View.GONE);
			view.lordBonusName02.setVisibility(View.GONE);
			view.lordBonusName03.setVisibility(View.GONE);

			if (bonusSize > 0) {
				view.lordBonusName01.setVisibility(View.VISIBLE);
				view.lordBonusName01.setText(view.resources.getString(R.string.str_bonus_one)
						+ StringUtils.nullToEmpty(bonusNames[0]));
			} else if (info.getPrizeName() != null) {
				// Reached when the name is non-null but split yields no parts, as with ",", which
				// has only empty parts; the raw string is then shown as the first prize.
				view.lordBonusName01.setVisibility(View.VISIBLE);
				view.lordBonusName01.setText(view.resources.getString(R.string.str_bonus_one)
						+ StringUtils.nullToEmpty(info.getPrizeName()));
			}

			if (bonusSize >= 2) {
				view.lordBonusName02.setVisibility(View.VISIBLE);
				view.lordBonusName02.setText(view.resources.getString(R.string.str_bonus_two)
						+ StringUtils.nullToEmpty(bonusNames[1]));
			}

			if (bonusSize >= 3) {
				view.lordBonusName03.setVisibility(View.VISIBLE);
				view.lordBonusName03.setText(view.resources.getString(R.string.str_bonus_three)
						+ StringUtils.nullToEmpty(bonusNames[2]));
			}

			// The prize rule label is always hidden on this page.
			view.lordBonusRule.setVisibility(View.GONE);

			String imgUrl = info.getPrizeImageUrl();
			String reDrawLordView = "reDrawLordView擂台奖品url,imgUrl:" + imgUrl;

			if (true == StringUtils.isValid(imgUrl)) {
				view.lordBonusImage.setTag(imgUrl);
				try {
					StyledImageLoader imageTask = new StyledImageLoader();
					imageTask.setThumbnail(true);
					imageTask.setPrizeType(true);
					imageTask.load(view.lordBonusImage);
				} catch (Exception e) {
					String loadError = "CanvasImageTask in content_img: " + imgUrl;
				}
			}

			view.lordBonusImage.setDrawingCacheEnabled(false);

			// The game part of the page (name, size, delete link, button and icon) is filled by
			// the shared lord helper.
			view.fillLordInfo(info);

			// The marquee shows whatever buildPropScrollText last built, so that method must run
			// first for the text to be current.
			view.toolRollText.setVisibility(View.VISIBLE);
			view.toolRollText.setText(StringUtils.nullToEmpty(
					view.richDescriptionBuffer == null ? null : view.richDescriptionBuffer.toString()));

			// The screen width of the default display is passed to prepareScroll below.
			Display defaultDisplay = ((WindowManager) view.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			view.toolRollText.setTextColor(view.resources.getColor(R.color.gameViewYellowColor));
			// The scroll is reset and given the screen width before it starts, so each refresh
			// scrolls the new text from its beginning.
			view.toolRollText.prepareScroll(defaultDisplay.getWidth());
			view.toolRollText.startScroll();
		}
	}

	/**
	 * A null game is ignored. The joining flag is raised before the launch result is known and
	 * lowered again only on failure.
	 */
	static void startGame(GameHomeView view, GameInfo gameInfo) {
		if (gameInfo != null) {
			int id = gameInfo.getGameId();
			String startGame = "startGame,id:" + id;

			boolean isStartOK = view.gameManager.getGameManager().startGame(id, view);

			GameModuleActivityGroup.setJoiningGame(true);

			String startResult = "startGame,isStartOK:" + isStartOK;

			// After a successful launch, a GameStartTimeoutTask runs once after 10 seconds.
			if (true == isStartOK) {
				new Timer().schedule(new GameStartTimeoutTask(view), 10000L);
			} else {
				// On failure the loading dialog is closed and an error is shown; then 3 is posted
				// for lord games or 2 for others.
				GameModuleActivityGroup.setJoiningGame(false);
				view.dismissLoadingDialog();

				MsgDialogHelper.showMessageDialog(view, view.resources.getString(R.string.str_game_start_fail),
						R.string.str_ok, null).setCancelable(true);

				Message msg = new Message();

				if (gameInfo instanceof LordGameInfo) {
					msg.what = 3;
				} else {
					msg.what = 2;
				}

				view.uiHandler.sendMessage(msg);
			}
		}
	}

	static void installApk(GameHomeView view, int gameId) {
		String installApk = "installApk id:" + gameId;

		view.gameManager.getGameManager().installGame(gameId);
	}

	static void redrawRoutineInfo(GameHomeView view, GameInfo gameInfo) {
		view.fillRoutineInfo(gameInfo);
	}

	/**
	 * Returns true only when it opened a new dialog; false means one was already showing, and
	 * showLordView uses this to avoid a second request.
	 */
	final boolean showLoadingDialog() {
		boolean isShow;
		if (this.loadingDialog == null || !loadingDialog.isShowing()) {
			this.loadingDialog = MsgDialogHelper.showProgressDialog(this,
					R.string.str_loading);
			isShow = true;
		} else {

			isShow = false;
		}

		return isShow;
	}

	/**
	 * Cancels and forgets the dialog; with no dialog it does nothing.
	 */
	final void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.cancel();
			this.loadingDialog = null;

		}
	}

	/**
	 * One dialog field serves both delete links; listenerType is the action code its confirm
	 * button runs.
	 */
	static void showDeleteDialog(GameHomeView view, int listenerType) {
		if (view.lordDeleteDialog == null || !view.lordDeleteDialog.isShowing()) {
			view.lordDeleteDialog = MsgDialogHelper.showConfirmDialog(view,
					view.resources.getString(R.string.str_game_delete_question),
					R.string.str_ok, R.string.bt_cancel,
					new GameHomeActionListener(view, listenerType), null);
			view.lordDeleteDialog.setCancelable(true);
		}
	}

	static void deleteGame(GameHomeView view, GameInfo gameInfo) {
		if (gameInfo != null) {
			int id = gameInfo.getGameId();
			String deleteGame = "deleteGame,id:" + id;

			// The flag is set before the delete request, so a back press from view 4 rebuilds
			// my-games even if the delete completes later.
			view.deleteInProgress = true;
			view.gameManager.getGameManager().deleteGame(id);
		}
	}

	/**
	 * 查询擂台信息
	 */
	final void showLordView() {

		// Requires a working network, and checkNetworkAndPrompt handles the prompt. The request
		// runs only when this call opened the loading dialog, so a second tap while loading sends
		// nothing.
		boolean networkOk = false;

		networkOk = NetworkUtil.checkNetworkAndPrompt(this);

		if (networkOk) {
			boolean dialogIsExist = showLoadingDialog();

			String changeViewToLord = "changeViewToLord,dialogIsExist:"
					+ dialogIsExist;

			if (true == dialogIsExist) {

				gameManager.getGameManager().requestLordInfo(lordCallback);

			}

		}

	}

	static void changeView(GameHomeView view, int type) {
		view.switchView(type);
	}

	/**
	 * Always returns false after clearing the all-games lock.
	 */
	static boolean disableGameLoadMore(GameHomeView view) {
		view.gameCanLoadMore = false;
		return false;
	}

	/**
	 * Always returns false after clearing the my-games lock.
	 */
	static boolean disableRoutineLoadMore(GameHomeView view) {
		view.routineCanLoadMore = false;
		return false;
	}

	/**
	 * Always returns false after clearing the pending-delete flag.
	 */
	static boolean clearDeleteInProgress(GameHomeView view) {
		view.deleteInProgress = false;
		return false;
	}

	/**
	 * The text comes from GlobalConfig's prompt message; confirm runs action 2023.
	 */
	static void showPromptDialog(GameHomeView view) {
		if (view.confirmDialog == null || !view.confirmDialog.isShowing()) {
			view.confirmDialog = MsgDialogHelper.showConfirmDialog(view,
					GlobalConfig.getInstance().getPromptMessage(), R.string.str_ok,
					R.string.str_cancel, new GameHomeActionListener(view, 2023), null);
			view.confirmDialog.setCancelable(true);
		}
	}

	/**
	 * 刷新擂台倒计时
	 */
	static void updateCountdown(GameHomeView view) {
		// Elapsed whole seconds since countdownStartMillis are subtracted from countdownSeconds to
		// give the remaining time in milliseconds.
		long passedSeconds = (Calendar.getInstance().getTimeInMillis() - view.countdownStartMillis) / 1000L;

		view.countdownRemainingMillis = (view.countdownSeconds - passedSeconds) * 1000L;

		long remainingMillis = view.countdownRemainingMillis;

		// Once time runs out the display shows zero and polling stops, so the timer stops calling
		// this method.
		if (remainingMillis < 0L) {
			remainingMillis = 0L;
			view.stopPolling();
		}

		// Remaining time is always recomputed, but the label is written only on the lord page.
		if (2 == view.viewType) {
			long totalSeconds = remainingMillis / 1000L;
			// For example, 93,784 seconds gives 1 day, 7,384 seconds of the day, 2 hours, (7384 -
			// 7200) / 60 = 3 minutes and 7384 % 60 = 4 seconds.
			long days = totalSeconds / view.secondsPerDay;
			long secondsOfDay = totalSeconds - view.secondsPerDay * days;
			long hours = secondsOfDay / view.secondsPerHour;
			long minutes = (secondsOfDay - view.secondsPerHour * hours) / 60L;
			long seconds = secondsOfDay % 60L;

			// The day part appears only when days are above zero, and the other fields are padded
			// to two digits, so the example reads "1天    02:03:04".
			String dayText = days > 0L ? Long.toString(days) + "天    " : "";
			String hourText = (hours < 10L ? "0" : "") + Long.toString(hours) + ":";
			String minuteText = (minutes < 10L ? "0" : "") + Long.toString(minutes) + ":";
			String secondText = (seconds < 10L ? "0" : "") + Long.toString(seconds);

			String timeDown = dayText + hourText + minuteText + secondText;

			view.lordTimeDown.setText(timeDown);
		}
	}

	/**
	 * Every result first closes the loading dialog, then only request code 2001 with result 2002
	 * and non-null data opens the score page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String onActivityResult = "onActivityResult:requestCode" + requestCode
				+ ",resultCode:" + resultCode + ",data:" + data;

		dismissLoadingDialog();

		// 游戏结束后打开成绩页面
		if (2001 == requestCode && 2002 == resultCode && data != null) {

			// The score page is started under GAME_SCORE_ID in the parent group unless that id is
			// already present.
			GameModuleActivityGroup parentActs = (GameModuleActivityGroup) getParent();

			if (!parentActs.hasActivity(GameModuleActivityGroup.GAME_SCORE_ID)) {

				// The request timeout is set to 30 seconds before the score page starts.
				RequestManager.getInstance().setTimeout(30 * 1000);

				// A missing extra arrives as -1 and is passed on unchanged.
				int score = data.getIntExtra("game_score_key", -1);
				int orderId = data.getIntExtra("game_order_id_key", -1);

				String showScore = "score:" + score + ",orderId" + ":" + orderId;

				Intent intent = new Intent(this, GameScoreView.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle scoreMap = new Bundle();
				scoreMap.putInt("game_score_key", score);
				scoreMap.putInt("game_order_id_key", orderId);
				intent.putExtras(scoreMap);

				View decorView = parentActs.getLocalActivityManager()
						.startActivity(GameModuleActivityGroup.GAME_SCORE_ID, intent)
						.getDecorView();

				decorView.setTag(GameModuleActivityGroup.GAME_SCORE_ID);
				parentActs.showView(decorView);

			}

		}

		// The superclass runs after the score page is shown.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The order matters: views and resources come first, then the lists, page states and footer
	 * helpers, which must exist before the first loadGamePage and loadRoutinePage calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The countdown, effect dialog and view type are reset so a new instance starts on the
		// all-games view.
		countdownRemainingMillis = 0;
		toolEffectDialog = null;
		viewType = 0;
		setContentView(R.layout.game_home_view);

		// The shared list manager instance is fetched before the game list is read further down.
		gameManager = GameListManager.getInstance(this);

		resources = getResources();

		gameListLayout = (LinearLayout) findViewById(R.id.layoutGameList);

		myGameListLayout = (LinearLayout) findViewById(R.id.layoutGameListMy);

		lordLayout = (RelativeLayout) findViewById(R.id.layoutLord);

		routineLayout = (RelativeLayout) findViewById(R.id.layoutRoutine);

		bonusBgRoutineLayout = (LinearLayout) findViewById(R.id.layoutBonusBgRoutine);

		lookRankLayout = (LinearLayout) findViewById(R.id.layoutLookRank);

		routineScreenShotLayout = (LinearLayout) findViewById(R.id.layoutRoutineScreenShotList);

		rankListLayout = (LinearLayout) findViewById(R.id.layoutListViewRank);

		bonusListLayout = (LinearLayout) findViewById(R.id.layoutListViewBonus);

		gameListButton = (Button) findViewById(R.id.btnGameList);

		myGameListButton = (Button) findViewById(R.id.btnGameListMy);

		lordButton = (Button) findViewById(R.id.btnLord);

		startLordButton = (Button) findViewById(R.id.btnStartLord);

		startRoutineButton = (Button) findViewById(R.id.btnStartRoutine);

		moreLordButton = (Button) findViewById(R.id.btnMoreLord);

		lookRankRoutineButton = (Button) findViewById(R.id.btnLookRankRoutine);

		// Every button and both delete links share one click listener, which tells them apart
		// itself.
		gameListButton.setOnClickListener(buttonClickListener);

		myGameListButton.setOnClickListener(buttonClickListener);

		lordButton.setOnClickListener(buttonClickListener);

		startLordButton.setOnClickListener(buttonClickListener);

		startRoutineButton.setOnClickListener(buttonClickListener);

		moreLordButton.setOnClickListener(buttonClickListener);

		lookRankRoutineButton.setOnClickListener(buttonClickListener);

		// 列表和空列表提示
		gameListView = (MyListView) findViewById(R.id.listViewGame);

		emptyGameText = (TextView) findViewById(R.id.tvEmptyGameList);

		// Each list shows its empty text while it has no items.
		gameListView.setEmptyView(emptyGameText);

		myGameListView = (MyListView) findViewById(R.id.listViewGameMy);

		emptyMyGameText = (TextView) findViewById(R.id.tvEmptyGameListMy);

		myGameListView.setEmptyView(emptyMyGameText);

		emptyRankText = (TextView) findViewById(R.id.tvEmptyRankCurrent);
		emptyBonusText = (TextView) findViewById(R.id.tvEmptyBonus);

		// 常规布局中游戏详细信息成员
		routineIcon = (ImageView) findViewById(R.id.imageViewIconRoutine);

		routineGameName = (TextView) findViewById(R.id.tvGameNameRoutine);

		routineLoadCount = (TextView) findViewById(R.id.tvLoadCountRoutine);

		routineGameInfo = (TextView) findViewById(R.id.tvGameInfoRoutine);

		routineRaceInfo = (TextView) findViewById(R.id.tvRaceInfoRoutine);

		routineBonusImage = (ImageView) findViewById(R.id.imageViewBonusRoutine);

		routineTime = (TextView) findViewById(R.id.tvTimeRoutine);

		routineRule = (TextView) findViewById(R.id.tvRuleRoutine);

		routineBonusName = (TextView) findViewById(R.id.tvRoutineBonusName);

		routineApkSize = (TextView) findViewById(R.id.tvGameRoutineApkSize);

		deleteRoutineButton = (TextView) findViewById(R.id.tvDeleteGameRoutine);

		deleteRoutineButton.setOnClickListener(buttonClickListener);

		// The delete links are drawn with underlined text.
		deleteRoutineButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);

		// 擂台布局各部分成员
		lordIcon = (ImageView) findViewById(R.id.imageViewIconLord);

		lordGameName = (TextView) findViewById(R.id.tvGameNameLord);

		lordLoadCount = (TextView) findViewById(R.id.tvLoadCountLord);

		lordGameInfo = (TextView) findViewById(R.id.tvGameInfoLord);

		lordRaceInfo = (TextView) findViewById(R.id.tvRaceInfoLord);

		lordBonusName01 = (TextView) findViewById(R.id.tvLordBonusName01);
		lordBonusName02 = (TextView) findViewById(R.id.tvLordBonusName02);
		lordBonusName03 = (TextView) findViewById(R.id.tvLordBonusName03);

		lordBonusImage = (ImageView) findViewById(R.id.imageViewBonusLord);

		lordBonusRule = (TextView) findViewById(R.id.tvLordBonusRule);

		toolRollText = (GameMarqueeTextView) findViewById(R.id.tvToolRoll);

		propScrollLayout = (RelativeLayout) findViewById(R.id.layoutPropScroll);

		lordTimeDown = (TextView) findViewById(R.id.tvLordTimeDown);

		lordApkSize = (TextView) findViewById(R.id.tvGameLordApkSize);

		deleteLordButton = (TextView) findViewById(R.id.tvDeleteGameLord);

		deleteLordButton.setOnClickListener(buttonClickListener);

		deleteLordButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);

		// Pull-to-refresh on each list runs its own refresh action.
		gameListView.setOnRefreshListener(new GameListRefreshAction(this));

		myGameListView.setOnRefreshListener(new MyGameListRefreshAction(
				this));

		gameLogic = new GameLogicImpl();

		// 游戏列表可能在本界面创建前已读完
		gameManager.refresh();
		allGames = gameManager.getGameList();

		// These lists must exist before any paging call, since paging clears and appends to them.
		routineGames = new ArrayList();

		gamePageSlice = new ArrayList();
		gamePageItems = new ArrayList();

		routinePageSlice = new ArrayList();
		routinePageItems = new ArrayList();

		routineScreenShots = new ArrayList();
		rankAdapter = new GameHomeRankCurrentAdapter(this, uiHandler);

		bonusAdapter = new GameHomeBonusAdapter(this, uiHandler);

		screenShotAdapter = new GameHomeRoutineScrShotAdapter(this);

		richDescriptionBuffer = new StringBuffer();

		// Each list keeps its own page state and footer helper, which paging passes into
		// createFooter.
		gamePageState = new DreamDataSource();
		gameFooterHelper = new FooterLoadHelper();

		routinePageState = new DreamDataSource();
		routineFooterHelper = new FooterLoadHelper();

		// 1>全部游戏先加载一页
		loadGamePage("1");

		// 2>构建我的游戏列表并加载一页
		buildRoutineList();
		// routineGames has just been created and filled, so this call always creates
		// routineListAdapter, even for an empty list.
		loadRoutinePage("1", false);

		// 3>设置adapter
		gameListView.setFastScrollEnabled(true);

		// gameListAdapter is still null here when the game list was null or empty, because
		// loadGamePage never created it.
		gameListView.setListAdapter(gameListAdapter);

		gameListView.setOnItemClickListener(gameListItemClick);

		myGameListView.setFastScrollEnabled(true);

		// Unlike the all-games list, this adapter is never null here.
		myGameListView.setListAdapter(routineListAdapter);

		myGameListView.setOnItemClickListener(myGameListItemClick);

		// 注册广播用来接收游戏下载等通知
		gameStateReceiver = new GameModuleReceiver(this);

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("game_module_action");
		intentFilter.addAction("load_progress_action");

		// The receiver listens for both actions until onDestroy unregisters it.
		registerReceiver(gameStateReceiver, intentFilter);

		getWindow().getDecorView().requestFocus();

	}

	/**
	 * Stops the timer thread first, then closes the loading dialog and every dialog that was
	 * created.
	 */
	@Override
	protected void onDestroy() {

		// Only the reference and flag are cleared; the thread sees the flag itself.
		stopPolling();
		dismissLoadingDialog();

		// Dialog

		if (propToUserDialog != null) {

			propToUserDialog.dismiss();
		}

		if (lordDeleteDialog != null) {

			lordDeleteDialog.dismiss();
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}

		if (rechargeDialog != null) {
			rechargeDialog.dismiss();
		}

		if (toolDialog != null) {

			toolDialog.dismiss();
		}

		if (tipDialog != null) {

			tipDialog.dismiss();
		}

		// Lists, adapters, buffers and page states are nulled after this point, so nothing may
		// page or redraw this activity once it is destroyed.
		toolEffectDialog = null;
		// Logic
		gameLogic = null;

		// Adapter
		rankAdapter = null;
		bonusAdapter = null;
		screenShotAdapter = null;

		// Object
		richDescriptionBuffer = null;

		routineScreenShots = null;

		gamePageState = null;
		gameFooterHelper = null;
		gamePageItems = null;
		gamePageSlice = null;
		gameListAdapter = null;

		routinePageState = null;
		routineFooterHelper = null;
		routinePageItems = null;
		routinePageSlice = null;
		routineListAdapter = null;

		routineGames = null;

		// Receiver
		unregisterReceiver(gameStateReceiver);

		// The receiver is unregistered just before the superclass call.
		super.onDestroy();
	}

	/**
	 * The back key inside a detail page returns to its source list through the handler and
	 * consumes the event. Every other key, and back on other pages, returns false so default
	 * handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String back = "onKeyDown,mGameHomeViewType:" + viewType;

			// Message 0 carries the target view type in arg1.
			if (3 == viewType) {

				viewType = 0;

				Message msg = new Message();

				msg.what = 0;

				msg.arg1 = viewType; // 传给全局Handler用于刷新指定位置

				uiHandler.sendMessage(msg);

				return true;

			} else if (4 == viewType) {

				viewType = 1;

				// Message 9 is posted before the view switch message, so my-games is rebuilt
				// before it is shown after a delete.
				if (true == deleteInProgress) {

					deleteInProgress = false;
					// 详情页删除了游戏, 重建我的游戏
					uiHandler.sendEmptyMessage(9);
				}

				Message msg = new Message();
				msg.what = 0;

				msg.arg1 = viewType; // 传给全局Handler用于刷新指定位置

				uiHandler.sendMessage(msg);

				return true;
			}

		}

		// Returning false leaves the event to the default handling.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The view type comes from the launch extras on every resume. Without extras the current type
	 * is kept.
	 */
	@Override
	protected void onResume() {
		String logDesc = "onResume mGameHomeViewType:" + viewType;

		getWindow().getDecorView().requestFocus();

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// A missing key yields -1, which falls back to the all-games view.
			viewType = extras.getInt("game_home_view_src_key", -1);

			if (-1 == viewType) {
				viewType = 0;
			}

			if (viewType == 3
					|| viewType == 4) {

				// pendingGameId must be set before a resume into view 3 or 4. The screenshot list
				// is refreshed here because switchView reads it.
				routineGame = gameManager
						.getGameById(pendingGameId);

				loadRoutineScreenShots(routineGame);
			}

			String onResumeWithExtra = "mGameHomeViewType:" + viewType;
		}

		// The chosen view is drawn before the superclass resume runs.
		switchView(viewType);

		super.onResume();
	}

}
