/*
 * Shows a grid of emoji parts for one EmojiType inside the emoji creation activity and applies a
 * tapped part to that type's sticker layer. newInstance stores the type and item count as
 * arguments. onAttach prepares the bounce animation and click sound, onCreate reads the type, and
 * onViewCreated builds the grid and its tap handling. Choosing a base part records it globally and
 * asks the activity to refresh its fragments.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.EmojiListAdapter;
import com.app.anim.ElasticAction;
import com.app.anim.MyBounceInterpolator;
import com.app.collection.EmojiType;
import com.app.helper.RecyclerItemClickSupport;
import com.app.helper.Utility;
import com.cdth.biubiu.R;
import com.ixlefen.maker.android.EmojiCreationActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

public class EmojiListFragment extends BaseFragment {

    public EmojiCreationActivity emojiActivity;
    public EmojiType emojiType;
    public Animation bottomUp;

    public MediaPlayer mediaPlayer;
    public SharedPreferences settingPreferences;
    RecyclerView recyclerView;

    /**
     * The argument keys "EmojiType" and "COUNT" must match the ones read back in onCreate and
     * onViewCreated.
     */
    public static EmojiListFragment newInstance(EmojiType emojiType, int count) {
        Bundle args = new Bundle();
        args.putSerializable("EmojiType", emojiType);
        args.putInt("COUNT", count);
        EmojiListFragment fragment = new EmojiListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an EmojiCreationActivity, or this cast throws.
        emojiActivity = (EmojiCreationActivity) activity;

        // Amplitude 0.2 and frequency 10: at t=0.5 the interpolation is 1 - e^-2.5·cos(5), about 1
        // - 0.082·0.284, or 0.977.
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 10);
        bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        bottomUp.setInterpolator(myBounceInterpolator);

        mediaPlayer = MediaPlayer.create(getContext(), R.raw.select);
        settingPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The player made in onAttach goes with this attach; the next attach makes a new one.
        mediaPlayer.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emojiType = (EmojiType) getArguments().getSerializable("EmojiType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the layout params of the XML root are not
        // applied.
        View rootView = inflater.inflate(R.layout.layout_recyclerview, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(
                getContext(),
                Utility.calculateNoOfColumns(getContext(), 56));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        EmojiListAdapter adapter = new EmojiListAdapter(
                getContext(),
                getArguments().getInt("COUNT"),
                emojiType);

        recyclerView.setAdapter(adapter);

        RecyclerItemClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v, Object item) {

                ElasticAction.doAction(v, 200, 0.85f, 0.85f);

                // The sound plays unless preference_sound is switched off; it defaults to on.
                if (settingPreferences.getBoolean("preference_sound", true)) {
                    mediaPlayer.start();
                }

                // The resource name is the type's prefix plus the 1-based position, so HAT at
                // position 0 becomes hat_1.
                int resId = activity.getResourceId(emojiType.toString() + (position + 1));
                // A new base is written to the activity's static SELECTED_BASE before the activity
                // refreshes its fragments.
                if (emojiType == EmojiType.BASE) {
                    EmojiCreationActivity.SELECTED_BASE = resId;
                    emojiActivity.refereshFragmentOnBaseChange();
                }

                emojiActivity.changesMade = true;

                // The layer is cleared before the new part is added, so each type shows at most
                // one sticker. Focus is then removed and the bounce animation played. Types
                // without a StickerView are skipped.
                StickerView stickerView = emojiActivity.getStickerView(emojiType);
                if (stickerView != null) {
                    stickerView.removeAllStickers();
                    stickerView.addSticker(new DrawableSticker(getContext(), resId));
                    stickerView.removeStickerFocus();
                    stickerView.startAnimation(bottomUp);
                }
            }
        });
    }

    /**
     * Redraws every item of the current adapter. This works only after onViewCreated has set
     * recyclerView.
     */
    public void refereshList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
