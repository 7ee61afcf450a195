/*
 * Gives fragments a fixed setup order. onCreateView inflates the layout. onViewCreated wraps the
 * view in a LoadManager, joins the RxBus if asked, then calls initView. onDestroyView leaves the
 * bus again. mContext is the context the fragment was attached to.
 */
package com.tools.base.lib.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.threshold.rxbus2.RxBus;
import com.tools.base.lib.ui.LoadManager;

/**
 * Base of the fragments: inflates getLayoutRes() and calls initView with it. Fragments whose getRegisterRxBus()
 * is true receive their @RxSubscribe events while their view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected LoadManager loadManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs for each new view, so loadManager is replaced together with the view.
        loadManager = new LoadManager(view);
        if (getRegisterRxBus()) {
            RxBus.getDefault().register(this);
        }
        initView(view);
    }

    public abstract int getLayoutRes();

    protected abstract void initView(View root);

    /**
     * Must give the same answer in onViewCreated and onDestroyView so registration stays paired.
     */
    protected boolean getRegisterRxBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the bus here pairs with joining it in onViewCreated, so a fragment whose view is
        // recreated registers again.
        if (getRegisterRxBus()) {
            RxBus.getDefault().unregister(this);
        }
    }
}
