package com.evteza.douwanView.near;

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
 * 附近的人页面: the screens are a stack of views in a ViewAnimator, rooted at the list of users
 * near me. The last child is the top.
 */
public class NearGroupTab extends ActivityGroup {

	private static String nearListTag = "near_list";
	private ActivityGroup group;
	private ViewAnimator animator;

	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.group = this;
		NearGroupTab.this.getWindow().getDecorView().requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The child sees the key first. A declined initial back press pops the stack, or with
		// only the list left false goes to the enclosing activity.
		if (!this.group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event)) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
					&& this.animator != null) {
				if (this.animator.getChildCount() == 1) {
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
		getParent().getParent().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DouwanHome.isAdjustResize = true;

		// The list is started only once.
		if (this.group.getCurrentActivity() == null) {
			Intent intent = new Intent(this, NearFrientListView.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			View currentView = group.getLocalActivityManager().startActivity(nearListTag, intent).getDecorView();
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

	/**
	 * With more than one child, an untagged view or one with the top's tag is ignored.
	 */
	public final void showView(View view) {
		if (this.animator != null) {
			int childCount = this.animator.getChildCount();
			if (childCount > 1) {
				Object tag = view.getTag();
				View child = this.animator.getChildAt(childCount - 1);
				if ((tag == null) || (tag.equals(child.getTag()))) {
					return;
				}
			}
			pushView(view);
		}
	}

	/**
	 * True when the top view, above the list, carries this tag.
	 */
	public final boolean isShowing(String tag) {
		if (this.animator != null) {
			int childCount = this.animator.getChildCount();
			if (childCount > 1) {
				View child = this.animator.getChildAt(childCount - 1);
				return (tag != null) && (tag.equals(child.getTag()));
			}
		}
		return false;
	}

}
