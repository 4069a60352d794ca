/*
 * Handles the reply to a search by number and shows the single user found in the result list. A
 * failed request, a nonzero status or an unexpected reply closes loading, reopens paging and
 * offers a retry through SearchRetryListener. A UserInfo reply is copied into a RankUser row that
 * replaces any earlier results, and the list is shown without a load-more footer.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;
import android.view.View;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.user.UserDetail;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;

import java.util.List;

/**
 * 获取豆玩号搜索结果回调
 */
final class SearchResultCallback implements ResponseCallback
{
	private FriendSearchResultListView owner;

	SearchResultCallback(FriendSearchResultListView owner)
	{
		this.owner = owner;
	}

	/**
	 * A failed request sets canLoadMore so paging can resume, then offers a retry.
	 */
	public final void onError(int errorCode)
	{
		owner.dismissLoading();
		owner.canLoadMore = true;
		MsgDialogHelper.showConfirmDialog(owner,
				owner.resources.getString(R.string.not_response),
				R.string.bt_resent, R.string.bt_cancel,
				new SearchRetryListener(owner), null);
	}

	public final void onResponse(BaseResponse response)
	{
		owner.dismissLoading();

		// A nonzero status is cast to ErrorResponse, so error replies must be of that type.
		int responseCode = ((ServerResponse) response).getStatus();
		if (responseCode != 0)
		{
			owner.dismissLoading();
			owner.canLoadMore = true;
			ErrorResponse error = (ErrorResponse) response;
			owner.errorMessage = error.getMessage();
			int errorCode = error.getStatus();
			// 错误码 7 时广播会话事件，其它错误提示重试
			if (errorCode != 7)
			{
				MsgDialogHelper.showConfirmDialog(owner, owner.errorMessage,
						R.string.bt_resent, R.string.bt_cancel,
						new SearchRetryListener(owner), null);
			}
			else
			{
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
		else if (response instanceof UserInfo)
		{
			owner.searchResult = (UserInfo) response;
			if (owner.searchResult == null)
			{
				owner.canLoadMore = true;
			}
			// Copies the user into RankUser, the row type given to FriendListAdapter here. Sex
			// becomes 1 for female and 0 otherwise, the same values the sex toggle sends.
			RankUser user = new RankUser();
			user.setDouwanNo(owner.searchResult.getDouwanNo());
			user.setNickname(owner.searchResult.getNickname());
			user.setSex(owner.searchResult.isFemale() ? 1 : 0);
			user.setAge(owner.searchResult.getAge());
			user.setLevel(String.valueOf(owner.searchResult.getLevel()));
			user.setAvatarUrl(owner.searchResult.getAvatarUrl());
			user.setSignature(owner.searchResult.getSignature());
			// Only the first detail entry supplies the city; a null or empty list leaves the city
			// unset.
			List userDetails = owner.searchResult.getDetailList();

			if (userDetails != null && userDetails.size() > 0)
			{
				UserDetail detail = (UserDetail) userDetails.get(0);
				if (detail != null)
				{
					user.setCity(detail.getCity());
				}
			}
			// Both lists are cleared first, so the list shows only this user and none of the
			// earlier search pages.
			owner.tempItems.clear();
			owner.resultItems.clear();
			owner.tempItems.add(user);
			user.setDistance(owner.searchResult.getDistance());
			owner.resultItems.addAll(owner.tempItems);

			if (owner.resultItems.size() == 0)
			{
				owner.emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				owner.emptyView.setVisibility(View.GONE);
			}

			// The adapter is created on the first result and updated on later ones.
			if (owner.resultAdapter == null)
			{
				owner.resultAdapter = new FriendListAdapter(owner,
						owner.resultItems);
			}
			else
			{
				owner.resultAdapter.updateData(owner.resultItems);
			}
			owner.canLoadMore = true;
			// The footer is removed and not rebuilt, so a single result shows no load-more row.
			if (owner.footer != null)
			{
				owner.resultListView.removeFooterView(owner.footer);
			}

			owner.resultListView.setAdapter(owner.resultAdapter);
		}
		else
		{
			// Any other reply type offers a retry with the generic failure text.
			owner.dismissLoading();
			owner.canLoadMore = true;
			MsgDialogHelper.showConfirmDialog(owner,
					owner.resources.getString(R.string.get_data_failed),
					R.string.bt_resent, R.string.bt_cancel,
					new SearchRetryListener(owner), null);
		}
	}
}
