/*
 * Main dream tree screen inside the DreamGroupTab activity group. It shows a paged list of dream
 * trees together with the current user's own dream. onCreate reads the user's number from
 * MyApplication, shows a progress dialog, and requests page 1 and then the user's dream through
 * one shared DreamService. It also builds a full-screen popup for the ranking title. Tapping the
 * signature row either shows the saved dream or opens an edit dialog whose listener is
 * TreeMainMessageListener. saveDream checks the text and sends it with a TreeMainSaveCallback. The
 * my-dream button pushes a DreamTreeInfoView onto the group under dreamChildListTag, passing the
 * dream text and the static dreamValue. Paging follows the shared pattern: resetList and
 * refreshAdapter rebuild the footer with a TreeRefreshListener.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.util.StringUtils;
import com.evteza.util.MyApplication;

import java.util.ArrayList;

public class DreamTreeMainView extends Activity implements View.OnClickListener{
    /**
     * Static, so one value is shared across instances. It is read when the info screen is launched
     * and sent as "my_dream_value".
     */
    public static String dreamValue;
    public ArrayList dreamItems = new ArrayList();
    ListView dreamList;
    String userId;
    DreamDataSource dataModel;
    TextView signatureText;
    private TextView topTitleText;
    TextView emptyText;
    ActivityGroup parentGroup;
    DreamGroupTab groupTab;
    ProgressDialog loadingDialog;
    DreamListAdapter listAdapter;
    FooterLoadHelper pageLoader;
    Resources resources;
    ArrayList items = new ArrayList();
    boolean canLoadMore = true;
    private Dialog writeDialog;

    private ImageView arrowImage;
    private RelativeLayout topLayout;
    private RelativeLayout couldLayout;
    private RelativeLayout signLayout;
    private RelativeLayout toggleLayout;
    /**
     * Its parity picks the state when lView is tapped. Starting at 1 makes the first tap hide the
     * top and cloud layouts.
     */
    private int toggleCount = 1;
    View footerView = null;
    private PopupWindow popupWindow;
    private View popupView;
    private Button confirmButton;
    private Button myDreamButton;
    /**
     * The user's own dream. When it is empty, the signature row opens the edit dialog and the
     * my-dream button shows a toast instead of opening the info screen.
     */
    String myDream;

    public static int tabIndex=0;

    /**
     * A field initializer, so the service is ready before onCreate calls loadPage and loadMyDream.
     */
    private DreamService dreamService = new DreamServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the ActivityGroup is stored here. It is cast to DreamGroupTab later, when the
        // my-dream button is tapped.
        parentGroup =((ActivityGroup)getParent());

        setContentView(R.layout.dream_list_view);

        this.resources = this.getResources();
        this.dreamList = (ListView)this.findViewById(R.id.listView);
        this.dreamList.setOnItemClickListener(this.itemClickListener);
        this.arrowImage = (ImageView)this.findViewById(R.id.btUpDown);
        this.signLayout = (RelativeLayout)this.findViewById(R.id.rvSignature);
        this.signLayout.setOnClickListener(this);
        this.topLayout = (RelativeLayout)this.findViewById(R.id.rvDreanTop);
        this.topLayout.setOnClickListener(this);
        this.couldLayout = (RelativeLayout)this.findViewById(R.id.rvCould);

        this.signatureText = (TextView)this.findViewById(R.id.tvSignature);
        this.signatureText.setTextColor(resources.getColor(R.color.gray));
        this.emptyText = (TextView)this.findViewById(R.id.emptyView);
        this.toggleLayout =
                (RelativeLayout)this.findViewById(R.id.lView);


        this.toggleLayout.setOnClickListener(this);
        this.myDreamButton = (Button)findViewById(R.id.myDreamImage);
        this.myDreamButton.setOnClickListener(this);
        this.dataModel = new DreamDataSource();

        // Requires a cached user: a null getUserInfo() throws NullPointerException here.
        this.userId = MyApplication.getInstance().getUserInfo().getDouwanNo();

        // The dialog is shown only with a connection. loadPage checks again and calls hideLoading
        // when its prompting check fails.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
            {
                this.loadingDialog = MsgDialogHelper.showProgressDialog(this, R.string.dialog_cont);
            }
        }

        // request data
        this.loadPage("1");
        // Both requests are sent one after the other, and each one clears canLoadMore.
        this.loadMyDream();

        LayoutInflater popupInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // popupWindow get this dreanTop's popupView
        this.popupView = popupInflater.inflate(R.layout.pop_onebt_view,null);
        this.topTitleText = (TextView)popupView.findViewById(R.id.popTopTitle);

        this.confirmButton = (Button)this.popupView.findViewById(R.id.btYes);

        this.topTitleText.setTextColor(resources.getColor(R.color.gray));

        this.confirmButton.setText(R.string.CONFIRM);
        this.confirmButton.setOnClickListener(this);
        this.popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(resources.getColor(R.color.alpha_00));
        this.popupWindow.setBackgroundDrawable(dw);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        this.getWindow().getDecorView().requestFocus();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    final void loadMyDream() {
        if (!NetworkUtil.checkNetworkAndPrompt(this)) {
            return;
        }
        // Clears canLoadMore like loadPage does, and reads the user number again from
        // MyApplication instead of using the userId field.
        this.canLoadMore = false;

        this.dreamService.loadMyDream(MyApplication.getInstance().getUserInfo().getDouwanNo(),new TreeMainLoadCallback(this));
    }

    final void loadPage(String page) {
        if (!NetworkUtil.checkNetworkAndPrompt(this)) {
            this.hideLoading();
            return;
        }
        this.canLoadMore = false;
        int pageNo = Integer.parseInt(page);
        // Twenty rows per page, so the offset is (page - 1) * 20: page 1 gives 0 and page 4 gives
        // 60. A non-numeric page throws NumberFormatException.
        this.dreamService.loadDreamTrees((pageNo - 1) * 20,new TreeMainPageCallback(this,pageNo));
    }

    final void hideLoading()
    {
        if (!isFinishing())
        {
            if (this.loadingDialog != null)
                this.loadingDialog.cancel();
            // The edit dialog is closed together with the progress dialog, so one hideLoading call
            // clears both. Neither is touched once the activity is finishing.
            if (this.writeDialog != null)
                this.writeDialog.cancel();
        }
    }

    // Builds a new footer loader and binds the adapter to the list again
    static void resetList(DreamTreeMainView view)
    {
        // removeFooterView is skipped on the first call, while footerView is still null, so the
        // list keeps one footer.
        view.canLoadMore = true;
        if (view.footerView != null)
            view.dreamList.removeFooterView(view.footerView);
        // A new FooterLoadHelper is built here. refreshAdapter reuses it and throws
        // NullPointerException if this method has never run.
        view.pageLoader = new FooterLoadHelper();
        view.footerView = view.pageLoader.createFooter(view, view.dreamList, view.dataModel, new TreeRefreshListener(view));
        view.dreamList.setAdapter(view.listAdapter);
    }

    /**
     * Keeps the current pageLoader and adapter binding, replaces only the footer, and notifies
     * listAdapter, which must already be set.
     */
    public final void refreshAdapter()     {
        this.canLoadMore = true;
        if (this.footerView != null)
        this.dreamList.removeFooterView(this.footerView);
        this.footerView = pageLoader.createFooter(this,  this.dreamList, this.dataModel, new TreeRefreshListener(this));
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * A field initializer, so the listener exists before onCreate registers it on the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TreeMainItemClickListener(this);

    /**
     * Returns true only when the text is rejected, after showing a toast. Accepted text returns
     * false, whether or not a connection lets the request go out.
     */
    public final boolean saveDream(String dream){
        if(StringUtils.isEmpty(dream)){
            ToastHelper.show(this,R.string.my_daream_isnull,Toast.LENGTH_SHORT);
            return true;
        }
        else if(dream.trim().length() < 4 || dream.trim().length() > 60){
            ToastHelper.show(this,R.string.reg_dream_iserror, Toast.LENGTH_SHORT);
            return true;
        }

        if (NetworkUtil.checkNetworkAndPrompt(this)){
            // myDream takes the new text before the service replies, so the other taps treat the
            // dream as set even while the save is pending.
            this.myDream = dream;

            if (!NetworkUtil.checkNetworkAndPrompt(this)) {
                this.hideLoading();
            }else {
                this.dreamService.saveMyDream(this.myDream, new TreeMainSaveCallback(this));
            }
        }else{
            this.hideLoading();
        }
        return false;
    }


        @Override
    public void onClick(View view) {
        Intent intent;
        View localView;
        Bundle bundle;
        switch(view.getId()){
            case R.id.rvDreanTop:
                // The popup's title is set on every tap because the same popup view is reused.
                this.topTitleText.setText(R.string.dream_tree_top);
                this.popupWindow.showAtLocation((View) this.findViewById(R.id.rvSignature), Gravity.CENTER,
                        0, 0);
                break;
            case R.id.myDreamImage:
                // The cast happens at tap time and throws ClassCastException if the parent is not
                // a DreamGroupTab.
                this.groupTab = (DreamGroupTab)this.parentGroup;

                if(!StringUtils.isEmpty(this.myDream)){
                    // Nothing is pushed when the info view is already on top of the group, so
                    // repeated taps do not stack copies.
                    if(!this.groupTab.isTopTagged(DreamGroupTab.dreamChildListTag)){
                        intent = (new Intent(this,DreamTreeInfoView.class)).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        bundle = new Bundle();
                        bundle.putString("my_dream", this.myDream);
                        bundle.putString("my_dream_value", DreamTreeMainView.dreamValue);
                        intent.putExtras(bundle);
                        localView =
                                this.parentGroup.getLocalActivityManager().startActivity(DreamGroupTab.dreamChildListTag,
                                        intent).getDecorView();

                        // The tag is what isTopTagged matches when the button is tapped again.
                        localView.setTag(DreamGroupTab.dreamChildListTag);
                        this.groupTab.pushView(localView);
                    }
                }
                else{
                    ToastHelper.show(this, R.string.dream_tree_null, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rvSignature:
                // With a dream already set, the row shows the dream and a toast instead of the
                // edit dialog.
                if (!StringUtils.isEmpty(this.myDream)){
                    this.signatureText.setText(this.myDream);
                    ToastHelper.show(this, R.string.my_daream_notnull, Toast.LENGTH_SHORT);
                }
                else{
                    // Returning while the edit dialog is showing keeps a second tap from opening
                    // another one.
                    if ((writeDialog != null) && (writeDialog.isShowing()))
                        return ;
                    // The dialog opens with empty text. hideLoading cancels it along with the
                    // progress dialog.
                    writeDialog = MsgDialogHelper.showEditDialog(this, "", 0, R.string.write_your_dream,R.string.to_save,
                            new TreeMainMessageListener(this));
                }
                break;
            case R.id.lView:
                // Example: toggleCount is 1 on the first tap, which is odd, so both layouts are
                // hidden and the count becomes 2. The next, even tap shows them again.
                if(this.toggleCount %2 == 0){
                    topLayout.setVisibility(View.VISIBLE);
                    this.couldLayout.setVisibility(View.VISIBLE);
                    this.arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bt_updown1));
                }
                else{
                    topLayout.setVisibility(View.GONE);
                    this.couldLayout.setVisibility(View.GONE);
                    this.arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bt_updown2));
                }
                toggleCount ++ ;
                break;
            case R.id.btYes:
                // The isShowing guard makes a tap with no popup open do nothing.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
           switch (keyCode){
               case KeyEvent.KEYCODE_BACK:
                   // A first, non-repeated back press returns false and is not handled here. Only
                   // auto-repeat events reach Activity's default handling.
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
