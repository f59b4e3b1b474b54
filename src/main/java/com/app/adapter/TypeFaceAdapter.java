/*
 * Lists count text samples, each in its own typeface, and reports taps to the listener given at
 * construction with the holder's current position and a null item. The RecyclerView passed to that
 * listener is captured when the adapter is attached.
 */
package com.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.helper.RecyclerItemClickSupport;
import com.cdth.biubiu.R;

/**
 * A sample of each font: cell 0 the default face, cell N assets/font/fontN.ttf.
 */
public class TypeFaceAdapter extends RecyclerView.Adapter<TypeFaceAdapter.ViewHolder> {

    private final Context context;
    private final int count;
    private final RecyclerItemClickSupport.OnItemClickListener listener;
    /**
     * Null until onAttachedToRecyclerView runs, and clicks pass whatever it holds at that moment.
     */
    private RecyclerView recyclerView;

    public TypeFaceAdapter(Context context, int count, RecyclerItemClickSupport.OnItemClickListener listener) {
        this.context = context;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_typeface, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position 3 loads font/font3.ttf from assets; a new Typeface is created on every bind.
        holder.tvFont.setTypeface(position == 0 ? Typeface.DEFAULT
                : Typeface.createFromAsset(context.getAssets(), "font/font" + position + ".ttf"));
        // getAdapterPosition is read at click time, so a reused or moved holder reports its
        // current position, which is NO_POSITION (-1) while an update is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(recyclerView, holder.getAdapterPosition(), v, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFont;

        ViewHolder(View view) {
            super(view);
            tvFont = view.findViewById(R.id.tv_font);
        }
    }
}
