/*
 * Handles the reply to the guide's profile submission, always dismissing the progress dialog
 * first. On status 0 it copies the submitted nickname, sex and birthday into the session user,
 * together with the age and constellation derived from the birthday, and moves the tab on to the
 * photo guide page. Status 7 sends a session broadcast, and any other status shows the server's
 * message.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

/**
 * <p>提交请求返回监听器</p>
 */
final class UserGuideResultListener implements ResponseCallback {
	
	private UserGuideActivity activity;

	UserGuideResultListener(UserGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {	
		UserGuideActivity.dismissProgress(activity);
		ToastHelper.show(activity, R.string.not_response, Toast.LENGTH_LONG);
	}

	@Override
    public final void onResponse(BaseResponse response) {
		UserGuideActivity.dismissProgress(activity);

    	ErrorResponse errorResponse = (ErrorResponse) response;
    	if (errorResponse.getStatus() == 0) {
    		// 用户信息上传/修改成功 
    		ToastHelper.showWithIcon(activity, R.drawable.ok_msg, R.string.modifysuccess, Toast.LENGTH_LONG);
    		// The session user keeps what the server accepted: the profile is complete and the
    		// guide is done.
    		UserInfo user = MyApplication.getInstance().getUserInfo();
    		user.setNickname(activity.nickName);
    		user.setSex(StringUtils.toInt(activity.sex));
    		user.setBirthday(activity.birthday);
    		// The birthday is parsed with the yyyy-MM-dd pattern, so it must be in that form, for
    		// example 1990-05-20.
    		user.setAge(DateHelper.parseAge(activity.birthday, "yyyy-MM-dd"));
    		user.setConstellation(DateHelper.getConstellation(activity.birthday));
    		user.setInfoStatus(1);
    		user.setGuideState(0);
    		// 入口页面跳转时
    		Intent intent = new Intent(activity, UserPhotoGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// The photo guide page starts inside the parent tab's LocalActivityManager under its
    		// tag. Its decor view is then tagged and pushed onto UserGroupTab's page stack, and
    		// currentTag is set to match, before the guide views are removed.
    		Window window = activity.parentGroup.getLocalActivityManager().startActivity(UserGroupTab.TAG_USER_PHOTOGUIDE, intent);
       		View view = window.getDecorView();
    		view.setTag(UserGroupTab.TAG_USER_PHOTOGUIDE);
    		((UserGroupTab) activity.parentGroup).pushPage(view);
    		UserGroupTab.currentTag = UserGroupTab.TAG_USER_PHOTOGUIDE;
    		((UserGroupTab) activity.parentGroup).removeGuideViews();
    	} else if (errorResponse.getStatus() != 7) {
    		ToastHelper.show(activity, errorResponse.getMessage(), Toast.LENGTH_LONG);
    	} else {
    		// 结果码7时发送会话广播
    		Intent sessionIntent = new Intent("com.evteza.broadcast.session");
			MyApplication.getInstance().sendBroadcast(sessionIntent);
    	}
    }

}
