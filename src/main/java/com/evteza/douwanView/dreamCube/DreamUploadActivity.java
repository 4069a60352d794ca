/*
 * Dialog-styled activity shown after a challenge run. In challenge mode onCreate submits the coins
 * earned and lives left. It then offers to upload the score when coins are nonzero, or shows a
 * failure notice with a single button. The confirm button runs a two-step flow that depends on the
 * microblog binding state. Each path that leaves the screen opens DreamLotteryActivity, except the
 * confirm branch when no coins were earned.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.common.WeiboBinding;
import com.evteza.douwanView.common.WeiboHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.util.StringUtils;

public class DreamUploadActivity extends Activity implements OnClickListener{
	private TextView titleView,sexView;
	private Button confirmButton,cancelButton; 
	private DreamService requestLogic = new DreamServiceImpl();
	private boolean noMoneyFlag = false;
	private String finallyMoney="";
	private String leftLives="";
	
	// 第一次点击确认后置为true，再次点击时直接绑定并跳转
	private boolean confirmedOnce = false;
	/**
	 * Passed unchanged as the first argument of uploadScore.
	 */
	private int uploadState = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_three_view);
		
		titleView = (TextView)findViewById(R.id.popTopTitle);
		confirmButton = (Button)findViewById(R.id.btBoy);
		cancelButton = (Button)findViewById(R.id.btGirl);
		sexView = (TextView)findViewById(R.id.popReviseSex);
		sexView.setVisibility(View.GONE);
		
		titleView.setTextColor(getResources().getColor(R.color.gray));
		confirmButton.setText(R.string.to_confirm);
		cancelButton.setText(R.string.to_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Intent intent = getIntent();
		// The intent must carry extras with a mode; any mode other than challengMode sends nothing
		// and leaves the title unset.
		String mode = intent.getExtras().getString("mode");
		finallyMoney = intent.getExtras().getString("finallyMoney");
		leftLives = intent.getExtras().getString("leftLives");
		// A blank lives extra is sent and uploaded as "0".
		if (StringUtils.isBlank(leftLives)) {
			leftLives = "0";
		}
		if (mode.equals("challengMode")) {
			String finallyMoney =  this.finallyMoney; // 获得的总钱币
			String lives = this.leftLives; // 剩余命数
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				// The submit is sent before the screen is filled and does not change what is
				// shown; its reply goes to ChallengeSubmitCallback.
				requestLogic.submitChallenge(finallyMoney, lives, new ChallengeSubmitCallback(this, finallyMoney));
			}
			// A nonzero total such as "150" fills dream_torun_alter with "150" and keeps both
			// buttons; zero sets noMoneyFlag, hides confirm and relabels cancel as CONFIRM.
			if (StringUtils.toInt(this.finallyMoney) != 0 ) {
				noMoneyFlag = false;
				String  strMsg = String.format(getResources().getString(R.string.dream_torun_alter),this.finallyMoney);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setText(R.string.to_confirm);
				cancelButton.setText(R.string.to_cancel);
				titleView.setText(strMsg);
			}else { 	// 身上没有货币
				noMoneyFlag = true;
				titleView.setText(R.string.fail); 
				confirmButton.setVisibility(View.GONE);
				cancelButton.setText(R.string.CONFIRM);
			}
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btBoy:
			if (!noMoneyFlag) {
				// This is a two-step confirm. The first tap either uploads and leaves, or shows a
				// binding prompt and sets confirmedOnce. The next tap hands the binding to the
				// microblog service and leaves.
				if (!confirmedOnce) { 
					if (WeiboBinding.isBound()) {		
						// An expired binding only shows the bundleweiboout prompt, and
						// confirmedOnce is still set, so the next tap goes to authorization.
						if (WeiboBinding.isExpired()) {
							titleView.setText(R.string.bundleweiboout);
						} else {
							if (NetworkUtil.checkNetworkAndPrompt(this)) {
								// The upload reply goes to UploadResponseCallback; the lottery
								// screen opens at once without waiting for it.
								requestLogic.uploadScore(uploadState, finallyMoney, leftLives,
										new UploadResponseCallback(this));
							}

							intent = new Intent(this,DreamLotteryActivity.class);
							this.startActivity(intent);
							finish();
						}
					} else {
						// When unbound, the first tap only shows the binding prompt.
						titleView.setText(R.string.bundleweibo);
					}
					confirmedOnce = true;
				} else {
					// The second argument is true when WeiboHelper reports no binding.
					WeiboHelper.authorize(this, !WeiboHelper.isBound());
					intent = new Intent(this,DreamLotteryActivity.class);
					this.startActivity(intent);
					finish();
				}
			} else {
				finish();
			}
			break;
		// Cancel, or the relabelled confirm when no coins were earned, goes straight to the
		// lottery screen without uploading.
		case R.id.btGirl:
			intent = new Intent(this,DreamLotteryActivity.class);
			this.startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the first back press keeps the user on this screen until a button is used.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
}
