package com.app.anim;

import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.core.view.ViewCompat;

/**
 * Press feedback: the view shrinks to the given scale and springs back. A null view (a menu item)
 * is left alone.
 */
public class ElasticAction {

    public static void doAction(View view, int duration, float scaleX, float scaleY) {
        if (view == null) return;
        ViewCompat.animate(view)
                .setDuration(duration)
                .scaleX(scaleX).scaleY(scaleY)
                .setInterpolator(new CycleInterpolator(.5f))
                .start();
    }
}
