/*
 * Help list screen hosted in a MenuMoreGroupTab activity group. onCreate loads the title and
 * content string arrays into static fields and shows the titles through HelpListAdapter.
 * HelpItemClickListener then opens OptionsContentActivity for the tapped row.
 */
package com.evteza.douwanView.option;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.more.MenuMoreGroupTab;

public class OptionsHelpActivity extends Activity {
	private ListView listView;
	/**
	 * Static so OptionsContentActivity can index them by row position; they are reloaded each time
	 * this screen is created.
	 */
	public static String[] titles;
	public static String[] contents;

	ActivityGroup parentGroup;
	MenuMoreGroupTab tabGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_help);
		parentGroup = (ActivityGroup) getParent();
		// The parent must be a MenuMoreGroupTab, since the click listener pushes the content view
		// onto it.
		tabGroup = (MenuMoreGroupTab) parentGroup;
		this.getWindow().getDecorView().requestFocus();
		
		titles = getResources().getStringArray(R.array.helptitle);
		contents = getResources().getStringArray(R.array.helpcontent);
		listView = (ListView) findViewById(R.id.lv);
		HelpListAdapter adapter = new HelpListAdapter(OptionsHelpActivity.this, OptionsHelpActivity.titles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is reported as unhandled without running this activity's default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
}
