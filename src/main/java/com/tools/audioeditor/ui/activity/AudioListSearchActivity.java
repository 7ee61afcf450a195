/*
 * Shows a searchable list of the loaded audio items. The adapter starts from the loader's current
 * list, every keystroke in the edit box runs the adapter's filter and toggles the clear icon, and
 * tapping a row opens the player with the adapter's data. When the string "get_audio_list" arrives
 * on RxBus, the list is reloaded, swapped into the adapter from a posted runnable, and any query
 * still in the box is applied again.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.audiolist.AudioListAdapter;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.utils.ViewUtils;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;

import java.util.List;

public class AudioListSearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private AudioListAdapter mAdapter;

    private EditText mSearchView;
    private ImageView mClean;


    @Override
    public int getLayoutView() {
        return R.layout.activity_audio_list_search;
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.audioeditor.R.color.color_0F162A)
                    .navigationBarColor(com.tools.audioeditor.R.color.colorAccent)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Starts this screen with an empty bundle under the key "bundle", then applies the list's
     * enter and exit animations to the calling activity.
     */
    public static void start(Activity activity) {
        Bundle bundle = new Bundle();
        IntentUtils.startActivity(activity, AudioListSearchActivity.class, bundle, "bundle");
        activity.overridePendingTransition(R.anim.anim_in_editor_list, com.tools.audioeditor.R.anim.anim_out_editor_list);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Switches the load state straight to success, because the rows come synchronously from
        // the loader's in-memory list rather than from a fetch here.
        loadManager.showSuccess();
        findViewById(R.id.back).setOnClickListener(v -> finish());

        mRecyclerView = findViewById(R.id.recyclerview);
        // Seeds the adapter with the loader's current list, so items appear without waiting for a
        // reload event.
        mAdapter = new AudioListAdapter(this,R.layout.layout_audio_list_item,AudioListLoader.getInstance().getAudioList(),true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEmptyView(getEmptyView(mContext));

        mClean = findViewById(R.id.clean);
        // mSearchView is assigned below, but this lambda reads it only on click, when it is
        // already set. Setting "" fires onTextChanged, which clears the filter and hides this
        // icon.
        mClean.setOnClickListener(v -> mSearchView.setText(""));

        mSearchView = findViewById(R.id.editor);
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering on every change, including the empty text after a clear, keeps the
                // rows in step with the box.
                mAdapter.getFilter().filter(s);
                if (TextUtils.isEmpty(s)) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the edit box does not
                    // shift while typing.
                    mClean.setVisibility(View.INVISIBLE);
                } else {
                    mClean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean item = (AudioBean) adapter.getItem(position);
        // getItem can give null for a position outside the data, so such taps are ignored.
        if (item != null) {
            PlayMusicActivity.start(mContext, mAdapter.getData(), item, true);
        }
    }

    public static View getEmptyView(Context context) {
        View emptyView = ViewUtils.inflateView(context, R.layout.layout_empty_view);
        // Full-size frame params make the empty view fill the list area instead of wrapping its
        // content.
        emptyView.setLayoutParams(ViewUtils.getFrameLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberAudioListChange(String event) {
        if (TextUtils.equals("get_audio_list", event)) {
            AudioListLoader.getInstance().loadAudioList(new AudioListLoader.AudioListLoadListener() {
                @Override
                public void onComplete(List<AudioBean> audioList) {
                    // Posts the update through the handler rather than touching the adapter on
                    // whatever thread the loader completes on.
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mAdapter.setNewData(audioList);
                                // setNewData replaces the rows with the full list, so a non-empty
                                // query is filtered again to keep results matching the box.
                                if (mSearchView != null && !TextUtils.isEmpty(mSearchView.getText())) {
                                    mAdapter.getFilter().filter(mSearchView.getText());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
}
