/*
 * Shows another user's profile inside a parent tab group and routes the taps on it. onCreate reads
 * source_flag, douwanNo, from and flag_tree_to_info, binds the views, then loadUserInfo asks the
 * friend service for the profile with a load callback. showUserInfo fills the views from the
 * userInfo field once it is set. onClick opens the guest list, the dynamics list or the dream tree
 * through openTabActivity, which pushes a child into the tab group that sourceFlag names; chat
 * opens as a normal activity and the follow button calls toggleFollow. GuestPageCounter.openCount
 * is a shared static count that goes up when a guest list opens and down on back.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.common.PhotoGalleryFlow;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.dreamCube.DreamTreeOtherInfoView;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.message.MessageSendInfoView;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.douwanView.user.UserDynamicListActivity;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.user.UserPhotoGalleryAdapter;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.FriendService;
import com.evteza.logic.impl.FriendServiceImpl;
import com.evteza.game.data.notice.GameNotice;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.network.ResponseCallback;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoView extends Activity implements View.OnClickListener {
	Resources resources;

	private ActivityGroup tabGroup;
	private FriendFindGroupTab findTab;
	private FriendGroupTab friendTab;
	private NearGroupTab nearTab;
	private DreamGroupTab dreamTab;
	private MessageGroupTab messageTab;
	private UserGroupTab userTab;
	private GameModuleActivityGroup gameModuleGroup;
	PhotoGalleryFlow photoGallery;
	UserPhotoGalleryAdapter photoAdapter;
	TextView nicknameView;
	TextView douwanView;
	TextView signView;
	TextView guestSumView;
	TextView touchView;
	TextView distanceView;
	TextView sexView;
	TextView ageView;
	TextView constellationView;
	TextView douwanBiView;
	TextView loveView;
	TextView morePlaceView;
	RelativeLayout guestLayout;
	private RelativeLayout dreamLayout;
	LinearLayout dreamInfoLayout;
	TextView dynamicView1;
	TextView dynamicView2;
	TextView dynamicView3;
	Button msgButton;
	Button fansButton;
	public ProgressDialog progressDialog;
	private String douwanNo;
	private int sourceFlag = 0;

	String from;

	List photoItems = new ArrayList();
	/**
	 * Decides whether toggleFollow sends follow or unfollow; showUserInfo sets it from the
	 * profile's follow state.
	 */
	boolean isFriend = false;

	FriendInfoHandler handler = new FriendInfoHandler(this);
	private TextView emptyView;
	List dynamicList;

	/**
	 * A new progress dialog is created only when none is showing, so repeated loads do not stack
	 * dialogs. With no network nothing is requested and no dialog appears.
	 */
	final void loadUserInfo() {
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = MsgDialogHelper.showProgressDialog(this,
						R.string.dialog_cont);
			}
			requester.requestUserInfo(douwanNo,
					new FriendInfoLoadCallback(this));
		}
	}

	/**
	 * Hides the loading state by posting message 4 to the handler instead of touching views
	 * directly, and skips this once the activity is finishing.
	 */
	final void dismissLoading() {
		if (!isFinishing()) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	// Starts the activity inside the parent tab group unless that tab already shows the tag
	final void openTabActivity(String tag, Intent intent) {
		View decorView;
		// The parent is cast to the group type for sourceFlag, so a mismatched flag throws
		// ClassCastException. Flags 3, 6 and 10 all push onto the dream tab, and 7 and 8 share the
		// game module group. Any other value, such as 9, opens nothing.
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
		case 6:
			dreamTab = (DreamGroupTab) tabGroup;
			if (!dreamTab.isTopTagged(tag)) {
				decorView = tabGroup.getLocalActivityManager()
						.startActivity(tag, intent).getDecorView();
				decorView.setTag(tag);
				dreamTab.pushView(decorView);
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
	 * isFriend chooses the call: false sends follow, true sends unfollow. Both pass douwanNo
	 * through StringUtils.toInt and share the same response callback. Without network nothing is
	 * sent.
	 */
	final void toggleFollow() {
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = MsgDialogHelper.showProgressDialog(this,
						R.string.dialog_cont);
			}
			if (!isFriend)
				requester.follow(StringUtils.toInt(douwanNo), callback);
			else
				requester.unfollow(StringUtils.toInt(douwanNo), callback);
		}
	}

	/**
	 * Does nothing while userInfo is null, so it depends on the profile having loaded first.
	 */
	final void showUserInfo() {
		if (userInfo != null) {
			photoItems.clear();
			photoItems.addAll(userInfo.getPhotoList());
			photoAdapter = new UserPhotoGalleryAdapter(this, photoItems);
			dynamicView1 = (TextView) findViewById(R.id.tvmoredynamic1);
			dynamicView2 = (TextView) findViewById(R.id.tvmoredynamic2);
			// The second and third dynamic rows start hidden and are shown only for list entries
			// at index 1 and 2. Entries after the third are ignored; for example, two dynamics
			// fill rows one and two and leave row three hidden.
			dynamicView2.setVisibility(View.GONE);
			dynamicView3 = (TextView) findViewById(R.id.tvmoredynamic3);
			dynamicView3.setVisibility(View.GONE);
			dynamicList = userInfo.getDynamics();
			if (dynamicList != null && dynamicList.size() > 0) {
				for (int i = 0; i < dynamicList.size(); i++) {
					Spanned text = StringUtils.buildNoticeText(
							(GameNotice) dynamicList.get(i), false);
					if (i == 0) {
						dynamicView1.setText(text);
					} else if (i == 1) {
						dynamicView2.setVisibility(View.VISIBLE);
						dynamicView2.setText(text);
					} else if (i == 2) {
						dynamicView3.setVisibility(View.VISIBLE);
						dynamicView3.setText(text);
					}
				}
			}
			photoGallery.setAdapter(photoAdapter);
			// With more than two photos the second one (index 1) is selected. Otherwise the last
			// one is: 2 photos select index 1, 1 photo selects 0, and an empty list passes -1.
			if (photoItems.size() > 2)
				photoGallery.setSelection(1, true);
			else
				photoGallery.setSelection(photoItems.size() - 1, true);
			photoGallery.setOnItemClickListener(itemClickListener);
			// no message or follow buttons on the own profile
			UserInfo me = MyApplication.getInstance().getUserInfo();
			// When the profile's number equals the signed-in user's, the message and follow
			// buttons are hidden.
			if (me != null && userInfo.getDouwanNo().equals(me.getDouwanNo())) {
				msgButton.setVisibility(View.GONE);
				fansButton.setVisibility(View.GONE);
			}
			// Only state 1 changes isFriend and the button label; any other value leaves both as
			// they were.
			if (1 == userInfo.getFollowState()) {
				isFriend = true;
				fansButton.setText(R.string.to_del_notice);
			}
			String[] touchArray = resources.getStringArray(R.array.touch_array);
			String uid = userInfo.getDouwanNo();
			String nickname = userInfo.getNickname();
			// An empty nickname is shown as the douwan_str text followed by the user number.
			nicknameView.setText(StringUtils.isEmpty(nickname) ? resources
					.getString(R.string.douwan_str) + uid : nickname);
			douwanView.setText(uid);
			signView.setText(StringUtils.nullToEmpty(userInfo.getSignature()));
			guestSumView.setText(String.valueOf(userInfo.getVisitorCount()));
			// getTouchIndex must fall inside touch_array, or the array lookup throws.
			touchView.setText(touchArray[userInfo.getTouchIndex()]);
			distanceView.setText(userInfo.getDistance());
			int sex = userInfo.getSex();
			// Sex 0 maps to male and -1 to the empty placeholder; every other value maps to
			// female.
			int sexText = sex == 0 ? R.string.male
					: sex == -1 ? R.string.item_null_flag : R.string.female;
			sexView.setText(sexText);
			int age = userInfo.getAge();
			// An age of 0 is shown as the empty placeholder instead of "0".
			ageView.setText(age == 0 ? resources
					.getString(R.string.item_null_flag) : String.valueOf(age));
			constellationView.setText(userInfo.getConstellation());
			douwanBiView.setText(String.valueOf(userInfo.getDouwanbi()));
			String love = StringUtils.nullToEmpty(userInfo.getInterest());
			// An empty interest or active area leaves the text that the layout already holds.
			if (!"".equals(love)) {
				loveView.setText(love);
			}
			String morePlace = StringUtils.nullToEmpty(userInfo.getActiveArea());
			if (!"".equals(morePlace)) {
				morePlaceView.setText(morePlace);
			}
			// The dream section appears only when the dream flag is 1 and the screen was not
			// opened from the tree info page.
			if (userInfo.getDreamFlag() == 1 && !fromTreeInfo) {
				dreamInfoLayout.setVisibility(View.VISIBLE);
			}
			// Opened from a guest list, the guest row is hidden, so that list cannot be opened
			// again from this profile.
			if ("from_guest_list".equals(from)) {
				guestLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		String uid;
		Bundle bundle;
		switch (view.getId()) {
		case R.id.rvGuestSum:

			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				// The guest list opens only when there is at least one guest. GuestPageCounter
				// counts the opened page, and back in onKeyDown decrements it without going below
				// 0.
				if (userInfo != null && userInfo.getVisitorCount() > 0) {
					uid = userInfo.getDouwanNo();
					intent = (new Intent(FriendInfoView.this,
							FriendGuestListView.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					bundle = new Bundle();
					// Passes sourceFlag on so the guest list pushes its own children into the same
					// tab group.
					bundle.putInt("source_flag", sourceFlag);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					openTabActivity(FriendGroupTab.guestTag, intent);
					GuestPageCounter.openCount++;
				}

			}
			break;
		case R.id.btToMsg:// 跳转到聊天记录

			UserInfo me = MyApplication.getInstance().getUserInfo();
			// Messaging needs a signed-in user whose profile state is 1. Otherwise a confirm
			// dialog shows, and it is not stacked if one is already open. Until the viewed
			// profile has loaded, the tap does nothing.
			if (me == null || me.getInfoStatus() != 1) {
				if (infoDialog == null || !infoDialog.isShowing())
					infoDialog = MsgDialogHelper
							.showConfirmDialog(FriendInfoView.this,
									resources
											.getString(R.string.the_userinfo_is_not_all),
									R.string.login_now_go, R.string.bt_cancel,
									new FriendInfoCloseListener(this), null);
			} else if (userInfo != null) {
				// Chat is started with a plain startActivity, not openTabActivity, so it is not
				// put into the tab group's local activity stack.
				String senderNick = userInfo.getNickname();
				String sender = userInfo.getDouwanNo();
				intent = (new Intent(FriendInfoView.this,
						MessageSendInfoView.class));
				bundle = new Bundle();
				bundle.putInt("source_flag", sourceFlag);
				bundle.putString("senderNick", senderNick);
				bundle.putString("dist", userInfo.getDistance());
				bundle.putString("imageUrl", userInfo.getAvatarUrl());
				bundle.putString("sender", sender);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rvDream:
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				// Opens the other user's dream tree with tree_flag true, under the dream tab's
				// other-user tag.
				intent = new Intent(FriendInfoView.this,DreamTreeOtherInfoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bundle = new Bundle();
				bundle.putString("uid", userInfo.getDouwanNo());
				bundle.putString("dream_url", userInfo.getAvatarUrl());
				bundle.putString("nick_name", userInfo.getNickname());
				bundle.putBoolean("tree_flag", true);
				intent.putExtras(bundle);
				openTabActivity(DreamGroupTab.dreamOtherTag, intent);
			}

			break;
		case R.id.btdynamic:
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				// With no dynamics (none loaded yet included), a toast shows instead of opening the list.
				if (dynamicList != null && dynamicList.size() > 0) {
					uid = userInfo.getDouwanNo();
					// The user number goes into the intent as a plain uid extra, not inside a
					// bundle.
					intent = new Intent(this,UserDynamicListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("uid", uid);
					openTabActivity(UserGroupTab.TAG_USER_DYNAMIC, intent);
				} else {
					ToastHelper.showWithIcon(this, R.drawable.ok_msg, R.string.dynamic_info, Toast.LENGTH_LONG);
				}
			}
			break;
		case R.id.btFans:
			// Sends follow or unfollow, depending on isFriend.
			toggleFollow();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info_view);

		// The parent must be an ActivityGroup, because openTabActivity starts children through its
		// local activity manager.
		tabGroup = (ActivityGroup) getParent();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			sourceFlag = bundle.getInt("source_flag");
			douwanNo = bundle.getString("douwanNo");
			from = bundle.getString("from");
			// Missing extras leave fromTreeInfo false, sourceFlag 0 and douwanNo null.
			fromTreeInfo = bundle.getBoolean("flag_tree_to_info");
		}

		resources = getResources();

		photoGallery = (PhotoGalleryFlow) findViewById(R.id.photogallery);
		emptyView = (TextView) findViewById(R.id.emptyView);
		// The gallery shows emptyView in place of photos when its adapter has no items.
		photoGallery.setEmptyView(emptyView);
		nicknameView = (TextView) findViewById(R.id.tvnickname);
		douwanView = (TextView) findViewById(R.id.tvdouwan);
		signView = (TextView) findViewById(R.id.tvSign);
		guestSumView = (TextView) findViewById(R.id.tvGuestSum);
		touchView = (TextView) findViewById(R.id.tvTouch);
		distanceView = (TextView) findViewById(R.id.tvDistance);
		sexView = (TextView) findViewById(R.id.tvsex);
		ageView = (TextView) findViewById(R.id.tvage);
		constellationView = (TextView) findViewById(R.id.tvconstellation);
		douwanBiView = (TextView) findViewById(R.id.tvdouwanbi);
		loveView = (TextView) findViewById(R.id.tvlove);
		morePlaceView = (TextView) findViewById(R.id.tvmoreplace);
		guestLayout = (RelativeLayout) findViewById(R.id.rvGuestSum);
		dreamLayout = (RelativeLayout) findViewById(R.id.rvDream);
		dreamInfoLayout = (LinearLayout) findViewById(R.id.lvDream);
		msgButton = (Button) findViewById(R.id.btToMsg);
		fansButton = (Button) findViewById(R.id.btFans);

		// The message and follow buttons get listeners here, before any profile data exists. The
		// message tap checks userInfo, but the follow tap goes through toggleFollow, which sends
		// its request whether or not the profile has loaded.
		guestLayout.setOnClickListener(this);
		dreamLayout.setOnClickListener(this);
		msgButton.setOnClickListener(this);
		fansButton.setOnClickListener(this);

		// Requested last, after every view and listener that showUserInfo uses has been bound.
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		// Dismisses both dialogs so they do not outlive the activity's window.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (infoDialog != null)
			infoDialog.dismiss();

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back lowers the shared guest page count, never below 0, and returns false without
		// consuming the key. Menu opens the parent's options menu and consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (GuestPageCounter.openCount > 0) {
				GuestPageCounter.openCount--;
			}
			return false;
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			getParent().openOptionsMenu();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Kept so that only one "profile incomplete" confirm dialog shows at a time, and so onDestroy
	 * can dismiss it.
	 */
	private Dialog infoDialog = null;
	String pendingText;
	/**
	 * Null until assigned; showUserInfo and the guest and message taps check it before use.
	 */
	UserInfo userInfo;
	boolean fromTreeInfo = false;

	private FriendService requester = new FriendServiceImpl();
	AdapterView.OnItemClickListener itemClickListener = new FriendInfoItemClickListener(
			this);
	/**
	 * Shared by follow and unfollow, so one callback handles both results.
	 */
	private ResponseCallback callback = new FriendInfoResponseCallback(this);
}
