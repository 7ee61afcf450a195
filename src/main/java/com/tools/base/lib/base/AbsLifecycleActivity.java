/*
 * Base screen that creates its view model before the subclass builds its views.
 */
package com.tools.base.lib.base;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.tools.base.lib.event.LiveBus;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.TUtil;

/**
 * A screen with a view model: mViewModel (type argument 0) exists before initView() runs.
 */
public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends BaseActivity {

    protected T mViewModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Class<T> cls = TUtil.getInstance(this, 0);
        // The model is scoped to this activity, so it survives configuration changes. The factory
        // uses an (Application) constructor for an AndroidViewModel and a no-argument one
        // otherwise.
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(cls);
        // Runs only after mViewModel is assigned, so subclasses can use the model in initView().
        initView();
    }

    public abstract void initView();

    /**
     * Returns LiveBus's MutableLiveData for eventKey, typed as E.
     */
    protected <E> MutableLiveData<E> registerSubscriber(Object eventKey, Class<E> tClass) {
        return LiveBus.getDefault().subscribe(eventKey, tClass);
    }
}
