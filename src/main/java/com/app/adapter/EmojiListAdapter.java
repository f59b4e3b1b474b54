/*
 * Fills a grid of count cells for one part type, each cell stacking the selected base image under
 * the part drawable named after the type and its 1-based position.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.collection.EmojiType;
import com.cdth.biubiu.R;
import com.ixlefen.maker.android.EmojiCreationActivity;

/**
 * The parts of one type, numbered from 1. Parts other than bases are shown over the selected base.
 */
public class EmojiListAdapter extends RecyclerView.Adapter<EmojiListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Returned by getItemCount; positions 0..count-1 become drawable suffixes 1..count.
     */
    private final int count;
    private final EmojiType emojiType;

    public EmojiListAdapter(Context context, int count, EmojiType emojiType) {
        this.context = context;
        this.count = count;
        this.emojiType = emojiType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Resource id 0 leaves the base view empty, so base tiles show alone; other types draw
        // over the value EmojiCreationActivity.SELECTED_BASE holds at bind time.
        holder.ivBase.setImageResource(emojiType == EmojiType.BASE ? 0 : EmojiCreationActivity.SELECTED_BASE);
        // Position 4 looks up the type's string followed by 5; getIdentifier returns 0 when no
        // such drawable exists, which leaves the part view empty.
        holder.ivPart.setImageResource(context.getResources().getIdentifier(
                emojiType.toString() + (position + 1), "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBase, ivPart;

        ViewHolder(View view) {
            super(view);
            ivBase = view.findViewById(R.id.iv_base);
            ivPart = view.findViewById(R.id.iv_part);
        }
    }
}
