/*
 * On each change, writes 0 to MsgDialogHelper.choiceFlag if the stored box is checked and 1
 * otherwise; MsgChoiceListener later reads that value.
 */
package com.evteza.douwanView.util;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 
 * 类介绍：记录复选框状态
 * 
 */
final class MsgCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	private CheckBox checkBox;
	
	MsgCheckBoxListener(CheckBox checkBox){
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if ( checkBox.isChecked() ){
			MsgDialogHelper.choiceFlag = 0;
		}
		else{
			MsgDialogHelper.choiceFlag = 1;
		}
	}
}
