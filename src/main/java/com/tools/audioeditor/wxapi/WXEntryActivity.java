/*
 * Receives the Weixin open SDK's callback after a login request: onCreate hands the launching
 * intent to the SDK, which then calls onReq or onResp. onResp closes the activity in every case
 * and, only on success, forwards the authorization code and state over RxBus as a
 * WeixinGetRequestCodeEvent for whichever screen has subscribed.
 */
package com.tools.audioeditor.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.event.WeixinGetRequestCodeEvent;
import com.tools.base.lib.utils.LogerUtils;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object has to exist before handleIntent is called; the false argument turns off
        // the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogerUtils.d("login=====weixin=============================用户拒绝授权");
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogerUtils.d("login=====weixin=============================用户取消授权");
                this.finish();

                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that every successful response reaching this activity is a
                // SendAuth login response; any other response type would throw ClassCastException.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                String state = resp.state;
                LogerUtils.d("login=====weixin=============================用户已授权");
                this.finish();
                // Posting after finish() still reaches subscribers, because finish only schedules
                // the close and the rest of this method keeps running.
                RxBus.getDefault().post(new WeixinGetRequestCodeEvent(true, code, state));
                break;
            default:
                this.finish();
                break;

        }
    }
}
