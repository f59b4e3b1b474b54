/*
 * Shows a grid of typeface samples and sets the host TextActivity's typeface to the one at the
 * tapped position. The fragment implements the item click listener itself and passes itself to
 * TypeFaceAdapter along with the number 21. onItemClicked plays an elastic effect on the tapped
 * view and then forwards the position.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.TypeFaceAdapter;
import com.app.anim.ElasticAction;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.RecyclerItemClickSupport;
import com.app.helper.Utility;
import com.cdth.biubiu.R;
import com.ixlefen.maker.android.TextActivity;

public class TypefaceFragment extends BaseFragment implements RecyclerItemClickSupport.OnItemClickListener {


    RecyclerView recyclerView;

    public static TypefaceFragment getInstance() {
        TypefaceFragment fragment = new TypefaceFragment();
        // An empty arguments bundle is attached so getArguments() is non-null, though nothing here
        // reads it.
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_recyclerview, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Grid columns come from Utility with 96 as the width argument, wider than the emoji
        // grid's 56.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Utility.calculateNoOfColumns(getContext(), 96));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The spacing between cells comes from the grid_spacing dimension.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.grid_spacing));

        TypeFaceAdapter adapter = new TypeFaceAdapter(getContext(), 21, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v, Object item) {

        // The tapped position goes straight to setTypeface, so the grid order must match
        // TextActivity's typeface order.
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);

        ((TextActivity) getActivity()).setTypeface(position);
    }
}
