package com.app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.fragment.EmojiListFragment;

import java.util.List;

public class EmojiPagerAdapter extends FragmentPagerAdapter {

    private final List<EmojiListFragment> fragments;

    public EmojiPagerAdapter(FragmentManager fragmentManager, List<EmojiListFragment> fragments) {
        // Every page is resumed, so a base pick can refresh the lists of the other tabs.
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public EmojiListFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
