/*
 * Hosts the app's main tab screen. When the bottom menu view is present, onCreate builds six tabs,
 * each backed by its own activity, binds them to the bottom menu and picks the starting tab from
 * the launch intent's flag extra. The TabHost, bottom menu and header sit in static fields so
 * other screens can switch tabs or refresh the menu through the static helpers, which need
 * onCreate to have run first. Start, restart and resume keep the static isTopRunning/isVisible
 * flags and the screen size in AssetState current and clear the message notification. Saved state
 * carries the shared static caches across process recreation, and onDestroy undoes the receivers,
 * service binding, game list manager, DAO and bitmap cache that onCreate set up.
 */
package com.evteza.douwanView;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.evteza.config.AssetState;
import com.evteza.data.bean.PhotoListBean;
import com.evteza.data.store.LocalStore;
import com.evteza.data.store.UtilBean;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.common.BottomMenuSelection;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.common.HeaderView;
import com.evteza.douwanView.common.ResizeLayout;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.eventNotice.EventNoticeActivityGroup;
import com.evteza.douwanView.friend.FriendMianView;
import com.evteza.douwanView.friend.FriendSelection;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.message.MessageSendInfoView;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.user.PhotoGalleryAdapter;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.db.MessageDao;
import com.evteza.payment.PaymentService;
import com.evteza.payment.util.ConfigInfo;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.BitmapCache;
import com.evteza.util.DataCache;
import com.evteza.util.DeviceUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import dalvik.system.VMRuntime;

import java.util.ArrayList;

/**
 * 主程序
 * 
 */
public class DouwanHome extends TabActivity {

    private static final String TAG = DouwanHome.class.getSimpleName();

    /**
     * 底部菜单
     */
    public static BottomMenuView bottomMenu;

    /**
     * Tab
     */
    private static TabHost tabHost;

    /**
     * header view
     */
    private static HeaderView headerView;

    /**
     * 主程序运行标识
     */
    public static boolean isTopRunning = false;

    /**
     * 主程序可见标识
     */
    public static boolean isVisible = false;

    public static Boolean isAdjustResize = false;

    /**
     * 启动参数的键
     */
    public static String EXTRA_FLAG = "flag";
    /**
     * 启动参数: 打开好友页
     */
    public static String EXTRA_MESSAGE_FLAG = "message_flag";

    /**
     * 启动参数: 打开用户页
     */
    public static String EXTRA_USER = "user";

    /**
     * 支付服务
     */
    public static PaymentService paymentService;
    /**
     * Found in onCreate, which gives it a HomeResizeListener bound to this activity.
     */
    private ResizeLayout resizeLayout;

    /**
     * Only ever closed through dismissProgress, which skips it when it is null or the activity is
     * finishing.
     */
    ProgressDialog progressDialog;

    /**
     * 游戏列表管理
     */
    GameListManager gameListManager;

    LocalStore localStore;
    /**
     * Unbound in onDestroy, where the IllegalArgumentException thrown for a connection that was
     * never bound is swallowed.
     */
    ServiceConnection serviceConnection = new HomeServiceConnection(this);

    Handler uiHandler = new HomeHandler(this);
    HomeLoginCallback loginCallback = new HomeLoginCallback(this);

    // 聊天的消息处理
    private MessageDao messageDao = new MessageDao(this);

    // 消息广播接收器
    private BroadcastReceiver updateReceiver = null;

    // sessionid失效广播接收器
    private BroadcastReceiver sessionReceiver = null;

    /**
     * Cancelled in onDestroy when it has been set.
     */
    Dialog dialog = null;

    /**
     * Returns the static menu, which stays null until onCreate has found the view.
     */
    public static BottomMenuView getBottomMenu() {
        return bottomMenu;
    }

    /**
     * Null until onCreate has run, like the other static view fields.
     */
    public static TabHost getHomeTabHost() {
        return tabHost;
    }

    /**
     * 显示用户Tab
     */
    public static void showUserTab() {
        // The refresh flag is set before the switch so the user page reloads when it is shown.
        // setSelected takes the bottom menu's own position, not the TabHost index: the user tab is
        // added third (TabHost index 2) but selected as 4.
        UserGroupTab.needRefresh = true; // 用户页需要刷新
        tabHost.setCurrentTabByTag(BottomMenuView.TAB_USER);
        bottomMenu.setSelected(4);
    }

    /**
     * 返回键计数，为1时再按返回键回到桌面
     */
    int backPressCount = 0;

    /**
     * 更改菜单
     */
    public static void refreshBottomMenu() {
        // The null check makes this callable before onCreate or when the layout has no bottom
        // menu.
        if (bottomMenu != null) {
            bottomMenu.refresh();
        }
    }

