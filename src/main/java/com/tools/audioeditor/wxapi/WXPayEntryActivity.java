/*
 * Shows a payment result screen and lets the Weixin SDK deliver the payment response to onResp,
 * both for the launching intent and for new intents that reach a running instance. Success,
 * failure and cancel each show a toast and close the activity; only success posts a PayResultEvent
 * on RxBus.
 */
package com.tools.audioeditor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.event.PayResultEvent;
import com.tools.base.lib.utils.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // 0, -1 and -2 are the SDK's success, general error and user-cancel codes.
            case 0:
                ToastUtils.showLong(this,  "支付成功");
                RxBus.getDefault().post(new PayResultEvent(true));
                finish();
                break;
            case -1:
                ToastUtils.showLong(this,  "支付失败");
                finish();
                break;
            case -2:
                ToastUtils.showLong(this,  "您已取消支付");

                finish();
                break;

            // Any other code leaves the activity open, with no toast and no event.
            default:
                break;
        }
    }


}
