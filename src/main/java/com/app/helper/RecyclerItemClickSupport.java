/*
 * Keeps one support object per RecyclerView, stored as a view tag. It gives each child view the
 * shared click and long-click handlers as that view attaches to the window. A tapped cell is
 * mapped back to its adapter position, and the view's tag is passed as the item. A listener set
 * after cells are attached reaches only cells attached later, so listeners should be set before
 * the list fills.
 */
package com.app.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cdth.biubiu.R;

/**
 * Click and long-click listeners for the cells of a RecyclerView. A listener gets the cell's
 * item, which the adapter keeps as the tag of the cell's view (null when it sets none).
 */
public class RecyclerItemClickSupport {

    public interface OnItemClickListener<T> {
        void onItemClicked(RecyclerView recyclerView, int position, View v, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v, T item);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Views being removed or not yet laid out give NO_POSITION, and such taps are
                // dropped.
                int position = recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClicked(recyclerView, position, v, v.getTag());
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // With no listener or no position this returns false, which leaves the long press
            // unconsumed; otherwise the listener's own result decides.
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClicked(recyclerView, position, v, v.getTag());
        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets addTo find this object again, so repeated calls do not stack more attach
        // listeners.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Handlers are only added here, never removed; a listener cleared later with null
                // is covered by the null checks inside the handlers.
                if (onItemClickListener != null) view.setOnClickListener(onClickListener);
                if (onItemLongClickListener != null) view.setOnLongClickListener(onLongClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * The support of the RecyclerView; the first call makes it.
     */
    public static RecyclerItemClickSupport addTo(RecyclerView view) {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new RecyclerItemClickSupport(view);
    }

    public RecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public RecyclerItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }
}
