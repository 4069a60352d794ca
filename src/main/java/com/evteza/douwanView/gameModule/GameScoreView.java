package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evteza.data.model.game.GameInfo;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.logic.GameLogic;
import com.evteza.logic.impl.GameLogicImpl;
import com.evteza.network.ResponseCallback;
import com.evteza.util.StringUtils;

/**
 * 游戏结束后的成绩界面: 上传成绩并显示结果
 */
public class GameScoreView extends Activity {

	/** 界面消息处理 */
	Handler eventHandler = new GameScoreHandler(this);

	Resources resources = null;

	/** 当前界面状态 */
	GameScoreViewType viewState;

	/** 游戏类型: 0 常规赛, 1 擂台赛 */
	int gameType = 0;

	int gameId = 0;

	private int lordId = 0;

	private int orderId = 0;

	private int score = 0;

	/** 登录或等待中的进度框 */
	Dialog loginDialog = null;

	/** 游戏信息 */
	GameListManager gameListManager;

	GameInfo gameInfo;

	private GameLogic gameLogic = null;

	private ResponseCallback scoreCallback = new GameScoreHttpListener(this);

	private GameScoreRefreshReceiver refreshReceiver = null;

	private TextView gameNameView;

	private TextView scoreTextView;

	private TextView stateView;

	private Button leftButton;

	private Button midButton;

	private Button rightButton;

	/**
	 * 再来一局: 回到游戏页面
	 */
	static void playAgain(GameScoreView view) {
		((GameModuleActivityGroup) view.getParent()).popView();
	}

	/**
	 * 上传成绩
	 */
	static void startLoad(GameScoreView view, int gameType) {
		view.gameLogic.uploadScore(gameType, view.gameId, view.lordId, view.orderId,
				view.score, view.scoreCallback);
	}

	final void hideLoading() {
		if (loginDialog != null) {
			loginDialog.cancel();
			loginDialog = null;
		}
	}

	/**
	 * 按状态显示文字和按钮; text 为结果文字
	 */
	final void showState(GameScoreViewType type, String text) {
		leftButton.setVisibility(View.GONE);
		midButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		switch (GameScoreTypeSwitchMap.VIEW_TYPE_CASES[type.ordinal()]) {
		case 1: // 积分确认: 上传或再来一局
			stateView.setText(R.string.str_score_decide);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 4: // 匹配中
			stateView.setText(R.string.str_score_matching);
			break;
		case 3:
		case 5: // 结果
			stateView.setText(StringUtils.nullToEmpty(text));
			midButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示游戏信息
	 */
	final void showGameInfo(GameInfo info) {
		gameNameView.setText(info == null ? "" : StringUtils.nullToEmpty(info.getName()));
	}

	/**
	 * 重新显示成绩, 可再次上传
	 */
	final void reloadScore() {
		viewState = GameScoreViewType.GameScoreView_Type_Routine_Decide;
		showState(viewState, null);
	}

	/**
	 * 重新登录前回到等待状态
	 */
	final void resetState() {
		if (gameType == 0) {
			viewState = GameScoreViewType.GameScoreView_Type_Routine_Loading;
		} else {
			viewState = GameScoreViewType.GameScoreView_Type_Lord_Loading;
		}
		showState(viewState, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_score_view);

		resources = getResources();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			score = bundle.getInt("game_score_key", -1);
			orderId = bundle.getInt("game_order_id_key", -1);
		}

		// 游戏由游戏首页开始时记录在选项卡中
		gameType = GameModuleActivityGroup.currentGameType;
		gameId = GameModuleActivityGroup.currentGameId;
		lordId = GameModuleActivityGroup.currentLordId;

		gameNameView = (TextView) findViewById(R.id.tvScoreGameName);
		scoreTextView = (TextView) findViewById(R.id.tvScore);
		stateView = (TextView) findViewById(R.id.tvScoreState);
		leftButton = (Button) findViewById(R.id.btnLeft);
		midButton = (Button) findViewById(R.id.btnMid);
		rightButton = (Button) findViewById(R.id.btnRight);

		View.OnClickListener clickListener = new GameScoreClickListener(this);
		leftButton.setOnClickListener(clickListener);
		midButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		scoreTextView.setText(String.format(resources.getString(R.string.str_game_score), score));

		gameLogic = new GameLogicImpl();

		gameListManager = GameListManager.getInstance(this);
		gameInfo = gameListManager.getGameById(gameId);
		showGameInfo(gameInfo);

		// 游戏下载等状态变化时刷新游戏信息
		refreshReceiver = new GameScoreRefreshReceiver(this);
		registerReceiver(refreshReceiver, new IntentFilter("game_module_action"));

		// 常规赛先确认成绩, 擂台赛直接上传
		if (gameType == 0) {
			viewState = GameScoreViewType.GameScoreView_Type_Routine_Decide;
			showState(viewState, null);
		} else {
			eventHandler.sendEmptyMessage(1004);
		}
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键交给选项卡弹出本界面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
