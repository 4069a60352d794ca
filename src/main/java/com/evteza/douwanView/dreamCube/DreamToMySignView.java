/*
 * Shows the user's dream sign-up status inside the DreamGroupTab activity group and lets the user
 * sign by spending coins. onCreate shows a progress dialog and asks DreamServiceImpl for the sign
 * info, which it passes to a DreamToMySignCallback. Tapping the button compares the cached user's
 * douwanbi balance with AssetState.signCost. Enough coins opens a confirm dialog wired to
 * SignAction; too few opens a pay prompt wired to OpenPayAction. requestSign sends the sign
 * request with a SignResultCallback, and hideLoading closes the progress dialog.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evteza.protocol.message.user.UserInfo;
import com.evteza.config.AssetState;
import com.evteza.data.model.DreamSignModel;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.util.MyApplication;

public class DreamToMySignView extends Activity implements View.OnClickListener{
    ProgressDialog loadingDialog;
    private Resources resources;
    Button actionButton;
    ActivityGroup parentGroup;
    DreamGroupTab groupTab;

    private DreamSignModel signModel = null;

    TextView audienceText;
    TextView playerText;

    private String userId = null;
    /**
     * Holds the coin-shortage prompt so that a second tap while it is showing does not open
     * another one.
     */
    private Dialog payDialog = null;

    String signCount;
    String signStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_my_sign_view);
        parentGroup =((ActivityGroup)getParent());
        groupTab = (DreamGroupTab)parentGroup;

        // init fields
        this.resources = this.getResources();

        this.actionButton = (Button)this.findViewById(R.id.bt2);
        this.actionButton.setOnClickListener(this);

        this.audienceText = (TextView)this.findViewById(R.id.tvAudience);
        this.playerText = (TextView)this.findViewById(R.id.tvPlayer);

        // The progress dialog appears only with a connection. The check below decides whether the
        // request is sent, and it hides the dialog when the request is not sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
                this.loadingDialog = MsgDialogHelper.showProgressDialog(this, R.string.dialog_cont);
        }
        if (NetworkUtil.checkNetworkAndPrompt(this)) {
            new DreamServiceImpl().loadSignInfo(new DreamToMySignCallback(this));
        }
        else{
            this.hideLoading();
        }

        // clear focus
        this.getWindow().getDecorView().requestFocus();
    }

    final void hideLoading()
    {
        // loadingDialog is null when no dialog was ever shown. The cancel is also skipped once the
        // activity is finishing.
        if ((!isFinishing()) && (loadingDialog != null))
            loadingDialog.cancel();
    }

    // Sends the sign request, "1" when the flag is set and "0" otherwise
    static void requestSign(DreamToMySignView view, boolean signFlag)
    {
        // The prompting network check gates the whole request. The second check only decides
        // whether a progress dialog is shown, and an already showing dialog is kept rather than
        // replaced.
        if (NetworkUtil.checkNetworkAndPrompt(view)) {
            if (NetworkUtil.isNetworkAvailable(view)) {
                if ((view.loadingDialog == null) || (!view.loadingDialog.isShowing()))
                    view.loadingDialog = MsgDialogHelper.showProgressDialog(view, R.string.request_cont);
            }
            // signFlag goes to the callback as well as the request, so the callback gets the same
            // value the request was sent with.
            new DreamServiceImpl().submitSign(signFlag ? "1" : "0", new SignResultCallback(view, signFlag));
        }
        else{
            view.hideLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode){
            case  KeyEvent.KEYCODE_BACK:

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
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt2:
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                // With no cached user info, a tap on the button does nothing.
                if (userInfo != null)
                    if (userInfo.getDouwanbi() >= AssetState.signCost)
                    {
                        // SignAction runs on confirm. The cancel button gets no action.
                        MsgDialogHelper.showConfirmDialog(this, resources.getString(R.string.xiaohaodouwanbi),
                                R.string.CONFIRM, R.string.bt_cancel, new SignAction(this), null);
                    }
                    else{
                        // Returning here while the pay prompt is still showing keeps repeated taps
                        // from stacking prompts.
                        if ((payDialog != null) && (payDialog.isShowing()))
                            return ;
                        payDialog = MsgDialogHelper.showConfirmDialog(this, resources.getString(R.string.the_coins_is_not_full),
                                R.string.bt_to_pay, R.string.bt_cancel, new OpenPayAction(this), null);

                    }
        }
    }
}
