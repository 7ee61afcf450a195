/*
 * Shows purchasable VIP plans as selectable, draggable cards and keeps track of one selected plan.
 * setItemChecked flags a bean as checked, clears the previous selection and redraws all rows.
 * convert then paints each card's background from its isChecked flag. The price text has one
 * trailing zero removed, and the original price is struck through.
 */
package com.tools.audioeditor.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.base.lib.bean.VipInfoBean;
import com.tools.base.lib.utils.DensityUtil;

import java.util.List;

public class VipCenterAdapter extends BaseItemDraggableAdapter<VipInfoBean, BaseViewHolder> {
    //间距
    private final int margin = DensityUtil.dip2px(AppApplication.getInstance(), 10);

    public VipCenterAdapter(List<VipInfoBean> data) {
        super(R.layout.layout_vip_item, data);
    }

    /**
     * Last plan passed to setItemChecked, null until then; its isChecked flag is cleared when a
     * plan with a different productid is chosen.
     */
    private VipInfoBean mSelectItem;

    public VipInfoBean getCheckedItem() {
        return mSelectItem;
    }

    public void setItemChecked(int position) {
        // Out-of-range positions are ignored. The bean is flagged here because the overload below
        // never sets isChecked itself.
        if (position >= 0 && position < mData.size()) {
            VipInfoBean vipInfoBean = getItem(position);
            vipInfoBean.isChecked = true;
            setItemChecked(vipInfoBean);
        }
    }

    public void setItemChecked(VipInfoBean vipInfoBean) {
        if (mSelectItem != null) {
            // Choosing a plan whose productid matches the current one returns before any refresh,
            // so nothing is redrawn.
            if (TextUtils.equals(mSelectItem.productid, vipInfoBean.productid)) {
                return;
            }
            mSelectItem.isChecked = false;
        }
        mSelectItem = vipInfoBean;
        notifyDataSetChanged();
    }

    private boolean isListItem(VipInfoBean bean) {
        return (bean != null && mData != null && !mData.isEmpty()) && (bean == mData.get(mData.size() - 1));
    }

    /**
     * Reference check against element 0.
     */
    private boolean isFirist(VipInfoBean bean) {
        return (bean != null && mData != null && !mData.isEmpty()) && (bean == mData.get(0));
    }

    private void setLayoutParams(View target, int marL, int marT, int marR, int marB) {
        if (target != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) target.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(marL, marT, marR, marB);
                target.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfoBean item) {
        // The first card gets the margin on all four sides, while later ones drop the left margin,
        // so neighbouring cards are separated by one margin instead of two.
        if (isFirist(item)) {
            setLayoutParams(helper.itemView, margin, margin, margin, margin);
        } else {
            setLayoutParams(helper.itemView, 0, margin, margin, margin);
        }
        TextView better = helper.itemView.findViewById(R.id.better);
        better.setVisibility(item.isBetter ? View.VISIBLE : View.GONE);
        helper.setText(R.id.name, item.productname);
        helper.setText(R.id.dayPrice, mContext.getResources().getString(R.string.day_price, item.dayprice));
        // Takes the last character of presentprice. For "19.90" that is "0", so "19.9" is shown,
        // while "19.95" stays unchanged; only a single trailing zero is removed, so "19.00"
        // becomes "19.0".
        String s = item.presentprice.substring(item.presentprice.length() - 1);

        if (TextUtils.equals(s,"0")){
            s = item.presentprice.substring(0, item.presentprice.length() - 1);
        }else {
            s = item.presentprice;
        }

        helper.setText(R.id.price, s);
        helper.setText(R.id.originalPrice, mContext.getResources().getString(R.string.original_price, item.originalprice));
        TextView originalPrice = (TextView) helper.itemView.findViewById(R.id.originalPrice);
        // ORs the strike-through flag into the existing paint flags rather than replacing them.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        helper.itemView.findViewById(R.id.layout).setBackground(item.isChecked ?
                mContext.getResources().getDrawable(R.drawable.shape_vip_price_bg_checked) :
                mContext.getResources().getDrawable(R.drawable.shape_vip_price_bg_normal));
    }
}
