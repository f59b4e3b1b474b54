/*
 * Shows saved emoji files in a grid through Glide. Each cell is tagged with its file so that
 * RecyclerItemClickSupport listeners receive it, and cells whose files are in the current
 * selection are marked. The caller replaces the selection through updateSelectedFile, which
 * rebinds every cell.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cdth.biubiu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Saved emoji files; a null entry is an empty cell. Selected files are marked.
 */
public class SaveEmojiAdapter extends RecyclerView.Adapter<SaveEmojiAdapter.ViewHolder> {

    private final Context context;
    private final List<File> files;
    /**
     * Starts empty, so nothing is marked until updateSelectedFile runs; after that the caller's
     * list itself is kept.
     */
    private List<File> selectedFiles = new ArrayList<>();

    public SaveEmojiAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    public void updateSelectedFile(List<File> selectedFiles) {
        this.selectedFiles = selectedFiles;
        // Any cell may gain or lose its mark, so every cell is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        // The click support hands this tag to the listeners as the cell's item.
        holder.itemView.setTag(file);
        // Selection is matched with File.equals, so two File objects with the same path count as
        // the same file.
        holder.itemView.setSelected(selectedFiles.contains(file));
        // Empty cells get the empty colour and selected cells the selected colour; other cells get
        // resource 0, which means no background.
        holder.ivEmoji.setBackgroundResource(file == null ? R.color.cell_empty
                : selectedFiles.contains(file) ? R.color.cell_selected : 0);
        Glide.with(context).load(file).into(holder.ivEmoji);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEmoji;

        ViewHolder(View view) {
            super(view);
            ivEmoji = view.findViewById(R.id.iv_emoji);
        }
    }
}
