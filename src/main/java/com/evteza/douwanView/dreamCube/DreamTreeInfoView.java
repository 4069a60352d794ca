/*
 * Shows one dream, its dream value and a paged list of "dream water" entries inside the
 * DreamGroupTab activity group. The dream text and value come from the intent extras "my_dream"
 * and "my_dream_value", and the value falls back to "1". Tapping the top layout switches between
 * the big layout and the list. Tapping the signature opens a full-screen popup with the dream
 * text, which the btYes button closes. Paging works like the other dream lists: loadPage requests
 * 20 rows per page with a TreeInfoPageCallback. resetList and refreshAdapter rebuild the footer
 * with a TreeInfoPageLoader, and canLoadMore is cleared while a request is pending.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.impl.DreamServiceImpl;

import java.util.ArrayList;

public class DreamTreeInfoView extends Activity implements View.OnClickListener{

    /**
     * Static, so one list is shared by every instance of this activity for the life of the
     * process.
     */
    public static ArrayList dreamItems = new ArrayList();
    DreamDataSource dataModel;
    ListView dreamList;
    ActivityGroup parentGroup;
    FooterLoadHelper pageLoader;
    DreamTreeInfoAdapter listAdapter;
    private ProgressDialog loadingDialog;
    View footerView;
    private String dream;
    private String dreamValue;

    Resources resources;
    DreamGroupTab groupTab;
    private RelativeLayout topLayout;
    private TextView signatureText;
    private TextView emptyText;
    private TextView dreamValueText;
    private LinearLayout bigLayout;
    private ImageView arrowImage;
    /**
     * Its parity picks the state on each tap of the top layout. Starting at 1 makes the first tap
     * take the odd branch and show the list.
     */
    private int toggleCount = 1;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Checked when the list is shown: null or empty puts the empty message in place of the list.
     */
    ArrayList items = new ArrayList();
    /**
     * Cleared by loadPage while a page request is pending, and set again by resetList and
     * refreshAdapter.
     */
    boolean canLoadMore = true;
    private TextView popTitleText;
    private Button confirmButton;
    private String defaultDreamValue = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_tree_list_view);
        parentGroup =((ActivityGroup)getParent());
        groupTab = (DreamGroupTab)parentGroup;
        this.resources = this.getResources();

        Bundle extras = getIntent().getExtras();
        // Without extras, dream and dreamValue stay null. TextView shows null text as empty, so
        // the signature is blank and the value falls back below.
        if (extras != null)
        {
            this.dream = extras.getString("my_dream");
            this.dreamValue = extras.getString("my_dream_value");
        }
        this.arrowImage = (ImageView)this.findViewById(R.id.btUpDown);
        this.bigLayout = (LinearLayout)this.findViewById(R.id.rBigView);
        this.signatureText = (TextView)this.findViewById(R.id.tvSignature);
        this.signatureText.setText(this.dream);
        this.signatureText.setOnClickListener(this);
        this.emptyText = (TextView)this.findViewById(R.id.emptyView);
        this.dreamList = (ListView)this.findViewById(R.id.listView);
        this.dreamList.setOnItemClickListener(this.itemClickListener);
        this.dreamValueText = (TextView)this.findViewById(R.id.tvDreamValue);
        // A missing value shows defaultDreamValue, so the screen never shows a blank value.
        if (this.dreamValue == null)
        {
            this.dreamValueText.setText(defaultDreamValue);
        }
        else
        {
            this.dreamValueText.setText(this.dreamValue);
        }
        this.topLayout = (RelativeLayout)findViewById(R.id.lView);
        this.topLayout.setOnClickListener(this);
        this.dataModel = new DreamDataSource();
        // The dialog is shown only with a connection. loadPage checks again and calls hideLoading
        // when its prompting check fails.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
                this.loadingDialog = MsgDialogHelper.showProgressDialog(this, R.string.dialog_cont);
        }

        // The first page is requested before the popup is built. The popup is used only when the
        // signature is tapped later.
        this.loadPage("1");
        LayoutInflater popupInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        this.popupView = popupInflater.inflate(R.layout.pop_onebt_view,null);
        this.popTitleText = (TextView)this.popupView.findViewById(R.id.popTopTitle);
        this.confirmButton = (Button)this.popupView.findViewById(R.id.btYes);
        // The popup's button gets the "to_back" label, and the same onClick handles it through the
        // btYes id.
        this.popTitleText.setTextColor(resources.getColor(R.color.gray));

        this.confirmButton.setText(R.string.to_back);
        this.confirmButton.setOnClickListener(this);
        // The popup fills the whole screen. Setting it focusable and giving it a background
        // drawable, even a transparent one, lets it close on the back key on older Android
        // versions.
        this.popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(resources.getColor(R.color.alpha_00));
        this.popupWindow.setBackgroundDrawable(dw);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // Focus goes to the decor view so that no child view starts focused.
        this.getWindow().getDecorView().requestFocus();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    final void loadPage(String page) {
        if (!NetworkUtil.checkNetworkAndPrompt(this)) {
            this.hideLoading();
            return;
        }
        // Stays false until resetList or refreshAdapter runs, which happens outside this method.
        this.canLoadMore = false;
        int pageNo = Integer.parseInt(page);
        // The offset is (page - 1) * 20, so page 1 gives 0 and page 2 gives 20. A non-numeric page
        // string throws NumberFormatException at parseInt.
        new DreamServiceImpl().loadDreamWater((pageNo - 1) * 20, new TreeInfoPageCallback(this, pageNo));
    }
    final void hideLoading()
    {
        // loadingDialog is null when the network was down in onCreate; the cancel is also skipped
        // once the activity is finishing.
        if ((!isFinishing()) && (this.loadingDialog != null))
            this.loadingDialog.cancel();
    }

    // Builds a new footer loader and binds the adapter to the list again
    static void resetList(DreamTreeInfoView view)
    {
        // removeFooterView is skipped on the first call, while footerView is still null, so only
        // the newest footer stays on the list.
        view.canLoadMore = true;
        if (view.footerView != null)
            view.dreamList.removeFooterView(view.footerView);
        // A new FooterLoadHelper is built here. refreshAdapter reuses this one and throws
        // NullPointerException if this method has never run.
        view.pageLoader = new FooterLoadHelper();
        view.footerView = view.pageLoader.createFooter(view, view.dreamList, view.dataModel, new TreeInfoPageLoader(view));
        view.dreamList.setAdapter(view.listAdapter);
    }

    /**
     * Keeps the existing pageLoader and adapter binding, swaps only the footer, and notifies
     * listAdapter, which must already be set.
     */
    public final void refreshAdapter()
    {
        this.canLoadMore = true;
        if (this.footerView != null)
        this.dreamList.removeFooterView(this.footerView);
        this.footerView = pageLoader.createFooter(this, dreamList, dataModel, new TreeInfoPageLoader(this));
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * A field initializer, so the listener exists before onCreate registers it on the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TreeItemClickListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSignature:
                // The popup title is refreshed from the current dream on each tap. rView only
                // supplies the window to show in, and the popup itself is centred.
                this.popTitleText.setText(this.dream);
                this.popupWindow.showAtLocation((View) this.findViewById(R.id.rView), Gravity.CENTER,
                        0, 0);
                break;
            case R.id.lView:
                // A fresh LayoutParams object each tap means only one alignment rule, top or
                // bottom, is ever set.
                RelativeLayout.LayoutParams topParam =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Example: toggleCount is 1 on the first tap, which is odd, so the list shows and
                // the count becomes 2. The next tap is even and brings back the big layout.
                if (this.toggleCount % 2 == 0)
                {
                    // The header sits at the bottom while the big layout shows and at the top
                    // while the list shows.
                    topParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    this.bigLayout.setVisibility(View.VISIBLE);
                    this.dreamList.setVisibility(View.GONE);
                    this.arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bt_updown1));
                    // The empty message is hidden whenever the list is hidden, so it never
                    // overlaps the big layout.
                    this.emptyText.setVisibility(View.GONE);
                }
                else
                {

                    topParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    this.bigLayout.setVisibility(View.GONE);
                    this.dreamList.setVisibility(View.VISIBLE);
                    this.arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bt_updown2));
                    // The empty message is only ever made visible here. With a non-empty items
                    // list it keeps whatever visibility it had.
                    if ((this.items == null) || (this.items.size() == 0))
                    {
                        this.emptyText.setText(this.resources.getString(R.string.dream_water_empty));
                        this.emptyText.setVisibility(View.VISIBLE);
                    }
                }
                topLayout.setLayoutParams(topParam);
                // The count is incremented only after the layout change, so its parity always
                // matches the next state to show.
                this.toggleCount += 1;
                break;
            case R.id.btYes:
                // The isShowing guard makes a tap with no popup open do nothing.
                if (this.popupWindow.isShowing())
                    this.popupWindow.dismiss();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // A first, non-repeated back press returns false and is not handled here. Only
                // auto-repeat events reach Activity's default handling.
                if(event.getRepeatCount() == 0)
                    return false;
                else
                    return super.onKeyDown(keyCode,event);
            default:
                return super.onKeyDown(keyCode,event);
        }
    }
}
