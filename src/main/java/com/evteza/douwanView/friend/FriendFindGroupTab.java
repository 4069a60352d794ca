/*
 * Runs the friend search flow as a stack of child activity views inside one ViewAnimator. onResume
 * starts the root child under searchTag and makes the animator this group's content. showView
 * pushes a view with a left slide, and popView slides right and removes the top view. Keys go
 * first to the current child activity, and an unhandled first back press pops the stack. A
 * FriendFindGroupLoadThread is started in onCreate.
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

public class FriendFindGroupTab extends ActivityGroup {

	private static String searchTag = "frient_search";
	/**
	 * Children use the public tags: FriendForSearchView tags its result view with searchResultTag,
	 * and FriendGroupTab compares against privateInfoTag.
	 */
	public static String searchResultTag = "frient_search_result";
	public static String privateInfoTag = "message_private_info";
	private ActivityGroup group;
	/**
	 * The view stack: child 0 is the root and the last child is the top, which is the one
	 * displayed after a push or pop. It is null until the first onResume.
	 */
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
		FriendFindGroupLoadThread loadOtherThread = new FriendFindGroupLoadThread(
				this);
		loadOtherThread.start();
		FriendFindGroupTab.this.getWindow().getDecorView().requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The child activity sees the key first; a key it handles is reported as handled. If it
		// declines an initial back press, the stack pops, or with only the root left false is
		// returned so the enclosing activity handles it. Any other declined key is reported as
		// handled.
		if (!this.group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event)) {
			// The animator check keeps a key that arrives before the first onResume from reaching
			// the stack.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
					&& this.animator != null) {
				int i = this.animator.getChildCount();
				if (i == 1) {
					return false;
				} else {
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

		// The soft input mode is set on the window two parents up, not on this group's window.
		getParent().getParent().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DouwanHome.isAdjustResize = true;
		
		if (this.group.getCurrentActivity() == null){
			Intent intent = new Intent(this, FriendSearchResultListView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			View currentView = group.getLocalActivityManager().startActivity(searchTag, intent).getDecorView();
			if (this.animator == null) {
				this.animator = new ViewAnimator(this);
			}
			// Leftover views are cleared so the stack starts again with the root as its only
			// child.
			if (this.animator.getChildCount() > 0) {
				this.animator.removeAllViewsInLayout();
				this.animator.removeAllViews();
			}
			this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// With this set to true, the root slides in with push_left_in when first displayed;
			// FriendGroupTab sets it to false.
			this.animator.setAnimateFirstView(true);
			this.animator.addView(currentView);
			// With a single child, showNext wraps around and keeps index 0 displayed.
			this.animator.showNext();
			this.group.setContentView(this.animator);
		} else if (this.animator != null) {
			View currentView = this.animator.getCurrentView();
			// Returning to this tab with a private message view on top pops it, so the user lands
			// on the screen beneath it.
			if (currentView != null && privateInfoTag.equals(currentView.getTag())) {
				popView();
			}
		}
	}

	@Override
	public void openOptionsMenu() {
		// The menu is forwarded to MessageSendInfoView only when its view is on top; otherwise
		// nothing happens. This relies on onResume having created the animator.
		View currentView = this.animator.getCurrentView();

		if (currentView != null && privateInfoTag.equals(currentView.getTag())) {
			MessageSendInfoView messageSendInfo = (MessageSendInfoView) getLocalActivityManager()
					.getActivity(privateInfoTag);
			messageSendInfo.openOptionsMenu();
		}
	}

	private void popView() {
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		this.animator.showPrevious();
		// showPrevious moves the display to the second-to-last child first, so removing the last
		// child does not remove the shown view. Example: with [root, result], root is displayed
		// and removeViewAt(1) leaves [root].
		this.animator.removeViewAt(this.animator.getChildCount() - 1);
	}

	private void pushView(View view) {
		// The view is added at the end, so showNext moves the display from the old top to the new
		// view.
		this.animator.addView(view, this.animator.getChildCount());
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		this.animator.showNext();
	}

	public final void showView(View currentView) {
		if (this.animator != null) {
			int childCount = this.animator.getChildCount();
			// With only the root present, any view is pushed without checks. Above that, a view
			// with a null tag or with the same tag as the top is ignored, so the same screen is
			// not stacked twice in a row.
			if (childCount > 1) {
				Object tag = currentView.getTag();
				View child = this.animator.getChildAt(childCount - 1);
				if ((tag == null) || (tag.equals(child.getTag()))) {
					return;
				}
				pushView(currentView);
			} else {
				pushView(currentView);
			}
		}
	}

	public final boolean isTopTag(Object tag) {
		boolean flag = false;
		if (this.animator != null) {
			int i = this.animator.getChildCount();
			// The root alone never counts as the top, so isTopTag returns false for every tag
			// until something has been pushed.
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
