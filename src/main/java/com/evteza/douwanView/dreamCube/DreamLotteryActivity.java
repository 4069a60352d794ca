/*
 * Hosts the lottery machine screen: onCreate inflates the layout, hands the go button to the
 * DreamErnieView and fixes the container height to DreamErnieView.viewHeight. The button's tag
 * decides what a click does: "start_ernie" starts the animation and hides the button, while
 * "start_ok" sends message 0 to the DreamLotteryHandler. onRequestSuccess sends message 1 to the
 * same handler. The loading dialog is shared state: showLoading creates it and dismissLoading
 * clears it, and onDestroy dismisses it before releasing the view.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.network.ResponseCallback;

public class DreamLotteryActivity extends Activity implements View.OnClickListener {

	DreamService logic ;//逻辑处理类
	Resources resources=null;//资源文件
	Dialog dialog=null;
	private  static final String TAG = DreamLotteryActivity.class.getSimpleName();
	DreamErnieView ernieView;//梦想机
	ResponseCallback listener=new DreamLotteryListener(this);//事件处理监听器

	private LinearLayout ernieContainer;//梦想机容器
	private Button goButton;//梦想机执行按钮
	ProgressDialog loadingDialog = null;
	
	Handler handler = new DreamLotteryHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btGo://go操作
			Object btnTag = v.getTag();
			// onCreate sets the tag to "start_ernie"; a tag matching neither string leaves the
			// click with no effect.
			if(btnTag.equals("start_ernie")){
				ernieView.startAnimation();
				goButton.setVisibility(View.INVISIBLE);
			} 
			else if (btnTag.equals("start_ok")){
				handler.sendEmptyMessage(0);
			}
			
			break;
		} 
	}
	
	/*
	 * 取消加载的进程条
	 */
	final void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.cancel();
			// Clearing the reference lets the next showLoading build a fresh dialog instead of
			// reusing a cancelled one.
			loadingDialog = null;
		}
	}

	/*
	 * 显示加载的进程条，若已在显示则返回false
	 */
	final boolean showLoading() {
		boolean shown;
		// Only one loading dialog is shown at a time; a false result tells the caller that one was
		// already up.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			shown = false;
		} else {
			loadingDialog = MsgDialogHelper.showProgressDialog(this, R.string.str_loading);
			shown = true;
		}
		return shown;
	}


	/*
	 * 面板请求成功，通知界面退出
	 */
	final void onRequestSuccess() {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logic = new DreamServiceImpl();	//初始化逻辑接口类
		resources=getResources();//取资源
		
		
		setContentView(R.layout.dream_lottery_view);//设置视图
        ernieContainer=(LinearLayout)findViewById(R.id.lvDreamErnieView);
        ernieView=(DreamErnieView)findViewById(R.id.dreamErnieView);
        goButton=(Button)findViewById(R.id.btGo);
        goButton.setOnClickListener(this);
        goButton.setTag("start_ernie");
        ernieView.setButton(goButton);
        
        
        // The width fills the parent and the height comes from DreamErnieView.viewHeight, so the
        // container matches the view's own height value.
        ernieContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DreamErnieView.viewHeight));
	}

	@Override
	protected void onDestroy() {
		if(logic!=null) {
			logic = null;
		}
		
		dismissLoading();
		
		// The view is released only after the dialog is gone, and before super.onDestroy.
		ernieView.release();
		
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed so it does not close the screen; a held-down back key
		// (repeat count above 0) falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			   
			return true;
			
	    } else {
	           return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key release is reported as handled, so no key-up reaches the default handling.
		return true;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action=event.getAction();
		int eventX=(int)event.getX();
		int eventY=(int)event.getY();
		
		switch(action){
		// Only a finger lift is forwarded, with coordinates truncated to whole pixels; every touch
		// event is reported as handled either way.
		case MotionEvent.ACTION_UP:{
			
			ernieView.onTouchAt(eventX, eventY);

			break;
		}
		}
		return true;
	}
	
}
