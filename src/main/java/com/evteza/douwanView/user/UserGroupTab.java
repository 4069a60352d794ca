/*
 * Hosts the user tab's pages as child activities inside one ViewAnimator used as a stack whose
 * last child is the top page. showInitialPage starts a guide, photo guide or user info page from
 * the cached user info, and pushPage and popPage add and remove views with slide animations.
 * Photos flow from pickImage (request 11) or takePhoto (12) into cropPhoto (13). The cropped or
 * original file path then goes to the info or photo guide activity named by the static currentTag.
 * Setting needRefresh makes the next onResume rebuild the stack from scratch.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.friend.FriendFindGroupTab;
import com.evteza.douwanView.message.MessageSendInfoView;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;

import java.io.File;

public class UserGroupTab extends ActivityGroup {

	private ViewAnimator viewAnimator;

	/**
	 * Set to this in onCreate; every child page is started through its LocalActivityManager.
	 */
	private ActivityGroup activityGroup;

	/**
	 * When true, the next onResume rebuilds the initial page and then clears it.
	 */
	public static boolean needRefresh = false;

	/**
	 * Used both as the local activity id and as its view's tag; popPage and the crop result fetch
	 * UserInfoActivity with it.
	 */
	public static String TAG_USER_INFO = "user_info";

	public static String TAG_USER_DYNAMIC = "user_dynamic";

	public static String TAG_USER_PHOTO = "user_photo";

	/**
	 * Activity id and view tag of the first guide page; removeGuideViews drops views carrying it.
	 */
	private static String TAG_USER_GUIDE = "user_guide";

	/**
	 * 用户上传照片引导
	 */
	public static String TAG_USER_PHOTOGUIDE = "user_photoguide";

	/**
	 * 刚上传的照片, 待加入照片墙
	 */
	public static PhotoInfo uploadedPhoto = null;

	/**
	 * Picks which child activity receives the picture path from the crop result. showInitialPage
	 * sets it to TAG_USER_PHOTOGUIDE for either guide page and to TAG_USER_INFO otherwise.
	 */
	public static String currentTag = TAG_USER_INFO;

	/**
	 * Together with the three fields below, the crop request asks for a 1:1 square of 480 by 480
	 * pixels.
	 */
	private int aspectY = 1;

	private int aspectX = 1;

	private int outputWidth = 480;

	private int outputHeight = 480;

	/**
	 * 剪切图片文件
	 */
	private File cropFile = null;

	/**
	 * 拍照/选取照片文件
	 */
	private File captureFile = null;

	/**
	 * 照片路径
	 */
	private String cameraDir = Environment.getExternalStorageDirectory()
			+ "/dcim/camera";

	/**
	 * 调用系统图片剪切功能
	 * 
	 * @param uri
	 */
	private void cropPhoto(Uri uri) {
		// 照片路径不存在，创建
		String cropPath = DateHelper.formatNow("yyyyMMddHHmmss") + ".jpg";
		File file = new File(this.cameraDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Kept in a field so the request 13 result can find the saved image.
		this.cropFile = new File(this.cameraDir, cropPath);
		Uri cropImageUri = Uri.fromFile(this.cropFile);

		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", this.aspectX);
		intent.putExtra("aspectY", this.aspectY);
		intent.putExtra("outputX", this.outputWidth);
		intent.putExtra("outputY", this.outputHeight);
		intent.putExtra("noFaceDetection", true); // no face detection
		// Output points the cropper at cropFile, so the result is read from that file rather than
		// from the returned intent.
		intent.putExtra("output", cropImageUri);
		// Request code 13 is matched in onActivityResult, which forwards the cropped file.
		startActivityForResult(intent, 13);

	}

	/**
	 * Chooses the first page from cached user info: guide state -1 starts UserGuideActivity,
	 * otherwise a photo count of 0 starts UserPhotoGuideActivity, otherwise UserInfoActivity. The
	 * chosen view replaces every child of the animator, so the stack restarts with one page.
	 */
	private void showInitialPage() {
		View v = null;
		if (MyApplication.getInstance().getUserInfo().getGuideState() == -1) {

			UserGroupTab.currentTag = UserGroupTab.TAG_USER_PHOTOGUIDE;

			Intent guideIntent = new Intent(this, UserGuideActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			v = this.activityGroup.getLocalActivityManager().startActivity(
					UserGroupTab.TAG_USER_GUIDE, guideIntent).getDecorView();
			v.setTag(UserGroupTab.TAG_USER_GUIDE);

		} else if (MyApplication.getInstance().getUserInfo().getPhotoCount() == 0) {

			UserGroupTab.currentTag = UserGroupTab.TAG_USER_PHOTOGUIDE;

			Intent photoGuideIntent = new Intent(this,
					UserPhotoGuideActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			v = this.activityGroup.getLocalActivityManager().startActivity(
					UserGroupTab.TAG_USER_PHOTOGUIDE, photoGuideIntent)
					.getDecorView();
			v.setTag(UserGroupTab.TAG_USER_PHOTOGUIDE);

		} else {

			UserGroupTab.currentTag = UserGroupTab.TAG_USER_INFO;

			Intent userInfoIntent = new Intent(this, UserInfoActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			v = this.activityGroup.getLocalActivityManager().startActivity(
					UserGroupTab.TAG_USER_INFO, userInfoIntent).getDecorView();
			v.setTag(UserGroupTab.TAG_USER_INFO);
		}

		if (this.viewAnimator == null) {
			this.viewAnimator = new ViewAnimator(this);
		}

		if (this.viewAnimator.getChildCount() > 0) {
			this.viewAnimator.removeAllViewsInLayout();
			this.viewAnimator.removeAllViews();
		}

		this.viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		this.viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		this.viewAnimator.setAnimateFirstView(false);
		this.viewAnimator.addView(v);
		// With a single child, showNext wraps back to index 0, so the one page stays displayed;
		// setAnimateFirstView false keeps it from sliding in.
		this.viewAnimator.showNext();

		// activityGroup is this, so the animator becomes the whole content of this group's window.
		this.activityGroup.setContentView(this.viewAnimator);

	}

	/**
	 * 从界面堆栈中退出
	 */
	public final void popPage() {

		// When the top page is the photo page, the info page's photos are refreshed before it is
		// shown again.
		View v = this.viewAnimator.getCurrentView();
		if (v != null && TAG_USER_PHOTO.equals(v.getTag())) {
			((UserInfoActivity) this.activityGroup.getLocalActivityManager().getActivity(
					TAG_USER_INFO)).refreshPhotos();
		}

		this.viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		this.viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		// showPrevious reveals the page below, then the last child, the page just left, is
		// removed, so the stack shrinks by one. onKeyDown calls this only with two or more
		// children.
		this.viewAnimator.showPrevious();
		this.viewAnimator.removeViewAt(this.viewAnimator.getChildCount() - 1);

	}

	/**
	 * 添加新页面到堆栈中
	 * 
	 * @param v
	 */
	public final void pushPage(View v) {

		// The view is added at the end, the top of the stack, and showNext moves to it when the
		// displayed page was the previous top.
		this.viewAnimator.addView(v, this.viewAnimator.getChildCount());

		this.viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		this.viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		this.viewAnimator.showNext();

	}

	/**
	 * 检查指定TAG是否当前界面
	 * 
	 * @param tag
	 */
	public final boolean isTopPage(Object tag) {

		if (this.viewAnimator != null) {
			int childCount = this.viewAnimator.getChildCount();

			// A lone root page never counts as top: childCount must exceed 1.
			if (childCount > 1) {

				View topView = this.viewAnimator.getChildAt(childCount - 1);

				if (tag != null && tag.equals(topView.getTag())) {

					return true;
				}
			}

		}

		return false;
	}

	/**
	 * 从界面堆栈中连续退出两次
	 */
	public final void popTwoPages() {

		// Animations are cleared so both pops are instant. Each pop shows the previous page and
		// removes the last child, so three children leave one.
		this.viewAnimator.setInAnimation(null);
		this.viewAnimator.setOutAnimation(null);
		this.viewAnimator.showPrevious();
		this.viewAnimator.removeViewAt(this.viewAnimator.getChildCount() - 1);

		this.viewAnimator.setInAnimation(null);
		this.viewAnimator.setOutAnimation(null);
		this.viewAnimator.showPrevious();
		this.viewAnimator.removeViewAt(this.viewAnimator.getChildCount() - 1);

	}

	/**
	 * 选取本机图片
	 */
	public final void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 11; onActivityResult resolves the returned uri to a file path and passes
		// the uri to cropPhoto.
		startActivityForResult(intent, 11);
	}

	/**
	 * 调用本机拍照功能拍照
	 */
	public final void takePhoto() {
		
		final Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		String state = Environment.getExternalStorageState();
		// The camera is started only when external storage is mounted; otherwise a short
		// sdcardisnull toast is shown and nothing starts.
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			String captureName = DateHelper.formatNow("yyyyMMddHHmmss") + ".jpg";
			File file = new File(this.cameraDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			this.captureFile = new File(this.cameraDir, captureName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(this.captureFile));
			// Request 12 reads captureFile back, since EXTRA_OUTPUT makes the camera save there
			// rather than return the image in the intent.
			startActivityForResult(intent, 12);
		} else {
			ToastHelper.show(this, R.string.sdcardisnull, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 消除引导页面
	 */
	public final void removeGuideViews() {
		if (this.viewAnimator != null) {
			for (int i = 0; i < this.viewAnimator.getChildCount(); i++) {
				View v = this.viewAnimator.getChildAt(i);
				if (v != null) {
					// Both guide tags are matched, whichever guide showInitialPage started.
					if (TAG_USER_GUIDE.equals(v.getTag())
							|| TAG_USER_PHOTOGUIDE.equals(v.getTag())) {
						this.viewAnimator.removeView(v);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {
			// 拾取照片
			if (requestCode == 11) {

				if (data != null) {

					Uri uri = data.getData();

					// 将uri类型图片转换成File类型
					Cursor cursor = this.managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);

					// A provider that gives no cursor or no path leaves no original: only the uri
					// is cropped.
					String filePath = null;
					if (cursor != null && cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						filePath = cursor.getString(index);
					}

					this.captureFile = filePath == null ? null : new File(filePath);

					// 跳转到剪切界面
					this.cropPhoto(uri);

				}

			} else if (requestCode == 12) {

				// If the camera left no file, a photo_isnull toast is shown instead of cropping.
				if (this.captureFile != null && this.captureFile.exists()) {

					Uri uri = Uri.fromFile(this.captureFile);

					// 跳转到剪切界面
					// 使用系统图片剪切功能
					this.cropPhoto(uri);

				} else {

					ToastHelper
							.show(this, R.string.photo_isnull, Toast.LENGTH_SHORT);
				}

			} else if (requestCode == 13) {

				// The cropped file is preferred. If the cropper left no file, the original picked
				// or captured file is forwarded instead, and if neither exists nothing happens.
				if (this.cropFile != null && this.cropFile.exists()) {

					Intent intent = new Intent();
					intent.putExtra("path", this.cropFile.getAbsolutePath());

					// The path reaches the child activity named by currentTag through a direct
					// call to its onActivityResult with request 13 and an intent holding only the
					// path extra; any other tag drops it.
					if (UserGroupTab.currentTag.equals(TAG_USER_INFO)) {
						((UserInfoActivity) this.activityGroup
								.getLocalActivityManager()
								.getActivity(TAG_USER_INFO)).onActivityResult(
								requestCode, resultCode, intent);
					} else if (UserGroupTab.currentTag
							.equals(TAG_USER_PHOTOGUIDE)) {
						((UserPhotoGuideActivity) this.activityGroup
								.getLocalActivityManager().getActivity(
										TAG_USER_PHOTOGUIDE))
								.onActivityResult(requestCode, resultCode,
										intent);
					}

				} else if (this.captureFile != null && this.captureFile.exists()) {

					// 如果调用系统剪切异常
					Intent intent = new Intent();
					intent
							.putExtra("path", this.captureFile
									.getAbsolutePath());

					if (UserGroupTab.currentTag.equals(TAG_USER_INFO)) {
						((UserInfoActivity) this.activityGroup
								.getLocalActivityManager()
								.getActivity(TAG_USER_INFO)).onActivityResult(
								requestCode, resultCode, intent);
					} else if (UserGroupTab.currentTag
							.equals(TAG_USER_PHOTOGUIDE)) {
						((UserPhotoGuideActivity) this.activityGroup
								.getLocalActivityManager().getActivity(
										TAG_USER_PHOTOGUIDE))
								.onActivityResult(requestCode, resultCode,
										intent);
					}

				}

			}

		}

	}

	@Override
	public void onBackPressed() {
		// Back is handed to the child activity now current in the local activity manager instead
		// of closing the group.
		this.activityGroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alias must be set before any page is started through its LocalActivityManager.
		this.activityGroup = this;

		// The preload thread is given this group and started before onResume builds the first
		// page.
		Thread preloadThread = new UserGroupPreloadThread(this);
		preloadThread.start();

		// 界面获取焦点
		getWindow().getDecorView().requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current child activity sees the key first. Only when it returns false does the group
		// handle a first back press: with one page left it returns false so the key is not
		// consumed, otherwise it pops a page. With no animator yet, back is still consumed.
		if (!this.activityGroup.getLocalActivityManager().getCurrentActivity().onKeyDown(
				keyCode, event)) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

				if (this.viewAnimator != null) {

					int totalCount = this.viewAnimator.getChildCount();

					if (totalCount == 1) {

						return false;
					} else {

						this.popPage();
					}
				}

				return true;

			}
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Soft input settings go to the parent window, so this group must run embedded in a parent
		// activity or getParent returns null.
		this.getParent().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		
		DouwanHome.isAdjustResize = false;

		// needRefresh forces a rebuild even while a page is showing. Otherwise the first page is
		// built only when no child activity is current yet, as on the first resume.
		if (UserGroupTab.needRefresh) {

			this.showInitialPage();

			UserGroupTab.needRefresh = false;
		} else {

			if (this.activityGroup.getCurrentActivity() == null) {

				this.showInitialPage();
			}

		}

	}

	@Override
	public void openOptionsMenu() {
		// The menu is forwarded only when the top view carries FriendFindGroupTab.privateInfoTag,
		// to the MessageSendInfoView started under that id; other pages get no menu from here.
		View currentView = viewAnimator.getCurrentView();

		if (currentView != null) {
			if (FriendFindGroupTab.privateInfoTag
					.equals(currentView.getTag())) {
				((MessageSendInfoView) this.activityGroup.getLocalActivityManager()
						.getActivity(FriendFindGroupTab.privateInfoTag))
						.openOptionsMenu();
			}

		}
	}

}
