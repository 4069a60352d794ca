package com.evteza.douwanView.gameModule;

import android.app.Activity;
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
 * 游戏选项卡, 每个子界面作为一个View推入ViewAnimator
 */
public class GameModuleActivityGroup extends ActivityGroup {

	/** 游戏首页 */
	private static String homeTag = "game_home";
	/** 排行榜界面 */
	public static String RANK_VIEW_ID = "game_rank_view";
	/** 游戏成绩界面 */
	public static String GAME_SCORE_ID = "game_score_view";

	/**
	 * 正在开始游戏(常规赛进入匹配或擂台赛烤一下到游戏启动), 防止重复点击
	 */
	private static boolean joiningGame = false;

	/** 当前游戏: 擂台ID, 类型(0 常规赛, 1 擂台赛), 游戏ID. 成绩界面读取 */
	static int currentLordId = 0;
	static int currentGameType = 0;
	static int currentGameId = 0;

	private ActivityGroup group;

	private ViewAnimator animator;

	public static boolean isJoiningGame() {
		return joiningGame;
	}

	public static void setJoiningGame(boolean joining) {
		joiningGame = joining;
	}

	/**
	 * 记录当前开始的游戏
	 */
	public static void setCurrentGame(int lordId, int gameType, int gameId) {
		currentLordId = lordId;
		currentGameType = gameType;
		currentGameId = gameId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getParent().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		DouwanHome.isAdjustResize = false;
		// 第一次显示时启动游戏首页
		if (group.getCurrentActivity() == null) {
			Intent intent = new Intent(this, GameHomeView.class)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			View view = group.getLocalActivityManager()
					.startActivity(homeTag, intent).getDecorView();
			if (animator == null) {
				animator = new ViewAnimator(this);
			}
			if (animator.getChildCount() > 0) {
				animator.removeAllViewsInLayout();
				animator.removeAllViews();
			}
			animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// 首个视图不播放动画
			animator.setAnimateFirstView(false);
			animator.addView(view);
			animator.showNext();
			group.setContentView(animator);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先交给当前子界面, 子界面不处理时弹出顶层界面; 只剩首页时交给上层
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 弹出界面后getCurrentActivity()仍是被弹出的界面, 按顶层视图的tag找它的Activity
			Activity top = group.getLocalActivityManager().getCurrentActivity();
			if (animator != null && animator.getChildCount() > 0) {
				Object tag = animator.getChildAt(animator.getChildCount() - 1).getTag();
				Activity tagged = group.getLocalActivityManager().getActivity(
						tag == null ? homeTag : tag.toString());
				if (tagged != null) {
					top = tagged;
				}
			}
			if (!top.onKeyDown(keyCode, event)
					&& animator != null) {
				if (animator.getChildCount() == 1) {
					return false;
				}
				popView();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 弹出顶层界面, 回到上一个界面
	 */
	public final void popView() {
		if (animator != null && animator.getChildCount() > 1) {
			animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			animator.showPrevious();
			animator.removeViewAt(animator.getChildCount() - 1);
		}
	}

	/**
	 * 推入新界面. 已有多个界面时, 没有tag或与顶层tag相同的不推入
	 */
	public final void showView(View view) {
		if (animator != null) {
			int count = animator.getChildCount();
			if (count > 1) {
				Object tag = view.getTag();
				View topView = animator.getChildAt(count - 1);
				if (tag == null || tag.equals(topView.getTag())) {
					return;
				}
			}
			animator.addView(view, animator.getChildCount());
			animator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			animator.showNext();
		}
	}

	/**
	 * 顶层界面是否是指定tag(只有首页时为false)
	 */
	public final boolean isTopTag(Object tag) {
		if (animator != null) {
			int count = animator.getChildCount();
			if (count > 1) {
				View topView = animator.getChildAt(count - 1);
				if (tag != null && tag.equals(topView.getTag())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 界面栈中是否已有指定tag的界面
	 */
	public final boolean hasActivity(String tag) {
		if (animator != null) {
			int count = animator.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = animator.getChildAt(i);
				if (view != null && tag.equals(view.getTag())) {
					return true;
				}
			}
		}
		return false;
	}
}
