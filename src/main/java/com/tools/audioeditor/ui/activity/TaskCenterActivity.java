/*
 * Shows a titled list screen whose rows come from SettingRepository.getSettingList(), drawn by
 * SettingAdapter in a vertical RecyclerView. The back arrow finishes the activity.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.setting.SettingAdapter;
import com.tools.audioeditor.ui.data.SettingRepository;
import com.tools.base.lib.ui.activity.BaseActivity;

public class TaskCenterActivity extends BaseActivity {
    TextView mTitle;
    ImageView mBack;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, TaskCenterActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mTitle = findViewById(R.id.titleName);
        mBack = findViewById(R.id.back);
        mRecyclerView = findViewById(R.id.recyclerview);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.task_center);
        mBack.setOnClickListener(v -> finish());

        SettingAdapter adapter = new SettingAdapter(SettingRepository.getSettingList());
        mRecyclerView.setAdapter(adapter);
        // A LinearLayoutManager built with only a Context lays rows out vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_task_center;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
