/*
 * Callback that reloads the first page of the DreamTreeInfoView list by passing page "1" as text
 * to loadPage.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 梦洞详情页的回调，加载第 1 页。
 * */
public final class DreamTreeRefreshListener implements ActionCallback {

    /** DreamTreeInfoView。 */
  private DreamTreeInfoView view;
  
  /**
   * @param selfTreeView DreamTreeInfoView
   */
  public DreamTreeRefreshListener(DreamTreeInfoView selfTreeView) {
      this.view = selfTreeView;
  }
 
  
  
  @Override
  public final void onAction() {
	view.loadPage("1");
  }

}
