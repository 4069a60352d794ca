/*
 * Turns a date picked in the birthday dialog into a yyyy-MM-dd string and submits it under the
 * activity's current edit key.
 */
package com.evteza.douwanView.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 出生日期设置监听
 */
final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{

    private UserInfoActivity activity; 
    
    BirthdayDateSetListener(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // DatePicker months are zero-based, hence the +1; for example, 1990, 0, 5 gives
        // "1990-01-05".
        String dateValue = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);    		
        activity.submitEdit(activity.editKey, dateValue);
    }

}
