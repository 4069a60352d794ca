/*
 * Hosts the event notice list as the single embedded child of this activity group. onResume starts
 * EventNoticeView under the "event_list" tag the first time and shows its decor view as this
 * group's content. Back presses and key events are passed straight to the current child activity,
 * so these need onResume to have started that child first.
 */
package com.evteza.douwanView.eventNotice;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evteza.douwanView.DouwanHome;

/**
 * 活动公告ActivityGroup
 */

public class EventNoticeActivityGroup extends ActivityGroup {

	private static String eventListTag = "event_list";
	/**
	 * Holds this same instance, set in onCreate; the other callbacks reach the local activity
	 * manager through it.
	 */
	private ActivityGroup activityGroup;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		activityGroup.getLocalActivityManager().getCurrentActivity()
				.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityGroup = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return activityGroup.getLocalActivityManager().getCurrentActivity()
				.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The soft input mode is applied to the parent's window on every resume, not to this
		// group's own window.
		getParent().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Kept in step with the pan mode set above; the friend tabs set it to true alongside the
		// resize mode.
		DouwanHome.isAdjustResize = false;
		
		// Only a resume with no current child starts the list; later resumes keep the existing
		// child and its state.
		if (activityGroup.getCurrentActivity() == null) {
			Intent intent = new Intent(this, EventNoticeView.class)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			View view = activityGroup.getLocalActivityManager()
					.startActivity(eventListTag, intent).getDecorView();
			activityGroup.setContentView(view);
		}
	}
}
