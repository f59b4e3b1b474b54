/*
 * Controls the text shadow of the host TextActivity with a size slider and a color slider. Both
 * listeners call setShadow from the same shared fields, so moving either slider reapplies the last
 * value of the other. The size slider sets the offset and blur radius together, and the color
 * slider replaces the color. No shadow is applied until one of the sliders is moved.
 */
package com.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.app.view.ColorSeekBar;
import com.cdth.biubiu.R;
import com.ixlefen.maker.android.TextActivity;

public class TypefaceShadowFragment extends BaseFragment {

    AppCompatSeekBar seekBar;
    ColorSeekBar colorSeekBar_;

    /**
     * Starts transparent, but onViewCreated sets it to black, so a size change made before any
     * color pick gives a black shadow.
     */
    int color_ = Color.TRANSPARENT;

    int dx = 0;
    int dy = 0;
    int radius = 0;

    public TextActivity activity;

    public static TypefaceShadowFragment getInstance() {
        return new TypefaceShadowFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TextActivity; both listeners call it through this field.
        this.activity = (TextActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_typeface_shadow, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        seekBar = view.findViewById(R.id.seekbar);
        colorSeekBar_ = view.findViewById(R.id.colorSlider_);

        color_ = Color.BLACK;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One progress value drives all three: progress 4 gives radius 4 with offset (-4,
                // 4), shifting the shadow left and down.
                dx = dy = radius = progress;
                activity.setShadow(radius, -dx, dy, color_);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSeekBar_.setMaxPosition(100);
        colorSeekBar_.setColorSeeds(R.array.material_colors);
        colorSeekBar_.setColorBarPosition(0);
        colorSeekBar_.setAlphaBarPosition(0);
        colorSeekBar_.setShowAlphaBar(true);
        colorSeekBar_.setBarHeight(25.0f);
        colorSeekBar_.setThumbHeight(35.0f);
        colorSeekBar_.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                color_ = color;
                activity.setShadow(radius, -dx, dy, color_);
            }
        });
    }
}
