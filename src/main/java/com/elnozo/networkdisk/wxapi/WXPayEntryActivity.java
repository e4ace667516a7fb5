/*
 * Receives WeChat payment results. On creation it builds an API object for the app id and hands it
 * the launching intent, which calls back onResp. A pay response shows a toast and records the
 * outcome in the Control singleton, and any response closes the activity.
 */
package com.elnozo.networkdisk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.elnozo.networkdisk.Control;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only pay-by-WeChat responses are recorded: errCode ERR_OK stores status "1", and any
        // other code, including user cancellation, stores "0".
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                Control.getInstance().setWxPayStatus("1");
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                Control.getInstance().setWxPayStatus("0");
            }
        }
        finish();
    }
}
