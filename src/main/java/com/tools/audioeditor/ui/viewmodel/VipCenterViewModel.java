/*
 * Forwards VIP requests from a screen to VipCenterRepository through the inherited mRepository,
 * handing each call the calling activity unchanged; no results are returned here.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tools.audioeditor.ui.data.VipCenterRepository;
import com.tools.base.lib.base.AbsViewModel;

public class VipCenterViewModel extends AbsViewModel<VipCenterRepository> {

    public VipCenterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取VIP信息
     */
    public void getVipInfo(AppCompatActivity activity) {
        mRepository.getVipInfo(activity);
    }

    /**
     * 获取VIP订单信息
     *
     * @param productId
     * @param productName
     * @param price
     * @param payChannel
     * @param loginPlatform
     */
    public void getOrderInfo(AppCompatActivity activity, String productId, String productName, String price, int payChannel, String loginPlatform) {
        // All five order arguments are passed through in the same order, with no checks on empty
        // or null values.
        mRepository.getOrderInfo(activity, productId, productName, price, payChannel, loginPlatform);
    }

    /**
     * 获取VIP列表
     *
     * @param activity
     */
    public void getVipList(AppCompatActivity activity) {
        // The VIP list is fetched through the repository's product info call.
        mRepository.getProductInfo(activity);
    }
}
