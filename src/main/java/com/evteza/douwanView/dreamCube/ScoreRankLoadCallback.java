/*
 * Handles the reply to one page request of the score ranking in DreamScoreRankView. A page-1 reply
 * replaces rankItems and resets the list; a later page appends to it and refreshes the adapter.
 * Both cases store the rank and score texts and the data source's page and page count. Every
 * failure path sets canLoadMore back to true. Page 1 then offers a retry dialog with
 * ScoreRankAction, while later pages show a toast and rebuild the footer with
 * DreamScoreRankRefreshAction. Error status 7 sends the session broadcast instead.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.dream.ScoreRankItem;
import com.evteza.protocol.message.dream.ScoreRankResponse;
import com.evteza.util.MyApplication;

import java.util.ArrayList;

final class ScoreRankLoadCallback implements ResponseCallback{
	
	private DreamScoreRankView scoreRankView;
	
	private int page;

	ScoreRankLoadCallback(DreamScoreRankView scoreRankView, int page){
		this.scoreRankView = scoreRankView;
		this.page = page;
	}
	@Override
	public void onError(int result) {
		scoreRankView.hideLoading();
		// Reopens paging so the next load-more trigger can request again after this failure.
		scoreRankView.canLoadMore = true;
		// On page 1 the failure becomes a retry/cancel dialog whose cancel action is null. Later
		// pages keep their loaded rows and get a toast instead.
		if (page == 1) {
			MsgDialogHelper.showConfirmDialog(this.scoreRankView,
					scoreRankView.resources.getString(R.string.get_data_failed),
					R.string.bt_resent, R.string.bt_cancel,
					new ScoreRankAction(this.scoreRankView), null);
		} else {
			// 加载更多时异常,以提示信息处理
			ToastHelper.show(this.scoreRankView,
							R.string.not_response, Toast.LENGTH_LONG);
			// The old footer is removed first, then createFooter receives the list, the data
			// source and a new DreamScoreRankRefreshAction.
			if (scoreRankView.footerView != null) {
				scoreRankView.rankList.removeFooterView(scoreRankView.footerView);
			}
			scoreRankView.footerView = scoreRankView.pageLoader.createFooter(this.scoreRankView,
					scoreRankView.rankList, scoreRankView.rankDataSource, 
					new DreamScoreRankRefreshAction(this.scoreRankView));
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		scoreRankView.hideLoading();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0) { // 成功
			if (response instanceof ScoreRankResponse) {
				ScoreRankResponse returnValue = (ScoreRankResponse) response;
				scoreRankView.myRank = returnValue.getMyRank();
				scoreRankView.myScore = returnValue.getMyScore();
				scoreRankView.myRankText = String.format(scoreRankView.getResources().getString(R.string.my_score_rank_num),
						scoreRankView.myRank);
				scoreRankView.myScoreText = String.format(scoreRankView.getResources().getString(R.string.my_score_count), scoreRankView.myScore);
				// The page is set only on success, so a failed request for page 3 leaves the data
				// source at page 2.
				scoreRankView.rankDataSource.setPage(page);
				scoreRankView.rankDataSource.setPageCount(returnValue.getPageCount());
				scoreRankView.rankNumText.setText(scoreRankView.myRankText);
				scoreRankView.scoreCountText.setText(scoreRankView.myScoreText);
				scoreRankView.scoreItems = new ArrayList<ScoreRankItem>(
						returnValue.getItems());
				// An empty page shows rank_empty and hides the rank number, score count and top
				// rank layout. The append below then adds nothing.
				if (scoreRankView.scoreItems == null
						|| scoreRankView.scoreItems.size() == 0) {
					scoreRankView.emptyText.setText(scoreRankView.resources
							.getString(R.string.rank_empty));
					scoreRankView.emptyText.setVisibility(View.VISIBLE);
					scoreRankView.rankNumText.setVisibility(View.GONE);
					scoreRankView.scoreCountText.setVisibility(View.GONE);
					scoreRankView.topRankLayout.setVisibility(View.GONE);
				}
				// Page 1 clears earlier rows so a reload replaces the list. A later page with 20
				// items appends them after the rows already there.
				if (page == 1) {
					scoreRankView.rankItems.clear();
				}
				scoreRankView.rankItems.addAll(scoreRankView.scoreItems);
				// 创建自定义排行榜列表适配器
				if (scoreRankView.rankAdapter == null) {
					scoreRankView.rankAdapter = new RankAdapter(this.scoreRankView,
							scoreRankView.rankItems);
				} else {
					scoreRankView.rankAdapter.setItems(scoreRankView.rankItems);
				}
				if (page == 1) {
					DreamScoreRankView.resetList(this.scoreRankView);
				} else {
					scoreRankView.refreshAdapter();
				}
			} else {
				scoreRankView.canLoadMore = true;
				scoreRankView.hideLoading();
				// Mirrors onError, except that later pages show get_data_failed in the toast.
				if (page != 1) {
					if (scoreRankView.footerView != null) {
						scoreRankView.rankList.removeFooterView(scoreRankView.footerView);
					}
					scoreRankView.footerView = scoreRankView.pageLoader.createFooter(
							this.scoreRankView, scoreRankView.rankList,
							scoreRankView.rankDataSource, 
							new DreamScoreRankRefreshAction(this.scoreRankView));
				}
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(this.scoreRankView,
							scoreRankView.resources
									.getString(R.string.get_data_failed),
							R.string.bt_resent, R.string.bt_cancel,
							new ScoreRankAction(this.scoreRankView), null);
				} else { // 加载更多时返回数据不符,以提示信息处理
					ToastHelper.show(this.scoreRankView,
							R.string.get_data_failed,
							Toast.LENGTH_LONG);
				}
			}
		} else { // 请求发送成功,但是返回错误
			scoreRankView.hideLoading();
			scoreRankView.canLoadMore = true;
			if (page != 1) {
				if (scoreRankView.footerView != null) {
					scoreRankView.rankList
							.removeFooterView(scoreRankView.footerView);
				}
				scoreRankView.footerView = scoreRankView.pageLoader.createFooter(this.scoreRankView,
						scoreRankView.rankList, scoreRankView.rankDataSource,
						new DreamScoreRankRefreshAction(this.scoreRankView));
			}
			ErrorResponse errorResponse = (ErrorResponse) response;
			if (errorResponse.getStatus() != 7) {
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(this.scoreRankView,
							errorResponse.getMessage(), R.string.bt_resent,
							R.string.bt_cancel, new ScoreRankAction(this.scoreRankView), null);
				} else {
					ToastHelper.showWithIcon(this.scoreRankView,
							R.drawable.warn_msg,
							errorResponse.getMessage(), Toast.LENGTH_LONG);
				}
			} else {
				// Status 7 shows nothing here; it only sends the session broadcast through the
				// application.
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
