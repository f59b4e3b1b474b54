/*
 * Lets the user pick the text color with a color slider and forwards each chosen color to the host
 * TextActivity. onViewCreated configures the slider and registers a listener that passes every
 * change on. It then pushes the slider's starting color once, so the text matches the slider's
 * initial state.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.view.ColorSeekBar;
import com.cdth.biubiu.R;
import com.ixlefen.maker.android.TextActivity;

public class TypefaceColorFragment extends BaseFragment {

    ColorSeekBar colorSeekBar;

    public static TypefaceColorFragment getInstance() {
        TypefaceColorFragment fragment = new TypefaceColorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the layout params of the XML root are
        // dropped.
        View view = inflater.inflate(R.layout.fragment_typeface_color, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        colorSeekBar = view.findViewById(R.id.color_slider);
        colorSeekBar.setMaxPosition(100);
        colorSeekBar.setColorSeeds(R.array.material_colors);
        colorSeekBar.setColorBarPosition(0);
        colorSeekBar.setAlphaBarPosition(0);
        colorSeekBar.setShowAlphaBar(true);
        colorSeekBar.setBarHeight(25.0f);
        colorSeekBar.setThumbHeight(35.0f);
        colorSeekBar.setBarMargin(10.0f);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorSeekBar.getAlphaValue();
                setColor(color);
            }
        });
        setColor(colorSeekBar.getColor());
    }

    public void setColor(int color) {
        ((TextActivity) getActivity()).setColor(color);
    }
}
