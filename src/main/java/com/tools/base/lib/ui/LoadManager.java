package com.tools.base.lib.ui;

import android.view.View;

/**
 * Page state of a screen's content view: showSuccess() shows the loaded content.
 */
public class LoadManager {

    private final View mContentView;

    public LoadManager(View contentView) {
        mContentView = contentView;
    }

    public void showSuccess() {
        if (mContentView != null) mContentView.setVisibility(View.VISIBLE);
    }
}
