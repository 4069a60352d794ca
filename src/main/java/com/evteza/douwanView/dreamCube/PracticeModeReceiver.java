/*
 * Receives the result broadcast of a practice session, acting only when the mode is practiceMode.
 * It adds the retry and pass counts to the task picked by DreamExerciseView.lastDefaultIndex,
 * refreshes the list, submits the score and shows a result popup.
 */
package com.evteza.douwanView.dreamCube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.evteza.douwanView.R;
import com.evteza.protocol.message.bean.ExerciseInfo;
import com.evteza.util.StringUtils;

final class PracticeModeReceiver extends BroadcastReceiver {

	private DreamExerciseView exerciseView;

	PracticeModeReceiver(DreamExerciseView exerciseView) {
		super();
		this.exerciseView = exerciseView;
	}
	//接收练习模式界面发送过来的成绩数据
	@Override
	public void onReceive(Context context, Intent intent) {
		String mode = intent.getExtras().getString("mode");
		String gameId = intent.getExtras().getString("gameId");
		String retryTimes = intent.getExtras().getString("retryTimes");
		String passTimes = intent.getExtras().getString("passTimes");
		if (mode.equals("practiceMode")) {
			if (!StringUtils.isBlank(retryTimes) && !StringUtils.isBlank(passTimes)) {
				// Both counts must be non-blank and retryTimes must not be "0"; otherwise nothing
				// is updated or submitted.
				if (!"0".equals(retryTimes)) {
					ExerciseInfo item = (ExerciseInfo) DreamMainView.pendingTasks
					.get(DreamExerciseView.lastDefaultIndex);
					item.setTrainTimes(item.getTrainTimes()+StringUtils.toInt(retryTimes));
					item.setPassTimes(item.getPassTimes()+StringUtils.toInt(passTimes));
					// Worked case: retryTimes "5" and passTimes "2" add 5 train times and 2 pass
					// times and submit a score of 3. addScore is then 2 * 50 = 100, which is shown
					// in the chuangguan title.
					int score = StringUtils.toInt(retryTimes) - StringUtils.toInt(passTimes);
					exerciseView.adapter.notifyDataSetChanged();
					exerciseView.submitScore(gameId,passTimes,String.valueOf(score));
					int addScore = Integer.valueOf(passTimes)*50;
					String scoreStr = String.valueOf(addScore);
					// With passTimes "0", addScore is 0 and the popup shows the fail text instead.
					if (addScore!=0) {
						String title = String.format(exerciseView.getResources().getString(R.string.chuangguan), scoreStr);
						exerciseView.popupTitle.setText(title);
						exerciseView.popupWindow.showAtLocation((View) exerciseView.findViewById(R.id.lvLeftInfo), Gravity.CENTER, 0, 0);
					} else {
						exerciseView.popupTitle.setText(R.string.fail);
						exerciseView.popupWindow.showAtLocation((View) exerciseView.findViewById(R.id.lvLeftInfo), Gravity.CENTER, 0, 0);
					}
				}
			}			
		}
	}
}
