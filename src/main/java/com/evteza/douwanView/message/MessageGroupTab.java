package com.evteza.douwanView.message;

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

/**
 * 私信标签页: the same view stack as FriendGroupTab, rooted at the conversation list under
 * listViewId. Screens opened from the list (detailViewId, profiles) are pushed on top.
 */
public class MessageGroupTab extends ActivityGroup {

	public static String listViewId = "message_list";
	public static String detailViewId = "message_detail";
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
		// The list screen itself is started in onResume.
		MessageGroupTab.this.getWindow().getDecorView().requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The child activity sees the key first. If it declines an initial back press, the stack
		// pops, or with only the list left false is returned so the enclosing activity handles it.
		if (!this.group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event)) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
					&& this.animator != null) {
				int childCount = this.animator.getChildCount();
				if (childCount == 1) {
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
		// The soft input mode goes on the grandparent's window, which is the window actually
		// shown.
		getParent().getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DouwanHome.isAdjustResize = true;

		// The list is started only once. The animator is emptied so views from an earlier run do
		// not sit under the new root.
		if (this.group.getCurrentActivity() == null) {
			Intent intent = new Intent(this, MessageListView.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			View currentView = group.getLocalActivityManager().startActivity(listViewId, intent).getDecorView();
			if (this.animator == null) {
				this.animator = new ViewAnimator(this);
			}
			if (this.animator.getChildCount() > 0) {
				this.animator.removeAllViewsInLayout();
				this.animator.removeAllViews();
			}
			this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			this.animator.setAnimateFirstView(false);
			this.animator.addView(currentView);
			this.animator.showNext();
			this.group.setContentView(this.animator);
		}
	}

	private void popView() {
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		// Shows the previous child, then removes the last, which was the top.
		this.animator.showPrevious();
		this.animator.removeViewAt(this.animator.getChildCount() - 1);
	}

	private void pushView(View view) {
		// New views are appended, so the top always stays the last child.
		this.animator.addView(view, this.animator.getChildCount());
		this.animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		this.animator.showNext();
	}

	public final void showView(View currentView) {
		if (this.animator != null) {
			int childCount = this.animator.getChildCount();
			// With more than one child, a view with no tag or with the top's tag is ignored, so
			// duplicates are not pushed. With only the list present it always pushes.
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
			int childCount = this.animator.getChildCount();
			// Only the list present gives false, even if the tag matches it.
			if (childCount > 1) {
				View currentView = this.animator.getChildAt(childCount - 1);
				if ((tag != null) && (tag.equals(currentView.getTag()))) {
					flag = true;
				}
			}
		}
		return flag;
	}

}
