/*
 * Runs the friends tab as a stack of child activity views inside one ViewAnimator, with
 * FriendListView started under listTag as the fixed root. Pushes and pops follow the same rules as
 * FriendFindGroupTab: showView adds a view unless its tag is null or matches the top, and an
 * unhandled first back press pops the stack. Leaving a friend info view reloads the list's first
 * page, and resuming with only the root shown refreshes the list data. The animator is created on
 * the first onResume; until then showView and isTopTag do nothing, while openOptionsMenu assumes
 * the animator exists.
 */
package com.evteza.douwanView.friend;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.message.MessageSendInfoView;

/**
 * 好友主页面
 * 
 */
public class FriendGroupTab extends ActivityGroup {
	private static String listTag = "frient_list";
	public static String infoTag = "frient_info";
	/** 游戏模块打开好友详情时用的同一个标签 */
	public static String FRIEND_INFO_ID = infoTag;
	public static String guestTag = "guest_list";
	/**
	 * Holds the same text as FriendFindGroupTab.privateInfoTag, which onResume compares against;
	 * openOptionsMenu uses this copy.
	 */
	private static String privateInfoTag = "message_private_info";
	private ActivityGroup group;
	private ViewAnimator animator;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.group = this;
		FriendGroupLoadThread loadOtherThread = new FriendGroupLoadThread(this);
		loadOtherThread.start();
		FriendGroupTab.this.getWindow().getDecorView().requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (!this.group.getLocalActivityManager().getCurrentActivity()
				.onKeyDown(keyCode, event)) {
			// An initial back press declined by the child pops the stack, or with only the list
			// left false is returned to the enclosing activity. Other declined keys count as
			// handled, as do the keys the child handles.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0) && this.animator != null) {
				int i = this.animator.getChildCount();
				if (i == 1) {
					return false;
				} else {
					// The current view is read before popView, so the reload happens when the view
					// being left is a friend info view. Example: with [list, info], back reloads
					// the list's first page and then leaves [list].
					View currentView = this.animator.getCurrentView();
					if ((currentView != null)
							&& (infoTag.equals(currentView.getTag()))) {
						((FriendListView) getLocalActivityManager().getActivity(listTag))
								.loadFirstPage();
					}
					popView();
				}
			}
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The soft input mode is set on the window two parents up, and isAdjustResize is kept in
		// step with the resize mode.
		getParent().getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DouwanHome.isAdjustResize = true;

		if (this.group.getCurrentActivity() == null) {
			Intent intent = new Intent(this, FriendListView.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);			
			View currentView = group.getLocalActivityManager().startActivity(listTag, intent).getDecorView();
			if (this.animator == null) {
				this.animator = new ViewAnimator(this);
			}
			if (this.animator.getChildCount() > 0) {
				this.animator.removeAllViewsInLayout();
				this.animator.removeAllViews();
			}
			this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// The root appears without the slide-in animation, unlike the root of the find tab.
			this.animator.setAnimateFirstView(false);
			this.animator.addView(currentView);
			this.animator.showNext();
			this.group.setContentView(this.animator);
		} else {
			// Coming back to the bare list refreshes its data; with more views stacked, only a
			// private message view on top is popped.
			if ((this.animator != null) && (this.animator.getChildCount() == 1)) {
				((FriendListView) getLocalActivityManager().getActivity(listTag)).refreshData();
			} else {
				if (this.animator != null) {
					View currentView = this.animator.getCurrentView();
					if ((currentView != null) && (FriendFindGroupTab.privateInfoTag.equals(currentView.getTag()))) {
						popView();
					}
				}
			}
		}
	}

	@Override
	public void openOptionsMenu() {
		// Assumes onResume has already created the animator.
		View currentView = this.animator.getCurrentView();
		if ((currentView != null) && (privateInfoTag.equals(currentView.getTag()))) {
			((MessageSendInfoView) getLocalActivityManager().getActivity(privateInfoTag)).openOptionsMenu();
		}
	}

	private void popView() {
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		this.animator.showPrevious();
		// showPrevious moves the display down first, so the removed last child is not the one
		// being shown.
		this.animator.removeViewAt(this.animator.getChildCount() - 1);
	}

	private void pushView(View view) {
		// The view is added at the end before showNext, so the new view becomes the displayed one.
		this.animator.addView(view, this.animator.getChildCount());
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		this.animator.showNext();
	}

	public final void showView(View view) {
		if (this.animator != null) {
			int i = this.animator.getChildCount();
			// With only the list present, any view is pushed, even one with a null tag. Above
			// that, a null tag or a tag equal to the top's is ignored.
			if (i > 1) {
				Object tag = view.getTag();
				View currentView = this.animator.getChildAt(i - 1);
				if ((tag == null) || (tag.equals(currentView.getTag()))) {
					return;
				}
				pushView(view);
			} else {
				pushView(view);
			}
		}
	}

	public final boolean isTopTag(Object tag) {
		boolean flag = false;
		if (this.animator != null) {
			int i = this.animator.getChildCount();
			// The list at index 0 is never reported as the top, so this returns false until a view
			// has been pushed.
			if (i > 1) {
				View currentView = this.animator.getChildAt(i - 1);
				if ((tag != null) && (tag.equals(currentView.getTag()))) {
					flag = true;
				}
			}
		}
		return flag;
	}

}
