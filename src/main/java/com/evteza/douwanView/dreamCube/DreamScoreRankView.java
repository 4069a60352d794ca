/*
 * Shows a paged score ranking list inside the DreamGroupTab activity group. onCreate finds the
 * views, shows a progress dialog when the network is up, and requests page 1 through the dream
 * service. loadPage turns a 1-based page number into a row offset and passes the service a
 * ScoreRankLoadCallback that carries that page number. resetList and refreshAdapter rebuild the
 * footer loader, which uses DreamScoreRankRefreshAction. canLoadMore is cleared when a page
 * request starts and set again by either rebuild.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;

import java.util.ArrayList;

public class DreamScoreRankView extends Activity {
  ListView rankList;
  DreamDataSource rankDataSource;
  FooterLoadHelper pageLoader;
  RankAdapter rankAdapter;
  TextView rankNumText;
  TextView scoreCountText;
  TextView emptyText;
  DreamGroupTab groupTab;
  ActivityGroup parentGroup;
  /**
   * False while a page request is pending. It starts true from the constructor, loadPage clears
   * it, and resetList or refreshAdapter set it back.
   */
  boolean canLoadMore;

  String myScore;
  String myRank;
  String myScoreText;
  String myRankText;
  Resources resources;
  RelativeLayout topRankLayout;
  private ProgressDialog loadingDialog;

  ArrayList rankItems = new ArrayList();
  ArrayList scoreItems = new ArrayList();

  View footerView = null;

  public DreamScoreRankView(){
    canLoadMore = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dream_score_rank_list_view);
    // The cast expects the hosting parent to be a DreamGroupTab; a parent of any other
    // ActivityGroup type throws ClassCastException here.
    parentGroup =((ActivityGroup)getParent());
    groupTab = ((DreamGroupTab)parentGroup);
    this.resources = this.getResources();
    this.rankList = (ListView)this.findViewById(R.id.listView);
    // itemClickListener is a field initializer, so it already exists when this line runs, even
    // though it is declared further down.
    this.rankList.setOnItemClickListener(this.itemClickListener);
    this.rankNumText = (TextView)this.findViewById(R.id.tvRankNum);
    this.scoreCountText = (TextView)this.findViewById(R.id.tvScoreCount);
    this.emptyText = (TextView)this.findViewById(R.id.emptyView);
    this.topRankLayout = (RelativeLayout)this.findViewById(R.id.lvRankTop);

    this.rankDataSource = new DreamDataSource();
    // The dialog is shown only when a connection exists. loadPage checks again with
    // checkNetworkAndPrompt and calls hideLoading when that check fails.
    if (NetworkUtil.isNetworkAvailable(this)) {
      if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
        this.loadingDialog = MsgDialogHelper.showProgressDialog(this, R.string.dialog_cont);
    }
    this.loadPage("1");
    this.getWindow().getDecorView().requestFocus();
  }

  final void loadPage(String page) {
    if (!NetworkUtil.checkNetworkAndPrompt(this)) {
      this.hideLoading();
      return;
    }
    this.canLoadMore = false;
    int pageNo = Integer.parseInt(page);
    // Pages hold 20 rows, so the offset is (page - 1) * 20: page 1 gives 0 and page 3 gives 40. A
    // page string that is not an integer throws NumberFormatException at parseInt.
    this.rankService.loadScoreRank((pageNo - 1) * 20, new ScoreRankLoadCallback(this,pageNo));
  }

  final void hideLoading()
  {
    // loadingDialog stays null when the network was down in onCreate, so the null check covers
    // that case; the cancel is also skipped once the activity is finishing.
    if ((!isFinishing()) && (loadingDialog != null))
      loadingDialog.cancel();
  }

  // Builds a new footer loader and binds the adapter to the list again
  static void resetList(DreamScoreRankView view)
  {
    // removeFooterView is skipped on the first call, while footerView is still null, so the list
    // only ever carries the newest footer.
    view.canLoadMore = true;
    if (view.footerView != null)
      view.rankList.removeFooterView(view.footerView);
    // A fresh FooterLoadHelper is built on every reset. refreshAdapter reuses pageLoader and so
    // needs this method to have run at least once, or it throws NullPointerException.
    view.pageLoader = new FooterLoadHelper();
    view.footerView = view.pageLoader.createFooter(view, view.rankList, view.rankDataSource, new DreamScoreRankRefreshAction(view));
    view.rankList.setAdapter(view.rankAdapter);
  }

  /**
   * Unlike resetList, this keeps the current pageLoader and adapter binding and only swaps the
   * footer and notifies the adapter. rankAdapter must already be set.
   */
  public final void refreshAdapter()
  {
    this.canLoadMore = true;
    if (footerView != null)
      rankList.removeFooterView(footerView);
    footerView = pageLoader.createFooter(this, rankList, rankDataSource, new DreamScoreRankRefreshAction(this));

    rankAdapter.notifyDataSetChanged();
  }

  private DreamService rankService = new DreamServiceImpl();

  private AdapterView.OnItemClickListener itemClickListener = new ScoreRankItemClickListener(this);

  private AlertDialog errorDialog = null;

  @Override
  protected void onDestroy()
  {
    if (errorDialog != null)
      errorDialog.dismiss();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode){
      case KeyEvent.KEYCODE_BACK:
        // A first, non-repeated back press returns false, so this activity does not handle it.
        // Only auto-repeat events reach Activity's default back handling.
        if (event.getRepeatCount() == 0)
          return false;
        else
          return super.onKeyDown(keyCode, event);
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }
}
