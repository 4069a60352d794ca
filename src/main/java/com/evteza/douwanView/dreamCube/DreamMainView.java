/*
 * Runs the dream machine main page inside a DreamGroupTab. onCreate binds the views, builds the
 * shared static taskHandler and refresher that animate dreamImage, reads the current game from
 * GameListManager and the player state from LocalStore, and registers a receiver for
 * "game_module_action". Clicks are routed by view id: the load button goes to manageApk, the race
 * and training buttons either start the game package or act on the download state, and the
 * remaining buttons push child activities into the group tab or send a short message. Entering a
 * race passes through checkCoins, which may show payment dialogs before launchGame. The static
 * startTask and resetTask pair, guarded by started, turn the refresher on and off; onResume starts
 * it, while game paths and onDestroy reset it.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.config.effect.EffectConfig;
import com.evteza.data.store.LocalStore;
import com.evteza.config.AssetState;
import com.evteza.common.CoinCounter;
import com.evteza.data.model.game.DownloadState;
import com.evteza.data.model.game.GameInfo;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.logic.impl.RequestSender;
import com.evteza.util.DataCache;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;
import com.evteza.util.PackageHelper;
import com.evteza.util.StringUtils;

import java.io.File;
import java.util.List;

public class DreamMainView extends Activity implements View.OnClickListener {
	
	//梦想机服务
	DreamService dreamService=new DreamServiceImpl();
	public static List pendingTasks=null;
	
	/*
	 * 启动梦想机任务
	 */
	public static void startTask()
	{		
		// started keeps the refresher from being posted twice. Until onCreate has set taskHandler
		// and refresher nothing is posted and started stays false, so a later call can still
		// start it.
		if(!started)
		{
			// Both statics are null before onCreate and after onDestroy, so a call in those
			// windows posts nothing.
			if(taskHandler!=null&&refresher!=null)
			{
				refresher.setEnabled(true);
				taskHandler.post(refresher.getTask());
				started=true;
			}
		}
	}
	
	/*
	 * 终止当前所有任务
	 */
	public static void resetTask()
	{
		// Only the enabled flag of the refresher is turned off; the already posted task is not
		// removed from taskHandler here. Clearing started lets a later startTask post it again.
		countdownSeconds=0;
		started=false;
		
		if(taskHandler!=null&&refresher!=null)
		{
			refresher.setEnabled(false);
		}
	}
		

	private ImageView dreamImage=null;//梦想机展示图

	
	/*
	 * 手动添加控件
	 */
	Resources resourcesCache=null;//资源文件
	Button topButton=null;//排行榜按钮
	Button sendButton=null;//说说按钮
	EditText sayEdit=null;//说说内容编辑框
	LinearLayout applyLayout=null;//“申请加载apk布局”
	LinearLayout simulateLayout=null;//“模拟参赛布局”
	LinearLayout practiceLayout=null;//“陪你练布局”
	TextView loadInfoText=null;//加载说明信息
	LinearLayout nextStartLayout=null;//“开始显示开始时间、结束时间”布局
	RelativeLayout openLayout=null;//“开始显示单次、几次免费机会”布局
	RelativeLayout progressLayout=null;//“申请加载apk、下载进度布局”
	TextView progressInfoText=null;//“申请加载apk、下载进度”提示信息
	ProgressBar progressBar=null;//进度条
	Button loadApkButton=null;//“请求加载”按钮
		
	TextView progressStartText=null;
	private Button signButton=null;//“我要报名”按钮
	private RelativeLayout trainLayout=null;
	private RelativeLayout runLayout=null;
	private Button treeButton=null;//号角树按钮

	ActivityGroup groupActivity;
	DreamGroupTab groupTab;

	/*
	 * 取消游戏启动的进程条
	 */
	final void dismissOpenGameDialog() {
		// The reference is not cleared, so a later call cancels the same dialog again.
		if (!this.isFinishing()) {
			if (null != openGameDialog) {
				openGameDialog.cancel();
			}
		}
	}
	
	/*
	 * 开始时间文本
	 */
	String startTimeText;
	/*
	 * 截止时间文本
	 */
	String endTimeText;
	/*
	 * 服务器时间(yyyy-MM-dd HH:mm:ss)
	 */
	String serverDateTime;
	/*
	 * 服务器时间中的时间部分
	 */
	String serverTimeText;
	/*
	 * 服务器日期（yyyy-MM-dd）
	 */
	String currentDate;
	/*
	 * 当前日期（yyyy-MM-dd）
	 */
	private String dayDate;
	/*
	 * 当前时间（yyyy-MM-dd HH:mm:ss）
	 */
	String dateTimeText;
	/*
	 * 已经简化掉的整天数偏差
	 */
	int dayOffset=0;
	
	/*
	 * 用户状态
	 */
	LocalStore propStore = null;
	
	/*
	 * 获取比赛时间等区间信息
	 */
	public final void initTimeInfo()
	{
		// Needs DataCache.getKkCareRsp() and DateHelper.getServerTime() (yyyyMMddHHmmss) to be set.
		// serverTimeText gets the time part and currentDate the date part of the server time.
		startTimeText=DateHelper.formatTime(DataCache.getKkCareRsp().getStartTime());
		endTimeText=DateHelper.formatTime(DataCache.getKkCareRsp().getEndTime());
		serverDateTime=DateHelper.convertDateFormat(DateHelper.getServerTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
		serverTimeText=DateHelper.getTimePart(serverDateTime);
		
		currentDate=DateHelper.getDatePart(serverDateTime);
		// The offset below is only meaningful if getWeekdayIndex numbers days on the same scale as
		// the server's match day value.
		int weekdayIndex=DateHelper.getWeekdayIndex(DateHelper.parseDate(currentDate));
		CoinCounter.matchDay=StringUtils.toInt(DataCache.getKkCareRsp().getMatchDay());
		// The offset moves the server date to the match day of the week. Match day 5 with a
		// weekday index of 3 gives +2 days, and match day 1 with index 4 gives -3, which
		// becomes +4, next week's match day. The parsed match day is also kept in the shared
		// CoinCounter.matchDay.
		dayOffset=CoinCounter.matchDay-weekdayIndex;
		// 比赛日已过, 取下周的比赛日
		if(dayOffset<0)
		{
			dayOffset=dayOffset+7;
		}
		// dayDate is the match date in yyyy-MM-dd, and dateTimeText joins it to startTimeText with
		// a single space.
		dayDate=DateHelper.addDays(currentDate, "yyyy-MM-dd",dayOffset);
		
		dateTimeText=dayDate+" "+startTimeText;
	}
	

	/**
	 * Static, so the countdown is shared by every instance of this page and cleared by resetTask.
	 */
	static long countdownSeconds=0;//梦想机启动前定时器时间点变量
	private static boolean started=false;//梦想机是否已启动
	Handler handler=new DreamMainEventHandler(this);//事件处理器
	/**
	 * Starts empty, so the first paid check always shows a dialog.
	 */
	String lastCheckTime = "";
	
	private void checkCoins() {
		// A free entry launches at once and returns before lastCheckTime is updated, so free
		// entries never start the 15-second window.
		if (StringUtils.toInt(DataCache.getKkCareRsp().getEntryFee()) == 0) {
			launchGame(); // 启动游戏
			return;
		}
			
		String nowTime = DateHelper.formatNow("yyyy-MM-dd HH:mm:ss");
		// A second tap within 15 seconds of the previous check skips the dialogs and launches
		// directly. For example, a tap 10 s after the last check launches the game, while a tap 20
		// s after it shows the dialogs again.
		if (StringUtils.isBlank(lastCheckTime) 
				|| DateHelper.timeDiffMillis(lastCheckTime, nowTime) > 15000) {
			UserInfo uInfo = MyApplication.getInstance().getUserInfo();
			// With no user info nothing is shown, but lastCheckTime is still updated below, so a
			// tap within the next 15 seconds launches the game.
			if (null != uInfo) {
				// Equal amounts pass: a fee of 50 with exactly 50 coins shows the payment
				// confirmation.
				if (uInfo.getDouwanbi() >= StringUtils.toInt(DataCache.getKkCareRsp().getEntryFee())) {
					//当金币数大于等于报名费用时显示支付框
					MsgDialogHelper.showConfirmDialog(DreamMainView.this, 
							DataCache.getKkCareRsp().getPayTip(), 
							R.string.CONFIRM, 
							R.string.bt_cancel, 
							new PayConfirmListener(DreamMainView.this), 
							new PayCancelListener(DreamMainView.this));
				} else {
					//显示金币不足提示框
					if (null == coinDialog || !coinDialog.isShowing()) {
						coinDialog = MsgDialogHelper.showConfirmDialog(DreamMainView.this, 
								resources.getString(R.string.the_coins_is_not_full), 
								R.string.bt_to_pay, 
								R.string.bt_cancel, 
								new ToPayListener(DreamMainView.this), 
								new ToPayCancelListener(DreamMainView.this));
					}
				}
			}
		} else {
			launchGame(); // 15秒内再次检查时直接启动游戏
		}
		lastCheckTime = nowTime;
	}
	
	private Dialog coinDialog = null;
	/*
	 * 启动梦想机游戏
	 */
	final void launchGame()
	{
		// Kept in openGameDialog so that dismissOpenGameDialog and the other callbacks can close
		// it later.
		openGameDialog=MsgDialogHelper.showProgressDialog(DreamMainView.this,
				R.string.opengame);
		
	
		// The task runs on the Timer's own background thread, not the UI thread, three seconds
		// after this call; every call creates a new Timer.
		new java.util.Timer().schedule(new DreamMainTimerTask(
				DreamMainView.this),
				3000);//3秒钟之后执行检查任务
		
		//加载游戏
		boolean startValue=apkManager.getGameManager().startGame("Challenge", "_", DreamMainView.this);
		//若游戏启动不成功，则提示相关错误信息
		if(!startValue)
		{
			// On a failed start, the progress dialog and the timer above are left in place, and
			// the message dialog is added on top with listener code 2014.
			MsgDialogHelper.showMessageDialog(DreamMainView.this, resourcesCache.getString(R.string.str_game_start_fail), R.string.str_ok,
					new DreamMainNoOpListener(DreamMainView.this,2014));
		}		
	}
	
	private final static String TAG = DreamMainView.class.getSimpleName();
	
	GameListManager apkManager = null;
	private Resources resources=null;//资源文件
	
	/*
	 * 当前的游戏信息
	 */
	GameInfo cubeGameInfo=null;
	

	int gameId=-1;//当前游戏的ID号
	
	int playerState=0;//玩家状态
	
	private boolean firstRun=true;
	
	Handler uiHandler=new DreamMainHandler(this);
	
	/*
	 * 梦想机模块事件接收器
	 */
	private DreamRefreshReceiver receiver=null;
	
	/**
	 * Static so that startTask and resetTask can be called without an instance; onCreate sets both
	 * fields and onDestroy clears them.
	 */
	private static Handler taskHandler=null;//梦想机任务控制器
	private static DreamMainRefresher refresher=null;//需要由主线程运行的任务
	
	final void manageApk(GameInfo gameInfo) {
		
		DownloadState downType = gameInfo.getDownType();
		int gameID = gameInfo.getGameId();

		//若未下载或者更新或者暂停状态，则以请求下载方式处理相关事宜
		if (DownloadState.GameDown_Type_NoDown == downType
				|| DownloadState.GameDown_Type_Update == downType
				|| DownloadState.GameDown_Type_Pause == downType) 
		{
			// Without a network connection the user is prompted and nothing else happens.
			if(NetworkUtil.checkNetworkAndPrompt(this)) {
				
				int downValue = apkManager.getGameManager().requestDownload(gameID, new DreamMainLoadListener(
						DreamMainView.this));
				
				// Zero or above means the request was accepted, and message 3 refreshes the page.
				// Among the negative codes, -2 reports no storage space, -3 reports a download
				// already running, and any other negative value reports that the game is missing,
				// all with listener code 2013.
				if(downValue>=0) {
					
					Message message=new Message();
					message.what=3;
		        	uiHandler.sendMessage(message);
					
				} else {
					MsgDialogHelper.showMessageDialog(
								DreamMainView.this,
								resourcesCache
										.getString((downValue == -2) ? R.string.str_game_load_fail_no_rom
												: ((downValue == -3) ? R.string.str_game_load_fail_downloading
														: R.string.str_game_load_fail_no_game)),
								R.string.str_ok, new DreamMainNoOpListener(
										DreamMainView.this,
										2013));
				}
			} 
		} 
		//若已下载则交由游戏管理器处理
		else if (DownloadState.GameDown_Type_HasDown == downType) {
			apkManager.getGameManager().installGame(gameID);
		} 
		//若正在下载
		else if (DownloadState.GameDown_Type_Downing == downType) {
			// While a download is running, the game is passed to apkManager.startGame by id and
			// the page is refreshed with message 3. Download states not listed in this method do
			// nothing.
			apkManager.startGame(gameID);
			
			//直接更新页面
			Message message=new Message();
			message.what=3;
        	uiHandler.sendMessage(message);
		} else if (DownloadState.GameDown_Type_Installed == downType) {
			uiHandler.sendEmptyMessage(6);
		}
	}

	/*
	 * 根据游戏下载状态更新加载区域
	 */
	final void showDownloadState(GameInfo gameInfo) {
		// A null game leaves the load area untouched.
		if (null != gameInfo) {
			String progressText;
			String infoText;
			switch (gameInfo.getDownType()) {
			case GameDown_Type_NoDown:
				progressText = resourcesCache.getString(R.string.str_game_status_never);
				infoText = resourcesCache.getString(R.string.str_load_info_00);
				break;
			case GameDown_Type_HasDown:
				progressText = resourcesCache.getString(R.string.str_game_status_finish);
				infoText = resourcesCache.getString(R.string.str_load_info_01);
				break;
			case GameDown_Type_Update:
				progressText = resourcesCache.getString(R.string.str_game_status_updata);
				infoText = resourcesCache.getString(R.string.str_load_info_04);
				break;
			case GameDown_Type_Downing:
				if (gameInfo.getTotalSize() != 0) {
					// The multiplication uses long arithmetic to avoid int overflow: 3,000,000 of
					// 12,000,000 bytes gives 25, which is formatted into str_load_info_03. A total
					// of 0 falls back to a bare "0" plus the percent sign without that template.
					String percentText = Integer.toString((int) (gameInfo.getDownloadedSize() * 100L / gameInfo.getTotalSize()))
							+ resourcesCache.getString(R.string.str_pecent);
					progressText = String.format(resourcesCache.getString(R.string.str_load_info_03), percentText);
				} else {
					progressText = Integer.toString(0) + resourcesCache.getString(R.string.str_pecent);
				}
				infoText = resourcesCache.getString(R.string.str_load_info_00);
				break;
			case GameDown_Type_Pause:
				if (gameInfo.getTotalSize() != 0) {
					String percentText = Integer.toString((int) (gameInfo.getDownloadedSize() * 100L / gameInfo.getTotalSize()))
							+ resourcesCache.getString(R.string.str_pecent);
					progressText = String.format(resourcesCache.getString(R.string.str_load_info_03), percentText);
				} else {
					progressText = Integer.toString(0) + resourcesCache.getString(R.string.str_pecent);
				}
				infoText = resourcesCache.getString(R.string.str_load_info_00);
				break;
			case GameDown_Type_Installed:
				// The installed state shows the race controls and returns early, so the progress
				// views and texts keep their previous values.
				simulateLayout.setVisibility(View.VISIBLE);
				practiceLayout.setVisibility(View.VISIBLE);
				topButton.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
				return;
			default:
				// Any other state sets both texts to null, which the button and info text then
				// receive.
				progressText = null;
				infoText = null;
				break;
			}
			// Every progress view is hidden first and then re-shown by state: a running download
			// shows the bar, the text and the layout, while a paused one shows the layout and the
			// text but not the bar.
			progressLayout.setVisibility(View.GONE);
			progressInfoText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			if (DownloadState.GameDown_Type_Downing == gameInfo.getDownType()) {
				progressLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				progressInfoText.setVisibility(View.VISIBLE);
				progressInfoText.setText(progressText);
				loadApkButton.setText(resourcesCache.getString(R.string.str_pause_down_load));
			} else if (DownloadState.GameDown_Type_Pause == gameInfo.getDownType()) {
				progressLayout.setVisibility(View.VISIBLE);
				progressInfoText.setVisibility(View.VISIBLE);
				progressInfoText.setText(progressText);
				loadApkButton.setText(resourcesCache.getString(R.string.str_game_status_pause));
			} else {
				// In states other than running or paused, the button carries the status text
				// itself.
				loadApkButton.setText(progressText);
			}
			loadInfoText.setText(infoText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The parent must be an ActivityGroup that is also a DreamGroupTab; both fields point to
		// the same object.
		groupActivity=(ActivityGroup)this.getParent();
		groupTab=(DreamGroupTab)groupActivity;
		
		resources=getResources();//取资源
		
		setContentView(R.layout.dream_main_view);//设置布局视图
		
		//初始化游戏列表管理器
		apkManager=GameListManager.getInstance(this);
		
		// Holds the same Resources as resources; the two fields are used in different methods.
		resourcesCache = getResources();
		
		//初始化任务控制器(先停掉上一个页面的任务, 倒数和启动标记清零)
		resetTask();
		taskHandler=null;
		refresher=null;
		
		
		//初始化控件绑定

		openLayout = (RelativeLayout) findViewById(R.id.rvTime1);
		nextStartLayout = (LinearLayout) findViewById(R.id.rvTime3);
		progressStartText=(TextView)findViewById(R.id.tvStartDown);
		runLayout=(RelativeLayout)findViewById(R.id.bt_dream_torun);
		trainLayout=(RelativeLayout)findViewById(R.id.bt_dream_train);
		topButton=(Button)findViewById(R.id.bt_dream_top);
		sendButton=(Button)findViewById(R.id.bt_dream_send);
		signButton=(Button)findViewById(R.id.bt_sign);
		sayEdit=(EditText)findViewById(R.id.tv_dream_say);
		String firstPart=resourcesCache.getString(R.string.woyao);
		String middlePart=resourcesCache.getString(R.string.bao);
		String lastPart=resourcesCache.getString(R.string.ming);
		int white=resourcesCache.getColor(R.color.white);
		int yellow=resourcesCache.getColor(R.color.yellow);
		// The three label parts are wrapped in font tags; the white, yellow and white color ints
		// are written in as decimal numbers.
		signButton.setText(Html.fromHtml("<font color='"+white+"'>"
				+firstPart+"</font>"
				+"<font color='"+yellow+"'>"
				+middlePart+"</font>"
				+"<font color='"+white+"'>"
				+lastPart+"</font>"));
		signButton.setOnClickListener(this);
		runLayout.setOnClickListener(this);
		topButton.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		treeButton=(Button)findViewById(R.id.btDreamTree);
		treeButton.setOnClickListener(this);
		
		
		applyLayout = (LinearLayout) findViewById(R.id.layoutApkLoad);
		loadInfoText = (TextView) findViewById(R.id.tvLoadInfo);
		loadApkButton = (Button) findViewById(R.id.btn_load_apk);
		progressInfoText = (TextView) findViewById(R.id.tvProgressBarInfo);
		progressLayout = (RelativeLayout) findViewById(R.id.layoutProgressLoading);
		progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
		simulateLayout = (LinearLayout) findViewById(R.id.layoutSimulateRace);
		practiceLayout = (LinearLayout) findViewById(R.id.layoutPracticeRace);
		
		loadApkButton.setOnClickListener(this);
				
		//初始化图片视图
		dreamImage=(ImageView)findViewById(R.id.ivDreamImg);
		
		
		taskHandler=new Handler();
		
		// The page starts with the race, practice and rank controls shown and the apply area
		// hidden.
		applyLayout.setVisibility(View.GONE);
		simulateLayout.setVisibility(View.VISIBLE);
		practiceLayout.setVisibility(View.VISIBLE);
		topButton.setVisibility(View.VISIBLE);
		

		// taskHandler was just created, and refresher was cleared above, so a new refresher is
		// built here, bound to this page's dreamImage and uiHandler.
		if(taskHandler==null)
			taskHandler=new Handler();
		if(refresher==null)
		{
			refresher=new DreamMainRefresher(DreamMainView.this,
					dreamImage,
					EffectConfig.DreamSkin,
					uiHandler);
		}
		
		//初始化当前游戏信息
		if(apkManager!=null)
		{
			// gameId stays -1 when there is no current game.
			cubeGameInfo = apkManager.getCurrentGame();
			
			if (null != cubeGameInfo) {
				this.gameId = cubeGameInfo.getGameId();
			}
		}
		
		//初始化事件接收器
		receiver = new DreamRefreshReceiver(DreamMainView.this);

		IntentFilter filter=new IntentFilter();
		filter.addAction("game_module_action");
		registerReceiver(receiver, filter);
		
		
		
		// Defaults to 1, then is replaced by the parsed stored player state.
		this.playerState=1;
		
		this.firstRun=true;
		
		propStore = new LocalStore(this);
		
		if (null != propStore) {
			this.playerState = StringUtils.toInt(propStore.getPlayerState());
		}
		
		// Keeps the dialog helper's shared tip state equal to this page's player state.
		if(MsgDialogHelper.dreamTipState != this.playerState) MsgDialogHelper.dreamTipState = this.playerState;
		
		
		// firstRun was set to true just above, so the never-tip dialog appears on every creation
		// while the stored state is 1; NeverTipListener handles the user's choice.
		if(1==playerState&&true==firstRun)//若玩家状态为1且为第一次运行
		{
			firstRun=false;
			
			MsgDialogHelper.showNeverTipDialog(DreamMainView.this, resourcesCache.getString(R.string.pop_dream_msg),
				resourcesCache.getString(R.string.str_prop_never_tip),
				new NeverTipListener(DreamMainView.this));
		}
	}


	@Override
	protected void onDestroy() {
		//取消事件接收器
		unregisterReceiver(receiver);
		//停掉梦想机任务, 放开静态的任务控制器
		resetTask();
		// Clearing the statics after resetTask stops startTask from posting a refresher that still
		// refers to this destroyed page.
		taskHandler=null;
		refresher=null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Returns false without calling super, so this activity does not act on the first back
			// press itself; repeated presses go to the default handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game state is re-read on every resume, because an install may have finished while
		// the page was hidden.
		cubeGameInfo = apkManager.getCurrentGame();
		if (null != cubeGameInfo) {
			if (DownloadState.GameDown_Type_Installed == cubeGameInfo.getDownType()) {
				simulateLayout.setVisibility(View.VISIBLE);
				practiceLayout.setVisibility(View.VISIBLE);
				topButton.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
			}
		}
		// 第一次显示时启动梦想机任务(之后由返回主页面时的GT启动)
		startTask();
	}
	
	/*
	 * 启动梦想游戏模块，并执行检查
	 */
	private void startGame(boolean openTrain) {
		// If the package is missing, only the load task runs; resetting, starting and deleting the
		// file happen only once the package is installed.
		if(!PackageHelper.isPackageInstalled("com.welvero.thecube"))
		{
			new DreamApkLoadTask(DreamMainView.this).execute(new String[0]);
		}
		else
		{
			resetTask();
			if(openTrain) {
				// Message 100 goes to uiHandler before the training request is sent.
				uiHandler.sendEmptyMessage(100);
				
				startTraining();
				
			} else {
				checkCoins(); // 判断是否可以启动游戏
			}
			
			
			// After the start attempt, the downloaded installer file at PackageHelper.apkPath is
			// removed, and the delete result is ignored.
			File apkRes=new File(PackageHelper.apkPath);
			if(apkRes.exists())//先删除之前下载过的安装资源
			{
				apkRes.delete();
			}
		}					
	}
	
	private void startTraining() {
		// Without a network connection, the progress dialog is closed instead of sending the
		// training request.
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			dreamService.requestTraining(
					new DreamTrainCallback(DreamMainView.this));
		} else {
			//取消显示加载中
			dismissOpenGameDialog();
		}
	}
	
	ProgressDialog openGameDialog=null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		 	case R.id.btn_load_apk: //点击安装或下载
		 		manageApk(cubeGameInfo);
		 		break;
		 	case R.id.bt_dream_torun: //点击参加比赛
		 		
		 		String packageName = "";
		 		if(null != cubeGameInfo) {
		 			packageName = cubeGameInfo.getGameCode();
		 		}
		 		
		 		// A game code of "7" while AssetState.startCubeDirectly takes the startGame path. Other
		 		// codes depend on the current download state.
		 		if(AssetState.startCubeDirectly && !StringUtils.isBlank(packageName) && "7".equals(packageName)) {
		 			startGame(false);
		 		} else if (null != cubeGameInfo){
		 			// An installed game stops the task and goes through the coin check. A
		 			// downloaded one is installed, any other state sends message 4, and a missing
		 			// game shows str_dream_null.
		 			if (DownloadState.GameDown_Type_Installed == cubeGameInfo.getDownType()) {
						resetTask();
						checkCoins(); // 判断是否可以启动游戏
					} else if (DownloadState.GameDown_Type_HasDown == cubeGameInfo.getDownType()) {
						apkManager.getGameManager().installGame(cubeGameInfo.getGameId());
					} else {
						Message message=new Message();
						message.what=4;
			        	uiHandler.sendMessage(message);
					}
		 		} else {
		 			MsgDialogHelper.showMessageDialog(this, resourcesCache.getString(R.string.str_dream_null), R.string.str_ok, null);
		 		}
	 			
				break;
		 	case R.id.bt_dream_top: //点击排行榜
		 		// isTopTagged keeps repeated taps from pushing the same view twice. The activity
		 		// is started under its tag with CLEAR_TOP, and its decor view is tagged and pushed
		 		// onto the group tab.
		 		if (!groupTab.isTopTagged(DreamGroupTab.rankScoreListTag)) {
					Intent intent = new Intent(DreamMainView.this,
							DreamScoreRankView.class);
					View tView = ((ActivityGroup) getParent())
							.getLocalActivityManager()
							.startActivity(DreamGroupTab.rankScoreListTag,
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
					tView.setTag(DreamGroupTab.rankScoreListTag);
					groupTab.pushView(tView);
				}
		 		break;
		 	case R.id.bt_dream_train: //点击“陪你练”按钮
		 		
		 		String currentPackageName = "";
		 		if(null != cubeGameInfo) {
		 			currentPackageName = cubeGameInfo.getGameCode();
		 		}
		 		
		 		if(AssetState.startCubeDirectly && !StringUtils.isBlank(currentPackageName) && "7".equals(currentPackageName)) {
		 			startGame(true);
		 		} else if (null != cubeGameInfo){
		 			if (DownloadState.GameDown_Type_Installed == cubeGameInfo.getDownType()) {
							// Unlike the other buttons, this one checks the whole group for the
							// exercise tag, so training is not started again while the exercise
							// list is anywhere in the group.
							if(!groupTab.containsTag(DreamGroupTab.exerciseListTag)) {
								resetTask();
								
								uiHandler.sendEmptyMessage(100);
								
								startTraining();
								
							}
					} else if (DownloadState.GameDown_Type_HasDown == cubeGameInfo.getDownType()) {
						apkManager.getGameManager().installGame(cubeGameInfo.getGameId());
					} else {
						Message message=new Message();
						message.what=4;
			        	uiHandler.sendMessage(message);
					}
		 		} else {
		 			MsgDialogHelper.showMessageDialog(this, resourcesCache.getString(R.string.str_dream_null), R.string.str_ok, null);
		 		}
		 		
		 		
		 		break;
		 	case R.id.bt_sign:
		 		// The task is stopped even when the sign page is already on top and nothing is
		 		// pushed.
		 		resetTask();
		 		
		 		if (!groupTab.isTopTagged(DreamGroupTab.dreamToMySignTag)) {
					Intent intent = new Intent(DreamMainView.this,
							DreamToMySignView.class);

					View tView = groupActivity.getLocalActivityManager()
							.startActivity(DreamGroupTab.dreamToMySignTag,
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
					tView.setTag(DreamGroupTab.dreamToMySignTag);
					groupTab.pushView(tView);
				}
		 		
				break;
		 	case R.id.btDreamTree:
		 		// Without a network connection, only the progress dialog is closed.
		 		if(NetworkUtil.checkNetworkAndPrompt(this)){
			 		if (!groupTab.isTopTagged(DreamGroupTab.dreamListTag)) {
						Intent intent = new Intent(DreamMainView.this,
								DreamTreeMainView.class);

						View tView = groupActivity.getLocalActivityManager()
								.startActivity(DreamGroupTab.dreamListTag,
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
										.getDecorView();
						tView.setTag(DreamGroupTab.dreamListTag);
						groupTab.pushView(tView);
					}
		 		}else{
		 			dismissOpenGameDialog();
		 		}
			break;
			case R.id.bt_dream_send: //点击“发送”按钮
				String msgText = sayEdit.getText().toString();
				// An empty message shows the care_msg_hi toast. The 30-character limit counts the
				// untrimmed text, so 28 characters with 3 trailing spaces are rejected. Accepted
				// text is trimmed and sent as request type 10 with an empty second argument.
				if(!StringUtils.isEmpty(msgText)) 
				{
					if(NetworkUtil.checkNetworkAndPrompt(DreamMainView.this)) {
						if(msgText.length() > 30) {
							ToastHelper.show(this, R.string.sayiserror, Toast.LENGTH_SHORT);
							ToastHelper.focusInput(this, sayEdit);
						} else {
							//弹出加载中
							openGameDialog=MsgDialogHelper.showProgressDialog(DreamMainView.this,
									R.string.request_cont);
							
							RequestSender requestSender = new RequestSender();
							requestSender.sendMessage(10, "", msgText.trim(), new DreamSayCallback(
									DreamMainView.this));
						}
					} else {
							//取消加载
							dismissOpenGameDialog();
					}
				} else {
					ToastHelper.show(DreamMainView.this, R.string.care_msg_hi, Toast.LENGTH_SHORT);
				}
		 		break;
		} //end of switch
	} //end of onClick()


}
