/*
 * Shows one of three fixed policy pages in a WebView, chosen by the int "from" extra that start
 * writes. initWebView maps FROM_PRIVACY, FROM_USER_AGREEMENT or FROM_VIP_AGREEMENT to a title
 * string and a page address. It loads that page, then configures the WebView settings and installs
 * MyWebViewClient, which sends tapped links to an outside viewer instead of following them in
 * place.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tools.audioeditor.R;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.ChannelUtils;

public class UserAgreementActivity extends BaseActivity {
    /**
     * These values are passed as the flag to start and read back in initWebView. SplashActivity
     * forwards its flag here unchanged.
     */
    public static final int FROM_PRIVACY        = 1;
    public static final int FROM_USER_AGREEMENT = 2;
    public static final int FROM_VIP_AGREEMENT  = 3;
    TextView mTitle;
    ImageView mBack;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the page selector read from the intent; 0 means no selector was given.
     */
    private int from = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mTitle = findViewById(R.id.titleName);
        mBack = findViewById(R.id.back);
        mWebView = findViewById(R.id.webView);

        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(v -> finish());

        initWebView();
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    public static void start(Context mContext, int from) {
        Intent mIntent = new Intent(mContext, UserAgreementActivity.class);
        mIntent.putExtra("from", from);
        mContext.startActivity(mIntent);
    }

    private void initWebView() {
        String url = "";
        String title = "";
        String channelName = ChannelUtils.getChannel();

        if (TextUtils.isEmpty(channelName)) {

        }

        // A missing or unknown value matches no case, so title and url stay "" and the title bar
        // shows empty text.
        from = getIntent().getIntExtra("from", 0);

        switch (from) {
            case FROM_PRIVACY:
                title = getString(R.string.private_statement);
                url = "http://agreement.example/privacy/app/android/privacy/privatestatement_audio_editor.html";
                break;
            case FROM_USER_AGREEMENT:
                title = getString(R.string.user_agreement);
                url = "http://agreement.example/privacy/app/android/userAgreement/audio_editor_user_agreement.html";
                break;
            case FROM_VIP_AGREEMENT:
                title = getString(R.string.vip_agreement);
                url = "http://agreement.example/privacy/app/android/vipAgreement/audio_editor_vip_agreement.html";
                break;
        }
        mTitle.setText(title);
        mWebView.loadUrl(url);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the hosted pages. Wide viewport together
        // with overview mode fits the page width to the screen, and zoom is allowed.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Declared as an inner class so it can call the enclosing activity's startActivity.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The hit test reports what the user last tapped, and SRC_ANCHOR_TYPE means a plain
            // text link. Such a link opens through ACTION_VIEW in another app. If that fails, for
            // example because no app handles the URI, the exception is caught and only logged.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    try {
                        Uri content_url = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When there is no hit result, the URL is loaded inside this same WebView.
                view.loadUrl(url);
            }
            // Returning true tells the WebView not to handle the URL itself, so navigation happens
            // only through the branches above.
            return true;
        }
    }
}
