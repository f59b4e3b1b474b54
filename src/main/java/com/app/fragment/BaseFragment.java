/*
 * Keeps the host as a BaseActivity from attach onwards; a host of any other type makes onAttach
 * throw ClassCastException.
 */
package com.app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixlefen.maker.android.BaseActivity;

public class BaseFragment extends Fragment {

    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}