    /**
     * 隐藏菜单
     */
    public static void hideBottomMenu() {
        // Unlike refreshBottomMenu this needs bottomMenu to be set already.
        bottomMenu.hide();
    }

    /**
     * 关闭进度框
     */
    static void dismissProgress(DouwanHome home) {
        // Does nothing when the activity is finishing or no dialog was created.
        if (!home.isFinishing() && home.progressDialog != null) {
            home.progressDialog.cancel();
        }
    }

    /**
     * 重置返回键计数
     */
    static int resetBackPressCount(DouwanHome home) {
        // Clearing the counter makes the next back press show the hint again instead of leaving
        // the app.
        home.backPressCount = 0;
        return 0;
    }

    /**
     * 钻石充值
     */
    final void payDream() {
        // 进程重建后恢复的主程序没有经过启动页
        if (paymentService == null) {
            paymentService = new PaymentService();
        }
        // The product id is read from a string resource and parsed with StringUtils.toInt, and the
        // outcome goes to PaymentEntryCallback. payDream runs both from onCreate and from each
        // login.
        paymentService
                .andClientEntry(
                        StringUtils.toInt(getResources().getString(
                                R.string.pay_pid_dream)),
                        DeviceUtil.getProductId(), ConfigInfo.EnumProductType.PRODUCT_TYPE_DOUWAN,
                        new PaymentEntryCallback(this));
    }

    // 取得当前屏幕高度和宽度
    private void updateScreenSize() {

        DisplayMetrics dm = new DisplayMetrics();

        // Measures the default display of this activity's window; the values are refreshed on
        // every start, restart and resume.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        AssetState.screenHeight = dm.heightPixels;

        AssetState.screenWidth = dm.widthPixels;
    }

    /**
     * 启动后台线程
     */
    static void startBackgroundThread(DouwanHome home) {
        // Each call starts a new HomeWorkerThread.
        new HomeWorkerThread(home).start();
    }

