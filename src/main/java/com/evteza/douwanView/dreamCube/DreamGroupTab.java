package com.evteza.douwanView.dreamCube;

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
import com.evteza.douwanView.friend.FriendFindGroupTab;
import com.evteza.douwanView.message.MessageSendInfoView;

/**
 * The class of the group tab using ActivityGroup.
 */
public class DreamGroupTab extends ActivityGroup {
    /** Dream main activity group tag */
    private static String dreamMainTag = "dream_main";
    /** Dream list activity group tag */
    public static String dreamListTag = "dream_list";
    /** Dream info activity group tag */
    private static String dreamInfoTag = "dream_info";
    /** Dream child list activity group tag */
    public static String dreamChildListTag = "dream_child_list";
    /** Dream other activity group tag */
    public static String dreamOtherTag = "dream_other";
    /** Dream child info activity group tag */
    private static String dreamChildInfoTag = "dream_child_info";
    /** Dream to my sign tag */
    public static String dreamToMySignTag = "dream_to_my_sign";
    /** Dreamer info tag */
    public static String dreamerInfoTag = "dreamer_info";
    /** Message private info tag */
    private static String messagePrivateInfoTag = "message_private_info";
    /** Exercise list activity group tag */
    public static String exerciseListTag = "exercise_list";
    /** Watering tree to info activity group tag */
    public static String wateringTreeToInfoTag = "watering_tree_to_info";
    /** Rank score list activity group tag */
    public static String rankScoreListTag = "rank_score_list";
    /** Other tree to info activity group tag */
    public static String otherTreeToInfoTag = "other_tree_to_info";
    /** Pay main activity group tag */
    public static String payMainTag = "pay_main";
    /** Pay main to play game activity group tag */
    public static String payMainToPlayGameTag = "paymin_to_play_game";
    /**
     * Dream tree to info activity group onKeyDown return dream main activity group
     * tag */
    public static String dreamTreeToDreamMainTag = "dream_tree_to_dream_main";

    /** This activity group */
    private ActivityGroup group;
    /**
     * The view animator.
     *
     * @see android.widget.ViewAnimator
     */
    private ViewAnimator viewAnimator;

    /**
     * Add animated view.
     *
     * @param view
     */
    private void addAnimatedView(View view) {
        // Appends at the end and shows next. This reaches the new view only while the previous
        // last child is the one displayed.
        final int count = viewAnimator.getChildCount();
        viewAnimator.addView(view, count);
        viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        viewAnimator.showNext();
    }

    public final void pushView(View view) {
        if (viewAnimator != null) {
            final int childCount = viewAnimator.getChildCount();
            // With more than one child, a view tagged like the top is not pushed again, and
            // untagged views are ignored. With 0 or 1 child, anything is pushed.
            if (childCount > 1) {
                Object tag = view.getTag();
                View topView = viewAnimator.getChildAt(childCount - 1);
                if (tag != null) {
                    if (!tag.equals(topView.getTag())) {
                        addAnimatedView(view);
                    }
                }
            } else {
                addAnimatedView(view);
            }
        }
    }

    /**
     * Is top tagged.
     *
     * @param tag
     * @return
     */
    public final boolean isTopTagged(Object tag) {
        if (viewAnimator != null) {
            final int childCount = viewAnimator.getChildCount();
            // The root view alone never counts as top, so this returns false when there is one
            // child.
            if (childCount > 1) {
                View topView = viewAnimator.getChildAt(childCount - 1);
                if ((tag != null) && tag.equals(topView.getTag())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 当前activity group中是否真的含有指定的tab元素
     *
     * @param tag
     * @return
     */
    public final boolean containsTag(Object tag) {
        // Needs viewAnimator, created in onResume, and a non-null tag.
        final int childCount = viewAnimator.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View topView = viewAnimator.getChildAt(i);
            if (topView != null) {
                if (tag.equals(topView.getTag())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back goes to the current child activity, not to this group.
        group.getLocalActivityManager().getCurrentActivity().onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = this;
    }

    /**
     * Handle key down event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The child activity sees every key first. If it handles the key, this returns false.
        boolean isActKeyDown = group.getLocalActivityManager()
                .getCurrentActivity().onKeyDown(keyCode, event);
        // Only a back press the child leaves unhandled pops one view; other keys return false.
        if (!isActKeyDown && keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewAnimator != null) {
                // Root only: the key is passed on.
                if (viewAnimator.getChildCount() == 1) {
                    return false;
                }
                if (viewAnimator.getChildCount() == 2) {
                    // Popping the second view returns to the root, so DreamMainView's task is
                    // restarted.
                    DreamMainView.startTask();
                }
                viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_in));
                viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_out));
                // Shown before removal so the view being removed is no longer displayed.
                viewAnimator.showPrevious();
                viewAnimator.removeViewAt(viewAnimator.getChildCount() - 1);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getParent() must be non-null; this group has to be hosted inside another activity.
        getParent().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        DouwanHome.isAdjustResize = false;
        // The root is built only when no child activity is running yet.
        if (group.getCurrentActivity() == null) {
            Intent dreamMainIntent = new Intent(this,
                    DreamMainView.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            View view = group.getLocalActivityManager().startActivity(
                    dreamMainTag, dreamMainIntent).getDecorView();
            if (viewAnimator == null) {
                viewAnimator = new ViewAnimator(this);
            }
            if (viewAnimator.getChildCount() > 0) {
                viewAnimator.removeAllViewsInLayout();
                viewAnimator.removeAllViews();
            }
            viewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in));
            viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
            // The root view appears without the push animation.
            viewAnimator.setAnimateFirstView(false);
            viewAnimator.addView(view);
            viewAnimator.showNext();
            group.setContentView(viewAnimator);
        }
    }

    /**
     * Open option menu.
     */
    @Override
    public void openOptionsMenu() {
        View view = viewAnimator.getCurrentView();
        if (view != null) {
            // Forwarded only when the current view carries the private-info tag. The activity
            // under that tag must be a MessageSendInfoView.
            if (FriendFindGroupTab.privateInfoTag.equals(view.getTag())) {
                ((MessageSendInfoView) this.getLocalActivityManager().getActivity(
                        FriendFindGroupTab.privateInfoTag)).openOptionsMenu();
            }
        }
    }
}
