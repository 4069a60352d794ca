/*
 * Shows the logged-in user's profile from the shared user info that MyApplication holds, and lets
 * the user fill in empty fields, register, sign in daily, add photos, open the dynamics and
 * visitors pages, and bind or unbind a weibo account. onCreate builds the views through initViews,
 * prepares the sex popup and registers a receiver for the "com.evteza.broadcast.userinfo" action.
 * An edit runs in two stages: onClick sets editKey and opens a dialog or popup, and submitEdit
 * sends one key and value through userLogic.modifyInfo with a ModifyInfoCallback. applyEdit then
 * writes a saved value into both the label and the cached user info. Each network request stores a
 * new progressDialog, which dismissProgressDialog later cancels. Sub-pages are started in the
 * parent ActivityGroup and pushed onto its page stack.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.game.data.notice.GameNotice;
import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.common.PhotoGalleryFlow;
import com.evteza.douwanView.common.WeiboHelper;
import com.evteza.douwanView.friend.FriendGroupTab;
import com.evteza.douwanView.friend.FriendGuestListView;
import com.evteza.douwanView.friend.GuestPageCounter;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.UserLogic;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.util.DateHelper;
import com.evteza.util.BitmapUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Must run as a child of an ActivityGroup. onCreate casts getParent() to ActivityGroup, and the
 * dynamics and visitors branches of onClick cast it to UserGroupTab.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * These keys are stored in editKey, passed as the field name to modifyInfo and matched by
	 * applyEdit. The area key keeps its mixed-case value "ActiveArea".
	 */
	private static final String KEY_INTEREST = "interest";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_SIGNATURE = "signature";
	private static final String KEY_SEX = "sex";
	private static final String KEY_AREA = "ActiveArea";
	private static final String KEY_BIRTHDAY = "birthday";

	LinearLayout registLayout;

	private PopupWindow sexPopup;
	private View popupView;
	private Button maleButton;
	private Button femaleButton;
	private TextView popTitleText;
	private Resources resources;

	TextView signatureText;
	TextView loveText;
	TextView moreplaceText;
	TextView nicknameText;
	TextView ageText;
	TextView sexText;
	TextView constellationText;
	TextView hasRegisterText;

	private TextView douwanText;
	private TextView visitorText;
	private TextView douwanBiText;
	private TextView dynamicText1;
	private TextView dynamicText2;
	private TextView dynamicText3;
	private TextView weiboText;
	private TextView bundleText;
	Button signInButton;

	ImageView nicknameArrow;
	ImageView ageArrow;
	ImageView sexArrow;
	
	private RelativeLayout sexLayout;
	private RelativeLayout ageLayout;
	private RelativeLayout nicknameLayout;
	RelativeLayout hasRegisterLayout;
	private RelativeLayout weiboLayout;

	PhotoGalleryFlow photoGallery;
	PhotoGalleryAdapter photoAdapter;
	
	private TextView emptyText;

	private List dynamicList;
	private AlertDialog photoDialog;
	private Dialog dialog;

	/**
	 * Set from the "path" extra of a request-13 result in onActivityResult, then loaded as the
	 * bitmap that is uploaded.
	 */
	private String photoPath="";// Camera Photo Path
	/**
	 * Names the field that the dialog or popup about to open will edit. onClick sets it before
	 * opening anything, and it stays empty until the first such click.
	 */
	String editKey="";
	ActivityGroup parentGroup;
	UserLogic userLogic;
	LocalStore userAccount;
	/**
	 * Each request replaces this reference, so dismissProgressDialog can only cancel the most
	 * recently shown dialog.
	 */
	ProgressDialog progressDialog;

	private AdapterView.OnItemClickListener itemClickListener = new UserInfoItemClickListener(this);
	/**
	 * Registered in onCreate, then unregistered and set to null in onDestroy so it is never
	 * unregistered twice.
	 */
	private BroadcastReceiver userInfoReceiver = null;

	/**
	 * Checks the registration input and sends it to the server.
	 */
	void register(String userName, String password, String confirmPassword) {
		// The checks run in a fixed order and only the first failure is shown. For example, "ab"
		// fails the 4–30 length range and shows nameiserror before the password is checked.
		if (StringUtils.isEmpty(userName)) {
			ToastHelper.show(this, R.string.user_name_isnull, Toast.LENGTH_SHORT);
		} else if (userName.length() >= 4 && userName.length() <= 30) {
			// The user name may hold only letters, digits and underscores. The password must pass
			// the same character check and be 4 to 16 characters long.
			if (!StringUtils.isAlnumUnderscore(userName)) {
				ToastHelper.show(this, R.string.usernameiserror, Toast.LENGTH_SHORT);
			} else if (StringUtils.isEmpty(password)) {
				ToastHelper.show(this, R.string.password_isnull, Toast.LENGTH_SHORT);
			} else if (StringUtils.isAlnumUnderscore(password) && password.length() >= 4
					&& password.length() <= 16) {
				if (StringUtils.isEmpty(confirmPassword)) {
					ToastHelper.show(this, R.string.second_password_isnull, Toast.LENGTH_SHORT);
				} else if (!password.equals(confirmPassword)) {
					ToastHelper.show(this, R.string.second_password_isnot_same, Toast.LENGTH_SHORT);
				} else if (NetworkUtil.isNetworkAvailable(this)) {
					// The progress dialog is shown before the request starts. RegisterCallback
					// receives the name and password so it can use them once the server answers.
					progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
					userLogic.register(userName, password, userAccount.getClientId(),
							new RegisterCallback(this, password, userName));
				} else {
					// Without a network no request is sent, and the no-network dialog is shown
					// with false as its flag.
					NetworkUtil.showNoNetworkDialog(this, false);
				}
			} else {
				ToastHelper.show(this, R.string.passiserror, Toast.LENGTH_SHORT);
			}
		} else {
			ToastHelper.show(this, R.string.nameiserror, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Validates one edited profile field and sends it to the server.
	 */
	final void submitEdit(String key, String param) {
		// Values longer than 40 characters are refused, so a 41-character nickname only produces
		// the contentislong toast.
		if (param.length() > 40) {
			ToastHelper.show(this, R.string.contentislong,
					Toast.LENGTH_LONG);
		} else if (StringUtils.containsHtmlChars(param)) {
			ToastHelper.show(this, R.string.strhaspro, Toast.LENGTH_LONG);
		} else if (NetworkUtil.isNetworkAvailable(this)) {
			// When no network is available none of these branches matches, so nothing is sent and
			// no progress dialog appears.
			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
			userLogic.modifyInfo(key, param,
					new ModifyInfoCallback(this, key, param));
		}
	}

	/**
	 * Shows a saved profile field and stores it in the cached user info.
	 */
	void applyEdit(String key, String value) {
		// The key picks the field. A key that matches none of the branches changes nothing.
		if (key.equals(KEY_SEX)) {
			// The sex value arrives as text, "0" for male and "1" for female as onClick sends it,
			// and is parsed to an int for both the label and the cache.
			sexText.setText(StringUtils.getGenderText(StringUtils.toInt(value)));
			MyApplication.getInstance().getUserInfo().setSex(StringUtils.toInt(value));
			// Hiding the arrow and whitening the text marks the field as filled, the same look
			// initViews gives it when the cached value already exists.
			sexArrow.setVisibility(View.GONE);
			sexText.setTextColor(getResources().getColor(R.color.white));
		} else if (key.equals(KEY_NICKNAME)) {
			nicknameText.setText(value);
			MyApplication.getInstance().getUserInfo().setNickname(value);
			nicknameArrow.setVisibility(View.GONE);
			nicknameText.setTextColor(getResources().getColor(R.color.white));
		} else if (key.equals(KEY_AREA)) {
			moreplaceText.setText(value);
			MyApplication.getInstance().getUserInfo().setActiveArea(value);
		} else if (key.equals(KEY_INTEREST)) {
			MyApplication.getInstance().getUserInfo().setInterest(value);
			loveText.setText(value);
		} else if (key.equals(KEY_BIRTHDAY)) {
			MyApplication.getInstance().getUserInfo().setBirthday(value);
			// The age is computed from the birthday in yyyy-MM-dd form. The constellation is
			// derived from the same string, so all three are cached together.
			int age = DateHelper.parseAge(value, "yyyy-MM-dd");
			ageText.setText("" + age);
			ageText.setTextColor(getResources().getColor(R.color.white));
			MyApplication.getInstance().getUserInfo().setAge(age);
			ageArrow.setVisibility(View.GONE);
			String constellation = DateHelper.getConstellation(value);
			constellationText.setText(constellation);
			MyApplication.getInstance().getUserInfo().setConstellation(constellation);
		} else if (key.equals(KEY_SIGNATURE)) {
			MyApplication.getInstance().getUserInfo().setSignature(value);
			signatureText.setText(value);
		}
	}

	private void initViews() {
		nicknameArrow = (ImageView) findViewById(R.id.nicktogo);
		ageArrow = (ImageView) findViewById(R.id.agetogo);
		sexArrow = (ImageView) findViewById(R.id.sextogo);
		registLayout = (LinearLayout) findViewById(R.id.registLin);// regist layout
		signatureText = (TextView) findViewById(R.id.tv_sign);// more info
		// Each label is overwritten only when the cached value is non-empty, so an unset field
		// keeps its text from the layout.
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getSignature()))
			this.signatureText.setText(MyApplication.getInstance().getUserInfo().getSignature());
		loveText = (TextView) findViewById(R.id.tvlove);// user info love
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getInterest()))
			this.loveText.setText(MyApplication.getInstance().getUserInfo().getInterest());
		moreplaceText = (TextView) findViewById(R.id.tvmoreplace);// more activation
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getActiveArea())) {
			this.moreplaceText.setText(MyApplication.getInstance().getUserInfo().getActiveArea());
		}
		sexText = (TextView) findViewById(R.id.tvsex);// user info sex
		this.sexText.setOnClickListener(this);
		// A sex of -1 means unset. In that case the arrow stays visible and the text keeps its
		// default colour, although the gender text is still set below.
		if(MyApplication.getInstance().getUserInfo().getSex()!=-1){
			this.sexArrow.setVisibility(View.GONE);
			this.sexText.setTextColor(getResources().getColor(R.color.white));
		}
		sexText.setText(StringUtils.getGenderText(MyApplication.getInstance().getUserInfo().getSex()));

		signInButton = (Button) findViewById(R.id.bt_user_signin); // sign in button
		// A sign-in state of 1 picks the signined label. Both branches append ":  " and the day
		// count, so 5 days shows the label followed by ":  5".
		if (MyApplication.getInstance().getUserInfo().getSignInState() == 1) {
			signInButton.setText(getResources().getString(R.string.signined)
					+ ":  " + MyApplication.getInstance().getUserInfo().getSignInDays());
		} else {
			signInButton.setText(getResources().getString(R.string.signin)
					+ ":  " + MyApplication.getInstance().getUserInfo().getSignInDays());
		}

		nicknameText = (TextView) findViewById(R.id.tvnickname);
		this.nicknameText.setOnClickListener(this);
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getNickname())) {
			this.nicknameText.setText(MyApplication.getInstance().getUserInfo().getNickname());
			this.nicknameArrow.setVisibility(View.GONE);
			this.nicknameText.setTextColor(getResources().getColor(R.color.white));
		}

		douwanText = (TextView) findViewById(R.id.tvdouwan);
		douwanText.setText(MyApplication.getInstance().getUserInfo().getDouwanNo());

		visitorText = (TextView) findViewById(R.id.tv_visiter);
		visitorText.setText(MyApplication.getInstance().getUserInfo().getVisitorCount() + "");
		
		douwanBiText = (TextView) findViewById(R.id.tvdouwanbi);
		douwanBiText.setText(MyApplication.getInstance().getUserInfo().getDouwanbi() + "");

		constellationText = (TextView) findViewById(R.id.tvconstellation);
		ageText = (TextView) findViewById(R.id.tvage);
		this.ageText.setOnClickListener(this);
		// Age and constellation are shown only once a birthday exists, because both are derived
		// from it.
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getBirthday())) {
			this.ageText.setText(MyApplication.getInstance().getUserInfo().getAge() + "");
			this.ageText.setTextColor(getResources().getColor(R.color.white));
			constellationText.setText(MyApplication.getInstance().getUserInfo().getConstellation());
			this.ageArrow.setVisibility(View.GONE);
		}

		sexLayout = (RelativeLayout) findViewById(R.id.rvSex);
		sexLayout.setOnClickListener(this);

		ageLayout = (RelativeLayout) findViewById(R.id.rvage);
		ageLayout.setOnClickListener(this);

		hasRegisterLayout = (RelativeLayout) findViewById(R.id.rlhasregist);// has regist layout
		hasRegisterText = (TextView) findViewById(R.id.tvhasregist);
		dynamicText1 = (TextView) findViewById(R.id.tvmoredynamic1);
		dynamicText2 = (TextView) findViewById(R.id.tvmoredynamic2);
		dynamicText2.setVisibility(View.GONE);
		dynamicText3 = (TextView) findViewById(R.id.tvmoredynamic3);
		dynamicText3.setVisibility(View.GONE);

		// Only the first three dynamics are shown. Slots 2 and 3 start hidden and become visible
		// and clickable only when the list reaches them, and any later entries are ignored.
		dynamicList = MyApplication.getInstance().getUserInfo().getDynamics();
		if (dynamicList != null && dynamicList.size() > 0) {
			for (int i = 0; i < dynamicList.size(); i++) {
				Spanned noticeText = StringUtils.buildNoticeText((GameNotice) dynamicList
						.get(i), true);
				if (i == 0) {
					dynamicText1.setText(noticeText);
					dynamicText1.setOnClickListener(this);
				} else if (i == 1) {
					dynamicText2.setVisibility(View.VISIBLE);
					dynamicText2.setText(noticeText);
					dynamicText2.setOnClickListener(this);
				} else if (i == 2) {
					dynamicText3.setVisibility(View.VISIBLE);
					dynamicText3.setText(noticeText);
					dynamicText3.setOnClickListener(this);
				}
			}
		}

		nicknameLayout = (RelativeLayout) findViewById(R.id.rlnickname);// nickname layout
		nicknameLayout.setOnClickListener(this);
		signatureText.setOnClickListener(this);
		loveText.setOnClickListener(this);
		moreplaceText.setOnClickListener(this);
		sexText.setOnClickListener(this);

		// bind weibo
		weiboLayout = (RelativeLayout)findViewById(R.id.rlweibo);
		weiboLayout.setOnClickListener(this);
		
		weiboText = (TextView)findViewById(R.id.tvweibo);
		bundleText = (TextView)findViewById(R.id.tvIsBundle);
		weiboText.setOnClickListener(this);
		bundleText.setOnClickListener(this);
		// There are three states. Bound and logged in shows is_out, bound but logged out shows
		// is_bundle, and unbound shows is_not_bundle.
		if(WeiboHelper.isBound() ){
			if(WeiboHelper.isLoggedIn())
				bundleText.setText(R.string.is_out);
			else
				bundleText.setText(R.string.is_bundle);
		}else{
			bundleText.setText(R.string.is_not_bundle);
		}
		
		emptyText = (TextView)findViewById(R.id.emptyView);
		photoGallery = (PhotoGalleryFlow) findViewById(R.id.photogallery);
		// The gallery shows emptyText when the adapter has no items.
		photoGallery.setEmptyView(emptyText);
		photoAdapter = new PhotoGalleryAdapter(this);
		photoGallery.setAdapter(photoAdapter);

		// With more than two photos the second item (index 1) is selected. Otherwise the last one
		// is: 2 photos select index 1, 1 photo selects index 0, and 0 photos gives -1.
		if(photoAdapter.getCount() > 2) {
			photoGallery.setSelection(1, true);
		}else {
			photoGallery.setSelection(photoAdapter.getCount() - 1, true);
		}

		photoGallery.setOnItemClickListener(this.itemClickListener);
	}

	void dismissProgressDialog() {
		// Skipped while the activity is finishing, and also when no request has shown a dialog
		// yet.
		if (!isFinishing() && progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void showNicknameDialog() {
		// The edit dialog starts with empty text, because onClick only opens it while no nickname
		// exists.
		MsgDialogHelper.showEditDialog(this, "", 0, R.string.nickname, R.string.to_save, new NicknameInputListener(this));
	}

	public final void refreshPhotos() {
		// The count is refreshed before notifyDataSetChanged so the gallery reads the new size.
		// The selection rule below repeats the one in initViews, using the static photo list.
		photoAdapter.refreshCount();
		photoAdapter.notifyDataSetChanged();
		
		if(PhotoGalleryAdapter.photos.size() > 2)
			photoGallery.setSelection(1, true);
		else
			photoGallery.setSelection(PhotoGalleryAdapter.photos.size() - 1, true);
	}

	public final void refreshInfo() {
		
		// Re-reads the weibo state, the coin count and the dynamics from the shared user info. It
		// does not attach click listeners to the dynamic rows.
		if(WeiboHelper.isBound() ){
			if(WeiboHelper.isLoggedIn())
				bundleText.setText(R.string.is_out);
			else
				bundleText.setText(R.string.is_bundle);
		}else{
			bundleText.setText(R.string.is_not_bundle);
		}
		douwanBiText.setText(MyApplication.getInstance().getUserInfo().getDouwanbi() + "");
		
		dynamicList = MyApplication.getInstance().getUserInfo().getDynamics();
		if (dynamicList != null && dynamicList.size() > 0) {
			for (int i = 0; i < dynamicList.size(); i++) {
				Spanned noticeText = StringUtils.buildNoticeText((GameNotice) dynamicList
						.get(i), true);
				if (i == 0) {
					dynamicText1.setText(noticeText);
				} else if (i == 1) {
					dynamicText2.setVisibility(View.VISIBLE);
					dynamicText2.setText(noticeText);
				} else if (i == 2) {
					dynamicText3.setVisibility(View.VISIBLE);
					dynamicText3.setText(noticeText);
				}
			}
		}	

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 13 is handled only while the user-info page is the current tab. Other request
		// codes are ignored.
		case 13:// picture picked for the photo wall
			if (UserGroupTab.currentTag.equals(UserGroupTab.TAG_USER_INFO)) {
				
				photoPath = data.getStringExtra("path");
				if (StringUtils.isEmpty(photoPath)) {
					ToastHelper.show(this, R.string.photo_isnull,
							Toast.LENGTH_SHORT);
				} else {
					// The picked image is compressed to JPEG at quality 90 and uploaded as bytes.
					// AddPhotoCallback also receives the bitmap itself.
					Bitmap bitmap = BitmapUtil.loadBitmap(photoPath);
					// Without a network the bitmap is loaded but nothing is uploaded and no
					// progress dialog appears.
					if (NetworkUtil.isNetworkAvailable(this)) {
						progressDialog = MsgDialogHelper.showProgressDialog(this,
								R.string.request_cont);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						byte[] photoData = baos.toByteArray();

						userLogic.uploadPhoto(photoData, new AddPhotoCallback(this, bitmap));
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvnickname:// nickname
			// A nickname can only be set while it is empty. Once one exists, clicks on the
			// nickname do nothing.
			if (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getNickname())) {
				editKey = KEY_NICKNAME;
				showNicknameDialog();
			}
			break;
			
		case R.id.rvSex:
			editKey = KEY_SEX;
			// The popup opens only while sex is unset (-1). It is centred over the sex row, and
			// its buttons lead to the btBoy and btGirl cases.
			if (MyApplication.getInstance().getUserInfo().getSex() == -1) {
				this.popTitleText.setText(R.string.sex);
				this.maleButton.setText(R.string.male);
				this.femaleButton.setText(R.string.female);
				this.sexPopup.showAtLocation((View) this.findViewById(R.id.rvSex),
						Gravity.CENTER, 0, 0);
			}
			break;
			
		case R.id.tvsex:// TvSex
			editKey = KEY_SEX;
			if (MyApplication.getInstance().getUserInfo().getSex() == -1) {
				this.popTitleText.setText(R.string.sex);
				this.maleButton.setText(R.string.male);
				this.femaleButton.setText(R.string.female);
				this.sexPopup.showAtLocation((View) this.findViewById(R.id.rvSex),
						Gravity.CENTER, 0, 0);
			}
			break;

		case R.id.tvage:// TvAge
			editKey = KEY_BIRTHDAY;
			// The birthday can be picked only while it is empty. showDialog(1) ends in
			// onCreateDialog, which builds the date picker.
			if (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getBirthday())) {
				showDialog(1);
				ToastHelper.showWithIcon(this, R.drawable.ok_msg,
						R.string.ageisone, Toast.LENGTH_LONG);
			}
			break;
		case R.id.love_info:// user info selct love
			editKey = KEY_INTEREST;
			// Returning early while a dialog is showing stops repeated taps from stacking several
			// edit dialogs. The love_info and tvlove cases differ only in the listener they pass.
			if (this.dialog != null && this.dialog.isShowing())
				break;
			this.dialog = MsgDialogHelper.showEditDialog(this, loveText.getText()
					.toString(), R.string.love_info, R.string.love,
					R.string.to_save, new InterestLabelTextListener(this));
			break;
		case R.id.tvlove:// user info love
			editKey = KEY_INTEREST;
			if (this.dialog != null && this.dialog.isShowing())
				break;
			this.dialog = MsgDialogHelper.showEditDialog(this, loveText.getText()
					.toString(), R.string.love_info, R.string.love,
					R.string.to_save, new InterestTextListener(this));
			break;
		case R.id.moreplace_info:// more activation
			editKey = KEY_AREA;
			if (this.dialog != null && this.dialog.isShowing())
				break;
			this.dialog = MsgDialogHelper.showEditDialog(this, moreplaceText.getText()
					.toString(), R.string.moreplace_info, R.string.moreplace, R.string.to_save, 
					new UserInfoInputListener(this));
			break;
		case R.id.tvmoreplace:// TvMovePlace
			editKey = KEY_AREA;
			if (this.dialog != null && this.dialog.isShowing())
				break;
			this.dialog = MsgDialogHelper.showEditDialog(this, moreplaceText.getText()
					.toString(), R.string.moreplace_info, R.string.moreplace,
					R.string.to_save, new ActiveAreaTextListener(this));
			break;
		case R.id.btdynamic:// dynamic
			if (NetworkUtil.isNetworkAvailable(this)) {
				// Opens the dynamics page only when a network is available and at least one
				// dynamic exists, and not when that page is already on top of the parent's stack.
				if (dynamicList != null && dynamicList.size() > 0) {
					if(!((UserGroupTab)this.parentGroup).isTopPage(UserGroupTab.TAG_USER_DYNAMIC)) {
						Intent requestIntent = new Intent(this,
								UserDynamicListActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						requestIntent.putExtra("uid", MyApplication.getInstance().getUserInfo()
								.getDouwanNo());
						// The list starts as a child of the parent group's LocalActivityManager
						// under TAG_USER_DYNAMIC. Its decor view is tagged so isTopPage can
						// recognise it, then pushed onto the stack.
						Window subActivity = this.parentGroup
								.getLocalActivityManager().startActivity(
										UserGroupTab.TAG_USER_DYNAMIC,
										requestIntent);
						View subView = subActivity.getDecorView();
						subView.setTag(UserGroupTab.TAG_USER_DYNAMIC);
						((UserGroupTab) parentGroup).pushPage(subView);
					}
				} else {
					ToastHelper.showWithIcon(this, R.drawable.ok_msg,
							R.string.dynamic_info, Toast.LENGTH_LONG);
				}
			}
			break;
		case R.id.btBoy:// male
			// Sends "0" for male (and "1" for female below) through submitEdit, then closes the
			// popup if it is still showing.
			submitEdit(KEY_SEX, 0 + "");
			if (this.sexPopup.isShowing())
				this.sexPopup.dismiss();
			break;
		case R.id.btGirl:// female
			submitEdit(KEY_SEX, 1 + "");
			if (this.sexPopup.isShowing())
				this.sexPopup.dismiss();
			break;
		case R.id.bt_user_signin:// sign in
			// Already signed in today (the state the login gave): only the hint shows.
			if (MyApplication.getInstance().getUserInfo().getSignInState() == 1) {
				ToastHelper.showWithIcon(this, R.drawable.ok_msg,
						R.string.todaysignined, Toast.LENGTH_LONG);
			} else if (NetworkUtil.checkNetworkAndPrompt(this)) {
				progressDialog = MsgDialogHelper.showProgressDialog(this,R.string.request_cont);
				userLogic.signIn(new SignInCallback(this));
			}
			break;
		case R.id.bt_user_addphoto:// add photo
			String[] addPhotos = new String[] {
					this.getResources().getString(R.string.local_pictures),
					this.getResources().getString(R.string.to_camera) };
			
			if(this.photoDialog != null && this.photoDialog.isShowing())
				break;

			// The dialog is built on the parent's context, as the date picker is. Item 0 is local
			// pictures and item 1 is the camera, in the order of addPhotos.
			photoDialog = new AlertDialog.Builder(this.getParent())
					.setTitle(
							this.getResources().getString(R.string.set_user_image))
					.setItems(addPhotos, new PhotoSourceDialogListener(this))
					.setNegativeButton(
							this.getResources().getString(R.string.CANCEL),
							new NoOpDialogListener(this)).create();
			photoDialog.show();
			break;
		case R.id.bt_user_regist:// regist
			if(this.dialog != null && this.dialog.isShowing())
				break;
			
			this.dialog = MsgDialogHelper.showRegisterDialog(this, new RegisterSubmitListener(this));
			break;
		case R.id.rlnickname:// nickname layout
			if (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getNickname())) {
				editKey = KEY_NICKNAME;
				showNicknameDialog();
			}
			break;
		case R.id.tv_sign:
			editKey =KEY_SIGNATURE;
			if(this.dialog != null && this.dialog.isShowing())
				break;
			
			this.dialog = MsgDialogHelper.showEditDialog(this, signatureText.getText().toString(), 
					R.string.pop_content,R.string.sign, R.string.to_save, 
					new SignatureTextListener(this));
			break;
		case R.id.rlvister:
			if (NetworkUtil.isNetworkAvailable(this)) {
				// The visitor list opens only when the cached visitor count is above zero and the
				// guest page is not already on top.
				if (MyApplication.getInstance().getUserInfo().getVisitorCount() > 0) {
					UserGroupTab parent=(UserGroupTab)this.getParent();
					if(!parent.isTopPage(FriendGroupTab.guestTag)){
						String uid = MyApplication.getInstance().getUserInfo().getDouwanNo();
						Intent requestIntent = new Intent(this, FriendGuestListView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle extras = new Bundle();
						// The extras carry source_flag 5 and the user's own number as uid. After
						// the page is pushed, the shared GuestPageCounter.openCount is
						// incremented.
						extras.putInt("source_flag", 5);
						extras.putString("uid", uid);
						requestIntent.putExtras(extras);
						Window subActivity = this.parentGroup.getLocalActivityManager()
								.startActivity(FriendGroupTab.guestTag,requestIntent);
						View subView = subActivity.getDecorView();
						subView.setTag(FriendGroupTab.guestTag);
						parent.pushPage(subView);
						GuestPageCounter.openCount++;
					}

				}
			}
			break;
		case R.id.rvage:
			editKey = KEY_BIRTHDAY;
			// Same rule as the tvage case, but without the toast.
			if (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getBirthday())) {
				showDialog(1);
			}
			break;
		case R.id.rlweibo:
		case R.id.tvweibo:
		case R.id.tvIsBundle:
			// When unbound, authorize is called with true. When bound and logged in, a
			// confirmation dialog about logging out is shown. When bound but logged out, authorize
			// is called with false.
			Boolean bind = !WeiboHelper.isBound();
			if (bind) {
				WeiboHelper.authorize(this, bind);
			} else {
				if(WeiboHelper.isLoggedIn()){
					MsgDialogHelper.showConfirmDialog(this, this.getResources().getString(R.string.weiboout), R.string.to_confirm, 
							R.string.to_cancel, new WeiboLogoutListener(this), new WeiboLogoutCancelListener(this));
				}else{
					WeiboHelper.authorize(this, false);
				}
			}
			
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {// User Info View
		super.onCreate(savedInstanceState);
		// This empty list is replaced inside initViews by the cached dynamics, which may be null.
		this.dynamicList = new ArrayList();

		setContentView(R.layout.user_info_view);// load view

		// Used later to start sub-pages in the group's LocalActivityManager.
		this.parentGroup = (ActivityGroup) this.getParent();
		this.parentGroup.getParent();
		DouwanHome.getHomeTabHost().
			setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_background));

		getWindow().getDecorView().requestFocus();

		// userLogic and userAccount must exist before any click reaches register, submitEdit or
		// the sign-in case.
		this.userLogic = new AccountLogic(this);
		this.userAccount = new LocalStore(this);
		this.resources = getResources();
		this.initViews();// Init all View
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.popupView = inflater.inflate(R.layout.pop_three_view, null);
		this.popTitleText = (TextView) popupView.findViewById(R.id.popTopTitle);
		this.maleButton = (Button) popupView.findViewById(R.id.btBoy);
		this.femaleButton = (Button) popupView.findViewById(R.id.btGirl);
		this.popTitleText.setTextColor(this.resources.getColor(R.color.gray));
		this.maleButton.setOnClickListener(this);
		this.femaleButton.setOnClickListener(this);

		// The popup fills the parent with a transparent background. A PopupWindow needs a
		// background drawable before a focusable popup is dismissed by outside touches or Back.
		this.sexPopup = new PopupWindow(this.popupView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.sexPopup.setFocusable(true);
		ColorDrawable alpha = new ColorDrawable(this.resources.getColor(R.color.alpha_00));
		this.sexPopup.setBackgroundDrawable(alpha);
		this.sexPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
		
		
		IntentFilter filter = new IntentFilter("com.evteza.broadcast.userinfo");
		this.userInfoReceiver = new UserInfoReceiver(this);
		this.registerReceiver(userInfoReceiver, filter);

		// A non-empty user name means the account is registered. In that case the register row is
		// hidden and the name is shown; otherwise the registered row is hidden.
		if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getUserName())) {
			this.registLayout.setVisibility(View.GONE);
			this.hasRegisterText.setText(MyApplication.getInstance().getUserInfo().getUserName());
		} else {
			this.hasRegisterLayout.setVisibility(View.GONE);
		}

		// An info status of 0 shows the userinfo_is_null toast. Any other value hides the home
		// bottom menu.
		if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 0) {
			ToastHelper.showWithIcon(this, R.drawable.ok_msg,
					R.string.userinfo_is_null, Toast.LENGTH_SHORT);
		} else {
			DouwanHome.hideBottomMenu();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every id yields a date picker on the parent's context that starts
		// at 1 January 1990 (months count from 0). Android caches the managed dialog after it is
		// first created.
		return new DatePickerDialog(this.getParent(),
				new BirthdayDateSetListener(this), 1990, 0, 1);
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before the activity goes away.
		if(this.photoDialog != null){
			this.photoDialog.dismiss();
		}
		
		if(this.dialog != null){
			this.dialog.dismiss();
		}
		
		if(this.userInfoReceiver != null){
			this.unregisterReceiver(userInfoReceiver);
			this.userInfoReceiver = null;
		}
		
		super.onDestroy();
	}
	
	// prevent keyBack down
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press returns false without calling super, so this activity does not
		// finish itself. Repeated Back events and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
