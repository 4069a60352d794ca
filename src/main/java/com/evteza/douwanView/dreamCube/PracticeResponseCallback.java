/*
 * Handles the reply to the practice request made by OpenGameClickListener. Both paths first cancel
 * the progress dialog of the adapter that owns the listener. On status 0 it starts the game in
 * Practice mode through GameManager, using the tag of the clicked view. On failure it toasts the
 * server message or, for status 7, broadcasts the session intent.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.manager.GameManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * 试玩请求的响应处理。
 */
final class PracticeResponseCallback implements ResponseCallback {

    /** OpenGameClickListener。*/
    private OpenGameClickListener holder;
    
    /** 携带标签的视图。*/
    private View tagView;

    /**
     * 构造方法。
     * 
     * @param outerHolder OpenGameClickListener
     * @param view View
     */
    PracticeResponseCallback(OpenGameClickListener outerHolder, View view) {
        this.holder = outerHolder;
        // The tag is read only when the reply arrives, so the view must still hold a non-null tag
        // by then.
        this.tagView = view;
    }

    /**
     * 试玩请求无响应时的操作。
     */
    @Override
    public final void onError(int rCode) {
    	ExerciseListAdapter.cancelProgressDialog(holder.owner);
        ToastHelper.show(holder.owner.context, R.string.not_response,
                Toast.LENGTH_SHORT);
    }

    /**
     * 试玩请求完成的操作。
     */
    @Override
    public final void onResponse(BaseResponse response) {
        ServerResponse actResult = (ServerResponse) response;
        ExerciseListAdapter.cancelProgressDialog(holder.owner);
        if (actResult.getStatus() == 0) { // 请求成功。
        	// The owner's context is cast to Activity, so the adapter must have been built with an
        	// Activity; the tag's text is passed to startGame.
        	GameManager.getInstance(holder.owner.context)
                .startGame("Practice", tagView.getTag().toString(), (Activity) holder.owner.context);
        } else { // 请求失败。
            ErrorResponse err = (ErrorResponse) response;
            if (err.getStatus() != 7) {
                ToastHelper.show(holder.owner.context, err.getMessage(),
                                Toast.LENGTH_SHORT);
            } else { // 会话失效
                Intent i = new Intent("com.evteza.broadcast.session");
                MyApplication.getInstance().sendBroadcast(i);
            }

        }
    }

}
