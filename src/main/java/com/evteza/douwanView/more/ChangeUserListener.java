/*
 * Confirm-dialog callback that starts the change-user options screen inside the parent group and
 * pushes its decor view onto the more tab's stack. This is skipped when the top view already
 * carries the "helpactivity" tag.
 */
package com.evteza.douwanView.more;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.option.OptionsChangeUserActivity;

/**
 * 切换用户监听
 */
final class ChangeUserListener implements ActionCallback {
	private MenuItemClickListener itemListener;
	
	ChangeUserListener(MenuItemClickListener listener) {
		itemListener = listener;
	}
	
	@Override
	public final void onAction() {
		if(!itemListener.menuView.moreGroup.isTopView("helpactivity")){
			final Intent changeUserIntent = new Intent(itemListener.menuView, OptionsChangeUserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			// It shares the "helpactivity" id and tag with the help screen, so isTopView treats
			// the help and change-user screens as the same top entry.
			Window window = itemListener.menuView.parentGroup.getLocalActivityManager().startActivity("helpactivity", changeUserIntent);
			View windowView = window.getDecorView();
			windowView.setTag("helpactivity");
			itemListener.menuView.moreGroup.pushView(windowView);
		}
	}
}
