/*
 * A bottom sheet for one audio file that shows its name and a four-column grid of sixteen actions,
 * each an icon and a label. The file bean enters through the fragment arguments set by newInstance
 * and is read back in onCreate; onViewCreated builds the grid from getFunctionList. A tap on an
 * item goes to the listener from setOnItemClickListener with the position in that list, after
 * which the sheet closes.
 */
package com.tools.audioeditor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.FunctionBean;
import com.tools.base.lib.itemdecoration.PhotoGridItemDecoration;
import com.tools.base.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * The bean travels in the fragment arguments, so a sheet that the fragment manager recreates
     * shows the same file.
     */
    private AudioBean mAudioBean;

    /**
     * The key "audioBean" must match the one onCreate reads back.
     */
    public static MyBottomSheetDialogFragment newInstance(AudioBean audioBean) {
        MyBottomSheetDialogFragment fragment = new MyBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("audioBean", audioBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty because the fragment manager recreates fragments through this
     * constructor and then restores the arguments.
     */
    public MyBottomSheetDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException for a fragment built with the bare
        // constructor, so newInstance is the way to create it; setStyle has to run before the
        // dialog is created, which is why it sits in onCreate.
        mAudioBean = (AudioBean) requireArguments().getSerializable("audioBean");
        // 设置对话框样式为自定义
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bottom_sheet_dialog, container, false);
    }

    /**
     * Unlike the bean, the listener is a plain field and is not saved in the arguments, so a
     * recreated sheet has none until setOnItemClickListener is called again.
     */
    private BaseQuickAdapter.OnItemClickListener listener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView fileName = view.findViewById(R.id.fileName);
        ImageView close = view.findViewById(R.id.close);
        fileName.setText(mAudioBean.fileName);
        close.setOnClickListener(v -> {
            dismiss();
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        BottomDialogAdapter adapter = new BottomDialogAdapter(getFunctionList());
        recyclerView.setAdapter(adapter);
        // Four columns, so the sixteen entries fill four rows; the spacing is 10 dp converted to
        // pixels for the current density.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new PhotoGridItemDecoration(4, DensityUtil.dip2px(getContext(), 10), true));
        // 处理点击消失的事件
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Without a listener a tap does nothing and the sheet stays open; with one, the
            // listener runs before dismiss.
            if (listener != null) {
                listener.onItemClick(adapter1, view1, position);
                dismiss();
            }
        });

        ImmersionBar.with(this)
                .navigationBarColor("#1F2220")
                .statusBarDarkFont(false)
                .init();
    }


    // 设置点击监听器
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh list on each call; list order is grid order, so the position handed to the
     * listener indexes this list, e.g. 0 is the cut entry and 15 the delete entry. The third value
     * of each entry does not follow list order, e.g. fade at index 5 has 20.
     */
    public List<FunctionBean> getFunctionList() {
        List<FunctionBean> functionBeans = new ArrayList<>();
        Context context = AppApplication.getInstance();
        functionBeans.add(new FunctionBean(R.drawable.ic_cut, context.getString(R.string.audio_cut), 2));
        functionBeans.add(new FunctionBean(R.drawable.ic_covert, context.getString(R.string.audio_convert), 3));
        functionBeans.add(new FunctionBean(R.drawable.icon_merge, context.getString(R.string.audio_merge), 4));
        functionBeans.add(new FunctionBean(R.drawable.ic_volume, context.getString(R.string.audio_adjust_volume), 5));
        functionBeans.add(new FunctionBean(R.drawable.ic_speed, context.getString(R.string.audio_speed), 6));
        functionBeans.add(new FunctionBean(R.drawable.ic_fade_in_out_white, context.getString(R.string.audio_fade), 20));
        functionBeans.add(new FunctionBean(R.drawable.ic_blend_white, context.getString(R.string.audio_blend), 21));
        functionBeans.add(new FunctionBean(R.drawable.icon_space_render, context.getString(R.string.space_render), 23));
        functionBeans.add(new FunctionBean(R.drawable.ic_denoise_white, context.getString(R.string.audio_denoising), 7));
        functionBeans.add(new FunctionBean(R.drawable.icon_audio_bg, context.getString(R.string.audio_background), 11));
        functionBeans.add(new FunctionBean(R.drawable.icon_segment, context.getString(R.string.audio_segment), 15));
        functionBeans.add(new FunctionBean(R.drawable.ic_share, context.getString(R.string.share_audio), 16));
        functionBeans.add(new FunctionBean(R.drawable.ic_play, context.getString(R.string.open_type), 18));
        functionBeans.add(new FunctionBean(R.drawable.ic_save, context.getString(R.string.send_to_local), 17));
        functionBeans.add(new FunctionBean(R.drawable.icon_bottom_sheet_rename, context.getString(R.string.file_rename), 19));
        functionBeans.add(new FunctionBean(R.drawable.icon_delete_item, context.getString(R.string.delete), 22));
        return functionBeans;
    }

    /**
     * Binds each FunctionBean to one cell from R.layout.layout_bottom_sheet_dialog_item, showing
     * only its icon and label.
     */
    public static class BottomDialogAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
        public BottomDialogAdapter(@Nullable List<FunctionBean> data) {
            super(R.layout.layout_bottom_sheet_dialog_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FunctionBean item) {
            holder.setImageResource(R.id.icon, item.icon);
            holder.setText(R.id.itemName, item.functionName);
        }
    }
}
