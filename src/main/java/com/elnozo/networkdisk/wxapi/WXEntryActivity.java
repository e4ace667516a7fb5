/*
 * Handles WeChat SDK callbacks for login. On creation it builds an API object for the app id and
 * passes it the launching intent, which dispatches the result to onResp. An authorization response
 * stores its code in the Control singleton, and every response closes the activity.
 */
package com.elnozo.networkdisk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elnozo.networkdisk.Control;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
   private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    //请求回调
    @Override
    public void onReq(BaseReq req) {

    }

    //发送请求的结果
    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored; finish still runs, so the screen closes either way.
        if (resp instanceof SendAuth.Resp){
            //授权登录
            String code = ((SendAuth.Resp)resp).code;
            Control.getInstance().setWxCode(code);
        }
        finish();
    }
}
