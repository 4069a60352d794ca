/*
 * Callback that opens the payment screen inside the near-friends tab, unless a view with id
 * "paymain" is already showing. It starts PayMainActivity in the list view's activity group under
 * that id and hands the activity's window view to groupTab to show.
 */
package com.evteza.douwanView.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.pay.PayMainActivity;

final class PayLaunchListener implements ActionCallback {
	private NearFrientListView listView;
	
	PayLaunchListener(NearFrientListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onAction() {
		if (!listView.groupTab.isShowing("paymain")) {
			Intent intent = new Intent(listView, PayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// source_flag 0 is passed as an extra for PayMainActivity to read.
			bundle.putInt("source_flag", 0);
			intent.putExtras(bundle);
			View payView = listView.activityGroup.getLocalActivityManager().startActivity("paymain", intent).getDecorView();
			payView.setTag("paymain");
			listView.groupTab.showView(payView);
		}
	}

}