    /**
     * 取消消息通知
     */
    private void cancelNotification() {
        // The count is reset so the next notification counts from zero; cancel matches the id the
        // notification was posted with, here the app_name resource id.
        MsgNotifyService.notifyCount = 0;
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.string.app_name);
    }

    /**
     * 用保存的账号密码登录
     * 
     * @return void
     */
    public final void login(ActionCallback callback) {
        // Uses the name and password saved in LocalStore; the caller's callback is wrapped in
        // LoginResultCallback. payDream is called right after the login is requested, not from its
        // callback.
        LocalStore store = new LocalStore(this);
        String userName = store.getLoginName();
        String password = store.getPassword();
        AccountLogic accountLogic = new AccountLogic(this);
        accountLogic.login(userName, password,
                new LoginResultCallback(this, callback));
        // 调用钻石充值入口
        payDream();
    }

    /**
     * 弹出提示框，是否退出
     * 
     * @return void
     */
    public final void showExitDialog() {
        // Confirming runs ExitConfirmListener; the cancel button has no listener and only closes
        // the dialog.
        MsgDialogHelper.showConfirmDialog(this,
                getResources().getString(R.string.EXIT_MSG),
                R.string.bt_to_exit, R.string.to_cancel,
                new ExitConfirmListener(this), null);
    }

    /**
     * 退出程序
     * 
     */
    public final void exitApp() {
        // finish() only schedules the close, so stopping the notify service and the logout below
        // still run in this call.
        finish();
        stopService(new Intent(DouwanHome.this, MsgNotifyService.class));

        new AccountLogic(this);
        AccountLogic.logout(new LogoutCallback(this));
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The minimum heap is 10 * 1024 * 1024 = 10485760 bytes.
        super.onCreate(savedInstanceState);

        // 设置VM最小堆内存
        VMRuntime.getRuntime().setMinimumHeapSize(10 * 1024 * 1024);

        setContentView(R.layout.douwan_home_view);

        localStore = new LocalStore(DouwanHome.this);

        // 启动消息提示
        startService(new Intent(DouwanHome.this, MsgNotifyService.class));

        // Stored in a static field so static helpers such as showUserTab can switch tabs.
        tabHost = getTabHost();

        bottomMenu = (BottomMenuView) findViewById(R.id.buttomView);

        headerView = (HeaderView) findViewById(R.id.headerView);
        // The header is optional in the layout, so init runs only when it was found.
        if (headerView != null) {
            headerView.init();
        }

        // Initialize a TabSpec for each tab and add it to the TabHost
        if (bottomMenu != null) {

            // 更多
            TabHost.TabSpec spec = tabHost.newTabSpec(BottomMenuView.TAB_MORE)
                    .setIndicator(BottomMenuView.TAB_MORE);
            // Tabs are added in this order, giving TabHost indices More 0, Friend 1, User 2, Game
            // 3, Home 4, Dream 5; the code here selects by tag, so the order only fixes those
            // indices.
            spec.setContent(new Intent(this, MenuMoreGroupTab.class));
            tabHost.addTab(spec);

            // 好友
            spec = tabHost.newTabSpec(BottomMenuView.TAB_FRIEND)
                    .setIndicator(BottomMenuView.TAB_FRIEND);
            spec.setContent(new Intent(this, FriendMianView.class));
            tabHost.addTab(spec);

            // 用户
            spec = tabHost.newTabSpec(BottomMenuView.TAB_USER)
                    .setIndicator(BottomMenuView.TAB_USER);
            spec.setContent(new Intent(this, UserGroupTab.class));
            tabHost.addTab(spec);

            // 游戏
            spec = tabHost.newTabSpec(BottomMenuView.TAB_GAME)
                    .setIndicator(BottomMenuView.TAB_GAME);
            spec.setContent(new Intent(this, GameModuleActivityGroup.class));
            tabHost.addTab(spec);

            // 首页
            spec = tabHost.newTabSpec(BottomMenuView.TAB_HOME)
                    .setIndicator(BottomMenuView.TAB_HOME);
            spec.setContent(new Intent(this, EventNoticeActivityGroup.class));
            tabHost.addTab(spec);

            // 梦想
            spec = tabHost.newTabSpec(BottomMenuView.TAB_DREAM)
                    .setIndicator(BottomMenuView.TAB_DREAM);
            spec.setContent(new Intent(this, DreamGroupTab.class));
            tabHost.addTab(spec);

            // 底部菜单绑定TabHost
            bottomMenu.setTabHost(tabHost);
            // 底部菜单设置消息数据
            bottomMenu.setMessageDao(messageDao);

            // 根据启动参数选择初始tab
            if (EXTRA_USER.equals(getIntent().getStringExtra(EXTRA_FLAG))) {

                // Menu positions differ from TabHost order: user is 4, friend 3 and home 0.
                tabHost.setCurrentTabByTag(BottomMenuView.TAB_USER);
                bottomMenu.setSelected(4);

            } else if (EXTRA_MESSAGE_FLAG.equals(getIntent().getStringExtra(
                    EXTRA_FLAG))) {

                // Set before the tab switch, so it is already true when the friend tab's activity
                // is started.
                FriendMianView.pendingSwitch = true;
                tabHost.setCurrentTabByTag(BottomMenuView.TAB_FRIEND);
                bottomMenu.setSelected(3);
            } else {
                // Also taken when the extra is missing, since getStringExtra then returns null and
                // neither equals test matches.
                tabHost.setCurrentTabByTag(BottomMenuView.TAB_HOME);
                bottomMenu.setSelected(0);
            }
        }

        refreshBottomMenu(); // 刷新菜单

        // The layout must contain this view; setOnResizeListener is called without a null check.
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(new HomeResizeListener(this));

        // Both receivers registered here are unregistered in onDestroy, and their fields are
        // nulled there so a second pass does not unregister twice.
        IntentFilter filter = new IntentFilter("com.evteza.broadcast.updatemsg");
        updateReceiver = new UpdateMessageReceiver(this);
        registerReceiver(updateReceiver, filter);

        IntentFilter sFilter = new IntentFilter(
                "com.evteza.broadcast.session");
        sessionReceiver = new SessionReceiver(this);
        registerReceiver(sessionReceiver, sFilter);

        // init runs on the shared instance once per onCreate; release in onDestroy is its
        // counterpart.
        GameListManager.getInstance(DouwanHome.this).init();
        gameListManager = GameListManager.getInstance(DouwanHome.this);

        new UpdateTask(DouwanHome.this).execute();

        // 登录后调用钻石充值入口, 同重新登录
        payDream();

    }

    /**
     * 销毁主程序
     */
    @Override
    protected void onDestroy() {

        // Clears the logged-in user on the application object before the rest of the teardown.
        MyApplication.getInstance().userInfo = null;
        MyApplication.getInstance().userName = null;

        try {
            this.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }

        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
            sessionReceiver = null;
        }
        if (dialog != null) {
            dialog.cancel();
        }
        // Matches the init done in onCreate.
        GameListManager.getInstance(DouwanHome.this).release();

        if (messageDao != null) {
            messageDao.close();
        }
        // 清除图片缓存
        BitmapCache.clear();

        // Caches and resources are freed before the superclass teardown.
        super.onDestroy();
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 ignores auto-repeat from a held key. The current tab's activity gets
        // the key first; if it declines, a hidden menu is shown, else the first press shows a hint
        // and starts a task that later clears the count, and a second press within that time goes
        // to the home screen. Example: menu visible, count 0, press once gives count 1 and the
        // toast; press again gives count 0 and the launcher. Back always returns true, so the
        // default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 当前页面未处理返回键时
            if (!getCurrentActivity().onKeyDown(keyCode, event)) {
                // 菜单被隐藏时先显示菜单
                if (bottomMenu.getVisibility() != View.VISIBLE) {
                    bottomMenu.show();
                } else if (backPressCount == 0) {
                    backPressCount++;
                    ToastHelper.show(this,
                            R.string.to_back_home, Toast.LENGTH_SHORT);
                    // 启动任务稍后重置计数
                    new BackPressResetTask(this).execute();
                } else {
                    backPressCount = 0;
                    // 退出到手机桌面
                    Intent backHome = new Intent();

                    // Launches the home screen in a new task; this activity is moved to the
                    // background, not finished.
                    backHome.setAction(Intent.ACTION_MAIN);
                    backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    backHome.addCategory(Intent.CATEGORY_HOME);
                    startActivity(backHome);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass call so other code sees the screen as hidden from this
        // point.
        isTopRunning = false;
        isVisible = false;

        super.onPause();
    }

    @Override
    protected void onRestart() {
        // 取得当前屏幕高度和宽度
        updateScreenSize();
        // onStart and onResume, which follow a restart, repeat the same steps.
        isTopRunning = true;
        isVisible = true;

        // 重新启动时取消消息通知
        cancelNotification();
        super.onRestart();

    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Keys must match those written in onSaveInstanceState. Each object is applied only when
        // present; a missing int key reads as 0 and a missing boolean as false.
        super.onRestoreInstanceState(state);

        PhotoListBean photoBean = (PhotoListBean) state
                .getSerializable("photo_list");
        if (photoBean != null) {
            // The photo list is cast to a raw ArrayList for the adapter's static field.
            PhotoGalleryAdapter.photos = (ArrayList) photoBean.getPhotos();
        }

        UserInfo userInfo = (UserInfo) state.getSerializable("user_info");
        if (userInfo != null) {
            MyApplication.getInstance().userInfo = userInfo;
        }

        UtilBean bean = (UtilBean) state.getSerializable("util_bean");
        if (bean != null) {
            DataCache.setHistoryList(bean.getHistoryList());
            DataCache.setItemList(bean.getItemList());
            DataCache.setKkCareRsp(bean.getKkCareRsp());
        }
        // 恢复当前tab
        BottomMenuSelection.selectedIndex = state.getInt("selected");

        // Restores the friend page's sub-selection alongside the main tab.
        FriendSelection.selectedIndex = state.getInt("friend_selected");
        // 恢复是否在发送消息界面
        MessageSendInfoView.isRunView = state
                .getBoolean("message_send_isRunView");
    }

    @Override
    protected void onResume() {

        isTopRunning = true;
        isVisible = true;

        // 重新启动时取消消息通知
        cancelNotification();

        // 取得当前屏幕高度和宽度
        updateScreenSize();
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) { // 保存照片墙标签
        // Photos are saved only when the list has entries, while the user info is saved even when
        // null. The three DataCache values travel together in one UtilBean.
        super.onSaveInstanceState(bundle);
        if (PhotoGalleryAdapter.photos != null
                && PhotoGalleryAdapter.photos.size() > 0) {
            PhotoListBean photoBean = new PhotoListBean();
            photoBean.setPhotos(PhotoGalleryAdapter.photos);
            bundle.putSerializable("photo_list", photoBean);
        }

        bundle.putSerializable("user_info", MyApplication.getInstance()
                .getUserInfo());

        UtilBean bean = new UtilBean();
        bean.setHistoryList(DataCache.getHistoryList());
        bean.setItemList(DataCache.getItemList());
        bean.setKkCareRsp(DataCache.getKkCareRsp());
        bundle.putSerializable("util_bean", bean);

        // 记录当前tab
        bundle.putInt("selected", BottomMenuSelection.selectedIndex);
        // Read back under the same key in onRestoreInstanceState.
        bundle.putInt("friend_selected",
                FriendSelection.selectedIndex);
        // 记录当前是否为发送消息界面；
        bundle.putBoolean("message_send_isRunView",
                MessageSendInfoView.isRunView);
    }

    @Override
    protected void onStart() {

        // 取得当前屏幕高度和宽度
        updateScreenSize();
        // Sets the same flags and screen size as onResume, so they hold from the moment the
        // activity becomes visible.
        isTopRunning = true;
        isVisible = true;

        // 重新启动时取消消息通知
        cancelNotification();
        super.onStart();
    }

}
