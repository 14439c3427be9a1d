/*
 * Static helpers that build drawables in code, and that work out how many bytes a drawable's
 * bitmap occupies.
 */
package com.zalretec.free.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public class DrawableUtils {

    public static GradientDrawable createRoundedRectDrawable(int solidColor, int strokeColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColor(solidColor);
        // Draws a border one pixel wide; the corner radius on the next line is also in pixels.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(cornerRadius);

        return drawable;
    }

    public static StateListDrawable createPressedStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable drawable = new StateListDrawable();

        // StateListDrawable uses the first state set that matches, so pressed-and-enabled must
        // come before enabled alone. The empty set comes last and matches any state, including
        // disabled.
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }

    public static int getDrawableSize(Drawable drawable) {
        // Null counts as zero bytes. Any drawable that is not a BitmapDrawable makes the cast
        // below throw ClassCastException.
        if (drawable == null) return 0;

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // getByteCount only exists from API 12 onward. Older versions get the same value from
        // bytes per row times height; for example, a 100x50 ARGB_8888 bitmap gives 400 × 50 =
        // 20000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
