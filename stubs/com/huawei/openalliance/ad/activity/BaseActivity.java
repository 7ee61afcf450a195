/*
 * Stand-in for the HMS Ads kit's base activity (com.huawei.openalliance.ad.activity, not served here):
 * the activity the ad screens extend.
 */
package com.huawei.openalliance.ad.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
