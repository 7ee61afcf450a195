/*
 * Binds cloud sound materials to RecyclerView rows and keeps two row markers, the selected row and
 * the playing row, which the binding turns into the highlight and the play/pause label. Button
 * taps go to an OnMaterialActionListener with the holder's current adapter position. The owner
 * then calls setSelectedPosition, setPlaying or updateContent to change what the rows show.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.ui.R;

import java.util.List;

/**
 * The sound materials of a column, one row each: its name, a play/pause button (preview) and an add button. The
 * selected row is highlighted.
 */
public class MaterialSearchAdapter extends RecyclerView.Adapter<MaterialSearchAdapter.Holder> {
    /**
     * What the rows' buttons do; position is the row, index the material's place in the list shown.
     */
    public interface OnMaterialActionListener {
        void onMaterialUsed(int position, int index);

        void togglePlayback(int position, int index);

        void selectMaterial(int position, int index);
    }

    /**
     * The owner's list, held by reference. The adapter reads sizes and items straight from it, so
     * whoever changes it must notify the adapter.
     */
    private final List<MaterialsCutContent> materials;

    private final OnMaterialActionListener listener;

    /**
     * -1 means no row is selected. setSelectedPosition only stores the value, so the caller must
     * notify the rows whose highlight changed.
     */
    private int selectedPosition = -1;

    /**
     * -1 means no row is playing. It changes only through setPlaying, which redraws the old and
     * the new row.
     */
    private int playingPosition = -1;

    public MaterialSearchAdapter(List<MaterialsCutContent> materials, OnMaterialActionListener listener) {
        this.materials = materials;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Shows the row playing (or none, with playing false).
     */
    public void setPlaying(int position, boolean playing) {
        // Example: with row 2 playing, setPlaying(5, true) stores 5 and redraws rows 2 and 5. A
        // later setPlaying(5, false) stores -1 and redraws row 5.
        int previous = playingPosition;
        playingPosition = playing ? position : -1;
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    /**
     * Shows the material's row again after it changed.
     */
    public void updateContent(MaterialsCutContent content) {
        // The material is found by equals in the list. A material no longer shown is ignored.
        int position = materials.indexOf(content);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_item_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(materials.get(position).getContentName());
        holder.itemView.setSelected(position == selectedPosition);
        holder.play.setText(position == playingPosition ? R.string.ui_material_pause : R.string.ui_material_play);
        // The position is read at tap time rather than captured at bind time, so taps stay right
        // after rows move. RecyclerView may return NO_POSITION (-1) while the row is being
        // removed.
        holder.play.setOnClickListener(v -> listener.togglePlayback(holder.getAdapterPosition(), holder.getAdapterPosition()));
        holder.add.setOnClickListener(v -> listener.selectMaterial(holder.getAdapterPosition(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    /**
     * Holds the row's three views, looked up once per inflated row so that binding doesn't search
     * the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        final TextView play;

        final TextView add;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.ui_material_name);
            play = view.findViewById(R.id.ui_material_play);
            add = view.findViewById(R.id.ui_material_add);
        }
    }
}
