/*
 * Base fragment that creates its view model in onCreate, before the fragment's views exist.
 */
package com.tools.base.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tools.base.lib.ui.fragment.BaseFragment;
import com.tools.base.lib.utils.TUtil;

/**
 * A fragment with a view model: mViewModel (type argument 0) exists before initView runs.
 */
public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends BaseFragment {

    protected T mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<T> cls = TUtil.getInstance(this, 0);
        // The fragment is attached during onCreate, so requireActivity() finds an activity; the
        // model is scoped to the fragment and is not shared with its activity.
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(cls);
    }
}
