/*
 * Validates a nickname typed in a text dialog and, when it is acceptable, submits it as an edit
 * under the activity's current edit key.
 */
package com.evteza.douwanView.user;

import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.douwanView.callback.TextCallback;
import com.evteza.util.StringUtils;

/**
 * 昵称输入监听实现
 */
final class NicknameInputListener implements TextCallback
{
    private UserInfoActivity activity;

    NicknameInputListener(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onText(String text)
    {
        // The length is checked on the trimmed text and must be 2 to 8 characters. " ab "
        // therefore passes, but the untrimmed text is what gets submitted.
        if (StringUtils.isBlank(text) || text.trim().length() < 2 || text.trim().length() > 8)
        {
            ToastHelper.show(this.activity, R.string.nicknameiserror,Toast.LENGTH_LONG);
        }
        else
        {
            this.activity.submitEdit(activity.editKey, text);
        }
    }

}
