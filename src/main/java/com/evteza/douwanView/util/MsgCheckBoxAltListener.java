/*
 * Records the check box state in MsgDialogHelper.altChoiceFlag, writing 0 when the box is checked
 * and 1 when it is not, for MsgChoiceAltListener to pass on.
 */
package com.evteza.douwanView.util;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 
 * 类介绍：记录复选框状态
 * 
 */
final class MsgCheckBoxAltListener implements CompoundButton.OnCheckedChangeListener {
	private CheckBox checkBox;
	
	MsgCheckBoxAltListener(CheckBox checkBox){
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The state is read from the stored box, not from the isChecked argument.
		if ( checkBox.isChecked() ){
			MsgDialogHelper.altChoiceFlag = 0;
		}
		else{
			MsgDialogHelper.altChoiceFlag = 1;
		}
	}
}
