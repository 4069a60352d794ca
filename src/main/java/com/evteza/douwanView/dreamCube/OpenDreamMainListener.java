/*
 * Opens DreamMainView from DreamTreeMainView inside the dream group tab. The view is started
 * through the parent group's LocalActivityManager, tagged and pushed. TreeMainPageCallback uses
 * this listener as the cancel action of its page-one dialogs.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;

public final class OpenDreamMainListener implements ActionCallback {

	private DreamTreeMainView treeMainView;

	public OpenDreamMainListener(DreamTreeMainView treeMainView) {
		this.treeMainView = treeMainView;
	}

	@Override
	public void onAction() {
		treeMainView.groupTab = (DreamGroupTab) treeMainView.parentGroup;
		// The tag check stops a second copy from being pushed while this view is already on top.
		if (!treeMainView.groupTab.isTopTagged(DreamGroupTab.dreamTreeToDreamMainTag)) {
			Intent intent = new Intent(treeMainView, DreamMainView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			View view = treeMainView.parentGroup.getLocalActivityManager()
					.startActivity(DreamGroupTab.dreamTreeToDreamMainTag, intent).getDecorView();
			view.setTag(DreamGroupTab.dreamTreeToDreamMainTag);
			treeMainView.groupTab.pushView(view);
		}
	}
}
