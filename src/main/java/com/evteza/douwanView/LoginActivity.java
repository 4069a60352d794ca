/*
 * Startup screen that runs a fixed sequence: the guide if needed, then login with the saved
 * credentials, then a care request, then the home screen. Both network replies come back through
 * the same onResponse, which tells them apart by type. A UserInfo reply saves credentials and
 * session data and sends the care request. A KKCareResponse reply fills DataCache and opens
 * DouwanHome. A nonzero status or a network error shows a dialog that cannot be cancelled; its
 * buttons call login again or finish the activity.
 */
package com.evteza.douwanView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.protocol.request.care.CareRequest;
import com.evteza.protocol.response.care.KKCareResponse;
import com.evteza.util.DataCache;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;

/**
 * 启动页: 第一次运行先显示引导页, 然后用保存的账号登录, 成功后进入主程序
 */
public class LoginActivity extends Activity implements ResponseCallback {

    /**
     * 引导页的请求码
     */
    private static final int REQUEST_GUIDE = 1;

    private LocalStore localStore;

    /**
     * 登录状态文字
     */
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_view);

        stateText = (TextView) findViewById(R.id.tvLoginState);
        localStore = new LocalStore(this);

        // 第一次运行先看引导页, 引导页关闭后再登录
        if (!"1".equals(localStore.getGuideFlag())) {
            startActivityForResult(new Intent(this, GuideActivity.class),
                    REQUEST_GUIDE);
        } else {
            login();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so leaving the guide in any way still leads to login.
        if (requestCode == REQUEST_GUIDE) {
            login();
        }
    }

    /**
     * 用保存的账号密码登录; 没有保存时(第一次运行)服务器创建游客账号
     */
    final void login() {
        stateText.setText(R.string.login_dialog_cont);
        // The saved name and password are empty strings on first run.
        new AccountLogic(this).login(localStore.getLoginName(),
                localStore.getPassword(), this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Every reply is assumed to be a ServerResponse; status 0 is the only success for both
        // requests.
        ServerResponse result = (ServerResponse) response;
        if (result.getStatus() != 0) {
            showRetryDialog(result.getMessage());
            return;
        }
        if (response instanceof KKCareResponse) {
            // 配置、公告和抽奖配置
            KKCareResponse care = (KKCareResponse) response;
            DataCache.setKkCareRsp(care);
            DataCache.setHistoryList(care.getNoticeList());
            DataCache.setConfigManager(care.getConfigManager());
            // finish removes the startup screen, so pressing back on the home screen does not
            // return here.
            startActivity(new Intent(this, DouwanHome.class));
            finish();
            return;
        }
        // Any successful reply that is not the care response is treated as the login reply.
        UserInfo userInfo = (UserInfo) response;

        // 保存登录名和密码(游客账号由服务器生成)
        localStore.setLoginName(userInfo.getLoginName());
        localStore.setPassword(userInfo.getPassword());

        // 会话数据
        MyApplication.getInstance().userInfo = userInfo;
        DateHelper.setServerTime(userInfo.getServerTime());
        // 天数和年龄从服务器的今天算起
        DateHelper.defaultDate = userInfo.getServerTime();

        // The care reply comes back to this same method and takes the KKCareResponse branch above.
        RequestManager.getInstance().submitRequest(new CareRequest(), this);
    }

    @Override
    public void onError(int code) {
        // The error code is ignored, and every network failure gets the same retry message.
        showRetryDialog(getString(R.string.not_response));
    }

    /**
     * 登录失败: 重试或退出
     */
    private void showRetryDialog(String message) {
        stateText.setText(message);
        Dialog dialog = MsgDialogHelper.showConfirmDialog(this, message,
                R.string.bt_to_reload, R.string.bt_to_exit,
                new LoginRetryListener(this), new LoginExitListener(this));
        // 只能重试或退出
        dialog.setCancelable(false);
    }
}
