/*
 * Opens the help text for a tapped row. It starts OptionsContentActivity in the parent activity
 * group under the id "helpcontentactivity", passing the row position as the "tag" extra, and
 * pushes its window view onto the tab group.
 */
package com.evteza.douwanView.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HelpItemClickListener implements AdapterView.OnItemClickListener {
	private OptionsHelpActivity helpActivity;
	
	HelpItemClickListener(OptionsHelpActivity activity) {
		this.helpActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(helpActivity, OptionsContentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tag", position);
		View helpView = helpActivity.parentGroup.getLocalActivityManager().startActivity("helpcontentactivity", intent).getDecorView();
		helpView.setTag("helpcontentactivity");
		helpActivity.tabGroup.pushView(helpView);
	}

}
