/*
 * ActivityGroup that hosts the more tab as a stack of child activity windows inside one
 * ViewAnimator. The menu is the bottom view, and pushView adds each started child's decor view on
 * top with a slide-left animation. Back pops the top view with a slide-right animation, unless
 * only the menu remains or the current child consumes the key. showMoreMenu rebuilds the stack
 * when the group has no current activity or needsMenuReload is set. pushView and isTopView do
 * nothing until showMoreMenu has created the animator.
 */
package com.evteza.douwanView.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;

/**
 * 内部Group选项卡(更多)
 * 每个 Activity都做为一个View推入Window
 */
public class MenuMoreGroupTab extends ActivityGroup {
    /**
     * Static flag checked on resume: when true, the whole stack is discarded and rebuilt with only
     * the menu, and then the flag is cleared.
     */
    public static boolean needsMenuReload = false;
    private ActivityGroup tabGroup;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabGroup = this;
    }
    
    @Override
    protected void onResume(){
		super.onResume();
		getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		DouwanHome.isAdjustResize = false;
		if(needsMenuReload) {
			showMoreMenu();
			needsMenuReload = false;
		}
		
		// This runs after the reload check, so a reload leaves a current activity and the menu is
		// not built twice.
		if (tabGroup.getCurrentActivity() == null) {
            showMoreMenu();
        }
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The current child gets the key first; the group pops a view only if the child
			// returns false.
			Activity currentActivity = tabGroup.getLocalActivityManager().getCurrentActivity();
			boolean currentActivityHandled = currentActivity.onKeyDown(keyCode,
					event);
			if (!currentActivityHandled && animator != null) {
				// 先返回子窗体
				if (animator.getChildCount() == 1) {
					return false;
				} else {
					animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
					animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
					animator.showPrevious();
					// With 3 children, showPrevious displays child 1 and then child 2 is removed.
					animator.removeViewAt(animator.getChildCount() - 1);
				}
			}
			// Any first back press that gets here is reported handled, including when the animator
			// is null.
			handled = true;
					
		}

		return handled;
    }
        
    @Override
    public void onBackPressed() {
        tabGroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
    }
 
    private void showMoreMenu() {
	    final Intent menuIntent = new Intent(this, MoreMenuView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Every child activity is destroyed first, so the stack restarts with only the menu under
	    // the id "moreMenu".
	    tabGroup.getLocalActivityManager().removeAllActivities();
	    Window window = tabGroup.getLocalActivityManager().startActivity("moreMenu", menuIntent);
		View view = window.getDecorView();
	    /* 使用ViewAnimator 使得每一个子窗体封装成一个View */
	    if (animator == null) {
	    	animator = new ViewAnimator(this);
	    }
	    // An animator kept from an earlier build is emptied before the new menu view is added.
	    if (animator.getChildCount() > 0) {
	    	animator.removeAllViewsInLayout();
	    	animator.removeAllViews();
	    }
		animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		// 首个视图不播放动画
		animator.setAnimateFirstView(false);
		
		animator.addView(view);
		// With a single child, showNext wraps to index 0; setAnimateFirstView(false) keeps that
		// first view from sliding in.
		animator.showNext();
		
	    tabGroup.setContentView(animator);
    }
    
    
    /** 动画切换动作 */
	private void pushViewAnimated(View stackView) {
		// Appending at the end makes the new view last, so showNext moves to it. The animations
		// are reset to slide left because a pop leaves them set to slide right.
		animator.addView(stackView, animator.getChildCount());
		animator.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		animator.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		animator.showNext();
	}

	/**
	 * 新加入子窗体view，菜单界面使用 同一个子界面不同Intent的情况将被过滤调
	 */
	public final void pushView(View stackView) {
		if (null == animator) {
			return;
		}
		
		int count = animator.getChildCount();
		// With at most the menu present, the view is pushed without a tag check. Above that, a
		// view whose tag is null or equals the top's tag is dropped.
		if (count > 1) {
			Object newTag = stackView.getTag();
			// 不能重复加载
			View topView = animator.getChildAt(count - 1);
			if (newTag != null && !newTag.equals(topView.getTag())) {
				pushViewAnimated(stackView);
			}
		} else {
			pushViewAnimated(stackView);
		}
	}
	
	public final boolean isTopView(Object tag) {
		if (null == animator) {
			return false;
		}
		
		int count = animator.getChildCount();
		// Only a view above the menu can match, so the menu's own tag is never reported as top; a
		// null tag yields false.
		if (count > 1) {
			// 不能重复加载
			View topView = animator.getChildAt(count - 1);
			if (tag != null && tag.equals(topView.getTag())) {
				return true;
			} else {
				return false;
			}
		} 
		
		return false;
	}
	
	/** 窗体切换动画 */
	private ViewAnimator animator;
}
