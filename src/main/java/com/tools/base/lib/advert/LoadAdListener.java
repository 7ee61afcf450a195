/*
 * Callback that reports a failed load with an AdErrorBean, or a success.
 */
package com.tools.base.lib.advert;

import com.tools.base.lib.bean.AdErrorBean;

public interface LoadAdListener {
    void fail(AdErrorBean adErrorBean);
    void sucess();
}
