package com.evteza.douwanView.pay;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class PayHisListPager implements ActionCallback {

	private PayHisListActivity activity = null;
	
	PayHisListPager( PayHisListActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		// canLoadMore lets only one page request be in flight. It is cleared before the request and
		// set again by the reply.
		if (this.activity.canLoadMore) {
			
			if (NetworkUtil.checkNetworkAndPrompt(this.activity)) {
				
				this.activity.canLoadMore = false;
	
				// Requests the page after the current one, e.g. "3" after page 2.
				this.activity.loadPage(String.valueOf(this.activity.pager.getPage() + 1));
			}
			
		}
		
		
	}

}
