/*
 * Shows one help entry. The "tag" extra picks the index into the title and content arrays that
 * OptionsHelpActivity stores in static fields, so that screen must have been created first.
 */
package com.evteza.douwanView.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evteza.douwanView.R;

public class OptionsContentActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private TextView contentText;
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_help_content);
		this.getWindow().getDecorView().requestFocus();
		
		titleText = (TextView) findViewById(R.id.helptitle);
		contentText = (TextView) findViewById(R.id.helpcontent);
		Intent intent = getIntent();
		// Without the extra the index defaults to 1, the second entry. The index must be within
		// both arrays.
		int tag = intent.getIntExtra("tag", 1);
		titleText.setText(OptionsHelpActivity.titles[tag]);
		contentText.setText(OptionsHelpActivity.contents[tag]);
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
