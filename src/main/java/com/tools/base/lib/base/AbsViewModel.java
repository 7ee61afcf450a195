/*
 * Base ViewModel that creates its repository of type T with TUtil.getNewInstance(this, 0), casting
 * the result. When the ViewModel is cleared, it calls unDisposable on the repository.
 */
package com.tools.base.lib.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.tools.base.lib.utils.TUtil;

public class AbsViewModel<T extends AbsRepository> extends AndroidViewModel {

    public T mRepository;

    public AbsViewModel(Application application) {
        super(application);
        mRepository = (T) TUtil.getNewInstance(this, 0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository != null) mRepository.unDisposable();
    }

}
